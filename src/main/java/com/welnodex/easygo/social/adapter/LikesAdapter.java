/*
 * Adapter showing each MomentLove as a circle-cropped avatar image beside a name. Both views are
 * looked up by id inside the item_likes layout.
 */
package com.welnodex.easygo.social.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnodex.easygo.R;
import com.welnodex.easygo.social.bean.MomentLove;

import java.util.List;

public class LikesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MomentLove> likes;

    public LikesAdapter(Context context, List<MomentLove> likes) {
        this.context = context;
        this.likes = likes;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_likes, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MomentLove love = likes.get(position);
        // Glide ties the load to the context's lifecycle, and the placeholder shows until the
        // image arrives. Calling into on a recycled view cancels the earlier load for that view,
        // so an old avatar cannot land in a reused row.
        Glide.with(context).load(love.getAvatar()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.avator))
                .into((ImageView) holder.itemView.findViewById(R.id.like_avatar_iv));
        ((TextView) holder.itemView.findViewById(R.id.like_name_tv)).setText(love.getName());
    }

    @Override
    public int getItemCount() {
        // Size of the list passed in. Callers must notify the adapter after changing that list.
        return likes.size();
    }
}
