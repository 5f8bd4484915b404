/*
 * Shows a two-column, paged grid of the products in one category and lets a logged-in user change
 * each product's cart quantity from its row. getGoods posts a signed page request whose order
 * comes from the sort tabs, then replaces or appends rows. After each successful page it calls
 * getCartList, which rebuilds cartBeans and updates the badge in MainActivity. Row buttons call
 * addCartList to add or subtract minToBuy, or deleteByCart to send the cart without one entry.
 * Either path then changes that row's addCartNum and redraws the row.
 */
package com.welnodex.easygo.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.cart.adapter.ICartDetailAdapter;
import com.welnodex.easygo.cart.api.ICartClient;
import com.welnodex.easygo.cart.bean.CartItemBean;
import com.welnodex.easygo.cart.bean.cartShop.Cart;
import com.welnodex.easygo.cart.bean.cartShop.CartBean;
import com.welnodex.easygo.cart.bean.cartShop.CartShop;
import com.welnodex.easygo.cart.bean.cartShop.ListCartShop;
import com.welnodex.easygo.category.bean.SecondCategoryGoodBean;
import com.welnodex.easygo.login.LoginActivity;
import com.welnodex.easygo.main.MainActivity;
import com.welnodex.easygo.main.bean.ProductBean;
import com.welnodex.easygo.shop.bean.SortListBean;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.utils.MyGridLayoutManager;
import com.welnodex.easygo.utils.PullMode;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A grid of product rows with sort tabs, pull-to-refresh, load-more and cart controls. The field
 * page holds the last page asked for, and orderFlag holds the sort order sent with each request.
 */
public class SecondCategoryActivityAll extends BaseActivity implements ICartDetailAdapter {


    private HashMap<String, SecondCategoryGoodBean> goodBeanHashMap = new HashMap<>();

