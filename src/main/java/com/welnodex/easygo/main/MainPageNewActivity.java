/*
 * Main screen activity that loads a category list from the server and builds a tab and a pager
 * page for each category, placing a fixed "推荐" tab backed by MainPageRecomFragment before them.
 * onCreate binds the views, starts the request, and builds a privacy-tips popup. A Handler message
 * shows that popup over a dimmed window until the agree button stores a flag in AuthPreferences.
 * When the request succeeds with code "0", the completion callback rebuilds mFragments,
 * mainPageBeanHashMap and the tabs, and initViews then attaches a new adapter to the ViewPager.
 * Tab custom views show whether they are selected by toggling the enabled state of their text and
 * image.
 */
package com.welnodex.easygo.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.main.bean.MainPageBean;
import com.welnodex.easygo.shop.bean.SortListBean;
import com.welnodex.easygo.utils.AuthPreferences;
import com.welnodex.easygo.utils.PopupWindowFactory;
import com.welnodex.easygo.utils.SysUtil;
import com.welnodex.easygo.utils.ViewFindUtils;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainPageNewActivity extends BaseActivity implements OnTabSelectListener {

    private Context mContext = this;
    /**
     * Pages in tab order. Each successful load replaces this with a new list, and MyPagerAdapter
     * reads it for both the page count and the items.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    /**
     * Used only by getPageTitle, by index. The tabs show category names, which getCategoryList
     * sets separately.
     */
    private final String[] mTitles = {
            "热门", "iOS", "Android", "前端", "后端", "设计", "工具资源"
    };

    @BindView(R.id.gift_rl)
    RelativeLayout giftRl;
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;
    @BindView(R.id.category_tl)
    TabLayout categoryTl;
    private TextView textView_agree;
    private PopupWindowFactory mPopupWindow_share;
    /**
     * The popup lives in its own window, so its buttons still get taps while dispatchTouchEvent
     * blocks the activity.
     */
    private PopupWindow mPopupWindow;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Block all touches while the privacy tips popup is showing
        if (mPopupWindow!=null&&mPopupWindow.isShowing()){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Page state keyed by tab name. "推荐" maps to an empty bean, and each category maps to a bean
     * holding its DataBean.
     */
    public HashMap<String,MainPageBean> mainPageBeanHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page_new);
        ButterKnife.bind(this);
        // The result arrives later through the callback, which builds the tabs. The popup setup
        // below does not wait for it.
        getCategoryList();

        View view = getLayoutInflater().inflate(R.layout.layout_tips, null);
        textView_agree = (TextView) view.findViewById(R.id.textView_agree);
        // Width is the screen width minus 100dp, and height is two thirds of the screen height.
        // The division runs first, so a 1920px-high screen gives 1920/3*2 = 1280.
        mPopupWindow = new PopupWindow(view,SysUtil.getScreenWidth(this)-SysUtil.dip2px(this,100), SysUtil.getScreenHeight(this)/3*2, true);
        mPopupWindow.setOutsideTouchable(false);
        // Overrides the true passed to the constructor, so the popup does not take focus. Outside
        // touches are turned off as well.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setContentView(view);
        // Deferred through handler_pop, so the popup is shown after onCreate returns rather than
        // during it.
        handler_pop.sendEmptyMessage(0);
        Button btn_disagree = (Button) view.findViewById(R.id.btn_disagree);
        Button btn_agree = (Button) view.findViewById(R.id.btn_agree);
        // This dialog is shown again on every disagree tap. Its confirm button does nothing, so
        // the popup stays up until agree is tapped.
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(this);
        alterDiaglog.setTitle("温馨提示");
        alterDiaglog.setMessage("您需同意并接受《216隐私政策》全部条款后才可使用我们的服务");
        alterDiaglog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handler_pop checks only whether the stored value is empty, so any non-empty
                // value keeps the popup from showing on later launches.
                AuthPreferences.setFirst("1");
                mPopupWindow.dismiss();
                // Undoes the bgAlpha(0.5f) that handler_pop applied when it showed the popup.
                bgAlpha(1f);
            }
        });
        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alterDiaglog.show();
            }
        });
        textView_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainPageNewActivity.this, AgreementActivity.class));
            }
        });
    }

    private void getCategoryList() {
        // The listener supplies the method, URL and parameters. submitNetParams opens the loading
        // dialog, and the end of onComplete closes it.
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<SortListBean>() {
            @Override
            public void onComplete(SortListBean bean, NetUtils.NetRequestStatus status) {
                // A failed request, or a code other than "0", leaves the existing tabs and pages
                // untouched.
                if (NetUtils.NetRequestStatus.SUCCESS==status){
                    if ("0".equals(bean.getCode())){
                        mainPageBeanHashMap.clear();
                        mFragments = new ArrayList<>();
                        List<SortListBean.DataBean> data = bean.getData();
                        categoryTl.removeAllTabs();
                        // With null data, the tab strip stays empty after removeAllTabs, and
                        // initViews still runs with an empty page list.
                        if (data !=null) {
                            TabLayout.Tab tab = categoryTl.newTab();
                            View convertView = LayoutInflater.from(MainPageNewActivity.this).inflate(R.layout.tab_category, null);
                            TextView view = convertView.findViewById(R.id.main_tv);
                            if (view!=null){
                                view.setText("推荐");
                                tab.setText("推荐");
                            }
                            MainPageBean mainPageBean = new MainPageBean();
                            mainPageBeanHashMap.put("推荐",mainPageBean);
                            mFragments.add(MainPageRecomFragment.getInstance("推荐"));
                            tab.setCustomView(convertView);
                            categoryTl.addTab(tab);
                            // Marks the fixed first tab as selected. Each category tab below
                            // starts unselected.
                            setCheck(tab,true);
                            // Index of the tab to open. It stays 0 (the fixed tab) unless a
                            // category is also named "推荐". Because of the fixed tab, a match is
                            // offset by one: "推荐" at data index 2 gives item 3.
                            int item = 0;
                            for (int i = 0; i < data.size(); i++) {
                                SortListBean.DataBean dataBean = data.get(i);
                                TabLayout.Tab tab1 = categoryTl.newTab();
                                View convertView1 = LayoutInflater.from(MainPageNewActivity.this).inflate(R.layout.tab_category, null);
                                TextView view1 = convertView1.findViewById(R.id.main_tv);
                                RelativeLayout layout = convertView1.findViewById(R.id.rl_out);
                                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                                // Tab width is 25dp times SysUtil.count of the name with
                                // full-width brackets removed. For example, if count returns 4,
                                // the width is four times dip2px(25).
                                layoutParams.width = SysUtil.dip2px(MainPageNewActivity.this,25)
                                        *SysUtil.count(dataBean.getSortName()
                                        .replaceAll("（","")
                                        .replaceAll("）",""));
                                layout.setLayoutParams(layoutParams);
                                if (view1!=null){
                                    view1.setText(dataBean.getSortName());
                                    tab1.setText(dataBean.getSortName());
                                }
                                MainPageBean categoryPageBean = new MainPageBean();
                                categoryPageBean.setSortBean(dataBean);
                                // A duplicate sort name overwrites the earlier bean, so the map
                                // can hold fewer entries than there are tabs.
                                mainPageBeanHashMap.put(dataBean.getSortName(),categoryPageBean);
                                tab1.setCustomView(convertView1);
                                categoryTl.addTab(tab1);
                                setCheck(tab1,false);
                                // If several categories are named "推荐", the last one wins.
                                if (TextUtils.equals("推荐",dataBean.getSortName())){
                                    item = i + 1;
                                }
                                mFragments.add(MainPageFragment.getInstance(dataBean.getSortName()));
                            }
                            // 默认推荐页面
                            TabLayout.Tab tabAt = categoryTl.getTabAt(item);
                            if (tabAt!=null){
                                tabAt.select();
                            }else {
                                if (categoryTl.getTabAt(0)!=null){
                                    categoryTl.getTabAt(0).select();
                                }
                            }
                        }
                        // Runs whenever the code is "0", even when data is null.
                        initViews();
                    }
                }
                // Sits outside both checks, so it also runs for failed or rejected responses.
                cancelLoadingDialog();
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                showLoadingDialog();
                // Empty parameters: the list request sends no fields.
                return "";
            }

            @Override
            public String createUrl() {
                return "http://api.example/api/sort/list";
            }
        });
    }

    /**
     * Each call creates a new adapter and adds another tab listener and page listener.
     */
    private void initViews() {

        final ViewPager vp = ViewFindUtils.find(getWindow().getDecorView(), R.id.vp);

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // A fresh adapter starts the pager over at page 0, reading the mFragments list that was
        // just built.
        vp.setAdapter(mAdapter);
        // A swipe selects the page's tab, as a tap on the tab moves the pager.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(categoryTl));

        // The indicator is hidden, and setCheck on the custom tab views shows which tab is
        // selected instead.
        categoryTl.setSelectedTabIndicatorHeight(0);
        categoryTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Together with the page listener, this keeps the pager and the tabs in step.
                // Tapping the current tab goes to onTabReselected, which does nothing.
                vp.setCurrentItem(position);
                setCheck(tab,true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setCheck(tab,false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Appends a "推荐" page and a checked tab to the current lists, the way getCategoryList adds its
     * first tab, but adds no map entry.
     */
    private void addRecomm() {
        TabLayout.Tab tab = categoryTl.newTab();
        mFragments.add(MainPageRecomFragment.getInstance("推荐"));
        View convertView = LayoutInflater.from(this).inflate(R.layout.tab_category, null);
        TextView view = convertView.findViewById(R.id.main_tv);
        view.setText("推荐");
        tab.setText("推荐");
        tab.setCustomView(convertView);
        categoryTl.addTab(tab);
        setCheck(tab,true);
    }

    @OnClick({ R.id.search_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_rl:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Enables the tab's main_tv text and main_iv image to show it as selected, and disables them
     * to show it as unselected. Tabs without a custom view, or without those children, are
     * skipped.
     */
    private void setCheck(TabLayout.Tab tab,boolean isChecked){
        if (tab!=null&&tab.getCustomView()!=null){
            TextView textView = tab.getCustomView().findViewById(R.id.main_tv);
            if (textView!=null){
                textView.setEnabled(isChecked);
            }
            ImageView imageView = tab.getCustomView().findViewById(R.id.main_iv);
            if (imageView!=null){
                imageView.setEnabled(isChecked);
            }
        }

    }

    /**
     * Created on the main thread along with the activity, so the message runs there. It shows the
     * popup only while AuthPreferences.getFirst() is empty, that is, before agree has been tapped.
     */
    public Handler handler_pop = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (TextUtils.isEmpty(AuthPreferences.getFirst())){
                mPopupWindow.showAtLocation(categoryTl, Gravity.CENTER,0,0);
                // Dims the window behind the popup. The agree button restores it to 1.
                bgAlpha(0.5f);
            }
        }
    };


    /**
     * An inner class, so every call reads the activity's current mFragments field.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating one. Its arguments are replaced with
            // an "id" holding the position as text, for example "3" for the fourth page.
            Fragment fragment = mFragments.get(position);
            Bundle b = new Bundle();
            b.putString("id", "" + position);
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super reuses a fragment the manager already holds for this position, or else adds
            // the one from getItem. The extra show makes it visible again after destroyItem hid
            // it.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides the fragment instead of calling super, so it stays attached with its view and
            // instantiateItem can show it again.
            Fragment fragment = mFragments.get(position);
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }

    }

}
