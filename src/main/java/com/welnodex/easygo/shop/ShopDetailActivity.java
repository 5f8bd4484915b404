/*
 * Shows a shop's detail screen as an ActivityGroup whose TabHost embeds three child activities:
 * main page, category list and cart. onCreate binds the views, reads the intent extras and then
 * builds the tabs. That order matters because initViews reads hasShopId, shopId and classLevel,
 * which getIntentData sets. Three radio buttons drive switching: each click calls selectItem to
 * fix the checked states, then moves the TabHost to the matching tab. The static badge1, drawn
 * over btnMsg, is updated through the static setCount and toggle, so it always refers to the badge
 * of the instance that last ran initViews.
 */
package com.welnodex.easygo.shop;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnodex.easygo.R;
import com.welnodex.easygo.cart.new_cart.NewCartShopActivity;
import com.welnodex.easygo.shop.view.CategoryListActivity;
import com.welnodex.easygo.shop.view.MainPageShopActivity;
import com.welnodex.easygo.utils.view.BadgeView;

/**
 * 商铺详细页面
 * <p>
 * 包含tab切换功能
 */
public class ShopDetailActivity extends ActivityGroup {

    /**
     * Tab indices follow the order of the tags and classes arrays: 0 is the main page, 1 the
     * category list and 2 the cart.
     */
    private static final int CART_TAB = 2;
    private static final int CATE_TAB = 1;
    private static final int MAIN_PAGE_TAB = 0;

