/*
 * Drives the home screen. onCreate binds views, gives each section its own adapter and routes item
 * clicks to the product detail or second-level category screens. It then calls loadData, which
 * fires five independent POST requests: categories, banner ads, flash sales, recommendations and
 * the general goods list. Each callback acts only on a SUCCESS status with response code "0",
 * refilling its section and hiding it when the result is empty. Selecting a category tab starts
 * two more goods requests for that category, and pull-to-refresh reruns loadData.
 */
package com.welnodex.easygo.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.category.ProductDetailActivity;
import com.welnodex.easygo.category.SecondCategoryActivity;
import com.welnodex.easygo.login.LoginActivity;
import com.welnodex.easygo.main.adapter.FlashSaleAdapter;
import com.welnodex.easygo.main.adapter.HotSingleGoodAdapter;
import com.welnodex.easygo.main.adapter.SubCategoryAdapter;
import com.welnodex.easygo.main.bean.AdBean;
import com.welnodex.easygo.main.bean.FlashSaleBean;
import com.welnodex.easygo.main.bean.IndexRecommendBean;
import com.welnodex.easygo.main.bean.ProductBean;
import com.welnodex.easygo.mine.QrcodeActivity;
import com.welnodex.easygo.mine.bean.UserBean;
import com.welnodex.easygo.shop.bean.SortListBean;
import com.welnodex.easygo.utils.DateUtils;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;
import com.welnodex.easygo.utils.view.GridViewInScroll;
import com.welnodex.easygo.utils.view.HorizontalListView;
import com.welnodex.easygo.utils.view.ListViewInScroll;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 单页首页：分类、广告、限时抢购、热门分类、热销单品、当季上新、推荐和商品列表，下拉刷新
 */
public class MainPageActivity extends BaseActivity {

    @BindView(R.id.gift_rl)
    RelativeLayout giftRl;
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;
    @BindView(R.id.banner_cb)
    ConvenientBanner bannerCb;
    @BindView(R.id.today_time_tv)
    TextView todayTimeTv;
    @BindView(R.id.refresh_fl)
    PtrClassicFrameLayout refreshFl;
    @BindView(R.id.category_tl)
    TabLayout categoryTl;
    @BindView(R.id.next_tv)
    TextView nextTv;
    @BindView(R.id.today_buy_root_rl)
    RelativeLayout todayBuyRootRl;
    @BindView(R.id.recomment_data_lv)
    ListViewInScroll recommentDataLv;
    @BindView(R.id.recomment_data_rl)
    RelativeLayout recommentDataRl;
    @BindView(R.id.recommen_root_rl)
    RelativeLayout recommenRootRl;
    @BindView(R.id.hot_data_gv)
    GridViewInScroll hotDataGv;
    @BindView(R.id.hot_category_rl)
    RelativeLayout hotCategoryRl;
    @BindView(R.id.hot_pin_data_lv)
    HorizontalListView hotPinDataLv;
    @BindView(R.id.hot_pin_rl)
    RelativeLayout hotPinRl;
    @BindView(R.id.new_season_data_gv)
    GridViewInScroll newSeasonDataGv;
    @BindView(R.id.new_season_rl)
    RelativeLayout newSeasonRl;
    @BindView(R.id.category_detail_root_rl)
    RelativeLayout categoryDetailRootRl;
    @BindView(R.id.root_sv)
    NestedScrollView rootSv;
    @BindView(R.id.flash_sale_lv)
    HorizontalListView flashSaleLv;
    @BindView(R.id.img_bnt_enter)
    ImageButton imgBntEnter;
    @BindView(R.id.recycle_recomm)
    RecyclerView recycleRecomm;
    @BindView(R.id.rl_recomm)
    RelativeLayout rlRecomm;

