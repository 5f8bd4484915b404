/*
 * Shows one shop's categories either as a flat list or as two panes, with top-level categories on
 * the left and the chosen category's children on the right. init reads the shop id from the
 * intent, which starts the Retrofit category request, and then posts a shop-detail request whose
 * classLevel decides which layout is visible. The category response fills categoryList, which
 * feeds the flat adapter and is copied into category1List for the left pane. The first category is
 * then selected, and later left-pane taps come back through updateUi. The adapters hold the shared
 * lists themselves, so those lists are changed in place and the adapters are then notified.
 */
package com.welnodex.easygo.shop.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.category.SecondCategoryActivityAll;
import com.welnodex.easygo.main.SearchActivity;
import com.welnodex.easygo.shop.adapter.shop.IShopCategoryAdapter;
import com.welnodex.easygo.shop.adapter.shop.Level1Adapter;
import com.welnodex.easygo.shop.adapter.shop.LevelSonAdapter;
import com.welnodex.easygo.shop.api.IShopList;
import com.welnodex.easygo.shop.bean.ShopDetailBean;
import com.welnodex.easygo.shop.bean.category_list.CategoryList;
import com.welnodex.easygo.shop.bean.category_list.CategoryListDatum;
import com.welnodex.easygo.shop.bean.category_list.CategoryListSon;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements IShopCategoryAdapter, whose updateUi loads the children of a category id; the
 * activity passes itself twice to Level1Adapter when it builds the left pane.
 */
public class CategoryListActivity extends BaseActivity implements IShopCategoryAdapter {

    @BindView(R.id.search_et)
    TextView searchEt;
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;
    @BindView(R.id.recycle_new)
    RecyclerView recycleNew;
    @BindView(R.id.con_1)
    ConstraintLayout con1;

    /**
     * Set only from the intent; it is sent as shopId by both network requests and passed on to
     * SearchActivity.
     */
    private String shopId;
    /**
     * Intent key under which the caller supplies the shop id; MainPageShopActivity reads the same
     * key.
     */
    public static final String SHOP_ID_1 = "SHOP_ID_F";
    public static final String TYPE_CATEGORY_LIST = "children";

    private static final String TAG = "CategoryListAct";

    /**
     * Defaults to "2". A classLevel intent extra may override it, and a successful shop-detail
     * response overwrites it again. "2" and "3" choose the right pane's data, and "1" switches to
     * the flat list.
     */
    private String classLevel = "2";
    private String cateName = "";
    /**
     * Holds at most one entry, a wrapper around the selected category's children; the right pane
     * shows this list at level "2".
     */
    private final List<CategoryListSon> transList = new ArrayList<>();

    private RecyclerView recyclerL1, recyclerL2;
    private List<CategoryListDatum> categoryList = new ArrayList<>();
    private List<CategoryListDatum> category1List = new ArrayList<>();
    /**
     * Children of the selected category; the right pane shows this list directly at level "3".
     */
    private List<CategoryListSon> categorySonList = new ArrayList<>();

    private QuickAdapter quickAdapter = new QuickAdapter();

