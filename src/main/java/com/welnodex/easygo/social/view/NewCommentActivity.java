/*
 * onCreate reads the post from the intent, shows its author and text, copies its comments into a
 * list the adapter shares, and wires the send button. A send needs non-blank text and a login;
 * without them it shows a tip or opens LoginActivity. On a reply with code "0", the returned post
 * replaces the held one and its comments refill the shared list. The screen then shows the
 * server's full comment list, not only the new comment.
 */
package com.welnodex.easygo.social.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.login.LoginActivity;
import com.welnodex.easygo.social.adapter.CommentsAdapter;
import com.welnodex.easygo.social.bean.Comment;
import com.welnodex.easygo.social.bean.ListSocial;
import com.welnodex.easygo.social.bean.MomentBean;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One post (the "socialList" ListSocial in the "bundleSL" bundle) with its comments and a box to
 * add one.
 */
public class NewCommentActivity extends BaseActivity {

    private ListSocial social;
    private List<Comment> comments = new ArrayList<>();
    private CommentsAdapter adapter;
    private EditText commentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comment);
        setBarTitle("评论");
        // The intent must carry the bundle and key named here; without them this line throws.
        social = (ListSocial) getIntent().getBundleExtra("bundleSL").getSerializable("socialList");
        ((TextView) findViewById(R.id.author_tv)).setText(social.getUser().getName());
        ((TextView) findViewById(R.id.content_tv)).setText(social.getContent());
        commentEt = findViewById(R.id.comment_et);
        // Copied rather than used directly, so the adapter's list stays the same object when later
        // replies refill it.
        comments.addAll(social.getComments());
        RecyclerView commentRv = findViewById(R.id.comment_rv);
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentsAdapter(this, comments);
        commentRv.setAdapter(adapter);
        findViewById(R.id.send_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of spaces counts as empty.
                String content = commentEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    tip("请输入评论内容");
                } else if (!UserInfoManger.isLogin()) {
                    startActivity(new Intent(NewCommentActivity.this, LoginActivity.class));
                } else {
                    sendComment(content);
                }
            }
        });
    }

    private void sendComment(final String content) {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<MomentBean>() {
            @Override
            public void onComplete(MomentBean bean, NetUtils.NetRequestStatus netStatus) {
                // A failed request shows its status note, and bean is read only when the request
                // succeeded.
                if (NetUtils.NetRequestStatus.SUCCESS != netStatus) {
                    tip(netStatus.getNote());
                } else if ("0".equals(bean.getCode())) {
                    // The held post is swapped for the server's copy, so the next send uses its
                    // momentId and the list reflects every comment.
                    social = bean.getData();
                    comments.clear();
                    comments.addAll(social.getComments());
                    adapter.notifyDataSetChanged();
                    // The box is cleared only on success, so text from a failed send stays for a
                    // retry.
                    commentEt.setText("");
                } else {
                    tip(bean.getMsg());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                List<KeyValuePair> params = new ArrayList<>();
                params.add(new BasicKeyValuePair("momentId", social.getMomentId()));
                params.add(new BasicKeyValuePair("content", content));
                // The momentId and content pairs pass through getSignList, and whatever it returns
                // is what gets submitted.
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                // The request goes to this fixed address, separate from the Retrofit services.
                return "http://api.example/api/moment/comment";
            }
        });
    }
}
