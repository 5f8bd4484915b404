/*
 * Builds the home page recommendation tab: a banner of ads, a rotating flash sale strip, rows of
 * recommended categories and a paged two-column product grid whose cards also act as add, remove
 * and step controls for the cart. lazyLoad starts four independent requests, and each callback
 * writes only to its own view or adapter, so they may complete in any order. Paging state lives in
 * the page field, which the refresh layout listener and getGoods both change. Cart edits go
 * through addCartList or updateSku; on success dealCart or a direct reset adjusts the card's
 * addCartNum, and getCartList rebuilds cartBeans and the main page badge. Views are looked up in
 * initView, so no network callback may run before it.
 */
package com.welnodex.easygo.main;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.welnodex.easygo.main.adapter.FlashSaleAdapter;
import com.welnodex.easygo.main.bean.AdBean;
import com.welnodex.easygo.main.bean.EventBusRefreshCart;
import com.welnodex.easygo.main.bean.FlashSaleBean;
import com.welnodex.easygo.main.bean.IndexRecommendBean;
import com.welnodex.easygo.main.bean.ProductBean;
import com.welnodex.easygo.shop.bean.SortListBean;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.utils.DateUtils;
import com.welnodex.easygo.utils.ImageLoaderUtils;
import com.welnodex.easygo.utils.MyGridLayoutManager;
import com.welnodex.easygo.utils.SysUtil;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;
import com.welnodex.easygo.utils.view.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instances come from getInstance, which creates the fragment with the no-argument constructor and
 * assigns mTitle directly instead of passing it through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class MainPageRecomFragment extends BaseFragmentGood {
    /**
     * Set in onCreateView from ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Current 1-based page of the product grid: load more adds one, refresh resets it to 1, and a
     * failed load more in getGoods steps it back by one.
     */
    private int page=1;
    private String mTitle;
    /**
     * The only view bound by ButterKnife; every other view field is assigned by findViewById in
     * initView.
     */
    @BindView(R.id.banner_cb)
    ConvenientBanner bannerCb;
    TextView left;
    TextView todayTimeTv;
    ImageButton imgBntEnter;
    HorizontalListView flashSaleLv;
    RelativeLayout rlTop;
    TextView nextTv;
    RelativeLayout todayBuyRootRl;
    RecyclerView recycleViewRecom;
    SmartRefreshLayout refreshLayout;
    RecyclerView recycleViewRecom_top;
    /**
     * Flat list of the server cart's entries, replaced on each successful getCartList;
     * deleteByCart filters it to build the cart that is sent back.
     */
    private List<CartBean> cartBeans=new ArrayList<>();
    private FlashSaleAdapter flashSaleAdapter;
    /**
     * Kept as a LinkedList so circleFlashSale can move the head to the tail with removeFirst and
     * addLast.
     */
    private LinkedList<FlashSaleBean.DataBean> flashList = new LinkedList<>();
    TextView tvRecomm;
    RelativeLayout rlRecomm;
    /**
     * Number of products asked for per getGoods request, sent as pageLimit.
     */
    private int pageSize = 18;
    List<AdBean.DataBean> bannerList=new ArrayList<>();
    /**
     * quickAdapter feeds the recommended category rows at the top; quickAdapter_recom feeds the
     * product grid, whose items carry the addCartNum that the cart methods update by position.
     */
    private QuickAdapter quickAdapter = new QuickAdapter();
    private QuickAdapter_Recom quickAdapter_recom=new QuickAdapter_Recom();
    public static MainPageRecomFragment getInstance(String title) {
        MainPageRecomFragment  mainPageRecomFragment=new MainPageRecomFragment();
        mainPageRecomFragment.mTitle = title;
        return mainPageRecomFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // Shows the first flash sale that has not ended yet; with next == true the list is rotated by one first.
    private boolean circleFlashSale(boolean next) {
        // show stays false unless a sale with time left is found, and the caller relies on that
        // result to know whether the section was made visible.
        boolean show = false;
        if (flashList.isEmpty()) {
            return show;
        }
        FlashSaleBean.DataBean dataBean = null;
        if (next) {
            // The head is taken out before the check, so with [A, B, C] the list becomes [B, C]
            // and B is the entry tested.
            dataBean = flashList.removeFirst();
        }

        // With a single entry and next == true the list is empty here, so nothing is shown and the
        // entry is simply put back below.
        if (!flashList.isEmpty()) {
            FlashSaleBean.DataBean dataBean1 = flashList.getFirst();
            if (dataBean1 != null) {
                long endTime = DateUtils.parseDateMS(dataBean1.getEndTime());
                long now = System.currentTimeMillis();
                // leftTime is in milliseconds; an end time one minute ahead gives 60000, which
                // shows the sale, while an end time already past gives a negative value and leaves
                // the section as it was.
                long leftTime = endTime - now;
                if (leftTime > 0) {
                    show = true;
                    todayBuyRootRl.setVisibility(View.VISIBLE);
                    flashSaleAdapter.updateData(dataBean1.getGoods(), true);
                    todayTimeTv.setText(dataBean1.getEndTime());
                }
            }
        }

        // Re-appending the removed head keeps every entry in the rotation, so [A, B, C] ends as
        // [B, C, A].
        if (next) {
            flashList.addLast(dataBean);
        }

        return show;
    }

    /**
     * Posts with an empty body; a failed request, a non-"0" code, or an empty data list leaves the
     * current category rows in place instead of clearing them.
     */
    private void getRecommendList() {
        NetExcutor.executorCommonRequest(getActivity(), new CommonNetUIListener<IndexRecommendBean>() {
            @Override
            public void onComplete(IndexRecommendBean response, NetUtils.NetRequestStatus status) {
                // The SUCCESS check comes first, so response.getCode() is only read once the
                // request has succeeded.
                if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(response.getCode())) {
                    Log.i("recom", JSONObject.toJSONString(response.getData()));
                    if(response.getData()!=null&&response.getData().size()>0){
                        quickAdapter.replaceData(response.getData());
                    }
                    }
                }
            @Override
            public NetRequestConfig.Method getMethod() {
                    return NetRequestConfig.Method.POST;
                }

                @Override
                public String createUrl() {
                return "https://shop.example/api/index/recommendWithShop";
                }

                @Override
                public Object submitNetParams() {
                return "";
                }
        });
    }
    /**
     * bannerList is refilled from data on every call, and an empty or null list hides the banner
     * entirely instead of showing an empty carousel.
     */
    private void refreshBanner(List<AdBean.DataBean> data) {
        bannerList.clear();
        if (data != null && !data.isEmpty()) {
            bannerList.addAll(data);
        }

        if (bannerList.isEmpty()) {
            bannerCb.setVisibility(View.GONE);
        } else {
            bannerCb.setVisibility(View.VISIBLE);
            // Each page gets a Holder that inflates item_banner once in createView and keeps its
            // ImageView, which UpdateUI then loads into for whatever position the banner shows.
            bannerCb.setPages(new CBViewHolderCreator<Holder>() {
                @Override
                public Holder createHolder() {
                    return new Holder<AdBean.DataBean>() {
                        private ImageView imageView;

                        @Override
                        public View createView(Context context) {
                            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
                            imageView = (ImageView) view.findViewById(R.id.banner_ic);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            return view;
                        }

                        @Override
                        public void UpdateUI(Context context, int position, AdBean.DataBean category) {
                            // Entries without an image still load the default drawable, so a
                            // reused holder never keeps the picture of the page it showed before.
                            if (category != null && !TextUtils.isEmpty(category.getImg())) {
                                Glide.with(context)
                                        .load(category.getImg())
                                        .apply(new RequestOptions()
                                                .placeholder(R.mipmap.ic_app_launcher))
                                        .into(imageView);
                            } else {
                                Glide.with(context)
                                        .load(R.drawable.shape_defualt_bg)
                                        .apply(new RequestOptions()
                                                .placeholder(R.mipmap.ic_app_launcher))
                                        .into(imageView);
                            }
                        }
                    };
                }
            }, data);

            // The banner advances on its own every 5000 ms; the two drawables are the unselected
            // and selected indicator dots.
            bannerCb.startTurning(5000);
            bannerCb.setPageIndicator(new int[]{R.drawable.banner_white, R.drawable.banner_purple});
            bannerCb.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            bannerCb.setPointViewVisible(true);

            bannerCb.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes the same data list that was handed to setPages, so it
                    // matches the page that was tapped.
                    AdBean.DataBean dataBean = data.get(position);
                    if (dataBean != null) {
                        // A "category" link opens SecondCategoryActivity with a one-entry category
                        // list built from the ad, an "s" link opens the product page with linkId
                        // as GOOD_ID, and any other link type does nothing.
                        if(dataBean.getLinkType().equals("category")){
                            // The single entry uses the same shape as the one QuickAdapter builds
                            // on a category image tap, with index 0 pointing at it.
                            ArrayList<SortListBean.DataBean> ds=new ArrayList<>();
                            SortListBean.DataBean sd=new SortListBean.DataBean();

                            sd.setSortCover(dataBean.getImg());
                            sd.setSortId(dataBean.getLinkId());
                            sd.setSortName(dataBean.getAdName());
                            ds.add(sd);
                            Intent intent=new Intent(getActivity(), SecondCategoryActivity.class);
                            intent.putParcelableArrayListExtra("CATEGORY_LIST", ds);
                            intent.putExtra("CATEGORY_INDEX", 0);
                            intent.putExtra("CATEGORY_NAME", dataBean.getAdName());
                            startActivity(intent);
                        }else if (dataBean.getLinkType().equals("s")){
                            Intent intent=new Intent(getActivity(), ProductDetailActivity.class);
                            intent.putExtra("GOOD_ID", dataBean.getLinkId());
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }
    /**
     * Signed POST with type=index; the loading dialog is closed whatever the outcome, while the
     * banner only changes on a successful response.
     */
    private void getAD() {
        NetExcutor.executorCommonRequest(getActivity(), new CommonNetUIListener<AdBean>() {
            @Override
            public void onComplete(AdBean response, NetUtils.NetRequestStatus status) {
                if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(response.getCode())) {
                    refreshBanner(response.getData());
                }
                cancelLoadingDialog();
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                final List<KeyValuePair> params = new ArrayList<>();
                params.add(new BasicKeyValuePair("type", "index"));
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "https://shop.example/api/ad/get";
            }
        });
    }
    private void getFlashSale() {

        NetExcutor.executorCommonRequest(getActivity(), new CommonNetUIListener<FlashSaleBean>() {
            @Override
            public void onComplete(FlashSaleBean response, NetUtils.NetRequestStatus status) {
                // The section is hidden before the result is checked, and only circleFlashSale can
                // show it again, so a failed request or a list of sales that have all ended leaves
                // it hidden.
                todayBuyRootRl.setVisibility(View.GONE);

                if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(response.getCode())) {
                    // The previous list is replaced wholesale rather than merged with the new
                    // sales.
                    flashList.clear();
                    List<FlashSaleBean.DataBean> dataBeans = response.getData();
                    flashList.addAll(dataBeans);
                    // next == false shows the current head without rotating the list.
                    circleFlashSale(false);
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public String createUrl() {
                return "https://shop.example/api/flash_sale/list";
            }

            @Override
            public Object submitNetParams() {
                return "";
            }
        });
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated layout to the fragment machinery.
        return inflater.inflate(R.layout.fragment_recom, container, false);
    }

    @Override
    protected void initView(View view) {
        left = (TextView) view.findViewById(R.id.left);
        todayTimeTv = (TextView) view.findViewById(R.id.today_time_tv);
        imgBntEnter = (ImageButton) view.findViewById(R.id.img_bnt_enter);
        flashSaleLv = (HorizontalListView) view.findViewById(R.id.flash_sale_lv);
        rlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
        nextTv = (TextView) view.findViewById(R.id.next_tv);
        todayBuyRootRl = (RelativeLayout) view.findViewById(R.id.today_buy_root_rl);
        recycleViewRecom = (RecyclerView) view.findViewById(R.id.recycle_recomm);
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        recycleViewRecom_top = (RecyclerView) view.findViewById(R.id.recycleView_recom);
        tvRecomm = (TextView) view.findViewById(R.id.tv_recomm);
        rlRecomm = (RelativeLayout) view.findViewById(R.id.rl_recomm);
        // Registration here is matched by unregister in onDestroyView; it enables onGetMessage to
        // receive cart refresh events.
        EventBus.getDefault().register(this);
        // Load more raises page before asking for it; refresh resets page to 1, so getGoods
        // replaces the grid instead of appending.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getGoods(page,pageSize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                getGoods(page,pageSize);
            }
        });
        // Two columns, with scrolling turned off on the manager and nested scrolling off on the
        // view, so the grid scrolls as part of the page inside the refresh layout.
        MyGridLayoutManager manager = new MyGridLayoutManager(getActivity(), 2);
        manager.setScrollEnabled(false);
        recycleViewRecom.setNestedScrollingEnabled(false);
        recycleViewRecom.setNestedScrollingEnabled(false);
        recycleViewRecom.setLayoutManager(manager);
        recycleViewRecom_top.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleViewRecom.setAdapter(quickAdapter_recom);
        recycleViewRecom_top.setAdapter(quickAdapter);
        // flashSaleAdapter is only created here, so circleFlashSale, which calls updateData on it,
        // must not run before initView.
        flashSaleAdapter = new FlashSaleAdapter(getActivity());
        flashSaleLv.setAdapter(flashSaleAdapter);
        flashSaleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped product is looked up by position in the flash sale adapter, and a
                // null item opens nothing.
                FlashSaleBean.DataBean.GoodsBean goodBean = flashSaleAdapter.getItem(position);
                if (goodBean != null) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("GOOD_ID", goodBean.getSpuId());
                    startActivity(intent);
                }
            }
        });


    }
    @Override
    protected void refreshLoad() {
        super.refreshLoad();
        // After the base class handles the reload, the cart is fetched again so the badge and
        // cartBeans follow the server.
        getCartList();
    }
    @Override
    protected void initListener() {
    }
    @Override
    protected void lazyLoad() {
        Log.i(TAG, "lazyLoadSS");
        // The four requests run independently; getGoods is given page 1 directly and does not read
        // the page field.
        getAD();
        getFlashSale();
        getRecommendList();
        getGoods(1, pageSize);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register in initView so no cart event reaches the
        // fragment after its views are gone.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusRefreshCart message) {
        getCartList();
    }

    private void getCartList() {
        ICartClient cartClient= ServiceGenerator.createService(ICartClient.class);
        Log.i("MainPageRecomFragment","DSD");
        Map<String, String> map=new HashMap<>();
        // The empty map is signed, and the three resulting strings are passed to getCartShopList
        // in order.
        String[] params=UserInfoManger.getSignRetrofit(map);
        cartClient.getCartShopList(params[0],params[1],params[2]).enqueue(new Callback<CartShop>() {
            @Override
            public void onResponse(Call<CartShop> call, Response<CartShop> response) {
                // An unsuccessful response leaves cartBeans and the badge as they were; only a
                // successful body is read.
                if(response.isSuccessful()) {
                    if (response.body().getStatus().equals("SUCCESSS")) {
                       // A new list is built each time, so entries removed on the server drop out
                       // of cartBeans.
                       cartBeans=new ArrayList<>();
                       List<ListCartShop> lisCartShops=response.body().getData().getList();
                        // The badge shows the number of shop groups in the response, not the
                        // number of cart items. An empty or missing list hides it.
                        if(MainActivity.badge1!=null&&lisCartShops!=null&&lisCartShops.size()>0) {
                            MainActivity.setCount(response.body().getData().getList().size());
                        }else{
                            MainActivity.toggle();
                        }
                        if(lisCartShops!=null&&lisCartShops.size()>0){

                        // Shop groups are flattened into one list of (cartId, num, spuId) entries;
                        // two groups holding 2 and 3 carts give 5 CartBeans.
                        for(int i=0;i<lisCartShops.size();i++){
                            List<Cart> carts=lisCartShops.get(i).getCarts();
                                for (int k=0;k<carts.size();k++){
                                    cartBeans.add(new CartBean(carts.get(k).getCartId(),carts.get(k).getNum(),carts.get(k).getSpuId()));
                                }
                        }
                        }
                        Log.i("MainPageRecomFragment","inCarts-->"+JSONObject.toJSONString(cartBeans));
                    }
                }

            }

            // Network failures are ignored, leaving the previous cart snapshot in use.
            @Override
            public void onFailure(Call<CartShop> call, Throwable t) {

            }
        });
    }
    /**
     * Removal works by sending the whole remaining cart to updateSku; pos is the grid position
     * whose count is reset when that request succeeds.
     */
    public void deleteByCart(String skuid,int pos) {
        List<CartBean> _cartBeans = new ArrayList<>();
        // Every cart entry except those whose sku id equals skuid is kept, and the remaining list
        // is what gets sent. For example, a cart of A, B, C with skuid B sends [A, C].
        for (int i = 0; i < cartBeans.size(); i++) {
            if (!skuid.equals(cartBeans.get(i).getSku_id())) {
                _cartBeans.add(cartBeans.get(i));
            }
            // These logs run once per cart entry, inside the loop.
            Log.i("MainPageRecomFragment", "skuid-->" + skuid);
            Log.i("MainPageRecomFragment","cartBeans-->"+JSONObject.toJSONString(cartBeans));
            Log.i("MainPageRecomFragment","_cartBeans-->"+JSONObject.toJSONString(_cartBeans));
        }
        updateSku(JSONArray.toJSONString(_cartBeans), pos);
    }
    /**
     * Sends the JSON list as the data field to the renew endpoint; on success the card at pos goes
     * back to zero and the cart is fetched again.
     */
    public void updateSku(String data, int pos) {
        NetExcutor.executorCommonRequest(getActivity(), new CommonNetUIListener<CartItemBean>() {
            @Override
            public void onComplete(CartItemBean response, NetUtils.NetRequestStatus status) {
                if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(response.getCode())) {
                    // Setting addCartNum to 0 makes the card render the plain add-to-cart button
                    // again on the next bind.
                    quickAdapter_recom.getItem(pos).setAddCartNum(0);
                    quickAdapter_recom.notifyItemChanged(pos);
                    getCartList();
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                final List<KeyValuePair> params = new ArrayList<>();
                params.add(new BasicKeyValuePair("data", data));
                Log.i("MainPageRecomFragment","请求的数据为--》"+data);
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "https://shop.example/api/cart/renew";
            }
        });
    }


