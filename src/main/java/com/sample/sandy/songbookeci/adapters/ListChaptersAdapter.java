/*
 * Lists Bible books with a count beside each, and opens the chosen book in ViewChapter. A click
 * builds an explicit Intent that carries the book id, a starting verse position of 1, an empty
 * verses string, and a min/max id range with a title. These extras place the book in the Old
 * Testament (ids below 40) or the New Testament (ids of 40 and above).
 */
package com.sample.sandy.songbookeci.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.ViewChapter;
import com.sample.sandy.songbookeci.wrapper_class.ChapterNameModel;

import java.util.ArrayList;

public class ListChaptersAdapter extends RecyclerView.Adapter<ListChaptersAdapter.ListChapterViewHolder> {

    private final Activity activity;
    private final ArrayList<ChapterNameModel> chapterNameModels;

    public ListChaptersAdapter(Activity activity, ArrayList<ChapterNameModel> chapterNameModels) {
        this.activity = activity;
        this.chapterNameModels = chapterNameModels;
    }

    @Override
    public int getItemCount() {
        return chapterNameModels.size();
    }

    @Override
    public ListChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListChapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ListChapterViewHolder holder, int position) {

        holder.bookNameTextView.setText(chapterNameModels.get(position).getChapter_name());
        // The count is converted with String.valueOf, because setText needs text to display.
        holder.totalChaptersTextView.setText(String.valueOf(chapterNameModels.get(position).getTotal_verses()));

        // The position is captured at bind time; this adapter never changes the list, so it stays
        // valid.
        holder.bookLinearLayout.setOnClickListener(view -> {

            int chapter_id = chapterNameModels.get(position).getChapter_id();

            Intent intent = new Intent(activity, ViewChapter.class);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // REORDER_TO_FRONT brings an already running ViewChapter to the front of its task
            // instead of starting another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("chapter_id", chapter_id);
            intent.putExtra("verses_position", 1);
            intent.putExtra("verses", "");

            // For example, id 39 gets min 1, max 39 and the Old Testament title, and id 40 gets
            // min 40, max 66 and the New Testament title. Any id of 40 or more, even above 66,
            // falls into the second branch.
            if (chapter_id < 40) {
                intent.putExtra("min", 1);
                intent.putExtra("max", 39);
                intent.putExtra("title", activity.getString(R.string.old_testament));
            } else {
                intent.putExtra("min", 40);
                intent.putExtra("max", 66);
                intent.putExtra("title", activity.getString(R.string.new_testament));
            }

            activity.startActivity(intent);
        });
    }

    static class ListChapterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout bookLinearLayout;
        AppCompatTextView bookNameTextView;
        AppCompatTextView totalChaptersTextView;

        ListChapterViewHolder(View itemView) {
            super(itemView);

            // The whole row layout is the click target installed in onBindViewHolder.
            bookLinearLayout = itemView.findViewById(R.id.chapterLinearLayout);

            bookNameTextView = itemView.findViewById(R.id.bookNameTextView);

            totalChaptersTextView = itemView.findViewById(R.id.totalChaptersTextView);
        }
    }
}
