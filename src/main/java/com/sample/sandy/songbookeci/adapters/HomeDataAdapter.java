/*
 * Drives the home screen grid of up to twelve tiles, built once in the constructor. Each tile
 * holds a Tamil title, an English title, a drawable, and a target that is either a fragment or an
 * activity. Binding shows the titles and image, marks positions 8 and 9 with a coming-soon badge,
 * and installs a click handler. A click on an enabled tile either starts an Intent for the tile's
 * activity class or asks a new HomeFragment to navigate to the tile's fragment, while the two
 * badged positions only show a toast. The insertion order in getHomeData must stay aligned with
 * the hard-coded positions in onBindViewHolder.
 */
package com.sample.sandy.songbookeci.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.TestamentMain;
import com.sample.sandy.songbookeci.VideoPlayer1;
import com.sample.sandy.songbookeci.fragment.AboutUsFragment;
import com.sample.sandy.songbookeci.fragment.AudioBibleFragment;
import com.sample.sandy.songbookeci.fragment.BookNotesFragment;
import com.sample.sandy.songbookeci.fragment.EciAnthemFragment;
import com.sample.sandy.songbookeci.fragment.HomeFragment;
import com.sample.sandy.songbookeci.fragment.ImageStatusFragment;
import com.sample.sandy.songbookeci.fragment.PraisesFragment;
import com.sample.sandy.songbookeci.fragment.PrayerRequestFragment;
import com.sample.sandy.songbookeci.fragment.SearchBibleFragment;
import com.sample.sandy.songbookeci.fragment.SisesoftFragment;
import com.sample.sandy.songbookeci.fragment.SongsFragment;
import com.sample.sandy.songbookeci.wrapper_class.HomeDataGetSet;

import java.util.ArrayList;

public class HomeDataAdapter extends RecyclerView.Adapter<HomeDataAdapter.HomeDataViewHolder> {

    private Activity activity;
    private ArrayList<HomeDataGetSet> homeDataArrayList;

    public HomeDataAdapter(Activity activity) {
        this.activity = activity;
        // Every tile's fragment instance is created here, up front, and the same instance is
        // handed over on each click of that tile.
        this.homeDataArrayList = getHomeData();
    }

    @Override
    public int getItemCount() {
        return homeDataArrayList.size();
    }

