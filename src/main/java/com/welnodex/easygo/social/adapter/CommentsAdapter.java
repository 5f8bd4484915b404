/*
 * RecyclerView adapter that shows each Comment as one line of text, "name: content", in the order
 * of the list it was given.
 */
package com.welnodex.easygo.social.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnodex.easygo.R;
import com.welnodex.easygo.social.bean.Comment;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Comment> comments;

    public CommentsAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The anonymous subclass is there because RecyclerView.ViewHolder is abstract. The root of
        // item_comments must itself be a TextView, since onBindViewHolder casts itemView directly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comments, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Comment comment = comments.get(position);
        ((TextView) holder.itemView).setText(comment.getName() + ": " + comment.getContent());
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list, so callers must notify the adapter after changing
        // that list.
        return comments.size();
    }
}
