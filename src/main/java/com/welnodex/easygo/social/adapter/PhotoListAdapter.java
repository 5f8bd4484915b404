/*
 * Binds each image URL to an item ImageView with Glide. On tap it starts PopImageActivity with
 * that URL in the "popImage" extra.
 */
package com.welnodex.easygo.social.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welnodex.easygo.R;
import com.welnodex.easygo.social.view.PopImageActivity;

import java.util.List;

/**
 * The pictures of a post; a tap shows the picture full screen.
 */
public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> imageUrls;

    public PhotoListAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_photo_list must be an ImageView, since onBindViewHolder casts itemView
        // to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so that the click listener below can capture this item's URL. Each bind replaces
        // the listener, so a recycled view never opens a stale URL.
        final String url = imageUrls.get(position);
        Glide.with(context).load(url).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra key must match the one PopImageActivity reads.
                context.startActivity(new Intent(context, PopImageActivity.class).putExtra("popImage", url));
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }
}
