// Stand-in for the ExpandableRecyclerView 1.x library (com.bignerdranch), not served here.
package com.bignerdranch.expandablerecyclerview.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over parent rows that expand to show their children. All parents start
 * collapsed. The adapter keeps one flat list of the visible rows: every parent, each followed by
 * its children while it is expanded. Positions passed to the onBind methods are adapter positions
 * in that list, and the Object is the parent or the child object itself.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;
    private static final long DEFAULT_ROTATE_DURATION_MS = 200;
    private static final float EXPANDED_ROTATION = 180f;

    /** One visible row. parent is the row's own parent for a parent row, its owner for a child row. */
    private static final class Row {
        final Object object;
        final ParentObject parent;
        final boolean isParent;
        boolean expanded;

        Row(Object object, ParentObject parent, boolean isParent) {
            this.object = object;
            this.parent = parent;
            this.isParent = isParent;
        }
    }

    private final List<Row> rows = new ArrayList<>();
    private int customParentAnimationViewId = View.NO_ID;
    private long animationDuration = 0;
    private boolean parentAndIconExpandOnClick = false;

    public ExpandableRecyclerAdapter(Context context, List<ParentObject> parentItemList) {
        for (ParentObject parent : parentItemList) {
            rows.add(new Row(parent, parent, true));
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, Object parentObject);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childObject);

    /** The view, found by id in each parent row, that toggles the row and is rotated when it does. */
    public void setCustomParentAnimationViewId(int customParentAnimationViewId) {
        this.customParentAnimationViewId = customParentAnimationViewId;
    }

    /** Rotates the animation view over 200 ms instead of at once. */
    public void setParentClickableViewAnimationDefaultDuration() {
        animationDuration = DEFAULT_ROTATE_DURATION_MS;
    }

    /** When true, a click anywhere on the parent row toggles it, not only on the animation view. */
    public void setParentAndIconExpandOnClick(boolean parentAndIconExpandOnClick) {
        this.parentAndIconExpandOnClick = parentAndIconExpandOnClick;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).isParent ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CHILD) {
            return onCreateChildViewHolder(viewGroup);
        }
        final PVH holder = onCreateParentViewHolder(viewGroup);
        final View icon = animationView(holder);
        View.OnClickListener toggle = v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                toggle(position, animationView(holder));
            }
        };
        if (icon != null) {
            icon.setOnClickListener(toggle);
        }
        // Without an animation view the whole row is the only way to toggle it.
        if (parentAndIconExpandOnClick || icon == null) {
            holder.itemView.setOnClickListener(toggle);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        if (row.isParent) {
            View icon = animationView(holder);
            if (icon != null) {
                icon.animate().cancel();
                icon.setRotation(row.expanded ? EXPANDED_ROTATION : 0f);
            }
            onBindParentViewHolder((PVH) holder, position, row.object);
        } else {
            onBindChildViewHolder((CVH) holder, position, row.object);
        }
    }

    private View animationView(RecyclerView.ViewHolder holder) {
        return customParentAnimationViewId == View.NO_ID ? null : holder.itemView.findViewById(customParentAnimationViewId);
    }

    /** Expands a collapsed parent (its children are inserted below it) or collapses an expanded one. */
    private void toggle(int position, View icon) {
        Row row = rows.get(position);
        if (!row.isParent) {
            return;
        }
        if (row.expanded) {
            int count = 0;
            while (position + 1 < rows.size() && !rows.get(position + 1).isParent
                    && rows.get(position + 1).parent == row.parent) {
                rows.remove(position + 1);
                count++;
            }
            row.expanded = false;
            notifyItemRangeRemoved(position + 1, count);
        } else {
            List<Object> children = row.parent.getChildObjectList();
            List<Row> childRows = new ArrayList<>();
            if (children != null) {
                for (Object child : children) {
                    childRows.add(new Row(child, row.parent, false));
                }
            }
            rows.addAll(position + 1, childRows);
            row.expanded = true;
            notifyItemRangeInserted(position + 1, childRows.size());
        }
        if (icon != null) {
            float rotation = row.expanded ? EXPANDED_ROTATION : 0f;
            if (animationDuration > 0) {
                icon.animate().rotation(rotation).setDuration(animationDuration).start();
            } else {
                icon.setRotation(rotation);
            }
        }
    }
}
