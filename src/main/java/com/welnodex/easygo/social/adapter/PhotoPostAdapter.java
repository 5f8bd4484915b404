/*
 * Adapter for the photo grid of a post being written. The marker string shows the built-in picture
 * drawable, and every other entry is loaded by Glide. One click listener is shared by all items,
 * so the caller tells taps apart from the clicked view.
 */
package com.welnodex.easygo.social.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welnodex.easygo.R;

import java.util.List;

/**
 * Photos of a new post. The entry "R.drawable.picture" is the add-photo tile; the others are
 * content URIs or file paths.
 */
public class PhotoPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> photos;
    private View.OnClickListener listener;

    public PhotoPostAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    /**
     * Applied in onCreateViewHolder, so it must be set before the RecyclerView creates its first
     * items. Views created earlier keep the earlier listener.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_post, parent, false);
        view.setOnClickListener(listener);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        String photo = photos.get(position);
        // Compares the entry as text against the marker. Calling equals on the literal also sends
        // a null entry to the Glide branch without throwing.
        if ("R.drawable.picture".equals(photo)) {
            // Clearing first cancels any Glide load still bound to this recycled view, which could
            // otherwise replace the tile when it finished.
            Glide.with(context).clear(view);
            view.setImageResource(R.drawable.picture);
        } else {
            Glide.with(context).load(photo).into(view);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
