/*
 * Binds a list of social posts (ListSocial) to cards that show the author, text, time, photos,
 * likers and comments. onCreateViewHolder inflates a card and SocialViewHolder caches its views,
 * then onBindViewHolder fills them and builds fresh nested RecyclerViews for photos, likers and
 * comments on each bind. Tapping like sends a setLove or cancelLove request through
 * ServiceGenerator and, on success, hands the refresh to the ISocialAdapter callback rather than
 * editing the list itself. Posts of type "shop" also open ShopDetailActivity from the name or
 * avatar, and the comment button opens NewCommentActivity with the whole post serialized in a
 * bundle.
 */
package com.welnodex.easygo.social.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnodex.easygo.R;
import com.welnodex.easygo.shop.ShopDetailActivity;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.social.api.service.ISocialClient;
import com.welnodex.easygo.social.bean.Comment;
import com.welnodex.easygo.social.bean.ListSocial;
import com.welnodex.easygo.social.bean.MomentLove;
import com.welnodex.easygo.social.bean.SocialBean;
import com.welnodex.easygo.social.view.NewCommentActivity;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialAdapter extends RecyclerView.Adapter<SocialAdapter.SocialViewHolder> {
    private static final String TAG = "SocialAdapter";
    /**
     * The caller's list is kept as passed, so items it adds or removes are seen on the next bind
     * or count.
     */
    private List<ListSocial> myList;
    private Context context;
    /**
     * Receives updateUi after a like or unlike request succeeds; the adapter never reloads data on
     * its own.
     */
    private ISocialAdapter callback;

    public SocialAdapter(ISocialAdapter callback, List<ListSocial> myList, Context context) {
        this.callback = callback;
        this.myList = myList;
        this.context = context;
    }

    @NonNull
    @Override
    public SocialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the card's layout params come from
        // the RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_social_comments, parent, false);
        return new SocialViewHolder(view);

    }

    @Override
    public void onBindViewHolder(SocialViewHolder holder, final int pos) {
        // The badge shows only for posts of type "shop"; getType must not return null here or the
        // equals call throws.
        holder.tv_cer.setVisibility(myList.get(pos).getType().equals("shop") ? View.VISIBLE : View.GONE);
        holder.username0.setText(myList.get(pos).getUser().getName());
        holder.title0.setText(myList.get(pos).getContent());
        holder.numLikes0.setText(myList.get(pos).getLoveTotal());
        holder.numComments0.setText(myList.get(pos).getCommentTotal());
        holder.tv_title_card_time.setText(myList.get(pos).getCreateTime());
        if (myList.get(pos).getType().equals("shop")) {
            // pos is captured at bind time, so each click reads whatever item sits at that index
            // of myList when tapped.
            holder.username0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    intent.putExtra("SHOP_ID", myList.get(pos).getShopId());
                    intent.putExtra("name", myList.get(pos).getShop().getShopName());
                    context.startActivity(intent);
                }
            });
            holder.avatar0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopDetailActivity.class).putExtra("SHOP_ID", myList.get(pos).getShopId()).putExtra("name", myList.get(pos).getShop().getShopName());
                    context.startActivity(intent);
                }
            });
        } else {
            // A recycled holder may still carry the listeners of a shop post.
            holder.username0.setOnClickListener(null);
            holder.avatar0.setOnClickListener(null);
        }
        // Both apply calls merge into one option set: a circle crop, a placeholder while loading,
        // a 200x200 decode size and no memory cache, so the avatar is reloaded from disk cache or
        // network on each bind.
        Glide.with(context)
                .asDrawable()
                .load(myList.get(pos).getUser().getAvatar())
                .apply(new RequestOptions().circleCrop())
                .apply(new RequestOptions().placeholder(R.drawable.avator).override(200, 200).skipMemoryCache(true))
                .into(holder.avatar0);
        // A new PhotoListAdapter is built per bind; setting a null adapter for posts without
        // pictures keeps a recycled card from showing the previous post's photos.
        if (myList.get(pos).getPics() != null) {
            final List<String> images = myList.get(pos).getPics();
            PhotoListAdapter adapter = new PhotoListAdapter(context, images);
            holder.picAdapter = adapter;
            buildRecyclerImage(holder.photosList0, adapter, images);
        } else {
            holder.photosList0.setAdapter(null);
        }
        // A hasLoved of 0 means the current user has not liked the post and picks likes1_icon; any
        // other value picks likes_icon.
        if (myList.get(pos).getHasLoved().equals(0)) {
            holder.btnLike.setImageDrawable(context.getResources().getDrawable(R.drawable.likes1_icon));
        } else {
            holder.btnLike.setImageDrawable(context.getResources().getDrawable(R.drawable.likes_icon));
        }
        holder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter never changes hasLoved itself, so the icon keeps its bound state
                // until the data is refreshed through the callback.
                if (myList.get(pos).getHasLoved() == 0) {
                    setLike(myList.get(pos).getMomentId());
                } else {
                    cancelLove(myList.get(pos).getMomentId());
                }
            }
        });
        holder.btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, NewCommentActivity.class);
                Bundle bundle = new Bundle();
                // The whole ListSocial travels as a Serializable under "socialList" inside the
                // "bundleSL" extra, so the opened activity must read it back with those same two
                // keys.
                bundle.putSerializable("socialList", myList.get(pos));
                i.putExtra("bundleSL", bundle);
                context.startActivity(i);
            }
        });
        // The counts are strings compared with "0"; any other value shows the section and fills it
        // from getMomentLove, which must then be non-null because addAll throws on null.
        if (!myList.get(pos).getLoveTotal().equals("0")) {
            holder.likeLayout.setVisibility(View.VISIBLE);

            List<MomentLove> likesList = new ArrayList<>();
            likesList.clear();
            likesList.addAll(myList.get(pos).getMomentLove());
            holder.buildRecyclerLove(likesList);
        } else {
            holder.likeLayout.setVisibility(View.GONE);
        }

        // Same rule for comments: a count other than "0" requires getComments to return a list.
        if (!myList.get(pos).getCommentTotal().equals("0")) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            List<Comment> commentList = new ArrayList<>();
            commentList.clear();
            commentList.addAll(myList.get(pos).getComments());
            holder.buildRecyclerComment(commentList);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlikes the post for the logged-in user, while a guest only gets a toast. getSignList2
     * builds signing values for the moment id, passed as its first, third and second entries in
     * that order, so it must hold at least three. The callback runs for any 2xx reply without
     * reading the body; network failures are only logged.
     */
    private void cancelLove(String momentId) {
        List<KeyValuePair> pairs = new ArrayList<>();
        if (UserInfoManger.isLogin()) {
            List<KeyValuePair> signList2 = UserInfoManger.getSignList2(momentId);
            ISocialClient client = ServiceGenerator.createService(ISocialClient.class);
            client.cancelLove(momentId, signList2.get(0).getValue(), signList2.get(2).getValue(), signList2.get(1).getValue()).enqueue(new Callback<SocialBean>() {
                @Override
                public void onResponse(Call<SocialBean> call, Response<SocialBean> response) {
                    if (response.isSuccessful()) {
                        callback.updateUi();
                    }
                }

                @Override
                public void onFailure(Call<SocialBean> call, Throwable t) {
                    Log.e(TAG, "onFailure: ", t);
                }
            });
        } else {
            Toast.makeText(context, "Tienes que loguearte", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Uses the same login check and signing order as cancelLove, but calls updateUi only when the
     * reply is 2xx and the body's status equals the exact string below; a 2xx reply with no body
     * would throw on getStatus.
     */
    private void setLike(String momentId) {
        if (UserInfoManger.isLogin()) {
            List<KeyValuePair> signList2 = UserInfoManger.getSignList2(momentId);
            ISocialClient client = ServiceGenerator.createService(ISocialClient.class);
            client.setLove(momentId, signList2.get(0).getValue(), signList2.get(2).getValue(), signList2.get(1).getValue()).enqueue(new Callback<SocialBean>() {
                @Override
                public void onResponse(Call<SocialBean> call, Response<SocialBean> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equals("SUCCESSS")) {
                            callback.updateUi();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SocialBean> call, Throwable t) {
                    Log.e(TAG, "onFailure: ", t);
                }
            });
        } else {
            Toast.makeText(context, "Tienes que loguearte", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        // The card count is the list size, so positions handed to onBindViewHolder always index
        // into myList.
        return myList.size();
    }

    /**
     * One image gets a single full-width column; more use three columns, so four images lay out as
     * a row of three and a row of one.
     */
    private void buildRecyclerImage(RecyclerView photoRecyclerView, RecyclerView.Adapter adapter, List<String> images) {
        GridLayoutManager layoutManager;
        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.setHasTransientState(true);
        if (images.size() == 1) {
            layoutManager = new GridLayoutManager(context, 1);
        } else {
            layoutManager = new GridLayoutManager(context, 3);
        }
        photoRecyclerView.setLayoutManager(layoutManager);
        photoRecyclerView.setAdapter(adapter);
    }

    /**
     * Looks up the card's views once per holder and keeps the nested adapters built for the post
     * it currently shows.
     */
    class SocialViewHolder extends RecyclerView.ViewHolder {
        private TextView username0, title0, numLikes0, numComments0, tv_title_card_time, tv_cer;
        private ImageView avatar0, btnLike, btnComment;
        private RecyclerView photosList0, likesList0, commentsList0;
        private PhotoListAdapter picAdapter;
        private LikesAdapter likesAdapter;
        private CommentsAdapter commentsAdapter;
        private LinearLayout likeLayout, commentLayout;

        public SocialViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar0 = itemView.findViewById(R.id.imageView);
            username0 = itemView.findViewById(R.id.tv_username_card_social);
            tv_title_card_time = itemView.findViewById(R.id.tv_title_card_time);
            tv_cer = itemView.findViewById(R.id.tv_cer);
            title0 = itemView.findViewById(R.id.tv_title_card_social);
            numLikes0 = itemView.findViewById(R.id.tv_num_likes);
            numComments0 = itemView.findViewById(R.id.tv_num_comments);
            photosList0 = itemView.findViewById(R.id.photos_card_social);
            likesList0 = itemView.findViewById(R.id.likesRecycler);
            commentsList0 = itemView.findViewById(R.id.commentRecycler);
            likeLayout = itemView.findViewById(R.id.like_layout);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            btnLike = itemView.findViewById(R.id.imageBtn_like);
            btnComment = itemView.findViewById(R.id.imageBtn_comments);
        }

        /**
         * A new adapter and layout manager are set on every bind, so comments from a previously
         * bound post are replaced; they stack in one column.
         */
        private void buildRecyclerComment(List<Comment> list) {
            commentsList0.setHasFixedSize(true);
            commentsAdapter = new CommentsAdapter(context, list);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
            commentsList0.setLayoutManager(layoutManager);
            commentsList0.setAdapter(commentsAdapter);
        }

        /**
         * Likers scroll in one horizontal row, built anew on each bind like the comments.
         */
        private void buildRecyclerLove(List<MomentLove> list) {
            likesList0.setHasFixedSize(true);
            likesAdapter = new LikesAdapter(context, list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            likesList0.setLayoutManager(layoutManager);
            likesList0.setAdapter(likesAdapter);
        }

    }
}
