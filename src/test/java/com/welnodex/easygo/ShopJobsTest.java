/*
 * Robolectric tests for browsing shops, with user8 logged in: the shop tab inside MainActivity,
 * ShopDetailActivity and the category screen it hosts. ShopDetailActivity and MainActivity show
 * their tabs as child activities through getLocalActivityManager, so tests click a radio button,
 * call settle, and then fetch the current child to check which screen is showing. The extras
 * passed to shop() steer the screens: index picks the starting tab and classLevel picks one of
 * three category layouts (flat list, one grid per category, or level-two rows with level-three
 * grids). Launches are checked through the shadow application's queue of started intents.
 */
package com.welnodex.easygo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welnodex.easygo.cart.new_cart.NewCartShopActivity;
import com.welnodex.easygo.category.SecondCategoryActivity;
import com.welnodex.easygo.category.SecondCategoryActivityAll;
import com.welnodex.easygo.main.MainActivity;
import com.welnodex.easygo.main.SearchActivity;
import com.welnodex.easygo.shop.ShopDetailActivity;
import com.welnodex.easygo.shop.adapter.shop.LevelSonAdapter;
import com.welnodex.easygo.shop.bean.SortListBean;
import com.welnodex.easygo.shop.bean.category_list.CategoryListSon;
import com.welnodex.easygo.shop.view.CategoryListActivity;
import com.welnodex.easygo.shop.view.MainPageShopActivity;
import com.welnodex.easygo.shop.view.ShopListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1–3: the 商家 tab, a shop's detail screen and its category screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Clearing started intents ensures getNextStartedActivity returns only what each test
     * triggers.
     */
    @Before
    public void setUp() {
        TestShop.server();
        TestShop.login("user8");
        app().clearNextStartedActivities();
    }

    /**
     * Shadow of the application, used to read and clear started-activity intents.
     */
    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * The view must be a TextView or subclass, such as the name_rb radio button. Any other view
     * type throws ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Uses child position, meaning laid-out views rather than adapter positions, so it holds only
     * while all rows fit on screen.
     */
    static boolean checked(RecyclerView rv, int i) {
        return ((CompoundButton) rv.getChildAt(i).findViewById(R.id.name_rb)).isChecked();
    }

    static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /**
     * Click, then settle so the hosted child activity switches before it is read. The unchecked
     * cast fails at the caller's assignment if a different activity is showing.
     */
    static <T extends Activity> T tab(ShopDetailActivity d, int button) {
        d.findViewById(button).performClick();
        TestShop.settle();
        @SuppressWarnings("unchecked") T t = (T) d.getLocalActivityManager().getCurrentActivity();
        return t;
    }

    /**
     * index picks the starting tab (0 main page, 1 categories, and 7 lands on the cart in the test
     * below). classLevel "1", "2" or "3" selects the category layout.
     */
    static ShopDetailActivity shop(String id, String name, String level, int index) {
        return Robolectric.buildActivity(ShopDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("SHOP_ID", id).putExtra("name", name).putExtra("classLevel", level).putExtra("index", index)).setup().get();
    }

    @Test
    public void shopTabListsCategoriesAndTheirShopsAndOpensAShop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.shop_rb).performClick();
        TestShop.settle();
        // Clicking the shop radio makes ShopListActivity the current child of MainActivity.
        ShopListActivity shops = (ShopListActivity) main.getLocalActivityManager().getCurrentActivity();
        RecyclerView cats = list(shops, R.id.category_rv), rv = list(shops, R.id.shop_rv);
        // The first category's shops load after setup, and that category holds two shops.
        TestShop.waitUntil("shops", () -> rv.getChildCount() == 2);
        assertEquals("超市", text(cats.getChildAt(0), R.id.name_rb));
        // The first category starts checked without any tap.
        assertTrue(checked(cats, 0));
        // Expected sales come from the server's own list for category 1, entry 1, so the assertion
        // follows the data rather than a fixed number.
        String sales = JSON.parseObject(TestShop.post("api/shop/list", "shop_category_id=1"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(1).getString("saleTotal");
        View row = rv.getChildAt(1);
        assertEquals("肉禽专卖", text(row, R.id.shop_name_tv));
        assertEquals(sales, text(row, R.id.shop_sale_tv));
        assertNotNull(((ImageView) row.findViewById(R.id.shop_iv)).getDrawable());
        // Each shop row nests its own list of goods.
        AdapterView<?> goods = row.findViewById(R.id.shops_lv);
        assertEquals("五花肉", text(goods.getChildAt(0), R.id.good_name_tv));

        // Entering a shop opens it on the main-page tab, index 0.
        row.findViewById(R.id.enter_shop_tv).performClick();
        Intent enter = app().getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals("2", enter.getStringExtra("SHOP_ID"));
        assertEquals(0, enter.getIntExtra("index", -1));
        // Tapping one of the shop's goods opens the same shop on the category tab, index 1.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        assertEquals(1, app().getNextStartedActivity().getIntExtra("index", -1));

        // Picking another category reloads the shop list and moves the single check mark.
        cats.getChildAt(1).findViewById(R.id.name_rb).performClick();
        TestShop.waitUntil("餐饮 shops", () -> rv.getChildCount() == 1 && "好味餐厅".equals(text(rv.getChildAt(0), R.id.shop_name_tv)));
        assertTrue(checked(cats, 1));
        assertFalse(checked(cats, 0));
    }

    @Test
    public void shopDetailShowsItsPageAndSwitchesTabs() {
        // The cart is emptied and then given two skus, one unit each, so the shop cart badge below
        // reads 2.
        String tok = CartJobsTest.emptyCart("user8");
        CartJobsTest.add(tok, "10091", 1);
        CartJobsTest.add(tok, "20011", 1);
        ShopDetailActivity d = shop("1", "鲜丰超市", "3", 0);
        TestShop.settle();
        assertEquals("鲜丰超市", ((TextView) d.findViewById(R.id.tv_shopname)).getText().toString());
        MainPageShopActivity page = (MainPageShopActivity) d.getLocalActivityManager().getCurrentActivity();
        View root = page.getWindow().getDecorView();
        // The shop page fills in after its request returns, so the wait watches the phone field
        // before the other fields are compared.
        TestShop.waitUntil("shop page", () -> "600100101".equals(text(root, R.id.tv_phone_shop)));
        assertEquals("鲜丰超市", text(root, R.id.shop_name_tv));
        assertEquals("新鲜蔬果，粮油调味，当日送达", text(root, R.id.shop_desc_tv));
        assertEquals("xianfeng@shop.test", text(root, R.id.tv_email_shop));
        assertEquals("中心大街1号", text(root, R.id.tv_address_shop));

        // Each tab button swaps the hosted activity and checks its own radio.
        assertTrue(tab(d, R.id.main_page_cate) instanceof CategoryListActivity);
        assertTrue(((CompoundButton) d.findViewById(R.id.main_page_cate)).isChecked());
        assertTrue(tab(d, R.id.shopping_cart_rb) instanceof NewCartShopActivity);
        assertFalse(((CompoundButton) d.findViewById(R.id.main_page_rb)).isChecked());
        // badge1 is static on ShopDetailActivity and becomes visible only after the cart count
        // arrives.
        TestShop.waitUntil("badge", () -> ShopDetailActivity.badge1.isShown());
        assertEquals("2", ShopDetailActivity.badge1.getText().toString());
        assertTrue(tab(d, R.id.main_page_rb) instanceof MainPageShopActivity);

        // The quit button finishes the detail screen.
        d.findViewById(R.id.btn_quit).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void indexExtraPicksTheFirstTab() {
        // index 1 starts on categories, and index 7 starts on the cart tab with its radio checked.
        assertTrue(shop("1", "鲜丰超市", "3", 1).getLocalActivityManager().getCurrentActivity() instanceof CategoryListActivity);
        ShopDetailActivity d = shop("1", "鲜丰超市", "3", 7);
        assertTrue(d.getLocalActivityManager().getCurrentActivity() instanceof NewCartShopActivity);
        assertTrue(((CompoundButton) d.findViewById(R.id.shopping_cart_rb)).isChecked());
    }

    @Test
    public void backClosesOnlyTheShopScreen() {
        ShopDetailActivity d = shop("1", "鲜丰超市", "3", 0);
        // Back finishes the detail activity itself rather than only popping a hosted tab.
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }

    @Test
    public void levelTwoRowWithoutSonsHidesTheGridItsViewShowedBefore() {
        // A row with one son (叶菜) makes the view show its grid. Rebinding the same holder to a row
        // whose sons are null must hide that grid, or a recycled view would keep the old one
        // visible.
        List<CategoryListSon> rows = new ArrayList<>();
        rows.add(new CategoryListSon("102", "蔬菜", "", Collections.singletonList(new CategoryListSon("103", "叶菜", "", null))));
        LevelSonAdapter adapter = new LevelSonAdapter(RuntimeEnvironment.getApplication(), rows, "3");
        // Parent is a bare FrameLayout and view type is 0. The holder is bound by hand rather than
        // through a RecyclerView.
        LevelSonAdapter.LevelSonViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        rows.set(0, new CategoryListSon("105", "水果", "", null));
        adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.recycler_items).getVisibility());
    }

    @Test
    public void levelThreeCategoriesShowSonsWithGridsAndOpenTheTappedOne() {
        // Level 3: the left list picks a top category, and the right pane has one row per
        // level-two child, each with its own grid of level-three items.
        CategoryListActivity c = tab(shop("1", "鲜丰超市", "3", 1), R.id.main_page_cate);
        RecyclerView left = list(c, R.id.recycler_left_shop), right = list(c, R.id.recycler_right_shop);
        TestShop.waitUntil("sons", () -> right.getChildCount() == 2);
        // The flat list used by level 1 stays hidden in this layout.
        assertEquals(View.GONE, c.findViewById(R.id.recycle_new).getVisibility());
        assertTrue(checked(left, 0));
        assertEquals("蔬菜", text(right.getChildAt(0), R.id.tv_name_level2));
        RecyclerView grid = right.getChildAt(1).findViewById(R.id.recycler_items);
        assertEquals("柑橘", text(grid.getChildAt(1), R.id.tv_name_level3));

        // Choosing the second top category reloads the right pane with that category's level-two
        // rows.
        left.getChildAt(1).findViewById(R.id.name_rb).performClick();
        TestShop.settle();
        assertTrue(checked(left, 1));
        assertEquals("米面", text(right.getChildAt(0), R.id.tv_name_level2));
        assertEquals("调味", text(right.getChildAt(1), R.id.tv_name_level2));
        grid = right.getChildAt(1).findViewById(R.id.recycler_items);
        // Tapping a level-three item opens SecondCategoryActivity. The tab list starts with 全部 (id
        // 111) followed by the items, so the tapped first item sits at CATEGORY_INDEX 1.
        grid.getChildAt(0).findViewById(R.id.iv_logo_level3).performClick();
        Intent i = app().getNextStartedActivity();
        assertEquals(SecondCategoryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("CATEGORY_INDEX", -1));
        List<String> tabs = new ArrayList<>();
        for (Object o : i.getParcelableArrayListExtra("CATEGORY_LIST")) tabs.add(((SortListBean.DataBean) o).getSortName());
        assertEquals("[全部, 酱油醋]", tabs.toString());
        assertEquals("111", ((SortListBean.DataBean) i.getParcelableArrayListExtra("CATEGORY_LIST").get(0)).getSortId());

        // The search field opens SearchActivity scoped to this shop's id.
        c.findViewById(R.id.search_et).performClick();
        i = app().getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("shopId"));
    }

    @Test
    public void levelOneIsAFlatListAndLevelTwoOneGridPerCategory() {
        // Level 1: a single flat list of three categories, with the two-pane block con_1 hidden.
        // Tapping a row opens SecondCategoryActivityAll with that row's cateId.
        CategoryListActivity flat = tab(shop("3", "好味餐厅", "1", 1), R.id.main_page_cate);
        RecyclerView rows = list(flat, R.id.recycle_new);
        TestShop.waitUntil("flat list", () -> rows.getChildCount() == 3 && rows.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, flat.findViewById(R.id.con_1).getVisibility());
        assertEquals("小吃", text(rows.getChildAt(1), R.id.textViewname));
        rows.getChildAt(1).performClick();
        Intent i = app().getNextStartedActivity();
        assertEquals(SecondCategoryActivityAll.class.getName(), i.getComponent().getClassName());
        assertEquals("302", i.getStringExtra("cateId"));

        // Level 2: the right pane has one row whose level-two title is hidden. Its grid holds the
        // chosen left category's items.
        CategoryListActivity two = tab(shop("2", "肉禽专卖", "2", 1), R.id.main_page_cate);
        RecyclerView right = list(two, R.id.recycler_right_shop);
        TestShop.waitUntil("level 2", () -> right.getChildCount() == 1);
        assertEquals(View.GONE, right.getChildAt(0).findViewById(R.id.tv_name_level2).getVisibility());
        list(two, R.id.recycler_left_shop).getChildAt(1).findViewById(R.id.name_rb).performClick();
        TestShop.settle();
        RecyclerView grid = right.getChildAt(0).findViewById(R.id.recycler_items);
        assertEquals(2, grid.getChildCount());
        assertEquals("牛奶", text(grid.getChildAt(1), R.id.tv_name_level3));
        // The launch carries the left category's name 蛋奶 and a tab list whose first entry has id
        // 204.
        grid.getChildAt(1).findViewById(R.id.iv_logo_level3).performClick();
        i = app().getNextStartedActivity();
        assertEquals("蛋奶", i.getStringExtra("CATEGORY_NAME"));
        assertEquals("204", ((SortListBean.DataBean) i.getParcelableArrayListExtra("CATEGORY_LIST").get(0)).getSortId());
    }
}
