/*
 * Binds a caller-supplied list of book notes to RecyclerView rows, where each row shows a note's
 * date, content and hint in three text views that the view holder looks up once. The list is
 * stored as given, so the item count follows its current size, and the caller must notify the
 * adapter after changing it.
 */
package com.sample.sandy.songbookeci.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.wrapper_class.BookNotesModel;

import java.util.ArrayList;

public class BookNotesAdapter extends RecyclerView.Adapter<BookNotesAdapter.BookNotesViewHolder> {

    private final Context context;
    /**
     * Stored as passed in, not copied; getItemCount and onBindViewHolder read it live on every
     * call.
     */
    private final ArrayList<BookNotesModel> bookNotesModels;

    public BookNotesAdapter(Context context, ArrayList<BookNotesModel> bookNotesModels) {
        this.context = context;
        this.bookNotesModels = bookNotesModels;
    }

    @Override
    public int getItemCount() {
        return bookNotesModels.size();
    }

    @Override
    public BookNotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new BookNotesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_notes, parent, false));
    }

    @Override
    public void onBindViewHolder(BookNotesViewHolder holder, int position) {

        // Position is the adapter position RecyclerView passes for this bind, so it must be below
        // the list size.
        holder.notesDateTextView.setText(bookNotesModels.get(position).getNotes_date());
        holder.contentTextView.setText(bookNotesModels.get(position).getContent());
        holder.hintTextView.setText(bookNotesModels.get(position).getHint());
    }

    static class BookNotesViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView notesDateTextView;
        AppCompatTextView contentTextView;
        AppCompatTextView hintTextView;

        BookNotesViewHolder(View itemView) {

            super(itemView);

            // Looked up once per holder, so binding a recycled row only sets text.
            notesDateTextView = itemView.findViewById(R.id.notesDateTextView);
            contentTextView = itemView.findViewById(R.id.contentTextView);
            hintTextView = itemView.findViewById(R.id.hintTextView);
        }
    }
}
