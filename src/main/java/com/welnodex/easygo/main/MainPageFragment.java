/*
 * Shows one category tab of the home page: a sub-category grid, a horizontal product strip, and a
 * paged two-column product list whose rows let a logged-in user add, reduce or remove cart
 * quantities. initView reads the tab's MainPageBean from the hosting activity by mTitle. On the
 * first visit it fills the grid from the bean's sort data, requests the strips and caches results
 * back into the bean; on later visits it restores the cached lists. Every successful list page or
 * cart change ends in getCartList, which rebuilds cartBeans and the cart badge, while row counts
 * change locally through dealCart or updateSku.
 */
package com.welnodex.easygo.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnodex.easygo.BaseFragmentGood;
import com.welnodex.easygo.R;
import com.welnodex.easygo.cart.api.ICartClient;
import com.welnodex.easygo.cart.bean.CartItemBean;
import com.welnodex.easygo.cart.bean.cartShop.Cart;
import com.welnodex.easygo.cart.bean.cartShop.CartBean;
import com.welnodex.easygo.cart.bean.cartShop.CartShop;
import com.welnodex.easygo.cart.bean.cartShop.ListCartShop;
import com.welnodex.easygo.category.ProductDetailActivity;
import com.welnodex.easygo.category.SecondCategoryActivity;
import com.welnodex.easygo.login.LoginActivity;
import com.welnodex.easygo.main.adapter.HotSingleGoodAdapter;
import com.welnodex.easygo.main.adapter.SubCategoryAdapter;
import com.welnodex.easygo.main.bean.MainPageBean;
import com.welnodex.easygo.main.bean.ProductBean;
import com.welnodex.easygo.shop.bean.SortListBean;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.utils.MyGridLayoutManager;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;
import com.welnodex.easygo.utils.view.GridViewInScroll;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instances are made through getInstance, which assigns mTitle directly instead of through
 * fragment arguments.
 */
@SuppressLint("ValidFragment")
public class MainPageFragment extends BaseFragmentGood {
    /**
     * Key into the hosting activity's map of per-tab MainPageBean objects; set only by
     * getInstance.
     */
    private String mTitle;
    RelativeLayout hotCategoryRl;
    TextView hotCategoryTv;
    GridViewInScroll hotDataGv;
    TextView hotPinTv;
    RecyclerView hotPinDataLv, hotPinDataLv1;
    RelativeLayout hotPinRl;
    TextView newSeasonTv;
    RelativeLayout newSeasonRl;
    TextView tvRecomm;
    RecyclerView recycleRecomm;
    RelativeLayout rlRecomm;
    SubCategoryAdapter subCategoryAdapter;
    /**
     * Stays empty until initView finds a bean with a sort bean; the pull listeners resend it with
     * every page request.
     */
    String sortId = "";
    HotSingleGoodAdapter hotSingleGoodAdapter;
    SmartRefreshLayout refreshLayout;
    /**
     * One-based page of the product list, advanced before a load-more request and stepped back by
     * getGoods when that later page fails.
     */
    private int page = 1;
    /**
     * Sent as pageLimit, so each page asks for at most 14 products.
     */
    private int pageSize = 14;
    /**
     * Flat copy of every cart line across all shop groups, replaced on each successful
     * getCartList; deleteByCart builds the remaining cart from it.
     */
    private List<CartBean> cartBeans = new ArrayList<>();
    /**
     * quickAdapter feeds the two-column product list; quickAdapter_hot feeds the horizontal strip
     * filled by getCurrentSeason.
     */
    QuickAdapter quickAdapter = new QuickAdapter();
    QuickAdapter_Hot quickAdapter_hot = new QuickAdapter_Hot();


