/*
 * Shows the paged feed of posts in a single-column list with pull-to-refresh and load-more, and
 * links to the posting screen. Both gestures call getList, which uses the signed endpoint when a
 * user is logged in and the unsigned one otherwise. The page field is moved before each request
 * and rolled back if a later page fails. The adapter is created on the first successful response
 * and only notified after that, and it can ask for a reload through updateUi.
 */
package com.welnodex.easygo.social.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.social.adapter.ISocialAdapter;
import com.welnodex.easygo.social.adapter.SocialAdapter;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.social.api.service.ISocialClient;
import com.welnodex.easygo.social.bean.ListSocial;
import com.welnodex.easygo.social.bean.SocialBean;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialActivity extends BaseActivity implements ISocialAdapter {
    private static final String TAG = "SocialActivity";
    private RecyclerView myRecycler;
    private SocialAdapter adapter;
    private List<ListSocial> myList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Next page to request, 1-based. onRefresh resets it to 1 and onLoadMore increments it before
     * fetching.
     */
    private int page = 1;
    /**
     * Items requested per page, sent as a string with the page number.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moved forward before the request; onFailure moves it back so the same page is
                // asked for again.
                page += 1;
                getList(page, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getList(page, pageSize);
            }
        });
        myList = new ArrayList<>();
        TextView tvPost = (TextView) findViewById(R.id.tv_post);
        myRecycler = (RecyclerView) findViewById(R.id.socialRecycler);
        setBarTitle("圈子");
        setBackVisible(View.GONE);
        tvPost.setText("发布");
        tvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SocialActivity.this, NewSocialActivity.class));
            }
        });
        // Triggers onRefresh and so loads page 1; the list appears only after that request
        // succeeds.
        refreshLayout.autoRefresh();


    }

    /**
     * The page parameter shadows the field, so the callback acts on the page this request was made
     * for even if the field has changed since.
     */
    private void getList(int page, int pageSize) {
        ISocialClient client = ServiceGenerator.createService(ISocialClient.class);
        Call<SocialBean> r;
        // Timestamp in whole seconds sent with the signed request.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        if (UserInfoManger.isLogin()) {
            r = client.getSocialInfo(page + "", pageSize + "", "test", ts, UserInfoManger.getToken());
        } else {
            r = client.getSocialInfoUnsign(page + "", pageSize + "");
        }
        r.enqueue(new Callback<SocialBean>() {
            @Override
            public void onResponse(Call<SocialBean> call, Response<SocialBean> response) {
                // Non-2xx responses neither update the list nor stop the refresh or load-more
                // indicator.
                if (response.isSuccessful()) {
                    List<ListSocial> l = response.body().getData().getList();
                    // Page 1 replaces the list only when it has items, so an empty first page
                    // keeps what was shown. Load-more is re-enabled because a refresh restarts
                    // paging.
                    if (page == 1) {
                        refreshLayout.setEnableLoadMore(true);
                        if (l != null && l.size() > 0) {
                            myList.clear();
                            myList.addAll(l);
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                    } else {
                        // An empty later page ends paging: the user is told, and load-more stays
                        // off until the next refresh turns it back on.
                        if (l != null && l.size() > 0) {
                            myList.addAll(l);
                            refreshLayout.finishLoadMore();

                        } else {

                            refreshLayout.finishLoadMore();
                            tip( "没有更多的数据了");
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                    // The adapter is built on the first successful response and wraps myList,
                    // which later responses change in place.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        buildRecycler();
                    }
                }
            }

            @Override
            public void onFailure(Call<SocialBean> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                // A failed page stops the indicator and is asked for again on the next load.
                if (page == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    SocialActivity.this.page = page - 1;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * A one-column grid, so each post takes a full row; the adapter receives this activity as its
     * ISocialAdapter.
     */
    private void buildRecycler() {
        myRecycler.setHasFixedSize(true);
        adapter = new SocialAdapter(this, myList, this);
        GridLayoutManager gr = new GridLayoutManager(this, 1);
        myRecycler.setLayoutManager(gr);
        myRecycler.setAdapter(adapter);
    }

    /**
     * Called back by the adapter; reloads from page 1 through the same refresh path.
     */
    @Override
    public void updateUi() {
        refreshLayout.autoRefresh();
    }
}
