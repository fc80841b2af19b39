/*
 * Shows a list of ListReply items in a RecyclerView, one item_reply row for each. The adapter
 * holds the list by reference, so getItemCount and onBindViewHolder read it as it is at that
 * moment. Rows are inflated from the stored context, and each bind fills in the title, the content
 * and the reply date after passing it through DateUtils.getDateUTC_IST.
 */
package com.sample.sandy.songbookeci.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.global.DateUtils;
import com.sample.sandy.songbookeci.wrapper_class.ListReply;

import java.util.List;

//reply adapter
public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {
    private Context context;
    /**
     * The adapter keeps this reference rather than a copy, so changes to the list appear only
     * after the adapter is notified.
     */
    private List<ListReply> listReplyList;

    ReplyAdapter(Context context, List<ListReply> listReplyList) {
        this.context = context;
        this.listReplyList = listReplyList;
    }

    @Override
    public int getItemCount() {
        return listReplyList.size();
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        return new ReplyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder holder, int position) {
        holder.replyTitleTextView.setText(listReplyList.get(position).getTitle());
        holder.replyContentTextView.setText(listReplyList.get(position).getContent());
        holder.replyDateTextView.setText(DateUtils.getDateUTC_IST(listReplyList.get(position).getReply_date()));
    }

    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView replyTitleTextView;
        private AppCompatTextView replyContentTextView;
        private AppCompatTextView replyDateTextView;

        /**
         * The three text views are looked up once per holder, so binding does not search the row
         * again.
         */
        ReplyViewHolder(View itemView) {
            super(itemView);
            replyTitleTextView = itemView.findViewById(R.id.replyTitleTextView);
            replyContentTextView = itemView.findViewById(R.id.replyContentTextView);
            replyDateTextView = itemView.findViewById(R.id.replyDateTextView);
        }
    }
}
