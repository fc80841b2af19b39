/*
 * Shows grouped daily verses in an expandable list: each parent row shows a caption, and its
 * children show a verse with its reference plus copy and share buttons. When bound, parent items
 * are cast to TodayVersesParentGetSet and children to TodayVersesChildGetSet. Tapping a verse
 * opens ViewChapter at that verse, tagged with the testament range it belongs to. Copy puts the
 * verse and the app link on the clipboard, and share sends the same text through a chooser when
 * Internet.isConnection reports a connection.
 */
package com.sample.sandy.songbookeci.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.github.clans.fab.FloatingActionButton;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.ViewChapter;
import com.sample.sandy.songbookeci.global.Internet;
import com.sample.sandy.songbookeci.wrapper_class.TodayVersesChildGetSet;
import com.sample.sandy.songbookeci.wrapper_class.TodayVersesParentGetSet;

import java.util.List;

public class TodayVersesAdapter extends ExpandableRecyclerAdapter<TodayVersesAdapter.TodayVersesParentHolder, TodayVersesAdapter.TodayVersesChildHolder> {
    private final LayoutInflater inflater;
    private final Activity activity;

    public TodayVersesAdapter(Activity activity, List<ParentObject> parentItemList) {
        // The library takes the parent list, expands parents into their children and calls back
        // into the create and bind methods below.
        super(activity, parentItemList);
        this.activity = activity;
        // One inflater built from the activity serves both parent and child rows.
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public TodayVersesParentHolder onCreateParentViewHolder(ViewGroup viewGroup) {
        return new TodayVersesParentHolder(inflater.inflate(R.layout.item_today_verses_parent, viewGroup, false));
    }

    @Override
    public void onBindParentViewHolder(TodayVersesParentHolder todayVersesParentHolder, int i, Object o) {
        // The cast assumes every parent object is a TodayVersesParentGetSet; any other type throws
        // ClassCastException here.
        TodayVersesParentGetSet todayVersesParentGetSet = (TodayVersesParentGetSet) o;
        todayVersesParentHolder.today_versesTextView.setText(todayVersesParentGetSet.getToday_caption());
    }

    @Override
    public TodayVersesChildHolder onCreateChildViewHolder(ViewGroup viewGroup) {
        return new TodayVersesChildHolder(inflater.inflate(R.layout.item_today_verses_child, viewGroup, false));
    }

    @Override
    public void onBindChildViewHolder(TodayVersesChildHolder todayVersesChildHolder, int i, Object o) {
        // Any failure while binding, such as a bad cast, is printed and skipped, and the row keeps
        // whatever text and listeners it had from its earlier binding.
        try {
            final TodayVersesChildGetSet todayVersesChildGetSet = (TodayVersesChildGetSet) o;
            final String verses = todayVersesChildGetSet.getVerses();
            // The reference joins name, position and id as name, space, position, " : ", id; for
            // example, position 3 and id 16 give the name followed by "3 : 16".
            final String chapterNumber = todayVersesChildGetSet.getChapter_name() + " " + todayVersesChildGetSet.getVerses_position() + " : " + todayVersesChildGetSet.getVerses_id();
            todayVersesChildHolder.child_versesTextView.setText(verses);
            todayVersesChildHolder.childBookNameChapterNoTextView.setText(chapterNumber);

            todayVersesChildHolder.child_versesTextView.setOnClickListener(v -> {
                try {
                    Intent intent = new Intent(activity, ViewChapter.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("chapter_id", todayVersesChildGetSet.getChapter_id());
                    intent.putExtra("verses_position", todayVersesChildGetSet.getVerses_position());
                    intent.putExtra("verses_id", todayVersesChildGetSet.getVerses_id());
                    intent.putExtra("verses", todayVersesChildGetSet.getVerses());

                    // Ids below 40 count as old testament, so the chapter view gets the range 1 to
                    // 39, while 40 and above get 40 to 66. For example, id 39 opens with min 1 and
                    // max 39, and id 40 opens with min 40 and max 66.
                    if (todayVersesChildGetSet.getChapter_id() < 40) {
                        intent.putExtra("min", 1);
                        intent.putExtra("max", 39);
                        intent.putExtra("title", activity.getString(R.string.old_testament));
                    } else {
                        intent.putExtra("min", 40);
                        intent.putExtra("max", 66);
                        intent.putExtra("title", activity.getString(R.string.new_testament));
                    }
                    activity.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Built once per bind and shared by copy and share; for verse id 16 it starts with
            // "16." and a tab, then the verse, a blank line and the reference.
            final String shareMessage = todayVersesChildGetSet.getVerses_id() + ".\t" + verses + "\n\n " + chapterNumber;
            todayVersesChildHolder.todayCopyFloatingActionButton.setOnClickListener(v -> {
                try {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The appPlayStoreURL string is added after another blank line, the same way
                    // as in the share intent below.
                    ClipData clip = ClipData.newPlainText("Message", shareMessage + "\n\n" + activity.getResources().getString(R.string.appPlayStoreURL));
                    // If no clipboard service is returned, nothing is copied and no toast appears.
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(activity, "Text copied", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            todayVersesChildHolder.todayShareFloatingActionButton.setOnClickListener(v -> {
                try {
                    // Sharing happens only when a connection is reported; otherwise the
                    // no_internet message is shown and no chooser opens.
                    if (Internet.isConnection(activity.getApplicationContext())) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage + "\n\n" + activity.getResources().getString(R.string.appPlayStoreURL));
                        // createChooser makes the user pick a target app each time instead of
                        // using a default.
                        activity.startActivity(Intent.createChooser(sendIntent, "--- Share To ---"));
                    } else {
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The child row holds the verse, its reference line and the copy and share buttons, all looked
     * up once per holder.
     */
    static class TodayVersesChildHolder extends ChildViewHolder {
        private final AppCompatTextView child_versesTextView;
        private final AppCompatTextView childBookNameChapterNoTextView;
        private final FloatingActionButton todayCopyFloatingActionButton;
        private final FloatingActionButton todayShareFloatingActionButton;

        TodayVersesChildHolder(View itemView) {
            super(itemView);
            child_versesTextView = itemView.findViewById(R.id.child_versesTextView);
            childBookNameChapterNoTextView = itemView.findViewById(R.id.childBookNameChapterNoTextView);
            todayCopyFloatingActionButton = itemView.findViewById(R.id.todayCopyFloatingActionButton);
            todayShareFloatingActionButton = itemView.findViewById(R.id.todayShareFloatingActionButton);
        }
    }

    static class TodayVersesParentHolder extends ParentViewHolder {
        private final AppCompatTextView today_versesTextView;

        TodayVersesParentHolder(View itemView) {
            super(itemView);
            today_versesTextView = itemView.findViewById(R.id.today_versesTextView);
        }
    }
}
