/*
 * Shows a paged two-column grid of goods that match a search keyword, optionally limited to one
 * shop, with sort buttons and cart controls on each row. Pull-to-refresh and the sort buttons
 * reload page 1 through getGoods. Load-more asks for the next page and steps the counter back if
 * that fails. After each successful page, getCartList refreshes the cart snapshot in cartBeans.
 * Cart changes go through addCartList, or through deleteByCart and updateSku for removal, and a
 * successful change reloads page 1 sized to the rows already shown.
 */
package com.welnodex.easygo.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.welnodex.easygo.category.ProductDetailActivity;
import com.welnodex.easygo.login.LoginActivity;
import com.welnodex.easygo.main.bean.ProductBean;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.utils.MyGridLayoutManager;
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

public class SearchResultActivity extends BaseActivity implements ICartDetailAdapter {
    /**
     * Intent extra key under which the caller passes the search keyword, later sent as the keyword
     * parameter.
     */
    public static final String KEY_NAME = "KEY_NAME";
    @BindView(R.id.default_rb)
    RadioButton defaultRb;
    @BindView(R.id.recycle_recomm)
    RecyclerView recycleRecomm;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.sales_volume_rb)
    RadioButton salesVolumeRb;
    @BindView(R.id.price_rb)
    RadioButton priceRb;
    @BindView(R.id.time_rb)
    RadioButton timeRb;
    private String keyName;
    /**
     * Page last asked for: onRefresh sets it to 1, onLoadMore adds one, and a failed load-more
     * takes that one back.
     */
    private int page=1;
    private int pageSize=15;

    /**
     * Cart snapshot from getCartList, one CartBean per cart line across all shops; deleteByCart
     * builds the new cart from it.
     */
    private List<CartBean> cartBeans=new ArrayList<>();
    /**
     * Sort sent as the order parameter; null means the default sort, and then the parameter is
     * left out.
     */
    private String orderFlag;
    /**
     * Optional shop filter from the shopId extra; a null or empty value leaves the parameter out.
     */
    private String shopId="";
    /**
     * Created with the activity, so its row count is 0 until the first page arrives, which
     * onResume relies on.
     */
    private QuickAdapter_Recom quickAdapter_recom=new QuickAdapter_Recom();

    @Override
    public void onUpdateUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        // initViews starts the first refresh before getIntentData reads the extras; getGoods reads
        // keyName, shopId and orderFlag from the fields only when it builds the request.
        initViews();
        getIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart may have changed on another screen, and deleteByCart sends this copy. On the
        // first show the list is still empty, and its load reads the cart after it.
        if (quickAdapter_recom.getItemCount() > 0) {
            getCartList();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent!=null){
            keyName = intent.getStringExtra(KEY_NAME);
            shopId=intent.getStringExtra("shopId");
            // The title and the default sort button are set only for a non-empty keyword, and
            // orderFlag stays null either way.
            if (!TextUtils.isEmpty(keyName)){
                setBarTitle(keyName);
                changeSelectStat(R.id.default_rb);
            }
        }
    }

    private void initViews() {
        // The page field moves before each call, and the failure path in getGoods undoes a
        // load-more step.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page=page+1;
                getGoods(page,pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                getGoods(page,pageSize);

            }
        });

        MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 2);
        myGridLayoutManager.setScrollEnabled(true);
        recycleRecomm.setLayoutManager(myGridLayoutManager);
        recycleRecomm.setAdapter(quickAdapter_recom);
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
    }

    /**
     * Checks only the radio button whose id matches and unchecks the other three; an id that
     * matches none unchecks all four.
     */
    private void changeSelectStat(int id) {
        defaultRb.setChecked(id == R.id.default_rb);
        salesVolumeRb.setChecked(id == R.id.sales_volume_rb);
        priceRb.setChecked(id == R.id.price_rb);
        timeRb.setChecked(id == R.id.time_rb);
    }

    @OnClick({R.id.default_rb, R.id.sales_volume_rb, R.id.price_rb,R.id.time_rb})
    public void onViewClicked(View view) {

        // Example for the time button: taps send onsaleAsc, then onsaleDesc. A sales tap then
        // sends salesDesc, and the next time tap starts again at onsaleAsc.
        switch (view.getId()){
            case R.id.sales_volume_rb:
                orderFlag="salesDesc";
                changeSelectStat(view.getId());
                break;
            case R.id.price_rb:
                // The first tap, or a tap after another sort, gives ascending. Repeated taps
                // switch between ascending and descending. The list reloads with it below.
                if ("priceAsc".equals(orderFlag)){
                    orderFlag="priceDesc";
                }else if ("priceDesc".equals(orderFlag)){
                    orderFlag="priceAsc";
                }else {
                    orderFlag="priceAsc";
                }
                changeSelectStat(view.getId());
                break;
            case R.id.default_rb:
                orderFlag=null;
                changeSelectStat(view.getId());
                break;
            case R.id.time_rb:
                if ("onsaleAsc".equals(orderFlag)){
                    orderFlag="onsaleDesc";
                }else if ("onsaleDesc".equals(orderFlag)){
                    orderFlag="onsaleAsc";
                }else {
                    orderFlag="onsaleAsc";
                }
                changeSelectStat(view.getId());
                break;
        }
        // autoRefresh goes through onRefresh, so the page resets to 1 and the rows are replaced,
        // not appended.
        refreshLayout.autoRefresh();
    }



    /**
     * The page and pageSize parameters shadow the fields, so the request and its callback use the
     * values passed in. Cart changes call this with page 1 and the current row count, for example
     * 30 after two pages of 15, to reload every shown row in one request.
     */
    private void getGoods(int page, int pageSize) {

        NetExcutor.executorCommonRequest(SearchResultActivity.this, new CommonNetUIListener<ProductBean>() {

            @Override
            public void onComplete(ProductBean dataInfo, NetUtils.NetRequestStatus status) {
                if (NetUtils.NetRequestStatus.SUCCESS == status) {
                    if ("0".equals(dataInfo.getCode())) {
                        ProductBean.DataBean data = dataInfo.getData();
                        // A first page turns load-more back on, which an earlier empty page may
                        // have switched off.
                        if (page == 1) {
                            refreshLayout.setEnableLoadMore(true);

                            if (data.getList()!=null&&data.getList().size()>0){
                                quickAdapter_recom.replaceData(data.getList());
                                refreshLayout.finishRefresh();
                            }else {
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            if (data.getList()!=null&&data.getList().size()>0){
                                // Later pages append; an empty page ends paging by disabling
                                // load-more until the next refresh.
                                quickAdapter_recom.addData(data.getList());
                                refreshLayout.finishLoadMore();
                            }else {
                                refreshLayout.finishLoadMore();
                                tip("没有更多的数据了");
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }

                        //将购物车的数据查询
                        Log.i("MainPageRecomFragment","DSDSDSDDS");
                        // Each successful page also refreshes the cart snapshot, so cartBeans
                        // matches what the rows show.
                        getCartList();
                    }
                }
                // A failed page stops the indicator and is asked for again on the next load.
                if (NetUtils.NetRequestStatus.SUCCESS != status || !"0".equals(dataInfo.getCode())) {
                    if (page == 1) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        // This writes the field, not the shadowing parameter: a failed page 3 sets
                        // the field back to 2, so the next load-more asks for 3 again.
                        SearchResultActivity.this.page = page - 1;
                        refreshLayout.finishLoadMore(false);
                    }
                }
                cancelLoadingDialog();
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }


            @Override
            public Object submitNetParams() {
                showLoadingDialog();

                // The list passes through UserInfoManger.getSignList, and its result is what gets
                // sent.
                List<KeyValuePair> kvps = new ArrayList<KeyValuePair>();
                if (!TextUtils.isEmpty(orderFlag)){
                    kvps.add(new BasicKeyValuePair("order", orderFlag));
                }
                kvps.add(new BasicKeyValuePair("keyword", keyName));
                kvps.add(new BasicKeyValuePair("page", page+""));
                kvps.add(new BasicKeyValuePair("pageLimit", pageSize+""));
                if (!TextUtils.isEmpty(shopId)){
                    kvps.add(new BasicKeyValuePair("shopId", shopId));
                }
                kvps = UserInfoManger.getSignList(kvps);
                return kvps;
            }

            @Override
            public String createUrl() {
                return "https://shop-api.example/api/goods_spu/list";
            }


        });
    }

    /**
     * Changes the cart amount of one SKU by num; the minus button passes the minimum with a
     * leading minus sign. The caller has already shown the loading dialog. On success the list
     * reloads, and getGoods closes the dialog when that reload completes. On failure the dialog
     * closes here and the message is shown.
     */
    private void addCartList(String skuid,String num,String oldNum){

        NetExcutor.executorCommonRequest(SearchResultActivity.this, new CommonNetUIListener<CartItemBean>() {

            @Override
            public void onComplete(CartItemBean p, NetUtils.NetRequestStatus status) {
                if (NetUtils.NetRequestStatus.SUCCESS == status) {
                    if ("0".equals(p.getCode())) {
                        // Reloads page 1 with the current row count so the changed amount shows on
                        // its row.
                        getGoods(1,quickAdapter_recom.getItemCount());
                    }else {
                        cancelLoadingDialog();
                        tip( p.getMsg());
                    }
                }else {
                    cancelLoadingDialog();
                    tip( status.getNote());
                }

            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }


            @Override
            public Object submitNetParams() {
                showLoadingDialog();
                List<KeyValuePair> kvps = new ArrayList<KeyValuePair>();
                kvps.add(new BasicKeyValuePair("skuId", skuid));
                kvps.add(new BasicKeyValuePair("num", num));
                return UserInfoManger.getSignList(kvps);
            }

            @Override
            public String createUrl() {
                return "https://shop-api.example/api/cart/add";
            }


        });
    }

    /**
     * Fetches the cart with an asynchronous Retrofit call and, on success, rebuilds cartBeans from
     * every shop's cart lines. getSignRetrofit returns signature, timestamp and parameter string,
     * which are passed to getCartShopList in that order. A failed call or another status leaves
     * the old snapshot in place.
     */
    private void getCartList() {
        ICartClient client = ServiceGenerator.createService(ICartClient.class);

        /*====== 获取请求头中的参数 ======*/
        Log.i("MainPageRecomFragment","DSD");
        Map<String, String> headParamMap = new HashMap<>();
        String[] params = UserInfoManger.getSignRetrofit(headParamMap);
        String signString = params[0];
        String stampString = params[1];
        String param = params[2];
        Call<CartShop> call = client.getCartShopList(signString,stampString,param);
        call.enqueue(new Callback<CartShop>() {
            @Override
            public void onResponse(Call<CartShop> call, Response<CartShop> response) {
                if (response.isSuccessful() && response.body().getStatus().equals("SUCCESSS")) {
                    cartBeans=new ArrayList<>();
                    List<ListCartShop> shops = response.body().getData().getList();
                    if (shops!=null&&shops.size()>0){
                        for (int i=0;i<shops.size();i++){
                            List<Cart> tep_list=shops.get(i).getCarts();
                            for (int j=0;j<tep_list.size();j++){
                                // Each CartBean keeps the cart id, the quantity and the line's
                                // spuId.
                                cartBeans.add(new CartBean(tep_list.get(j).getCartId(),tep_list.get(j).getNum(),tep_list.get(j).getSpuId()));
                            }
                        }
                    }
                    Log.i("MainPageRecomFragment","inCarts-->"+ JSONObject.toJSONString(cartBeans));
                }

            }
            @Override
            public void onFailure(Call<CartShop> call, Throwable t) {
            }



        });
    }

    //根据skuid删除相同的购物车
    public void deleteByCart(String skuId){
        // Builds the new cart from every entry in cartBeans whose getSku_id differs from skuId,
        // then sends all of it through updateSku. Example: entries A, B and C with skuId B send
        // [A, C]; with no match all three go unchanged. skuId must be non-null, and the result is
        // only as current as cartBeans.
        List<CartBean> _cartBeans=new ArrayList<>();
        for (int i=0;i<cartBeans.size();i++){
            if (!skuId.equals(cartBeans.get(i).getSku_id())){
                _cartBeans.add(cartBeans.get(i));
            }
            Log.i("MainPageRecomFragment","skuid-->"+skuId);
            Log.i("MainPageRecomFragment","cartBeans-->"+JSONObject.toJSONString(cartBeans));
            Log.i("MainPageRecomFragment","_cartBeans-->"+JSONObject.toJSONString(_cartBeans));
        }
        // An empty snapshot, or one whose only entry matches, sends an empty JSON array.
        updateSku(JSONArray.toJSONString(_cartBeans));
    }

    /**
     * Sends the full cart as a JSON array in "data". If the code is "0", the visible list is
     * reloaded; otherwise the dialog closes and the error is shown.
     */
    public void updateSku(String arrayString){

        NetExcutor.executorCommonRequest(SearchResultActivity.this, new CommonNetUIListener<CartItemBean>() {

            @Override
            public void onComplete(CartItemBean p, NetUtils.NetRequestStatus status) {
                if (NetUtils.NetRequestStatus.SUCCESS == status) {
                    if ("0".equals(p.getCode())) {
                        getGoods(1,quickAdapter_recom.getItemCount());
                    }else {
                        cancelLoadingDialog();
                        tip( p.getMsg());
                    }
                }else {
                    cancelLoadingDialog();
                    tip( status.getNote());
                }

            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }


            @Override
            public Object submitNetParams() {
                // Unlike addCartList, this does not open the loading dialog; the delete button
                // opens it before calling deleteByCart.
                List<KeyValuePair> kvps = new ArrayList<KeyValuePair>();
                kvps.add(new BasicKeyValuePair("data", arrayString));
                Log.i("MainPageRecomFragment","请求的数据为--》"+arrayString);
                return UserInfoManger.getSignList(kvps);
            }

            @Override
            public String createUrl() {
                return "https://shop-api.example/api/cart/renew";
            }


        });
    }

    /**
     * Binds each product row to item_cart_home; as an inner class it calls the activity's cart
     * methods and starts its screens directly.
     */
    public class QuickAdapter_Recom extends BaseQuickAdapter<ProductBean.DataBean.ListBean,BaseViewHolder> {

        public QuickAdapter_Recom() {
            super(R.layout.item_cart_home);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductBean.DataBean.ListBean item) {
            // Listeners are set on every bind because recycled rows keep the listeners their
            // previous item set.
            helper.getView(R.id.ll_out).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(SearchResultActivity.this, ProductDetailActivity.class);
                    intent.putExtra("GOOD_ID",item.getSpuId());
                    startActivity(intent);
                }
            });
            // The minimum purchase amount, kept as a string, is both the step for the add and
            // minus buttons and the first part of the rule text before the unit.
            String minInCart=item.getMinToBuy();
            helper.setText(R.id.textView_name,item.getSpuName())
                    .setText(R.id.textView_rule,minInCart+"/"+item.getUnit())
                    .setText(R.id.textView_price,"€ "+ item.getPrice());
            LoadImageUrl(helper.getView(R.id.imageView_item),item.getCover());

            // The amount already in the cart: 0 shows only the add-to-cart button, and any other
            // value shows the counter with btn_plus and btn_add.
            int addCartNum=item.getAddCartNum();
            String addCartNum_s=String.valueOf(addCartNum);
            Button btn_add_cart=helper.getView(R.id.btn_add_cart);
            Button btn_plus=helper.getView(R.id.btn_plus);
            Button btn_add=helper.getView(R.id.btn_add);
            RelativeLayout rl_count=helper.getView(R.id.rl_count);
            TextView textView_num=helper.getView(R.id.textView_num);
            // INVISIBLE keeps the counter's layout space, while GONE on the buttons removes
            // theirs.
            if (addCartNum==0){
                rl_count.setVisibility(View.INVISIBLE);
                btn_plus.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
                btn_add_cart.setVisibility(View.VISIBLE);
                btn_add_cart.setOnClickListener(view->{
                    if (UserInfoManger.isLogin()){
                        showLoadingDialog();
                        // Uses the item's first SKU, so the item needs at least one. Logged-out
                        // users go to LoginActivity instead.
                        addCartList(item.getSkus().get(0).getSku_id(),minInCart,"");

                    }else {
                        startActivity(new Intent(SearchResultActivity.this, LoginActivity.class));
                    }

                });
            }else {
                textView_num.setText(addCartNum_s);
                rl_count.setVisibility(View.VISIBLE);
                btn_plus.setVisibility(View.VISIBLE);
                btn_add.setVisibility(View.VISIBLE);
                btn_add.setOnClickListener(view->{
                    if (UserInfoManger.isLogin()){
                        showLoadingDialog();
                        addCartList(item.getSkus().get(0).getSku_id(),minInCart,"");

                    }else {
                        startActivity(new Intent(SearchResultActivity.this, LoginActivity.class));
                    }
                });
                btn_add_cart.setVisibility(View.GONE);
                // The count and the minimum are compared as strings. When the cart holds exactly
                // the minimum, btn_plus deletes the line instead of subtracting. Example: with a
                // minimum of 2 and a count of 4, a tap sends -2, the reload shows 2, and the
                // button then deletes.
                if (addCartNum_s.equals(minInCart)){
                    btn_plus.setText("删除");
                    btn_plus.setOnClickListener(view->{
                        if (UserInfoManger.isLogin()){
                            showLoadingDialog();
                            // deleteByCart gets the item's spuId and compares it with getSku_id in
                            // the cart snapshot.
                            deleteByCart(item.getSpuId());

                        }else {
                            startActivity(new Intent(SearchResultActivity.this, LoginActivity.class));
                        }

                    });
                }else {
                    btn_plus.setText("-");
                    btn_plus.setOnClickListener(view->{
                        if (UserInfoManger.isLogin()){
                            showLoadingDialog();
                            addCartList(item.getSkus().get(0).getSku_id(),"-"+minInCart,"");

                        }else {
                            startActivity(new Intent(SearchResultActivity.this, LoginActivity.class));
                        }

                    });
                }
            }

        }
    }

}