    @BindView(R.id.main_page_rb)
    RadioButton mainPageRb;
    @BindView(R.id.shopping_cart_rb)
    RadioButton shoppingCartRb;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.imageBtn_cart)
    ImageButton imageBtnCart;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(android.R.id.tabcontent)
    FrameLayout tabcontent;
    @BindView(android.R.id.tabs)
    TabWidget tabs;
    @BindView(R.id.tab_BinHaiBureau)
    TabHost tabBinHaiBureau;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.main_rg)
    LinearLayout mainRg;
    @BindView(R.id.btn_quit)
    ImageButton btnQuit;
    @BindView(R.id.main_page_cate)
    RadioButton mainPageCate;
    @BindView(R.id.btn_msg)
    Button btnMsg;

    /**
     * Key of the shop id in the incoming intent; child tabs receive the same value under the
     * different key "SHOP_ID_F".
     */
    public static final String SHOP_ID = "SHOP_ID";
    private String shopId;
    private String shopName;
    private String classLevel;

    //定义显示商品数量带有红色圈圈view的变量
    public static BadgeView badge1;


    //定义TabHost变量
    private TabHost tabHost;
    //构造TabHost标题数组
    private final String[] tags = {"首页", "分类", "购物车"};

    //构造TabHost的内容：即各标签页对应的Activity数组
    private final Class<?>[] classes = {
            MainPageShopActivity.class, CategoryListActivity.class,
            NewCartShopActivity.class};

    /**
     * Becomes true only when the SHOP_ID extra is non-empty, and decides whether child intents
     * carry shop extras.
     */
    private boolean hasShopId = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail3);
        // Binding must come before getIntentData, because that method writes to tvShopname.
        ButterKnife.bind(this);
        // Runs before initViews so that hasShopId and shopId are set when the child intents are
        // built.
        getIntentData();
        //加载Tab切换
        initViews();

    }

    /**
     * 设置购物车订单数量
     *
     * @param count
     */
    public static void setCount(int count) {
        // Precondition: badge1 must already exist, so some instance must have run initViews; a
        // count of 3 is shown as the text "3".
        badge1.setText(String.valueOf(count));
        badge1.show();
    }

    /**
     * 隐藏购物车订单数量显示view
     */
    public static void toggle() {
        // Does nothing while no badge has been created.
        if (badge1 != null) badge1.hide();
    }

    private void getIntentData() {
        Intent mIntent = this.getIntent();
        if (mIntent != null) {
            shopId = mIntent.getStringExtra(SHOP_ID);
            classLevel = mIntent.getStringExtra("classLevel");
            shopName = mIntent.getStringExtra("name");
            tvShopname.setText(shopName);
            // TextUtils.isEmpty treats null and "" alike, so a missing or blank id leaves
            // hasShopId false.
            if (!TextUtils.isEmpty(shopId)) {
                hasShopId = true;
            }
        }
    }

    private void initViews() {
        /*右上角商品数量圈圈设置*/
        badge1 = new BadgeView(this, btnMsg);
        badge1.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge1.setTextColor(Color.WHITE);
        badge1.setBadgeBackgroundColor(Color.RED);
        badge1.setTextSize(12);
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Chooses the first tab; it defaults to 0 when absent, and any value other than 0 or 1
        // (for example 5) falls through to the cart tab.
        int index = getIntent().getIntExtra("index", 0);
        Log.i("ShopDetailActivity", "index-->" + index);

        // These listeners run before tabHost is assigned, but they are only invoked later, by
        // performClick after the tabs exist.
        mainPageRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(MAIN_PAGE_TAB);
                tabHost.setCurrentTab(MAIN_PAGE_TAB);
            }
        });

        shoppingCartRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(CART_TAB);
                tabHost.setCurrentTab(CART_TAB);
            }
        });

        mainPageCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(CATE_TAB);
                tabHost.setCurrentTab(CATE_TAB);
            }
        });


        //实例化TabHost对象，得到TabHost
        tabHost = (TabHost) findViewById(R.id.tab_BinHaiBureau);
        // Setting up with the local activity manager lets tabs use Intent content; without it,
        // addTab with an intent throws IllegalStateException.
        tabHost.setup(this.getLocalActivityManager());

        //循环添加TabSpec
        for (int i = 0; i < tags.length; i++) {
            //设置打开内容的Activity
            Intent intent = new Intent(this, classes[i]);
            // Each child intent gets the shop id and class level only when an id was supplied.
            if (hasShopId) {
                intent.putExtra("SHOP_ID_F", shopId);
                intent.putExtra("classLevel", classLevel);
            }
            // The tag name also serves as the spec's tag; the indicator view comes from
            // getIndicator.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tags[i]).setIndicator(getIndicator(0, tags[i])).setContent(intent);
            tabHost.addTab(tabSpec);
        }
        // performClick fires the listener above, so the checked state and the current tab are both
        // set; this must follow the addTab loop.
        if (index == MAIN_PAGE_TAB) {
            mainPageRb.performClick();
        } else if (index == CATE_TAB) {
            mainPageCate.performClick();
        } else {
            shoppingCartRb.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, which normally finishes the activity already.
        finish();
    }

    //自定义Tab标签视图
    private View getIndicator(int i, String name) {
        // Each call inflates a new ImageView with no parent; the result does not depend on i or
        // name, so every tab gets the same look.
        ImageView image = (ImageView) LayoutInflater.from(this).inflate(R.layout.indicator_tab_home, null);
        return image;
    }

    private void selectItem(int i) {
        // The radio buttons sit in a LinearLayout rather than a RadioGroup, so each case checks
        // exactly one by hand; the cart image button is hidden in every case, and an unknown index
        // changes nothing.
        switch (i) {
            case MAIN_PAGE_TAB:
                mainPageRb.setChecked(true);
                shoppingCartRb.setChecked(false);
                mainPageCate.setChecked(false);
                imageBtnCart.setVisibility(View.GONE);
                break;
            case CATE_TAB:
                mainPageCate.setChecked(true);
                mainPageRb.setChecked(false);
                shoppingCartRb.setChecked(false);
                imageBtnCart.setVisibility(View.GONE);
                break;
            case CART_TAB:
                mainPageCate.setChecked(false);
                mainPageRb.setChecked(false);
                shoppingCartRb.setChecked(true);
                imageBtnCart.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