    public static final String CATEGORY_LIST = "CATEGORY_LIST";
    private PullMode pullMode = PullMode.HEADER;
    private boolean ifFirst = true;
    /**
     * Read from the "cateId" extra and sent as category_Id. It is null if the intent lacks that
     * extra.
     */
    String cateId ="";
    private String name ="";
    private boolean isCategory = false;
    /**
     * One-based page number. onLoadMore raises it before the request, refresh and tab changes
     * reset it to 1, and a failed load-more takes it back down.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Cart entries from the last successful getCartList, flattened across shop groups.
     * deleteByCart reads it, so it is only as current as that last call.
     */
    private List<CartBean> cartBeans = new ArrayList<>();
    Map<String,Integer> mapsCart=new HashMap<>();

    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.category_fl)
    FrameLayout categoryFl;
    @BindView(R.id.default_rb)
    RadioButton defaultRb;
    @BindView(R.id.sales_volume_rb)
    RadioButton salesVolumeRb;
    @BindView(R.id.price_rb)
    RadioButton priceRb;
    @BindView(R.id.time_rb)
    RadioButton timeRb;
    @BindView(R.id.recycle_recomm)
    RecyclerView recycleRecomm;
    private QuickAdapter_Recom quickAdapter_recom = new QuickAdapter_Recom();
    ArrayList<SortListBean.DataBean> categoryDataList;
    /**
     * Null means default order, and then no order parameter is sent. Otherwise it holds the last
     * chosen sort key.
     */
    private String orderFlag;


    /**
     * setContentView must run before ButterKnife.bind, and bind before getIntentData and
     * initViews, because both use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_category);
        ButterKnife.bind(this);

        getIntentData();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 with a size equal to the rows already shown, or 15 when none are, so a
        // return to this screen refreshes every visible row at once. For example, after two pages
        // there are 30 rows, so this asks for page 1 with pageLimit 30. The page field stays at 2,
        // so the next load-more asks for page 3.
        getGoods(1,quickAdapter_recom.getItemCount()==0?pageSize:quickAdapter_recom.getItemCount());
    }

    /**
     * getStringExtra returns null for a missing extra, so cateId and name can end up null here.
     */
    void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            cateId = intent.getStringExtra("cateId");
            name = intent.getStringExtra("name");
            setBarTitle(name);
        }
    }

    private void initViews() {

        // Load-more asks for the next page and refresh starts again at page 1. Both use the field
        // pageSize, not the enlarged size that onResume may use.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
               getGoods(page, pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getGoods(page, pageSize);
            }
        });

        MyGridLayoutManager manager = new MyGridLayoutManager(this, 2);//2列
        manager.setScrollEnabled(true);
        recycleRecomm.setLayoutManager(manager);
        recycleRecomm.setAdapter(quickAdapter_recom);

        // Starts the first load through onRefresh, so the first page goes through the same path as
        // a pull-down.
        refreshLayout.autoRefresh();
    }


    /**
     * The assignment inside the call resets the field and passes 1 in one step.
     */
    private void changeTabRefresh() {
        getGoods(page = 1, pageSize);
    }

    /**
     * Checks only the button whose id matches and unchecks the rest, then reloads from page 1.
     */
    private void changeSelectStat(int vId) {
        defaultRb.setChecked(vId == R.id.default_rb);
        salesVolumeRb.setChecked(vId == R.id.sales_volume_rb);
        priceRb.setChecked(vId == R.id.price_rb);
        timeRb.setChecked(vId == R.id.time_rb);
        changeTabRefresh();
    }

    /**
     * Each tab click sets orderFlag first, then changeSelectStat checks only the clicked button
     * and reloads from page 1.
     */
    @OnClick({R.id.default_rb, R.id.sales_volume_rb, R.id.price_rb, R.id.time_rb})
    public void onViewClicked(View view) {
        // Sales always sorts descending. Price and time switch between ascending and descending on
        // repeat clicks, and start ascending when coming from another tab. For example, price goes
        // null → priceAsc → priceDesc → priceAsc.
        switch (view.getId()) {
            case R.id.default_rb:
                orderFlag = null;
                changeSelectStat(view.getId());
                break;
            case R.id.sales_volume_rb:
                orderFlag = "salesDesc";
                changeSelectStat(view.getId());
                break;
            case R.id.price_rb:
                if ("priceAsc".equals(orderFlag)) {
                    orderFlag = "priceDesc";
                }else if ("priceDesc".equals(orderFlag)) {
                    orderFlag = "priceAsc";
                }else {
                    orderFlag = "priceAsc";
                }
                changeSelectStat(view.getId());
                break;
            case R.id.time_rb:
                if ("onsaleAsc".equals(orderFlag)) {
                    orderFlag = "onsaleDesc";
                }else if ("onsaleDesc".equals(orderFlag)) {
                    orderFlag = "onsaleAsc";
                }else {
                    orderFlag = "onsaleAsc";
                }
                changeSelectStat(view.getId());
                break;
        }
    }

    /**
     * The page and pageSize parameters shadow the fields. The listener uses the values passed in,
     * while orderFlag and cateId are read from the fields when the request is built.
     */
    private void getGoods(int page, int pageSize) {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<ProductBean>() {
            @Override
            public void onComplete(ProductBean productBean, NetUtils.NetRequestStatus netStatus) {
                // Only a successful request with code "0" changes the list. Other codes fall
                // through to the failure branch below.
                if(NetUtils.NetRequestStatus.SUCCESS == netStatus){
                    if ("0".equals(productBean.getCode())) {
                        ProductBean.DataBean data = productBean.getData();
                        // A first page replaces all rows and turns load-more back on, since an
                        // earlier empty later page may have turned it off. An empty first page
                        // clears the grid and shows the no-data view.
                        if (page == 1) {
                            refreshLayout.setEnableLoadMore(true);
                            if (data.getList() != null && data.getList().size() > 0) {
                                llNodata.setVisibility(View.GONE);
                                quickAdapter_recom.replaceData(data.getList());
                                refreshLayout.finishRefresh();
                            } else {
                                llNodata.setVisibility(View.VISIBLE);

                                quickAdapter_recom.replaceData(new ArrayList<ProductBean.DataBean.ListBean>());
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // Later pages append rows. An empty later page shows a no-more-data
                            // tip and turns load-more off until a page-1 load succeeds again.
                            llNodata.setVisibility(View.GONE);
                            if (data.getList() != null && data.getList().size() > 0) {
                                quickAdapter_recom.addData(data.getList());
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMore();
                                tip("没有更多的数据了");
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }

                        Log.i("MainPageRecomFragment", "DSDSDSDDS");

                        // The cart is refetched after every successful page so cartBeans and the
                        // badge match the server.
                        getCartList();


                    }
                }
                // A failed page stops the indicator and is asked for again on the next load.
                if (NetUtils.NetRequestStatus.SUCCESS != netStatus || !"0".equals(productBean.getCode())) {
                    // A failed first page ends the refresh as failed. A failed later page moves
                    // the field back by one; for example, a failed page 3 leaves page at 2, so the
                    // next onLoadMore asks for 3 again.
                    if (page == 1) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        // The outer class is named because the parameter page hides the field.
                        SecondCategoryActivityAll.this.page = page - 1;
                        refreshLayout.finishLoadMore(false);
                    }
                }
                // Runs on success and failure alike, so the loading dialog is always cancelled.
                cancelLoadingDialog();
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {

                List<KeyValuePair> params = new ArrayList<>();
                // Page numbers and sizes are sent as decimal strings.
                params.add(new BasicKeyValuePair("page",page+""));
                params.add(new BasicKeyValuePair("pageLimit",pageSize+""));
                if (!TextUtils.isEmpty(orderFlag)) {
                    params.add(new BasicKeyValuePair("order",orderFlag));
                }

                params.add(new BasicKeyValuePair("category_Id",cateId));
                Log.i(TAG, "params-->" + JSONObject.toJSONString(params));

                // The signed list from getSignList is what gets sent; the log line above shows the
                // params before signing.
                params = UserInfoManger.getSignList(params);
                return params;
            }

            @Override
            public String createUrl() {
                return "https://shop-api.example/api/goods_spu/list";
            }
        });

    }

    /**
     * Only re-reads the intent extras and the title; the goods are not reloaded here.
     */
    @Override
    public void onUpdateUI() {

        getIntentData();

    }




    /**
     * Changes a row's cart count by amount. An empty amount means a change of 0, and a
     * non-numeric amount throws NumberFormatException. For example, a count of 2 with amount "3" and
     * itemAdd false gives -1, because nothing clamps the result at 0.
     */
    public  void dealCart(int position,String amount,boolean itemAdd) {
            int delta = 0;
            if (!TextUtils.isEmpty(amount)) {
                delta = Integer.parseInt(amount);
            }
            // Position is the adapter position taken from the row holder at click time, so it must
            // still point at the same item when the response arrives.
            int addCartNum = quickAdapter_recom.getItem(position).getAddCartNum();
            addCartNum = itemAdd ? addCartNum + delta : addCartNum - delta;
            quickAdapter_recom.getItem(position).setAddCartNum(addCartNum);
            quickAdapter_recom.notifyItemChanged(position);
    }
    /**
     * 加入购物车
     */
    private void addCartList(String skuid, String num, String skusx, int position, String amount) {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<CartItemBean>() {
            @Override
            public void onComplete(CartItemBean bean, NetUtils.NetRequestStatus netStatus) {
                if(NetUtils.NetRequestStatus.SUCCESS == netStatus){
                    if ("0".equals(bean.getCode())) {
                        dealCart(position, amount, !num.startsWith("-"));
                        getCartList();

                    }else {
                        tip(bean.getMsg());
                    }
                }else{
                    tip(netStatus.getNote());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                List<KeyValuePair> params = new ArrayList<>();

                // The request carries only the sku id and the signed change in quantity.
                params.add(new BasicKeyValuePair("skuId",skuid));
                params.add(new BasicKeyValuePair("num", num));

                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "https://shop-api.example/api/cart/add";
            }
        });
    }

    /**
     * 购物车数据
     */
    private void getCartList() {

        // Runs asynchronously through Retrofit. getSignRetrofit gets an empty map and returns
        // three values, which are passed to the call in order.
        ICartClient cartClient = ServiceGenerator.createService(ICartClient.class);



        Log.i("MainPageRecomFragment", "DSD");

        String[] signs = UserInfoManger.getSignRetrofit(new HashMap<>());

        cartClient.getCartShopList(signs[0], signs[1], signs[2])
                .enqueue(new Callback<CartShop>() {
                    @Override
                    public void onResponse(Call<CartShop> call, Response<CartShop> response) {
                        if (response.isSuccessful()) {
                            // Only a successful response whose status equals the literal here
                            // rebuilds the cart data; any other status leaves cartBeans as it was.
                            if (response.body().getStatus().equals("SUCCESSS")) {
                                // A new list replaces the old one rather than clearing it.
                                cartBeans = new ArrayList<>();
                            List<ListCartShop> list = response.body().getData().getList();
                            // An empty cart hides the badge.
                            if (MainActivity.badge1 != null && list != null && list.size() > 0) {
                                // The badge shows the number of shop groups, not cart entries. For
                                // example, two shops holding three carts each give a badge of 2.
                                // When badge1 is null, toggle runs even for a non-empty cart.
                                MainActivity.setCount(response.body().getData().getList().size());
                            } else {
                                MainActivity.toggle();
                            }
                            if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        List<Cart> carts = list.get(i).getCarts();
                                        for (int j = 0; j < carts.size(); j++) {
                                            // Each cart of each shop group becomes one CartBean
                                            // built from its cart id, quantity and spu id.
                                            cartBeans.add(new CartBean(carts.get(j).getCartId(), carts.get(j).getNum(),carts.get(j).getSpuId()));
                                        }

                                    }
                            }
                            Log.i("MainPageRecomFragment", "inCarts-->" + JSONObject.toJSONString(cartBeans));

                            }
                        }
                    }

                    // Failures do nothing, so cartBeans and the badge keep their previous values.
                    @Override
                    public void onFailure(Call<CartShop> call, Throwable t) {

                    }
                });
    }

    /**
     * 删除购物车
     * @param skuId 要从购物车中去掉的商品ID
     */
    public void deleteByCart(String skuId,int position) {
        // Copies every entry whose getSku_id differs from skuId and sends the rest to updateSku.
        // With an empty cartBeans, that sends "[]".
        List<CartBean> __cartBeans = new ArrayList<>();
        for (int i = 0; i < cartBeans.size(); i++) {
            if (!skuId.equals(cartBeans.get(i).getSku_id())) {
                __cartBeans.add(cartBeans.get(i));
            }
            Log.i("MainPageRecomFragment", "skuid-->" + skuId);
            Log.i("MainPageRecomFragment", "cartBeans-->" + JSONObject.toJSONString(cartBeans));
            Log.i("MainPageRecomFragment", "_cartBeans-->" + JSONObject.toJSONString(__cartBeans));

        }
        updateSku(JSONArray.toJSONString(__cartBeans),position);
    }

    /**
     * 更新购物车
     */
    public void updateSku(String  arrayString, int position) {

        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<CartItemBean>() {
            @Override
            public void onComplete(CartItemBean bean, NetUtils.NetRequestStatus netStatus) {
                if(NetUtils.NetRequestStatus.SUCCESS == netStatus){
                    if ("0".equals(bean.getCode())) {
                        quickAdapter_recom.getItem(position).setAddCartNum(0);
                        quickAdapter_recom.notifyItemChanged(position);
                        getCartList();
                    }
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                List<KeyValuePair> params = new ArrayList<>();

                // The whole remaining cart goes as one JSON array string under "data".
                params.add(new BasicKeyValuePair("data", arrayString));

                Log.i("MainPageRecomFragment", "请求的数据为--》" + arrayString);

                return UserInfoManger.getSignList(params);


            }

            @Override
            public String createUrl() {
                return "https://shop-api.example/api/cart/renew";
            }
        });
    }

    /**
     * Binds each product to an item_cart_home row. convert rebuilds every listener on each bind,
     * so the handlers always close over the current item.
     */
    public class QuickAdapter_Recom extends BaseQuickAdapter<ProductBean.DataBean.ListBean, BaseViewHolder> {


        public QuickAdapter_Recom() {
            super(R.layout.item_cart_home);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductBean.DataBean.ListBean item) {
            // Every row needs at least one sku; the first sku is used here and by all the cart
            // buttons below.
            helper.getView(R.id.ll_out).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转至详情页
                    Intent intent = new Intent(SecondCategoryActivityAll.this, ProductDetailActivity.class);
                    intent.putExtra("GOOD_ID", item.getSpuId());
                    intent.putExtra("skuid",item.getSkus().get(0).getSku_id());
                    startActivity(intent);

                }
            });
            String minToBuy = item.getMinToBuy();
            // The rule text is minToBuy and unit joined by "/", and the price is shown after "€ ".
            helper.setText(R.id.textView_name, item.getSpuName())
                    .setText(R.id.textView_rule, minToBuy+"/"+item.getUnit())
                    .setText(R.id.textView_price, "€ "+item.getPrice());



            LoadImageUrl((ImageView) helper.getView(R.id.imageView_item), item.getCover());

            int addCartNum = item.getAddCartNum();
            String count = String.valueOf(addCartNum);

            Button btnAddCart = helper.getView(R.id.btn_add_cart);
            Button btnSub = helper.getView(R.id.btn_plus);
            Button btnAdd = helper.getView(R.id.btn_add);

            RelativeLayout rl_count = helper.getView(R.id.rl_count);
            TextView textView_num = helper.getView(R.id.textView_num);


            // An empty or "0" stock hides the counter and shows a grey button whose click only
            // shows a tip.
            String stock = item.getSkus().get(0).getStock();
            if (TextUtils.isEmpty(stock) || stock.equals("0")) {
                rl_count.setVisibility(View.INVISIBLE);
                btnSub.setVisibility(View.GONE);
                btnAdd.setVisibility(View.GONE);
                btnAddCart.setText("暂无库存");
                btnAddCart.setVisibility(View.VISIBLE);
                btnAddCart.setBackgroundResource(R.drawable.shape_home_gray);
                btnAddCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tip("暂无库存");
                    }
                });
            } else {
                btnAddCart.setText("加入购物车");
                btnAddCart.setBackgroundResource(R.drawable.shape_home_red);
                // With nothing in the cart, only the add button shows. A click adds minToBuy when
                // logged in, or opens the login screen otherwise.
                if (addCartNum == 0) {
                    rl_count.setVisibility(View.INVISIBLE);
                    btnSub.setVisibility(View.GONE);
                    btnAdd.setVisibility(View.GONE);
                    btnAddCart.setVisibility(View.VISIBLE);
                    btnAddCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (UserInfoManger.isLogin()) {
                                // minToBuy is both the quantity sent and the amount dealCart adds,
                                // so a success raises the row count by minToBuy.
                                addCartList(item.getSkus().get(0).getSku_id(), minToBuy, "",helper.getPosition(),minToBuy);
                            } else {
                                Intent intent = new Intent(SecondCategoryActivityAll.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    // With a non-zero count, the counter and both step buttons show and the
                    // add-to-cart button is hidden.
                    textView_num.setText(count);
                    rl_count.setVisibility(View.VISIBLE);
                    btnSub.setVisibility(View.VISIBLE);
                    btnAdd.setVisibility(View.VISIBLE);

                    btnAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (UserInfoManger.isLogin()) {
                                addCartList(item.getSkus().get(0).getSku_id(), minToBuy, "" ,helper.getPosition(),minToBuy);
                            } else {
                                Intent intent = new Intent(SecondCategoryActivityAll.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });

                    btnAddCart.setVisibility(View.GONE);
                    // The strings are compared, and when the count equals minToBuy the minus
                    // button becomes delete, because one more step would reach 0. For example,
                    // with minToBuy "2", a count of "2" shows delete and a count of "4" shows "-",
                    // which subtracts 2.
                    if (count.equals(minToBuy)) {
                        btnSub.setText("删除");
                        btnSub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (UserInfoManger.isLogin()) {
                                    // Delete passes the spu id as the key that deleteByCart drops
                                    // from cartBeans.
                                    deleteByCart(item.getSpuId(),helper.getPosition());
                                } else {
                                    Intent intent = new Intent(SecondCategoryActivityAll.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        btnSub.setText("-");
                        btnSub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (UserInfoManger.isLogin()) {
                                    // The leading "-" makes addCartList send a decrease and makes
                                    // dealCart subtract minToBuy.
                                    addCartList(item.getSkus().get(0).getSku_id(), "-" + minToBuy, "" ,helper.getPosition(),minToBuy);
                                } else {
                                    Intent intent = new Intent(SecondCategoryActivityAll.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }


        }
    }

}
