/*
 * Package-private adapter that shows one list of praises, each row with its numeric id and its
 * text; PraisesViewPagerAdapter creates one of these for each page. Binding also installs key
 * listeners on both text views that drop focus on any key event.
 */
package com.sample.sandy.songbookeci.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.wrapper_class.PraisesModel;

import java.util.List;

class PraisesAdapter extends RecyclerView.Adapter<PraisesAdapter.PraisesViewHolder> {

    /**
     * Used only as the inflater context.
     */
    private Activity activity;
    private List<PraisesModel> praisesModelList;

    PraisesAdapter(Activity activity, List<PraisesModel> praisesModelList) {
        this.activity = activity;
        this.praisesModelList = praisesModelList;
    }

    @Override
    public int getItemCount() {
        return praisesModelList.size();
    }

    @NonNull
    @Override
    public PraisesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PraisesViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_praises, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PraisesViewHolder holder, int position) {

        // Returning false leaves the key event unconsumed, so normal handling still runs after
        // focus is cleared. Each bind of a recycled holder replaces the previous listener rather
        // than adding another.
        holder.praisesIdTextView.setOnKeyListener((view, i, keyEvent) -> {
            holder.praisesIdTextView.clearFocus();
            return false;
        });

        holder.praisesTextView.setOnKeyListener((view, i, keyEvent) -> {
            holder.praisesTextView.clearFocus();
            return false;
        });

        // The id goes through String.valueOf so setText receives text.
        holder.praisesIdTextView.setText(String.valueOf(praisesModelList.get(position).getPraises_id()));

        // The praise text is set directly from the model at this position.
        holder.praisesTextView.setText(praisesModelList.get(position).getPraises());
    }

    static class PraisesViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView praisesIdTextView;
        private AppCompatTextView praisesTextView;

        PraisesViewHolder(@NonNull View itemView) {
            super(itemView);

            praisesIdTextView = itemView.findViewById(R.id.praisesIdTextView);
            praisesTextView = itemView.findViewById(R.id.praisesTextView);
        }
    }
}
