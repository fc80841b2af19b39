/*
 * Binds SongModel titles into tappable card rows and turns a tap into a launch of SongsActivityNew
 * for that song. onCreateViewHolder inflates item_songs_text with the parent's context.
 * onBindViewHolder sets the title and a fresh click listener each time, because holders are reused
 * for other positions. A tap also reaches into SongsFragment's static customKeyboardView to hide
 * it first.
 */
package com.sample.sandy.songbookeci.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.SongsActivityNew;
import com.sample.sandy.songbookeci.fragment.SongsFragment;
import com.sample.sandy.songbookeci.wrapper_class.SongModel;

import java.util.ArrayList;

/**
 * Lists song titles. Tapping a title opens SongsActivityNew at that song.
 */
public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.SongsViewHolder> {

    private final Activity activity;
    /**
     * This list supplies both the row count and, at tap time, the song id, so its order must match
     * what is displayed.
     */
    private final ArrayList<SongModel> songModelArrayList;

    public SongsAdapter(Activity activity, ArrayList<SongModel> songModelArrayList) {
        this.activity = activity;
        this.songModelArrayList = songModelArrayList;
    }

    @Override
    public int getItemCount() {
        return songModelArrayList.size();
    }

    @Override
    public SongsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_songs_text, parent, false));
    }

    @Override
    public void onBindViewHolder(SongsViewHolder holder, final int position) {
        // Each bind replaces the old listener with a new one, so a recycled card never opens the
        // song it showed before.
        holder.titleCardView.setOnClickListener((view -> {
            // The null check covers the case where the keyboard view has not been set; a visible
            // keyboard is set to GONE before the new screen starts.
            if (SongsFragment.customKeyboardView != null && SongsFragment.customKeyboardView.getVisibility() == View.VISIBLE)
                SongsFragment.customKeyboardView.setVisibility(View.GONE);
            Intent intent = new Intent(activity, SongsActivityNew.class);
            // "SONG_ID" names the tapped song, so a filtered list still opens that song; the
            // receiving activity must read the same key.
            intent.putExtra("SONG_ID", songModelArrayList.get(position).getSong_id());
            activity.startActivity(intent);
        }));
        holder.songTitleTextView.setText(songModelArrayList.get(position).getTitle());
    }


    static class SongsViewHolder extends RecyclerView.ViewHolder {
        CardView titleCardView;
        AppCompatTextView songTitleTextView;

        SongsViewHolder(View itemView) {
            super(itemView);
            titleCardView = itemView.findViewById(R.id.titleCardView);
            songTitleTextView = itemView.findViewById(R.id.songTitleTextView);
        }
    }

}
