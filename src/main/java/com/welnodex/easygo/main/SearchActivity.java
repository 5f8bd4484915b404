/*
 * Search screen: history is a JSON string array in the private "search" preferences, shown as
 * tags, and hot words come from one POST request. Tapping a history or hot tag and pressing the
 * keyboard's search action both go through search. search updates the stored history, redraws it,
 * and opens SearchResultActivity with the keyword and the shopId from the launching intent.
 */
package com.welnodex.easygo.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cunoraz.tagview.TagView;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.main.bean.HotWordBean;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import java.util.List;

/**
 * 搜索页：历史搜索、热门搜索，键盘搜索键进入搜索结果
 */
public class SearchActivity extends BaseActivity {

    private static final String KEY_HISTORY = "search_history";

    @BindView(R.id.cancel_rl)
    RelativeLayout cancelRl;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.clear_history_tv)
    TextView clearHistoryTv;
    @BindView(R.id.history_tag_group)
    TagView historyTagGroup;
    @BindView(R.id.history_rl)
    RelativeLayout historyRl;
    @BindView(R.id.hot_tag_group)
    TagView hotTagGroup;
    @BindView(R.id.hot_rl)
    RelativeLayout hotRl;

    /**
     * Taken from the launching intent and forwarded unchanged to the results screen; null when the
     * caller supplies none.
     */
    private String shopId;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        shopId = getIntent().getStringExtra("shopId");
        preferences = getSharedPreferences("search", MODE_PRIVATE);
        TagView.OnTagClickListener tagClickListener = new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, int position) {
                search(tag);
            }
        };
        historyTagGroup.setOnTagClickListener(tagClickListener);
        hotTagGroup.setOnTagClickListener(tagClickListener);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEt.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        showHistory();
        getHotWords();
    }

    private List<String> getHistory() {
        // A missing key defaults to "[]", so a fresh install or a cleared history yields an empty
        // list rather than null.
        return JSON.parseArray(preferences.getString(KEY_HISTORY, "[]"), String.class);
    }

    private void showHistory() {
        List<String> history = getHistory();
        historyTagGroup.removeAll();
        for (String keyword : history) {
            historyTagGroup.addTag(keyword);
        }
        // The whole history block is hidden when it has no entries.
        historyRl.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void search(String keyword) {
        // Text from the editor is trimmed before this check, so typing only spaces counts as
        // empty.
        if (TextUtils.isEmpty(keyword)) {
            tip("请输入搜索内容");
            return;
        }
        // 最近的搜索排在最前，最多保留10条
        List<String> history = getHistory();
        // Removing the keyword first keeps each one stored once. With 10 entries, searching one
        // already present drops it and re-adds it at index 0, still 10. A new keyword makes 11,
        // and index 10, the oldest, is dropped.
        history.remove(keyword);
        history.add(0, keyword);
        if (history.size() > 10) {
            history.remove(10);
        }
        // apply updates the in-memory preferences at once, so the showHistory call right after
        // already reads the new list.
        preferences.edit().putString(KEY_HISTORY, JSON.toJSONString(history)).apply();
        showHistory();
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.KEY_NAME, keyword);
        intent.putExtra("shopId", shopId);
        startActivity(intent);
    }

    private void getHotWords() {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<HotWordBean>() {
            @Override
            public void onComplete(HotWordBean bean, NetUtils.NetRequestStatus status) {
                // Tags are replaced only on a successful response; a failed request leaves the hot
                // section as the layout first drew it.
                if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(bean.getCode())) {
                    hotTagGroup.removeAll();
                    for (String word : bean.getData()) {
                        hotTagGroup.addTag(word);
                    }
                    hotRl.setVisibility(bean.getData().isEmpty() ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                return "";
            }

            @Override
            public String createUrl() {
                return "http://api.example/api/search/hot";
            }
        });
    }

    @OnClick({R.id.cancel_rl, R.id.clear_history_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_rl:
                finish();
                break;
            case R.id.clear_history_tv:
                // Removing the key makes getHistory fall back to "[]", so the redraw clears the
                // tags and hides the history block.
                preferences.edit().remove(KEY_HISTORY).apply();
                showHistory();
                break;
        }
    }
}