    @NonNull
    @Override
    public HomeDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeDataViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_cardview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeDataViewHolder holder, final int position) {

        holder.tamilTextView.setText(homeDataArrayList.get(position).getTamil_title());

        holder.englishTextView.setText(homeDataArrayList.get(position).getEnglish_title());

        //noinspection deprecation
        holder.imageImageView.setBackgroundDrawable(homeDataArrayList.get(position).getImage());

        // Positions 8 and 9 are the image-status and audio-bible tiles in getHomeData's order.
        // Both branches set visibility because holders are recycled and would otherwise keep a
        // badge from an earlier row.
        if (position == 8 || position == 9) {
            holder.comingSoonImageView.setVisibility(View.VISIBLE);
        } else {
            holder.comingSoonImageView.setVisibility(View.GONE);
        }

        // The lambda captures the position from bind time, which stays correct only because the
        // list is never changed after construction.
        holder.cardView.setOnClickListener(view -> {

            try {

                // The same two positions as the badge check; these tiles never navigate.
                if (position != 8 && position != 9) {

                    Fragment fragment = homeDataArrayList.get(position).getFragment();

                    Activity activity1 = homeDataArrayList.get(position).getActivity();

                    // A null fragment marks an activity tile. Only the stored activity's class is
                    // used, to build an explicit Intent.
                    if (fragment == null) {

                        activity.startActivity(new Intent(activity, activity1.getClass()));

                    } else if (activity1 == null) {

                        // Reached only when the fragment is set and the activity is null, so a
                        // tile with both set would do nothing on click. A new HomeFragment is
                        // created on each click just to call navigatePage, which receives the
                        // tile's Tamil title.
                        new HomeFragment(activity)
                                .navigatePage(fragment, homeDataArrayList.get(position).getTamil_title());
                    }
                } else {

                    // Shown for the two coming-soon tiles in place of navigation.
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                }
            } catch (Resources.NotFoundException e) {
                // Only a missing resource is caught here. It is logged and the click has no
                // further effect, while any other exception propagates.
                e.printStackTrace();
            }
        });
    }

    /**
     * Caches the five views of one tile so binding does not repeat the lookups.
     */
    static class HomeDataViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private AppCompatTextView tamilTextView;
        private AppCompatTextView englishTextView;
        private AppCompatImageView imageImageView;
        private AppCompatImageView comingSoonImageView;

        HomeDataViewHolder(View itemView) {

            super(itemView);

            cardView = itemView.findViewById(R.id.cardView);
            tamilTextView = itemView.findViewById(R.id.tamilTextView);
            englishTextView = itemView.findViewById(R.id.englishTextView);
            imageImageView = itemView.findViewById(R.id.imageImageView);
            comingSoonImageView = itemView.findViewById(R.id.comingSoonImageView);
        }
    }

    /**
     * The order of additions defines tile positions, and onBindViewHolder treats positions 8 and 9
     * as coming soon. Each tile passes one target and leaves the other null: either a fragment
     * with a null activity, or a null fragment with an activity instance whose class the click
     * handler uses.
     */
    private ArrayList<HomeDataGetSet> getHomeData() {

        ArrayList<HomeDataGetSet> homeDataArrayList = new ArrayList<>();

        // Any exception stops the build and returns the tiles added so far, so the grid can hold
        // fewer than twelve tiles.
        try {

            homeDataArrayList.add(new HomeDataGetSet(activity.getResources().getString(R.string.song_book), activity.getResources().getString(R.string.song_book_english), activity.getResources().getDrawable(R.drawable.music_book), new SongsFragment(activity), null));

            // Activity tile: the click handler only takes the class of this TestamentMain instance
            // to build its Intent.
            homeDataArrayList.add(new HomeDataGetSet(activity.getResources().getString(R.string.bible), activity.getResources().getString(R.string.bible_english), activity.getResources().getDrawable(R.drawable.bible_book), null, new TestamentMain()));

            homeDataArrayList.add(new HomeDataGetSet(activity.getResources().getString(R.string.search_bible), activity.getResources().getString(R.string.search_bible_english), activity.getResources().getDrawable(R.drawable.ic_search_bible_home), new SearchBibleFragment(activity), null));

            homeDataArrayList.add(new HomeDataGetSet(activity.getResources().getString(R.string.praises), activity.getResources().getString(R.string.praisesEnglish), activity.getResources().getDrawable(R.drawable.ic_bless), new PraisesFragment(activity), null));

            homeDataArrayList.add(new HomeDataGetSet(activity.getResources().getString(R.string.prayer_request), activity.getResources().getString(R.string.prayer_requestEnglish), activity.getResources().getDrawable(R.drawable.prayer_request), new PrayerRequestFragment(activity), null));

            homeDataArrayList.add(new HomeDataGetSet(activity.getResources().getString(R.string.book_note), activity.getResources().getString(R.string.book_note_english), activity.getResources().getDrawable(R.drawable.ic_book_mark_home), new BookNotesFragment(activity), null));

            homeDataArrayList.add(new HomeDataGetSet(activity.getResources().getString(R.string.eci_anthem), activity.getResources().getString(R.string.eci_anthemEnglish), activity.getResources().getDrawable(R.drawable.ic_guitar_24dp), new EciAnthemFragment(activity), null));

            // Activity tile, launched the same way through VideoPlayer1's class.
            homeDataArrayList.add(new HomeDataGetSet(activity.getResources().getString(R.string.video_status), activity.getResources().getString(R.string.video_status_english), activity.getResources().getDrawable(R.drawable.ic_video_status), null, new VideoPlayer1()));

            // Position 8: shows the coming-soon badge and does not navigate.
            homeDataArrayList.add(new HomeDataGetSet(activity.getResources().getString(R.string.image_status), activity.getResources().getString(R.string.image_status_english), activity.getResources().getDrawable(R.drawable.ic_image_status), new ImageStatusFragment(), null));

            // Position 9: also coming soon.
            homeDataArrayList.add(new HomeDataGetSet(activity.getResources().getString(R.string.audio_bible), activity.getResources().getString(R.string.audio_bible_english), activity.getResources().getDrawable(R.drawable.ic_audio_bible), new AudioBibleFragment(), null));

            homeDataArrayList.add(new HomeDataGetSet(activity.getResources().getString(R.string.aboutus), activity.getResources().getString(R.string.aboutusEnglish), activity.getResources().getDrawable(R.drawable.ic_about), new AboutUsFragment(activity), null));

            // The Tamil and English titles both use the same string resource.
            homeDataArrayList.add(new HomeDataGetSet(activity.getResources().getString(R.string.sisesoft), activity.getResources().getString(R.string.sisesoft), activity.getResources().getDrawable(R.drawable.sisesoft_logo), new SisesoftFragment(activity), null));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return homeDataArrayList;
    }
}
