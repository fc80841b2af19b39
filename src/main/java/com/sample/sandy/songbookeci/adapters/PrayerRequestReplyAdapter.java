/*
 * Shows prayer requests as expandable rows through an expandable RecyclerView library, passing the
 * parent list to its base class. Each parent row displays a request's content and its date after
 * conversion by DateUtils. Its child row holds a nested RecyclerView of replies, or an empty-state
 * card when the reply list is empty.
 */
package com.sample.sandy.songbookeci.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.global.DateUtils;
import com.sample.sandy.songbookeci.wrapper_class.ListPrayerRequestResponse;

import java.util.List;

public class PrayerRequestReplyAdapter extends ExpandableRecyclerAdapter<PrayerRequestReplyAdapter.Parent, PrayerRequestReplyAdapter.Child> {

    /**
     * Created once from the constructor's context and reused for every parent and child row.
     */
    private LayoutInflater layoutInflater;
    /**
     * Kept to build each child's nested layout manager and ReplyAdapter.
     */
    private Context context;

    public PrayerRequestReplyAdapter(Context context, @NonNull List<ParentObject> parentItemList) {

        super(context, parentItemList);

        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Parent onCreateParentViewHolder(@NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.prayer_request_reply_parent, viewGroup, false);
        return new Parent(view);
    }

    @Override
    public void onBindParentViewHolder(@NonNull Parent parent, final int i, @NonNull Object o) {
        // Unchecked cast: each parent object that reaches this method must be a
        // ListPrayerRequestResponse, or binding throws ClassCastException.
        ListPrayerRequestResponse listPrayerRequestResponse = (ListPrayerRequestResponse) o;
        parent.requestContentTextView.setText(listPrayerRequestResponse.getContent());
        // The stored request date goes through DateUtils.getDateUTC_IST before it is displayed.
        parent.requestDateTextView.setText(DateUtils.getDateUTC_IST(listPrayerRequestResponse.getRequest_date()));
    }

    @NonNull
    @Override
    public Child onCreateChildViewHolder(@NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.prayer_request_reply_child, viewGroup, false);
        return new Child(view);
    }

    @Override
    public void onBindChildViewHolder(@NonNull Child child, final int i, @NonNull Object o) {
        // The child object must be a List of replies. It is used as a raw type and handed straight
        // to ReplyAdapter.
        List replyModelArrayList = (List) o;
        // A new layout manager and adapter are made on every bind, so a recycled child row never
        // keeps an earlier request's replies.
        child.replyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        child.replyRecyclerView.setAdapter(new ReplyAdapter(context, replyModelArrayList));

        // Both views are set in each branch because child holders are recycled. For example, a
        // request with 0 replies hides the list and shows the empty card, while one with 3 replies
        // shows the list and hides the card.
        if (replyModelArrayList.size() > 0) {
            child.emptyDataCardView.setVisibility(View.GONE);
            child.replyRecyclerView.setVisibility(View.VISIBLE);
        } else {
            child.emptyDataCardView.setVisibility(View.VISIBLE);
            child.replyRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the request's content and date text views.
     */
    static class Parent extends ParentViewHolder {

        private AppCompatTextView requestContentTextView;
        private AppCompatTextView requestDateTextView;

        Parent(View itemView) {
            super(itemView);

            requestContentTextView = itemView.findViewById(R.id.requestContentTextView);
            requestDateTextView = itemView.findViewById(R.id.requestDateTextView);
        }
    }

    /**
     * Caches the nested reply list and the empty-state card that replaces it when there are no
     * replies.
     */
    static class Child extends ChildViewHolder {

        private RecyclerView replyRecyclerView;
        private CardView emptyDataCardView;

        Child(View itemView) {
            super(itemView);

            replyRecyclerView = itemView.findViewById(R.id.replyRecyclerView);
            emptyDataCardView = itemView.findViewById(R.id.emptyDataCardView);
        }
    }
}