@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Binds @BindView fields such as bannerCb on the root the base class returns, keeping the
    // Unbinder for onDestroyView.
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
}

 private void getGoods(int pages, int defaultPageLimit) {
    NetExcutor.executorCommonRequest(getActivity(), new CommonNetUIListener<ProductBean>() {
        @Override
        public void onComplete(ProductBean response, NetUtils.NetRequestStatus status) {
            if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(response.getCode())) {
                ProductBean.DataBean dataBeans = response.getData();
                // Page 1 replaces the grid and re-enables load more, which an earlier empty page
                // may have turned off; later pages append.
                if(pages==1){
                    refreshLayout.setEnableLoadMore(true);
                    // An empty first page still ends the refresh but keeps the items already
                    // shown.
                    if(dataBeans.getList()!=null&&dataBeans.getList().size()>0){
                    quickAdapter_recom.replaceData(dataBeans.getList());
                    refreshLayout.finishRefresh();
                    }else{
                        refreshLayout.finishRefresh();
                    }
                }else{
                    // An empty later page ends paging: load more is turned off until the next
                    // refresh turns it on again.
                    if(dataBeans.getList()!=null&&dataBeans.getList().size()>0){
                        quickAdapter_recom.addData(dataBeans.getList());
                        refreshLayout.finishLoadMore();
                     }else{
                        refreshLayout.finishLoadMore();
                        tip("没有更多的数据了");
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                Log.i("MainPageRecomFragment","DSDSDSDDS");
                // The cart is fetched again after each successful page.
                getCartList();
            }else if(pages==1){
                // A failed first page ends the refresh as failed and leaves the current items.
                refreshLayout.finishRefresh(false);
            }else{
                // The failed page is asked for again on the next load more.
                page=pages-1;
                // For example, a load more raises page from 2 to 3; if page 3 fails, page goes
                // back to 2, and the next load more asks for 3 again.
                refreshLayout.finishLoadMore(false);
            }
            // The loading dialog is closed in every branch, success or failure.
            cancelLoadingDialog();
        }
        @Override
        public NetRequestConfig.Method getMethod() {
            return NetRequestConfig.Method.POST;
        }
        @Override
        public Object submitNetParams() {
            List<KeyValuePair> params = new ArrayList<>();
            // page and pageLimit go as strings and the list is then signed before it is posted.
            params.add(new BasicKeyValuePair("page",pages+""));
            params.add(new BasicKeyValuePair("pageLimit", defaultPageLimit + ""));
            params = UserInfoManger.getSignList(params);
            return params;
        }
        @Override
        public String createUrl() {
            return "https://shop.example/api/goods_spu/list";
        }

    });
}
    /**
     * Each row shows a category image and a horizontal strip of that category's products.
     */
    public class QuickAdapter extends BaseQuickAdapter<IndexRecommendBean.DataBean, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.item_recom);
        }
        @Override
        protected void convert(BaseViewHolder helper, IndexRecommendBean.DataBean item) {
            ImageView imageView=(ImageView)helper.getView(R.id.imageView_top);
            imageView.getLayoutParams();
            SysUtil.getScreenWidth(getActivity());
            RequestOptions options = new RequestOptions()
                    .override(100,100);
            options.placeholder(R.mipmap.ic_app_launcher);
            options.error(R.mipmap.ic_app_launcher);
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            options.dontAnimate();
            final WeakReference<ImageView> im=new WeakReference<>(imageView);
            // The category image is loaded with Universal Image Loader and the app's default
            // display options.
            ImageLoader.getInstance().displayImage(item.getRecommendPic(),im.get(), ImageLoaderUtils.getDefautOption());
            // Tapping the image opens SecondCategoryActivity with a one-entry list built from this
            // row's category.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<SortListBean.DataBean> ds=new ArrayList<>();
                    SortListBean.DataBean sd=new SortListBean.DataBean();
                    sd.setSortCover(item.getRecommendPic());
                    sd.setSortId(item.getSortId());
                    sd.setSortName(item.getSortName());
                    ds.add(sd);
                    Intent intent=new Intent(mContext, SecondCategoryActivity.class);
                    intent.putParcelableArrayListExtra("CATEGORY_LIST", ds);
                    intent.putExtra("CATEGORY_INDEX", 0);
                    intent.putExtra("CATEGORY_NAME", item.getSortName());
                    mContext.startActivity(intent);
                }
            });
            RecyclerView recyclerView=(RecyclerView)helper.getView(R.id.recycleView_item);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            // A fresh inner adapter is made on every bind and filled with the row's product list.
            QuickAdapter_Item quickAdapter_item=new QuickAdapter_Item();
            recyclerView.setAdapter(quickAdapter_item);
            quickAdapter_item.replaceData(item.getList());

        }
    }
    public class QuickAdapter_Item extends BaseQuickAdapter<IndexRecommendBean.DataBean.ListBean, BaseViewHolder> {
        public QuickAdapter_Item() {
            super(R.layout.item_recommend_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, IndexRecommendBean.DataBean.ListBean item) {
            LoadImageUrl((ImageView)helper.getView(R.id.imageView_item),item.getCover());
            helper.setText(R.id.textView_name,item.getSpuName());
            // The price is shown with a euro sign and a space before it.
            helper.setText(R.id.textView_price,"€"+" "+item.getPrice());
            RelativeLayout ll_out = helper.getView(R.id.rl_out);
            ll_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    // Passes the first sku's id as skuid along with the spu id as GOOD_ID, so each
                    // item needs at least one sku.
                    intent.putExtra("skuid",item.getSkus().get(0).getSkuId());
                    intent.putExtra("GOOD_ID", item.getSpuId());
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * A card's controls depend on the first sku's stock and on addCartNum, the amount this screen
     * believes is in the cart.
     */
    public class QuickAdapter_Recom extends BaseQuickAdapter<ProductBean.DataBean.ListBean, BaseViewHolder> {

        public QuickAdapter_Recom() {
            super(R.layout.item_cart_home);
        }

        @Override
        protected void convert(BaseViewHolder holder, ProductBean.DataBean.ListBean item) {

            LinearLayout ll_out = holder.getView(R.id.ll_out);
            ll_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("GOOD_ID", item.getSpuId());
                    startActivity(intent);
                }
            });
            // min is the purchase step: shown as the rule text min/unit and also sent as the
            // amount of every add or step down.
            final String min=item.getMinToBuy();

            holder.setText(R.id.textView_name, item.getSpuName()).setText(R.id.textView_rule, min+"/"+item.getUnit())
                    .setText(R.id.textView_price, "€ "+item.getPrice());
            LoadImageUrl((ImageView)holder.getView(R.id.imageView_item), item.getCover());
            int num=item.getAddCartNum();
            String sum=num+"";
            final Button btn_add_cart=(Button)holder.getView(R.id.btn_add_cart);
            final Button btn_plus=(Button)holder.getView(R.id.btn_plus);
            final Button btn_add=(Button)holder.getView(R.id.btn_add);
            final RelativeLayout rl_count=(RelativeLayout)holder.getView(R.id.rl_count);
            final TextView textView_num=(TextView)holder.getView(R.id.textView_num);
            // Stock is read from the first sku only; an empty string or "0" marks the product as
            // out of stock.
            String stock=item.getSkus().get(0).getStock();

            if(!TextUtils.isEmpty(stock)&&!stock.equals("0")){
                btn_add_cart.setText("加入购物车");
                btn_add_cart.setBackgroundResource(R.drawable.shape_home_red);
                // With nothing in the cart only the red add-to-cart button is shown and the
                // counter row is hidden.
                if(num==0){
                    rl_count.setVisibility(View.INVISIBLE);
                    btn_plus.setVisibility(View.GONE);
                    btn_add.setVisibility(View.GONE);
                    btn_add_cart.setVisibility(View.VISIBLE);
                    btn_add_cart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(UserInfoManger.isLogin()){
                                // Adds one step of min; on success dealCart raises addCartNum by
                                // min.
                                addCartList(/*String skuid, String num, String limitToBuy,int position, String minInCart*/
                                        item.getSkus().get(0).getSku_id(),min,"",holder.getPosition(),min);
                            }else{
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    });

                }else{
                    textView_num.setText(sum);
                    rl_count.setVisibility(View.VISIBLE);
                    btn_plus.setVisibility(View.VISIBLE);
                    btn_add.setVisibility(View.VISIBLE);
                    btn_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(UserInfoManger.isLogin()){
                                addCartList(/*String skuid, String num, String limitToBuy,int position, String minInCart*/
                                        item.getSkus().get(0).getSku_id(),min,"",holder.getPosition(),min);
                            }else{
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    });
                    btn_add_cart.setVisibility(View.GONE);
                    // The count and min are compared as strings; when they match, one more step
                    // down would reach zero, so the button becomes delete and calls deleteByCart.
                    // With min "2", a count of 2 shows delete and a count of 4 shows "-".
                    if(sum.equals(min)){
                        btn_plus.setText("删除");
                        btn_plus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(UserInfoManger.isLogin()){
                                    deleteByCart(item.getSpuId(),holder.getPosition());
                                }else{
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }
                        });
                    }else{
                        btn_plus.setText("-");
                        btn_plus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UserInfoManger.isLogin()) {
                                    addCartList(/*String skuid, String num, String limitToBuy,int position, String minInCart*/
                                            item.getSkus().get(0).getSku_id(), "-" + min, "", holder.getPosition(), min);
                                } else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }
                            }
                        });
                    }
                }
            }else{
                // Out of stock: counter and step buttons hidden, and the grey button only shows a
                // tip when tapped.
                rl_count.setVisibility(View.INVISIBLE);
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
     * Adjusts one card's count by callGoodNum without a network call; an empty callGoodNum counts
     * as 0. With a count of 2, "2" and isAdd false give 0, so the card shows the add button again.
     */
    public void dealCart(int position, String callGoodNum, boolean isAdd) {
        int count = 0;
        if (!TextUtils.isEmpty(callGoodNum)) {
            count = Integer.parseInt(callGoodNum);
        }
        int countBefore = quickAdapter_recom.getItem(position).getAddCartNum();
        int countAfter = isAdd ? countBefore + count : countBefore - count;
        quickAdapter_recom.getItem(position).setAddCartNum(countAfter);
        quickAdapter_recom.notifyItemChanged(position);
    }
    /**
     * Only skuId and num are sent; the direction of the change is carried by the sign of num.
     */
    private void addCartList(String skuid, final String num, String limitToBuy,final int position, final String minInCart) {
        NetExcutor.executorCommonRequest(getActivity(), new CommonNetUIListener<CartItemBean>() {
            @Override
            public void onComplete(CartItemBean response, NetUtils.NetRequestStatus status) {
                if (NetUtils.NetRequestStatus.SUCCESS == status) {
                    if ("0".equals(response.getCode())) {
                       // The sign of num picks add or subtract, while minInCart gives the positive
                       // amount; num "-3" with minInCart "3" lowers the card's count by 3.
                       dealCart(position, minInCart, !num.startsWith("-"));
                       getCartList();
                    } else {
                        // A non-"0" code shows the server's message and leaves the card unchanged.
                        tip(response.getMsg());
                    }
                } else {
                    // A failed request shows the status note instead of a server message.
                    tip(status.getNote());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                final List<KeyValuePair> params = new ArrayList<>();
                params.add(new BasicKeyValuePair("skuId", skuid));
                params.add(new BasicKeyValuePair("num", num));
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "https://shop.example/api/cart/add";
            }
        });
    }

}
