// Stand-in for the ExpandableRecyclerView 1.x library (com.bignerdranch), not served here.
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the view of a parent row. The adapter wires the expand and collapse clicks itself.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    public ParentViewHolder(View itemView) {
        super(itemView);
    }
}