    /**
     * Both stay null until their pane is first built; once sonAdapter is non-null, later
     * selections refresh the pane instead of rebuilding it.
     */
    private Level1Adapter category1;
    private LevelSonAdapter sonAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Both requests are asynchronous, so the category reply and the shop-detail reply may arrive
     * in either order.
     */
    private void init() {
        recycleNew.setLayoutManager(new LinearLayoutManager(this));
        recycleNew.setAdapter(quickAdapter);

        recyclerL1 = findViewById(R.id.recycler_left_shop);
        recyclerL2 = findViewById(R.id.recycler_right_shop);
        getIntentData();
        getShopDetail();

        searchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CategoryListActivity.this, SearchActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the shop record only to read classLevel and switch the visible layout; the dialog
     * opened in submitNetParams is closed in onComplete after the checks, whatever they find.
     */
    private void getShopDetail() {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<ShopDetailBean>() {

            @Override
            public void onComplete(ShopDetailBean response, NetUtils.NetRequestStatus status) {
                // The result is applied only on SUCCESS with code "0" and non-null data; otherwise
                // the visibility stays as it was.
                if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(response.getCode())) {
                    ShopDetailBean.DataBean dataBean = response.getData();
                    if (dataBean != null) {
                        classLevel = dataBean.getClassLevel();
                        // Level "1" shows only the flat list; any other value shows the two-pane
                        // container.
                        if (classLevel.equals("1")) {
                            con1.setVisibility(View.GONE);
                            recycleNew.setVisibility(View.VISIBLE);

                        } else {
                            con1.setVisibility(View.VISIBLE);
                            recycleNew.setVisibility(View.GONE);
                        }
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
                List<KeyValuePair> params = new ArrayList<>();
                params.add(new BasicKeyValuePair("shopId", shopId));
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "http://shop-api.example/api/shop/get";
            }
        });

    }

    /**
     * A non-empty classLevel extra replaces the default; when the shop id is missing or empty, no
     * category request is made.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("classLevel")))
                classLevel = intent.getStringExtra("classLevel");

            Log.i(TAG, "classLevel-->" + classLevel);

            shopId = intent.getStringExtra(SHOP_ID_1);
            if (!TextUtils.isEmpty(shopId)) {
                getcategoryList(shopId);
            }
        }
    }

    /**
     * Attaches category1List to the left pane in a one-column grid, then selects the first fetched
     * category, so the right pane is filled without a tap.
     */
    private void buildRecyclerCategory() {
        recyclerL1.setHasFixedSize(true);//设置固定大小
        category1 = new Level1Adapter(this, this, category1List);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerL1.setLayoutManager(gridLayoutManager);
        recyclerL1.setAdapter(category1);

        if (!categoryList.isEmpty()) {
            getcategorySon(categoryList.get(0).getCategoryId());
        }
    }

    /**
     * Chooses the right pane's list from classLevel when the pane is first built: transList for
     * "2" and categorySonList for "3". For any other value sonAdapter stays null, so the pane gets
     * no adapter and the next selection calls this method again.
     */
    private void buildRecyclerSon() {
        recyclerL2.setHasFixedSize(true);//设置固定大小
        if (classLevel.equals("2")) {
            sonAdapter = new LevelSonAdapter(this, transList, classLevel);
        } else if (classLevel.equals("3")) {
            sonAdapter = new LevelSonAdapter(this, categorySonList, classLevel);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerL2.setLayoutManager(gridLayoutManager);
        recyclerL2.setAdapter(sonAdapter);
    }

    /**
     * Retrofit runs this callback on Android's main thread, so the shared lists and adapters are
     * changed there.
     */
    private void getcategoryList(String value) {
        IShopList service = ServiceGenerator.createService(IShopList.class);

        Call<CategoryList> categoryListCall;
        // For a logged-in user, the same shopId and type values are signed, and the three returned
        // strings go out as sign, time and token in that order.
        if (UserInfoManger.isLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("shopId", value);
            map.put("type", TYPE_CATEGORY_LIST);
            String[] signMap = UserInfoManger.getSignRetrofit(map);

            categoryListCall = service.getCategoryListSign(value, signMap[0], signMap[1], signMap[2], TYPE_CATEGORY_LIST);
        } else {
            categoryListCall = service.getCategoryList(value, TYPE_CATEGORY_LIST);
        }

        categoryListCall.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {

                // Non-2xx responses show nothing to the user, and transport failures are only
                // logged in onFailure.
                if (response.isSuccessful()) {
                    // Only this exact status string counts as success; "fail" shows the server's
                    // message, and any other status shows a generic toast.
                    if (response.body().getStatus().equals("SUCCESSS")) {

                        // Clearing first makes a repeated request replace the categories instead
                        // of adding to them.
                        categoryList.clear();
                        categoryList.addAll(response.body().getData());
                        quickAdapter.replaceData(categoryList);
                        setCategory1List();
                    } else if (response.body().getStatus().equals("fail")) {
                        Toast.makeText(CategoryListActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CategoryListActivity.this, "Ocurrio un error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }


    /**
     * Copies each fetched category into category1List, the left pane's data, and then builds that
     * pane.
     */
    private void setCategory1List() {
        for (CategoryListDatum categoryListDatum : categoryList) {
            category1List.add(categoryListDatum);
        }
        buildRecyclerCategory();
    }

    @Override
    public void updateUi(String cateId) {

        getcategorySon(cateId);
    }


    /**
     * Scans category1List for the matching id; if nothing matches, nothing changes. Example: with
     * ids "10" and "11", cateId "11" copies category 11's sons into categorySonList and leaves
     * transList holding one wrapper named after category 11.
     */
    private void getcategorySon(String cateId) {
        for (CategoryListDatum categoryListDatum : category1List) {
            if (categoryListDatum.getCategoryId().equals(cateId)) {
                if (categoryListDatum.getSons() != null) {

                    categorySonList.clear();
                    cateName = categoryListDatum.getCategoryName();
                    categorySonList.addAll(categoryListDatum.getSons());
                    // The level "2" wrapper carries the selected category's name and id.
                    transList.clear();
                    transList.add(new CategoryListSon(cateId, cateName, "", categorySonList));

                    // The adapter already holds these same list objects, so once it exists a
                    // notify is enough; on the first selection the pane is built instead.
                    if (sonAdapter != null) {
                        sonAdapter.notifyDataSetChanged();
                    } else {
                        buildRecyclerSon();
                    }
                } else {


                    // A category without sons empties the children list and refreshes or builds
                    // the pane in the same way.
                    categorySonList.clear();

                    if (sonAdapter != null) {
                        sonAdapter.notifyDataSetChanged();
                    } else {
                        buildRecyclerSon();
                    }
                }

            }

        }
    }

    /**
     * Row adapter for the flat list: each row shows a category's cover and name, and tapping the
     * row opens SecondCategoryActivityAll for that category.
     */
    public class QuickAdapter extends BaseQuickAdapter<CategoryListDatum, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.item_cate);
        }

        @Override
        protected void convert(BaseViewHolder helper, CategoryListDatum item) {

            ImageView imageView = helper.getView(R.id.imageView_left);


            // categoryCover is an untyped JSON value, so it becomes a path through toString, and a
            // missing cover becomes an empty path.
            String path = item.getCategoryCover() == null ? "" : item.getCategoryCover().toString();

            LoadImageUrl(imageView, path);
            helper.setText(R.id.textViewname, item.getCategoryName());

            RelativeLayout relativeLayout = helper.getView(R.id.rl_out);

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CategoryListActivity.this, SecondCategoryActivityAll.class);
                    intent.putExtra("name", item.getCategoryName());
                    intent.putExtra("cateId", item.getCategoryId());
                    intent.putExtra("CATEGORY_CONTENT", false);
                    startActivity(intent);
                }
            });

        }
    }

}