    /**
     * Builds the fragment for one tab; the title must match a key in the activity's bean map or
     * initView loads nothing.
     */
    public static MainPageFragment getInstance(String title) {
        MainPageFragment sf = new MainPageFragment();
        sf.mTitle = title;
        return sf;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_simple_card, container, false);
        return view;
    }

    /**
     * Re-fetches the cart after the base refresh so the badge and cartBeans pick up changes made
     * on other screens.
     */
    @Override
    protected void refreshLoad() {
        super.refreshLoad();
        getCartList();
    }

    /**
     * Left empty: all loading starts from initView.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(View view) {
        hotCategoryRl = view.findViewById(R.id.hot_category_rl);
        hotCategoryTv = view.findViewById(R.id.hot_category_tv);
        hotDataGv = view.findViewById(R.id.hot_data_gv);
        hotPinTv = view.findViewById(R.id.hot_pin_tv);
        hotPinDataLv = view.findViewById(R.id.hot_pin_data_lv);
        hotPinRl = view.findViewById(R.id.hot_pin_rl);
        newSeasonTv = view.findViewById(R.id.new_season_tv);
        newSeasonRl = view.findViewById(R.id.new_season_rl);
        tvRecomm = view.findViewById(R.id.tv_recomm);
        recycleRecomm = view.findViewById(R.id.recycle_recomm);
        hotPinDataLv1 = view.findViewById(R.id.hot_pin_data_lv1);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Load more advances page before requesting, and refresh resets it to 1, which makes
        // getGoods replace rows instead of appending them.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page = page + 1;
                getGoods(page,pageSize,sortId);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getGoods(page,pageSize,sortId);
            }
        });
        // Two columns with scrolling turned off and nested scrolling disabled, so the list grows
        // to full height inside the refresh layout instead of scrolling by itself.
        MyGridLayoutManager mqGridLayoutManager =new MyGridLayoutManager(getActivity(),2);
        mqGridLayoutManager.setScrollEnabled(false);
        recycleRecomm.setNestedScrollingEnabled(false);
        recycleRecomm.setLayoutManager(mqGridLayoutManager);
        recycleRecomm.setAdapter(quickAdapter);
        //二级分类
        subCategoryAdapter = new SubCategoryAdapter(getActivity());
        hotDataGv.setAdapter(subCategoryAdapter);
        // A tap opens the second-level category screen; nothing happens when the adapter holds no
        // sub-categories.
        hotDataGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("MainPageActivity", JSONObject.toJSONString(subCategoryAdapter.getItem(position)));
                ArrayList<SortListBean.DataBean> subCategoryList = subCategoryAdapter.getDataList();
                if (subCategoryList != null && !subCategoryList.isEmpty()) {
                    Intent intent = new Intent(getActivity(), SecondCategoryActivity.class);
                    // The full sibling list goes under CATEGORY_LIST together with the tapped
                    // index, the key the receiver reads.
                    intent.putParcelableArrayListExtra("CATEGORY_LIST", subCategoryAdapter.getDataList());
                    Log.i("MainPageActivity", JSONObject.toJSONString(subCategoryList));
                    intent.putExtra("CATEGORY_INDEX", position);
                    // For example, tapping position 2 of five sub-categories sends all five, index
                    // 2 and the name of the third entry; a null entry just omits the name.
                    SortListBean.DataBean currentSortBean = subCategoryList.get(position);
                    if (currentSortBean != null) {
                        intent.putExtra("CATEGORY_NAME", currentSortBean.getSortName());
                    }
                    startActivity(intent);
                }
            }
        });
        //当季上新
        hotSingleGoodAdapter = new HotSingleGoodAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotPinDataLv.setLayoutManager(linearLayoutManager);
        hotPinDataLv.setAdapter(quickAdapter_hot);
        // The host must be MainPageNewActivity; if no bean or sort bean is found under mTitle,
        // none of the sections or the product list are requested and sortId stays empty.
        MainPageBean mainBean = ((MainPageNewActivity) getActivity()).mainPageBeanHashMap.get(mTitle);
        if (mainBean != null && mainBean.getSortBean() != null) {
            sortId = mainBean.getSortBean().getSortId();
            // Cached path: the grid and hot-single list come from the bean, and each section is
            // hidden when its adapter is empty.
            if (mainBean.isGetData()) {
                Log.i("MainPageActivity", "11111" + JSONObject.toJSONString(mainBean.getSubCategoryList()));
                subCategoryAdapter.updateData(mainBean.getSubCategoryList(), true);
                hotCategoryRl.setVisibility(subCategoryAdapter.isEmpty() ? View.GONE : View.VISIBLE);
                hotSingleGoodAdapter.updateData(mainBean.getHotSingleList(), true);
                hotPinRl.setVisibility(hotSingleGoodAdapter.isEmpty() ? View.GONE : View.VISIBLE);

            } else {
                Log.i("MainPageActivity", "TAB----" + JSONObject.toJSONString(mainBean));

                getSubCategoryList(mainBean);
                getHotSingleGood(mainBean);
                getCurrentSeason(mainBean);
                // Marked as fetched as soon as the requests are sent, not when they finish, so a
                // recreated view takes the cached branch even if responses are still outstanding.
                mainBean.setGetData(true);

            }
            //商品列表
            page = 1;
            // The product list is always reloaded from page 1, on both the cached and the fresh
            // path.
            getGoods(1, pageSize, sortId);
        }


    }

    /**
     * Rows of the horizontal strip: cover, name and euro price, with a tap opening the product
     * detail.
     */
    public class QuickAdapter_Hot extends BaseQuickAdapter<ProductBean.DataBean.ListBean, BaseViewHolder> {


        public QuickAdapter_Hot() {
            super(R.layout.item_current_season_product);


        }

        @Override
        protected void convert(BaseViewHolder holder, ProductBean.DataBean.ListBean item) {

            RelativeLayout rl_out = holder.getView(R.id.rl_out);
            LoadImageUrl((ImageView) holder.getView(R.id.icon_iv), item.getCover());
            holder.setText(R.id.name_tv, item.getSpuName())
                    .setText(R.id.price_tv, "€ " + item.getPrice());


            rl_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("GOOD_ID", item.getSpuId());
                    // The detail screen gets the spu id plus the first sku's id, so the item needs
                    // at least one sku.
                    intent.putExtra("skuid", item.getSkus().get(0).getSku_id());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Rows of the main product list, each with cart buttons whose state depends on stock and the
     * row's addCartNum.
     */
    public class QuickAdapter extends BaseQuickAdapter<ProductBean.DataBean.ListBean, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.item_cart_home);
        }

        @Override
        protected void convert(BaseViewHolder holder, ProductBean.DataBean.ListBean item) {
            LinearLayout ll_out = holder.getView(R.id.ll_out);
            ll_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("GOOD_ID", item.getSpuId());
                    startActivity(intent);
                }
            });
            // minToBuy is the step for every add and reduce; for example with minToBuy "5", counts
            // go 5, 10, 15 and back down.
            String minToBuy = item.getMinToBuy();

            holder.setText(R.id.textView_name, item.getSpuName())
                    .setText(R.id.textView_rule, minToBuy + "/" + item.getUnit())
                    .setText(R.id.textView_price, "€ " + item.getPrice())
            ;
            LoadImageUrl((ImageView) holder.getView(R.id.imageView_item), item.getCover());
            int addCartNum = item.getAddCartNum();
            String num = String.valueOf(addCartNum);
            Button btn_add_cart = holder.getView(R.id.btn_add_cart);
            Button btn_plus = holder.getView(R.id.btn_plus);
            Button btn_add = holder.getView(R.id.btn_add);
            RelativeLayout rl_count = holder.getView(R.id.rl_count);
            TextView textView_num = holder.getView(R.id.textView_num);

            //按库存决定按钮的显示

            String stock = item.getSkus().get(0).getStock();
            if (!TextUtils.isEmpty(stock) && !stock.equals("0")) {
                // Rows are recycled, so each branch sets the visibility, text and background of
                // every button it touches rather than relying on the previous binding.
                btn_add_cart.setText("加入购物车");
                btn_add_cart.setBackgroundResource(R.drawable.shape_home_red);
                // A count of zero shows just the add-to-cart button; the counter area stays
                // INVISIBLE so it still takes up its space.
                if (addCartNum == 0) {
                    //显示添加购物车
                    rl_count.setVisibility(View.INVISIBLE);
                    btn_plus.setVisibility(View.GONE);
                    btn_add.setVisibility(View.GONE);
                    btn_add_cart.setVisibility(View.VISIBLE);
                    btn_add_cart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserInfoManger.isLogin()) {
                                addCartList(item.getSkus().get(0).getSku_id(), minToBuy, "", holder.getPosition(), minToBuy);
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    });
                } else {
                    //显示+ -
                    textView_num.setText(num);
                    rl_count.setVisibility(View.VISIBLE);
                    btn_plus.setVisibility(View.VISIBLE);
                    btn_add.setVisibility(View.VISIBLE);
                    // The plus button adds one more step of minToBuy through the same request as
                    // the first add.
                    btn_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserInfoManger.isLogin()) {
                                addCartList(item.getSkus().get(0).getSku_id(), minToBuy, "", holder.getPosition(), minToBuy);
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    });
                    btn_add_cart.setVisibility(View.GONE);
                    // Counts are compared as text: with minToBuy "5", a count of 5 turns the minus
                    // button into delete, while 10 keeps it as minus.
                    if (num.equals(minToBuy)) {
                        //显示删除
                        btn_plus.setText("删除");
                        //删除
                        btn_plus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UserInfoManger.isLogin()) {
                                    // Removal passes the spu id and the row position; deleteByCart
                                    // rewrites the whole cart without the matching entries.
                                    deleteByCart(item.getSpuId(), holder.getPosition());
                                } else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }
                        });
                    } else {
                        btn_plus.setText("-");
                        //减
                        btn_plus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UserInfoManger.isLogin()) {
                                    // A reduction sends minToBuy with a leading minus, for example
                                    // "-5"; addCartList reads that sign to subtract locally once
                                    // the server accepts.
                                    addCartList(item.getSkus().get(0).getSku_id(), "-" + minToBuy, "", holder.getPosition(), minToBuy);
                                } else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }
                        });
                    }

                }
            }else{
                //没有库存
                rl_count.setVisibility(View.INVISIBLE);
                // Out of stock overrides any count: counters hidden, gray button, and a tap only
                // shows a tip.
                btn_plus.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
                btn_add_cart.setText("暂无库存");
                btn_add_cart.setVisibility(View.VISIBLE);
                btn_add_cart.setBackgroundResource(R.drawable.shape_home_gray);
                btn_add_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tip("暂无库存");
                    }
                });
            }

        }
    }


    /**
     * Left empty: listeners are all set in initView and the adapters.
     */
    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 购物车列表
     */

    private void getCartList() {
        // Retrofit call; the three strings produced by signing an empty map are passed as the
        // call's three arguments.
        ICartClient cartClient = ServiceGenerator.createService(ICartClient.class);
        Log.i("MainPageRecomFragment", "DSD");
        HashMap<String, Object> map = new HashMap<>();
        String[] s = UserInfoManger.getSignRetrofit(map);
        Call<CartShop> cartListCall = cartClient.getCartShopList(s[0], s[1], s[2]);
        cartListCall.enqueue(new Callback<CartShop>() {
            @Override
            public void onResponse(Call<CartShop> call, Response<CartShop> response) {
                // Only an HTTP success whose status equals this exact literal updates anything;
                // otherwise cartBeans and the badge keep their previous state.
                if (response.isSuccessful() && response.body().getStatus().equals("SUCCESSS")) {
                    // A fresh list on each fetch keeps repeated fetches from piling up duplicate
                    // lines.
                    cartBeans = new ArrayList<>();
                    List<ListCartShop> list = response.body().getData().getList();
                    // The badge count is the number of shop groups in the list, not the number of
                    // cart lines; an empty cart hides it.
                    if (MainActivity.badge1 != null && list != null && list.size() > 0) {
                        //设置小标
                        MainActivity.setCount(response.body().getData().getList().size());
                    } else {
                        MainActivity.toggle();
                    }
                    // Flattens the groups: for example two shops holding 2 and 3 carts give a
                    // badge of 2 and five CartBean entries.
                    if (list != null && list.size() > 0) {

                        for (int j = 0; j < list.size(); j++) {
                            List<Cart> carts = list.get(j).getCarts();
                            for (int i = 0; i < carts.size(); i++) {
                                cartBeans.add(new CartBean(carts.get(i).getCartId(), carts.get(i).getNum(), carts.get(i).getSpuId()));
                            }

                        }
                    }

                    Log.i("MainPageRecomFragment", "inCarts-->" + JSONObject.toJSONString(cartBeans));
                }

            }

            // Network failures are ignored, leaving the previous cart snapshot in place.
            @Override
            public void onFailure(Call<CartShop> call, Throwable t) {

            }
        });


    }


    /**
     * 删除购物车
     */
    public void deleteByCart(String skuid, int position) {
        // Keeps every cart line whose sku id differs from the given id and sends the rest as JSON;
        // with three lines and one match, two are sent. When nothing matches, the whole cart is
        // resent unchanged.
        List<CartBean> _cart = new ArrayList<>();
        for (int i = 0; i < cartBeans.size(); i++) {
            if (!skuid.equals(cartBeans.get(i).getSku_id())) {
                _cart.add(cartBeans.get(i));
            }
            Log.i("MainPageRecomFragment", "skuid-->" + skuid);
            Log.i("MainPageRecomFragment", "cartBeans-->" + JSONObject.toJSONString(cartBeans));
            Log.i("MainPageRecomFragment", "_cartBeans-->" + JSONObject.toJSONString(_cart));
        }

        updateSku(JSONArray.toJSONString(_cart), position);
    }

    /**
     * 更新购物车
     */
    public void updateSku(String data, int position) {
        // On success the row's count is set to zero, the row is redrawn, and the cart is fetched
        // again; a failure changes nothing and shows no tip.
        NetExcutor.executorCommonRequest(getActivity(), new CommonNetUIListener<CartItemBean>() {
            @Override
            public void onComplete(CartItemBean bean, NetUtils.NetRequestStatus totalStatus) {
                if (NetUtils.NetRequestStatus.SUCCESS == totalStatus && "0".equals(bean.getCode())) {
                    quickAdapter.getItem(position).setAddCartNum(0);
                    quickAdapter.notifyItemChanged(position);
                    getCartList();
                }
            }

            @Override
            public String createUrl() {
                return "http://shop.example/api/cart/renew";
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                // The JSON array of remaining cart lines goes in a single data field and is signed
                // with the user's credentials.
                List<KeyValuePair> paramsList = new ArrayList<>();
                paramsList.add(new BasicKeyValuePair("data", data));
                Log.i("MainPageRecomFragment", "请求的数据为--》" + data);
                return UserInfoManger.getSignList(paramsList);
            }
        });
    }


    /**
     * 获取商品
     */
    private void getGoods(int page, int pageSize, String sortId) {
        // The page argument shadows the field; the callback uses this value to choose between
        // replacing and appending.
        NetExcutor.executorCommonRequest(getActivity(), new CommonNetUIListener<ProductBean>() {
            @Override
            public void onComplete(ProductBean bean, NetUtils.NetRequestStatus totalStatus) {

                if (NetUtils.NetRequestStatus.SUCCESS == totalStatus && "0".equals(bean.getCode())) {

                    ProductBean.DataBean data = bean.getData();
                    Log.i("MainPageActivity", "------->" + JSONObject.toJSONString(data));
                    // Page 1 turns load more back on after an earlier end of list; an empty first
                    // page still finishes the refresh but keeps the rows already shown.
                    if (page == 1) {
                        refreshLayout.setEnableLoadMore(true);
                        if (data.getList() != null && data.getList().size() > 0) {
                            quickAdapter.replaceData(data.getList());
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishRefresh();
                        }

                    } else {
                        // Later pages are appended; an empty one ends paging with a tip and
                        // disables load more until the next refresh.
                        if (data.getList() != null && data.getList().size() > 0) {
                            quickAdapter.addData(data.getList());
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMore();
                            tip("没有更多的数据了");
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    // Every successful page is followed by a cart fetch so the badge matches.
                    getCartList();
                } else if (page == 1) {
                    // A failed first page closes the refresh as failed without touching page.
                    refreshLayout.finishRefresh(false);
                } else {
                    // The failed page is asked for again on the next load more.
                    MainPageFragment.this.page = page - 1;
                    refreshLayout.finishLoadMore(false);
                }

                // Runs after every outcome, closing the dialog that getCurrentSeason opens while
                // it builds its parameters.
                cancelLoadingDialog();
            }

            @Override
            public String createUrl() {
                return "http://shop.example/api/goods_spu/list";
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                List<KeyValuePair> paramsList = new ArrayList<>();
                // For example page 3 sends page "3", pageLimit "14" and the tab's sortId, all
                // signed.
                paramsList.add(new BasicKeyValuePair("page", page + ""));
                paramsList.add(new BasicKeyValuePair("pageLimit", pageSize + ""));
                paramsList.add(new BasicKeyValuePair("sortId", sortId));
                paramsList = UserInfoManger.getSignList(paramsList);
                return paramsList;
            }
        });


    }

    /**
     * 更新条目的加购数量并刷新该条目
     *
     * @param postion
     * @param num
     * @param add
     */
    public void dealCart(int postion, String num, boolean add) {
        // Adjusts the cached count without a server call: count 5 with num "5" becomes 10 when
        // adding and 0 when subtracting. An empty num leaves the count unchanged, and non-numeric
        // text throws from Integer.parseInt.
        int value = 0;
        if (!TextUtils.isEmpty(num)) {
            value = Integer.parseInt(num);
        }
        int addCartNum = quickAdapter.getItem(postion).getAddCartNum();
        int result = 0;
        if (add) {
            result = addCartNum + value;
        } else {
            result = addCartNum - value;
        }
        quickAdapter.getItem(postion).setAddCartNum(result);
        quickAdapter.notifyItemChanged(postion);
    }

    /**
     * 购物车添加或减少
     *
     * @param skuid
     * @param num
     */
    private void addCartList(String skuid, String num, String limitToBuy, int position, String minInCart) {
        // Sends a signed add or subtract for one sku; the server is told first and the row count
        // changes only after it answers with code "0".
        NetExcutor.executorCommonRequest(getActivity(), new CommonNetUIListener<CartItemBean>() {
            @Override
            public void onComplete(CartItemBean bean, NetUtils.NetRequestStatus totalStatus) {
                // The dialog is dismissed before any branch, so each outcome clears it.
                cancelLoadingDialog();
                if (NetUtils.NetRequestStatus.SUCCESS == totalStatus) {
                    if ("0".equals(bean.getCode())) {
                        // The sign of num picks the direction and minInCart the amount; for
                        // example num "-5" with minInCart "5" subtracts 5 from the row.
                        dealCart(position, minInCart, num.startsWith("-") ? false : true);
                        getCartList();
                    } else {
                        // A non-zero code shows the server's message and leaves the row as it was.
                        tip(bean.getMsg());
                        return;
                    }
                } else {
                    // A transport-level failure shows the status note instead.
                    tip(totalStatus.getNote());
                    return;
                }
            }

            @Override
            public String createUrl() {
                return "http://shop.example/api/cart/add";
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                List<KeyValuePair> paramsList = new ArrayList<>();
                // num carries the sign, so the same request both adds and removes.
                paramsList.add(new BasicKeyValuePair("skuId", skuid));
                paramsList.add(new BasicKeyValuePair("num", num));
                return UserInfoManger.getSignList(paramsList);
            }
        });
    }

    /**
     * 获取子分类
     */
    private void getSubCategoryList(MainPageBean mainPageBean) {
        // No network call: the sub-categories are the sort bean's sons, shown in the grid and
        // cached in the bean; the section is hidden when the list ends up empty.
        SortListBean.DataBean currentSortBean = mainPageBean.getSortBean();
        if (currentSortBean != null) {
            Log.i("MainPageActivity", JSONObject.toJSONString(currentSortBean.getSons()));
            subCategoryAdapter.updateData(currentSortBean.getSons(), true);
            mainPageBean.updateSubCategoryList(currentSortBean.getSons(), true);
        }
        hotCategoryRl.setVisibility(subCategoryAdapter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取热销单品
     */
    private void getHotSingleGood(MainPageBean mainPageBean) {
        // Asks for up to 500 products with labelId "1" on page 1; the results fill
        // hotSingleGoodAdapter and are cached in the bean. The section's visibility is recomputed
        // even when the request fails.
        NetExcutor.executorCommonRequest(getActivity(), new CommonNetUIListener<ProductBean>() {
            @Override
            public void onComplete(ProductBean bean, NetUtils.NetRequestStatus totalStatus) {
                if (NetUtils.NetRequestStatus.SUCCESS == totalStatus && "0".equals(bean.getCode())) {
                    ProductBean.DataBean data = bean.getData();
                    if (data != null) {
                        hotSingleGoodAdapter.updateData(data.getList(), true);
                        if (mainPageBean != null) {
                            mainPageBean.updateHotSingleList(data.getList(), true);
                        }
                    }
                }
                hotPinRl.setVisibility(hotSingleGoodAdapter.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public String createUrl() {
                return "http://shop.example/api/goods_spu/list";
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                if (mainPageBean != null) {
                    SortListBean.DataBean currentSortBean = mainPageBean.getSortBean();
                    if (currentSortBean != null) {
                        List<KeyValuePair> paramsList = new ArrayList<>();
                        // These parameters go out unsigned, unlike the product-list and cart
                        // requests.
                        paramsList.add(new BasicKeyValuePair("sortId", currentSortBean.getSortId()));
                        paramsList.add(new BasicKeyValuePair("labelId", "1"));
                        paramsList.add(new BasicKeyValuePair("page", "1"));
                        paramsList.add(new BasicKeyValuePair("pageLimit", "500"));
                        return paramsList;
                    }
                }
                return null;
            }
        });
    }

    /**
     * 获取当季上新
     */
    private void getCurrentSeason(MainPageBean mainPageBean) {
        // Asks for up to 500 products with labelId "2" on the bean's next season page and replaces
        // the strip's rows; the section is made visible only when the list is non-empty and is
        // never hidden here.
        NetExcutor.executorCommonRequest(getActivity(), new CommonNetUIListener<ProductBean>() {
            @Override
            public void onComplete(ProductBean bean, NetUtils.NetRequestStatus totalStatus) {
                if (NetUtils.NetRequestStatus.SUCCESS == totalStatus && "0".equals(bean.getCode())) {
                    ProductBean.DataBean data = bean.getData();
                    if (data != null) {
                        quickAdapter_hot.replaceData(data.getList());
                        if (data.getList() != null && data.getList().size() > 0) {
                            newSeasonRl.setVisibility(View.VISIBLE);
                        }
                    }
                }

                cancelLoadingDialog();
            }

            @Override
            public String createUrl() {
                return "http://shop.example/api/goods_spu/list";
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                if (mainPageBean != null) {
                    SortListBean.DataBean currentSortBean = mainPageBean.getSortBean();
                    if (currentSortBean != null) {
                        // The loading dialog opens only when a sort bean exists, and onComplete
                        // closes it on every outcome.
                        showLoadingDialog();
                        List<KeyValuePair> paramsList = new ArrayList<>();
                        paramsList.add(new BasicKeyValuePair("sortId", currentSortBean.getSortId()));
                        paramsList.add(new BasicKeyValuePair("labelId", "2"));
                        paramsList.add(new BasicKeyValuePair("page", String.valueOf(mainPageBean.getCurrentSeasonNextPage())));
                        paramsList.add(new BasicKeyValuePair("pageLimit", "500"));
                        return paramsList;
                    }
                }
                return null;
            }
        });
    }
}