    /**
     * Categories in server order; tab position i maps to element i, which the tab listener relies
     * on.
     */
    private final List<SortListBean.DataBean> sortList = new ArrayList<>();
    /**
     * Flash sales kept as a rotating queue: the head is the sale on display, and showFlashSale
     * advances by moving entries from head to tail.
     */
    private final LinkedList<FlashSaleBean.DataBean> flashList = new LinkedList<>();
    private SubCategoryAdapter subCategoryAdapter;
    private SubCategoryAdapter recommendAdapter;
    private HotSingleGoodAdapter hotSingleGoodAdapter;
    private HotSingleGoodAdapter newSeasonAdapter;
    private FlashSaleAdapter flashSaleAdapter;
    /**
     * Backs the two-column grid that the unfiltered goods request (getGoods with a null label)
     * fills.
     */
    private final GoodsAdapter goodsAdapter = new GoodsAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        ButterKnife.bind(this);
        // Shared by the hot-category grid and the recommendation list. Both hold a
        // SubCategoryAdapter, so the cast holds, and the adapter's whole list plus the tapped
        // position go to openCategory.
        AdapterView.OnItemClickListener categoryClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openCategory(((SubCategoryAdapter) parent.getAdapter()).getDataList(), position);
            }
        };
        // Shared by the hot-single and new-season views. Their HotSingleGoodAdapter items are
        // product list beans, and the tapped item's spuId opens its detail page.
        AdapterView.OnItemClickListener goodClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGood(((ProductBean.DataBean.ListBean) parent.getItemAtPosition(position)).getSpuId());
            }
        };
        subCategoryAdapter = new SubCategoryAdapter(this);
        hotDataGv.setAdapter(subCategoryAdapter);
        hotDataGv.setOnItemClickListener(categoryClick);
        recommendAdapter = new SubCategoryAdapter(this);
        recommentDataLv.setAdapter(recommendAdapter);
        recommentDataLv.setOnItemClickListener(categoryClick);
        hotSingleGoodAdapter = new HotSingleGoodAdapter(this);
        hotPinDataLv.setAdapter(hotSingleGoodAdapter);
        hotPinDataLv.setOnItemClickListener(goodClick);
        newSeasonAdapter = new HotSingleGoodAdapter(this);
        newSeasonDataGv.setAdapter(newSeasonAdapter);
        newSeasonDataGv.setOnItemClickListener(goodClick);
        flashSaleAdapter = new FlashSaleAdapter(this);
        flashSaleLv.setAdapter(flashSaleAdapter);
        flashSaleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGood(flashSaleAdapter.getItem(position).getSpuId());
            }
        });
        // The grid sits inside the NestedScrollView root, so its own nested scrolling is turned
        // off and the outer view scrolls the whole page.
        recycleRecomm.setNestedScrollingEnabled(false);
        recycleRecomm.setLayoutManager(new GridLayoutManager(this, 2));
        recycleRecomm.setAdapter(goodsAdapter);
        categoryTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions match sortList indexes because getCategoryList adds one tab per
                // element in list order.
                selectCategory(sortList.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // A pull reloads every section; the indicator is released in the category request's
        // callback.
        refreshFl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        // Initial load when the screen opens; pull-to-refresh later reuses the same path.
        loadData();
    }

    /**
     * The five requests run independently, and their callbacks may arrive in any order.
     * Per-category goods are not requested here; they follow when getCategoryList adds its first
     * tab and that tab becomes selected.
     */
    private void loadData() {
        getCategoryList();
        getAD();
        getFlashSale();
        getRecommendList();
        getGoods(null, null);
    }

    /**
     * Shared by every product entry point on the page: the two product sections, the flash-sale
     * row, the goods grid and banner ads of link type "s".
     */
    private void openGood(String spuId) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("GOOD_ID", spuId);
        startActivity(intent);
    }

    /**
     * Precondition: index must be a valid position in list, because the name extra is read from
     * list.get(index). The full list goes as a parcelable extra along with the index.
     */
    private void openCategory(ArrayList<SortListBean.DataBean> list, int index) {
        Intent intent = new Intent(this, SecondCategoryActivity.class);
        intent.putParcelableArrayListExtra("CATEGORY_LIST", list);
        intent.putExtra("CATEGORY_INDEX", index);
        intent.putExtra("CATEGORY_NAME", list.get(index).getSortName());
        startActivity(intent);
    }

    /**
     * Builds a category bean with only id, name and cover set, so banner ads and recommendations
     * can be passed to openCategory like server categories.
     */
    private static SortListBean.DataBean sortBean(String sortId, String sortName, String sortCover) {
        SortListBean.DataBean bean = new SortListBean.DataBean();
        bean.setSortId(sortId);
        bean.setSortName(sortName);
        bean.setSortCover(sortCover);
        return bean;
    }

    /**
     * Fills the hot-category grid with the tab's child categories and hides it when there are
     * none. It then issues two goods requests for the same sortId; labels "1" and "2" route their
     * results to the hot-single and new-season sections.
     */
    private void selectCategory(SortListBean.DataBean sort) {
        subCategoryAdapter.updateData(sort.getSons(), true);
        hotCategoryRl.setVisibility(subCategoryAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        getGoods(sort.getSortId(), "1");
        getGoods(sort.getSortId(), "2");
    }

    /**
     * 显示下一场还没结束的限时抢购，next为false时从当前这场开始找
     */
    private void showFlashSale(boolean next) {
        // Hidden first, so the section stays hidden when no sale has a future end time; an empty
        // list skips the loop entirely.
        todayBuyRootRl.setVisibility(View.GONE);
        for (int i = 0; i < flashList.size(); i++) {
            // The first pass rotates only when next is true, and every later pass rotates, so at
            // most size entries are checked, each once. With [A,B,C] and next false, A is checked;
            // if A has ended the list becomes [B,C,A] and B is checked, then [C,A,B] and C. With
            // next true the order is B, C, then A, so it can wrap back to the current sale when
            // all the others have ended.
            if (next || i > 0) {
                flashList.addLast(flashList.removeFirst());
            }
            FlashSaleBean.DataBean sale = flashList.getFirst();
            // The end time is compared with the device clock in milliseconds. A sale ending after
            // now is shown and left at the head for the next call.
            if (DateUtils.parseDateMS(sale.getEndTime()) > System.currentTimeMillis()) {
                todayBuyRootRl.setVisibility(View.VISIBLE);
                flashSaleAdapter.updateData(sale.getGoods(), true);
                todayTimeTv.setText(sale.getEndTime());
                return;
            }
        }
    }

    private void getCategoryList() {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<SortListBean>() {
            @Override
            public void onComplete(SortListBean bean, NetUtils.NetRequestStatus status) {
                // Released on every outcome, including failure, and without waiting for the other
                // four requests started by loadData.
                refreshFl.refreshComplete();
                if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(bean.getCode())) {
                    // sortList is refilled before any tab is added, because adding the first tab
                    // selects it and the listener reads sortList by that tab's position.
                    sortList.clear();
                    sortList.addAll(bean.getData());
                    categoryTl.removeAllTabs();
                    // 添加第一个tab时自动选中，加载该分类的数据
                    for (SortListBean.DataBean sort : sortList) {
                        categoryTl.addTab(categoryTl.newTab().setText(sort.getSortName()));
                    }
                    // Hides the whole category-detail block when the server returns no categories.
                    categoryDetailRootRl.setVisibility(sortList.isEmpty() ? View.GONE : View.VISIBLE);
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
                return "http://api.example/api/sort/list";
            }
        });
    }

    private void getAD() {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<AdBean>() {
            @Override
            public void onComplete(AdBean bean, NetUtils.NetRequestStatus status) {
                if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(bean.getCode())) {
                    refreshBanner(bean.getData());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                List<KeyValuePair> params = new ArrayList<>();
                params.add(new BasicKeyValuePair("type", "index"));
                // The type=index pair goes through UserInfoManger.getSignList before sending, as
                // in getGoods; the category, flash-sale and recommend requests send an empty body
                // instead.
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "https://shop.example/api/ad/get";
            }
        });
    }

    /**
     * An empty list hides the banner and returns before setPages, so the pages and click listener
     * set by an earlier call stay attached.
     */
    private void refreshBanner(final List<AdBean.DataBean> data) {
        if (data.isEmpty()) {
            bannerCb.setVisibility(View.GONE);
            return;
        }
        bannerCb.setVisibility(View.VISIBLE);
        // Each page gets its own Holder; createView keeps the ImageView in the holder so UpdateUI
        // can load that ad's image into it.
        bannerCb.setPages(new CBViewHolderCreator<Holder>() {
            @Override
            public Holder createHolder() {
                return new Holder<AdBean.DataBean>() {
                    private ImageView imageView;

                    @Override
                    public View createView(Context context) {
                        imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        return imageView;
                    }

                    @Override
                    public void UpdateUI(Context context, int position, AdBean.DataBean ad) {
                        LoadImageUrl(imageView, ad.getImg());
                    }
                };
            }
        }, data);
        // Pages advance automatically every 5000 ms.
        bannerCb.startTurning(5000);
        bannerCb.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list passed to setPages.
                AdBean.DataBean ad = data.get(position);
                // Only two link types act. "category" opens the category screen with a one-item
                // list built from the ad at index 0, and "s" opens the product whose spuId is
                // linkId; any other type is ignored.
                if ("category".equals(ad.getLinkType())) {
                    ArrayList<SortListBean.DataBean> list = new ArrayList<>();
                    list.add(sortBean(ad.getLinkId(), ad.getAdName(), ad.getImg()));
                    openCategory(list, 0);
                } else if ("s".equals(ad.getLinkType())) {
                    openGood(ad.getLinkId());
                }
            }
        });
    }

    private void getFlashSale() {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<FlashSaleBean>() {
            @Override
            public void onComplete(FlashSaleBean bean, NetUtils.NetRequestStatus status) {
                if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(bean.getCode())) {
                    flashList.clear();
                    flashList.addAll(bean.getData());
                    // false starts the search at the head, which after the refill is the first
                    // sale in the server's order.
                    showFlashSale(false);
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
                return "https://shop.example/api/flash_sale/list";
            }
        });
    }

    private void getRecommendList() {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<IndexRecommendBean>() {
            @Override
            public void onComplete(IndexRecommendBean bean, NetUtils.NetRequestStatus status) {
                if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(bean.getCode())) {
                    List<SortListBean.DataBean> list = new ArrayList<>();
                    for (IndexRecommendBean.DataBean recommend : bean.getData()) {
                        // Each recommendation becomes a category bean with the recommend picture
                        // as its cover. The list can then reuse SubCategoryAdapter and
                        // categoryClick, which opens the whole recommend list at the tapped index.
                        list.add(sortBean(recommend.getSortId(), recommend.getSortName(), recommend.getRecommendPic()));
                    }
                    recommendAdapter.updateData(list, true);
                    recommenRootRl.setVisibility(recommendAdapter.isEmpty() ? View.GONE : View.VISIBLE);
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
                return "https://shop.example/api/index/recommendWithShop";
            }
        });
    }

    /**
     * labelId 1 该分类的热销单品，2 该分类的当季上新，null 全部商品列表
     */
    private void getGoods(final String sortId, final String labelId) {
        // All three kinds of goods request share this endpoint. The captured labelId decides which
        // section a result fills, so replies arriving in any order still reach the right section.
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<ProductBean>() {
            @Override
            public void onComplete(ProductBean bean, NetUtils.NetRequestStatus status) {
                if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(bean.getCode())) {
                    List<ProductBean.DataBean.ListBean> list = bean.getData().getList();
                    if ("1".equals(labelId)) {
                        hotSingleGoodAdapter.updateData(list, true);
                        hotPinRl.setVisibility(hotSingleGoodAdapter.isEmpty() ? View.GONE : View.VISIBLE);
                    } else if ("2".equals(labelId)) {
                        newSeasonAdapter.updateData(list, true);
                        newSeasonRl.setVisibility(newSeasonAdapter.isEmpty() ? View.GONE : View.VISIBLE);
                    } else {
                        // Any label other than "1" or "2", including the null from loadData, fills
                        // the general grid.
                        goodsAdapter.replaceData(list);
                        rlRecomm.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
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
                // sortId and labelId are sent only when a label is given, so the call from
                // loadData carries only paging and requests the unfiltered list.
                if (labelId != null) {
                    params.add(new BasicKeyValuePair("sortId", sortId));
                    params.add(new BasicKeyValuePair("labelId", labelId));
                }
                // Every call fetches the first page only, 20 items; this screen has no paging
                // beyond it.
                params.add(new BasicKeyValuePair("page", "1"));
                params.add(new BasicKeyValuePair("pageLimit", "20"));
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "http://shop.example/api/goods_spu/list";
            }
        });
    }

    /**
     * The gift button sends a logged-in user to the QR code screen with avatar and nickname extras
     * and anyone else to login. The search bar opens SearchActivity.
     */
    @OnClick({R.id.gift_rl, R.id.search_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gift_rl:
                if (UserInfoManger.isLogin()) {
                    UserBean user = UserInfoManger.getUser();
                    Intent intent = new Intent(this, QrcodeActivity.class);
                    intent.putExtra("avator", user.getAvator());
                    intent.putExtra("nickName", user.getNickName());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.search_rl:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    /**
     * Moves to the next sale that is still running after the one shown; see showFlashSale.
     */
    @OnClick(R.id.next_tv)
    public void onViewClicked() {
        showFlashSale(true);
    }

    /**
     * Binds the general goods grid, one card per product with name, price and cover image.
     */
    private class GoodsAdapter extends BaseQuickAdapter<ProductBean.DataBean.ListBean, BaseViewHolder> {
        GoodsAdapter() {
            super(R.layout.item_recommend_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ProductBean.DataBean.ListBean item) {
            // The price is shown as the raw value with a euro sign in front; no number formatting
            // is applied.
            helper.setText(R.id.textView_name, item.getSpuName()).setText(R.id.textView_price, "€ " + item.getPrice());
            LoadImageUrl((ImageView) helper.getView(R.id.imageView_item), item.getCover());
            // A new listener is set on each bind, so a recycled card always opens the item
            // currently bound to it.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGood(item.getSpuId());
                }
            });
        }
    }
}
