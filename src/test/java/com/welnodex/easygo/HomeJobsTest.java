/*
 * Tests the home screens with Robolectric against the test shop server. It covers the first-start
 * privacy popup, the MainPageNewActivity tab strip with one pager fragment per tab, the 推荐 page
 * and a category page, and the single-page MainPageActivity. Taps that open screens are checked
 * with started(), which turns the next recorded intent into a short comparable string. Paged
 * loading is driven through SmartRefreshLayout's autoRefresh and autoLoadMore, waiting for the
 * layout to come back to rest between steps, and TestShop.offline makes such loads fail.
 */
package com.welnodex.easygo;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.welnodex.easygo.category.ProductDetailActivity;
import com.welnodex.easygo.category.SecondCategoryActivity;
import com.welnodex.easygo.main.MainActivity;
import com.welnodex.easygo.main.MainPageActivity;
import com.welnodex.easygo.main.MainPageNewActivity;
import com.welnodex.easygo.main.SearchActivity;
import com.welnodex.easygo.main.bean.FlashSaleBean;
import com.welnodex.easygo.shop.bean.SortListBean;
import com.welnodex.easygo.utils.AuthPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1–5: start and privacy popup, the 首页 tabs, the 推荐 page, a category page and MainPageActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        TestShop.server();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The started activity's class name, its CATEGORY_* extras and GOOD_ID, e.g. "SecondCategoryActivity 21,22 1 时令水果". */
    static String started() {
        Intent i = next();
        // Strips everything up to the last dot, so a short class name such as
        // ".category.SecondCategoryActivity" becomes SecondCategoryActivity.
        String s = i.getComponent().getShortClassName().replaceAll(".*\\.", "");
        List<SortListBean.DataBean> l = i.getParcelableArrayListExtra("CATEGORY_LIST");
        if (l != null) {
            StringBuilder ids = new StringBuilder();
            // Sort ids are joined by commas with no leading comma; CATEGORY_INDEX (-1 when absent)
            // and CATEGORY_NAME follow.
            for (SortListBean.DataBean b : l) ids.append(ids.length() > 0 ? "," : "").append(b.getSortId());
            s += " " + ids + " " + i.getIntExtra("CATEGORY_INDEX", -1) + " " + i.getStringExtra("CATEGORY_NAME");
        }
        // GOOD_ID comes last when present, e.g. "ProductDetailActivity 1005".
        return i.hasExtra("GOOD_ID") ? s + " " + i.getStringExtra("GOOD_ID") : s;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView grid, int position) {
        // Looks the row up by adapter position; returns null if that position is not laid out.
        return grid.getLayoutManager().findViewByPosition(position);
    }

    /** A bound (debounced) click, then the main looper runs so the next click counts. */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapTab(TabLayout tl, int i) {
        // Clicks the tab's own view, so selection goes through the same click path as a user tap.
        tap((View) tl.getTabAt(i).view);
    }

    static void idle(SmartRefreshLayout srl) {
        // Every step waits for RefreshState.None, so that each pull starts from rest.
        TestShop.waitUntil("refresh layout at rest", () -> srl.getState() == RefreshState.None);
    }

    /** A pull-down and then a pull-up, each left to fail (the server being offline) and to come to rest. */
    static void failRefreshAndLoadMore(SmartRefreshLayout srl) {
        idle(srl);
        srl.autoRefresh();
        TestShop.settle();
        idle(srl);
        // autoLoadMore returns false when it does not start; here a load-more must still be
        // possible.
        assertTrue(srl.autoLoadMore());
        TestShop.settle();
        idle(srl);
    }

    /** Pulls up once and waits for the given item count, or for the end tip when count is -1. */
    static void loadMore(SmartRefreshLayout srl, RecyclerView grid, int count) {
        idle(srl);
        srl.autoLoadMore();
        TestShop.waitUntil("load more", () -> count < 0 ? "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast())
                : grid.getAdapter().getItemCount() == count);
        idle(srl);
    }

    static MainPageNewActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab is MainActivity's current child activity. Waiting for more than one tab
        // means the categories from the server have been added.
        MainPageNewActivity home = (MainPageNewActivity) main.getLocalActivityManager().getCurrentActivity();
        TabLayout tl = home.findViewById(R.id.category_tl);
        TestShop.waitUntil("home tabs", () -> tl.getTabCount() > 1);
        return home;
    }

    static View page(MainPageNewActivity home, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + position.
        // The page must already have been created, or the lookup gives null.
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + position).getView();
    }

    static RecyclerView grid(View page, int count) {
        RecyclerView grid = page.findViewById(R.id.recycle_recomm);
        // Requires laid-out rows as well as the exact adapter count, so that rows can be read
        // straight away.
        TestShop.waitUntil("goods grid", () -> grid.getChildCount() > 0 && grid.getAdapter().getItemCount() == count);
        return grid;
    }

    @Test
    public void firstStartShowsThePrivacyPopupUntilAgreed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestShop.settle();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MainPageNewActivity);
        assertTrue(((CompoundButton) main.findViewById(R.id.main_page_rb)).isChecked());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View tips = popup.getContentView();

        // Disagreeing only opens a confirm AlertDialog; pressing its positive button still leaves
        // the popup showing.
        tips.findViewById(R.id.btn_disagree).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(popup.isShowing());
        tips.findViewById(R.id.textView_agree).performClick();
        assertEquals("AgreementActivity", started());

        // Agreeing closes the popup and stores "1" as read by AuthPreferences.getFirst. A second
        // MainActivity then opens no new popup, so the latest popup is still the first one.
        tips.findViewById(R.id.btn_agree).performClick();
        assertFalse(popup.isShowing());
        assertEquals("1", AuthPreferences.getFirst());
        Robolectric.buildActivity(MainActivity.class).setup();
        TestShop.settle();
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void homeTabsAreRecommendPlusServerCategoriesAndTappingOneShowsItsPage() {
        MainPageNewActivity home = home();
        TabLayout tl = home.findViewById(R.id.category_tl);
        ViewPager vp = home.findViewById(R.id.vp);
        // "推荐" appears twice. Tab 1 starts selected while the pager is on page 0; later, tab 6
        // pairs with page 6 and page 3 with tab 3.
        String[] names = {"推荐", "推荐", "蔬菜水果", "肉禽蛋奶", "粮油调味", "服装鞋帽", "熟食小吃"};
        assertEquals(names.length, tl.getTabCount());
        for (int i = 0; i < names.length; i++) assertEquals(names[i], tl.getTabAt(i).getText());
        assertEquals(1, tl.getSelectedTabPosition());
        assertEquals(0, vp.getCurrentItem());
        grid(page(home, 0), 18);

        tapTab(tl, 6);
        assertEquals(6, vp.getCurrentItem());
        assertEquals("卤牛肉", text(row(grid(page(home, 6), 5), 0), R.id.textView_name));
        // The selected tab's custom main_tv is enabled, and it is disabled again once another page
        // is selected.
        assertTrue(tl.getTabAt(6).getCustomView().findViewById(R.id.main_tv).isEnabled());
        // Changing the pager directly moves the tab selection as well.
        vp.setCurrentItem(3);
        assertEquals(3, tl.getSelectedTabPosition());
        assertFalse(tl.getTabAt(6).getCustomView().findViewById(R.id.main_tv).isEnabled());
        tap(home.findViewById(R.id.search_rl));
        assertEquals("SearchActivity", started());
    }

    @Test
    public void recommendPageShowsBannerFlashSaleShopRecommendationsAndPagedGoods() {
        View page = page(home(), 0);
        RecyclerView grid = grid(page, 18);
        TestShop.settle();
        // The banner's first child is its ViewPager, with one page per banner entry.
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner_cb)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        // Banner entries open either a category screen (here list [22], index 0) or a product
        // page.
        assertEquals("SecondCategoryActivity 22 0 时令水果", started());
        banner.getChildAt(1).performClick();
        assertEquals("ProductDetailActivity 1005", started());

        assertTrue(page.findViewById(R.id.today_buy_root_rl).isShown());
        assertEquals("2099-12-31 23:59:59", text(page, R.id.today_time_tv));
        AdapterView<?> sale = page.findViewById(R.id.flash_sale_lv);
        assertEquals(3, sale.getAdapter().getCount());
        assertEquals("红富士苹果", text(sale.getChildAt(0), R.id.good_name_tv));
        // performItemClick with position 2 goes through the list's item listener, just as a tap
        // would.
        sale.performItemClick(sale.getChildAt(2), 2, 2);
        assertEquals("ProductDetailActivity 3001", started());

        RecyclerView shops = page.findViewById(R.id.recycleView_recom);
        assertEquals(5, shops.getAdapter().getItemCount());
        // In each recommended shop card, the top image opens its category and each inner row opens
        // a product.
        shops.getChildAt(1).findViewById(R.id.imageView_top).performClick();
        assertEquals("SecondCategoryActivity 3 0 肉禽蛋奶", started());
        View first = ((RecyclerView) shops.getChildAt(1).findViewById(R.id.recycleView_item)).getChildAt(0);
        assertEquals("土鸡蛋", text(first, R.id.textView_name));
        first.performClick();
        assertEquals("ProductDetailActivity 2004", started());

        assertEquals("菠菜", text(row(grid, 0), R.id.textView_name));
        assertEquals("1/斤", text(row(grid, 0), R.id.textView_rule));
        row(grid, 0).performClick();
        assertEquals("ProductDetailActivity 1001", started());
        SmartRefreshLayout srl = page.findViewById(R.id.refreshLayout);
        // The first page holds 18 goods and one load-more reaches 25. The next one only shows the
        // end toast, and after that autoLoadMore no longer starts.
        loadMore(srl, grid, 25);
        loadMore(srl, grid, -1);
        assertFalse(srl.autoLoadMore());
        srl.autoRefresh();
        // A refresh reloads from page 1, which brings the count back to 18.
        TestShop.waitUntil("page 1 again", () -> grid.getAdapter().getItemCount() == 18);
        // A failed refresh and a failed load-more do not advance the paging: the next load-more
        // still goes from 18 to 25.
        TestShop.offline(() -> failRefreshAndLoadMore(srl));
        loadMore(srl, grid, 25);
    }

    @Test
    public void categoryPageShowsSubCategoriesNewSeasonAndPagedGoods() {
        MainPageNewActivity home = home();
        tapTab(home.findViewById(R.id.category_tl), 2);
        View page = page(home, 2);
        RecyclerView grid = grid(page, 7);
        AdapterView<?> subs = page.findViewById(R.id.hot_data_gv);
        assertEquals(2, subs.getAdapter().getCount());
        assertEquals("时令水果", text(subs.getChildAt(1), R.id.sub_category_tv));
        // The intent carries all sub-categories (21,22) together with the tapped index 1 and its
        // name.
        subs.performItemClick(subs.getChildAt(1), 1, 1);
        assertEquals("SecondCategoryActivity 21,22 1 时令水果", started());

        RecyclerView season = page.findViewById(R.id.hot_pin_data_lv);
        // Waits until the new-season block is shown before its rows are read.
        TestShop.waitUntil("new season", () -> page.findViewById(R.id.new_season_rl).isShown());
        String[] fresh = {"生菜", "红富士苹果", "砀山梨"};
        assertEquals(fresh.length, season.getAdapter().getItemCount());
        for (int i = 0; i < fresh.length; i++) assertEquals(fresh[i], text(season.getChildAt(i), R.id.name_tv));
        season.getChildAt(1).performClick();
        assertEquals("ProductDetailActivity 1005", started());

        assertEquals("菠菜", text(row(grid, 0), R.id.textView_name));
        assertEquals("砀山梨", text(row(grid, 5), R.id.textView_name));
        SmartRefreshLayout srl = page.findViewById(R.id.refreshLayout);
        // After the offline failures, a load-more ends with the end toast and the count stays at
        // 7, so the failures added nothing.
        TestShop.offline(() -> failRefreshAndLoadMore(srl));
        loadMore(srl, grid, -1);
        assertEquals(7, grid.getAdapter().getItemCount());
    }

    @Test
    public void mainPageActivityShowsEverythingInOnePage() throws Exception {
        MainPageActivity a = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        TabLayout tl = a.findViewById(R.id.category_tl);
        RecyclerView goods = a.findViewById(R.id.recycle_recomm);
        AdapterView<?> recommend = a.findViewById(R.id.recomment_data_lv);
        // The four sections load separately, so the test waits until each has its expected size
        // before tapping.
        TestShop.waitUntil("page", () -> tl.getTabCount() == 6 && goods.getAdapter().getItemCount() == 20
                && recommend.getAdapter().getCount() == 5 && a.findViewById(R.id.today_buy_root_rl).isShown());
        TestShop.settle();
        assertEquals("推荐", tl.getTabAt(tl.getSelectedTabPosition()).getText());
        // On the 推荐 tab the hot-category block is hidden.
        assertFalse(a.findViewById(R.id.hot_category_rl).isShown());
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.banner_cb)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("ProductDetailActivity 1005", started());
        recommend.performItemClick(recommend.getChildAt(4), 4, 4);
        // Recommended category item 4 carries the whole list of five sort ids together with index
        // 4.
        assertEquals("SecondCategoryActivity 2,3,4,5,6 4 熟食小吃", started());
        goods.getChildAt(1).performClick();
        assertEquals("ProductDetailActivity 1002", started());

        // Selecting tab 2 reloads sub-categories, hot items and new-season items for 肉禽蛋奶, hence
        // the wait on all three counts.
        tapTab(tl, 2);
        AdapterView<?> subs = a.findViewById(R.id.hot_data_gv), hot = a.findViewById(R.id.hot_pin_data_lv), season = a.findViewById(R.id.new_season_data_gv);
        TestShop.waitUntil("肉禽蛋奶", () -> subs.getAdapter().getCount() == 3 && hot.getAdapter().getCount() == 3 && season.getAdapter().getCount() == 2);
        TestShop.settle();
        assertEquals("五花肉", text(hot.getChildAt(0), R.id.good_name_tv));
        assertEquals("鲜牛奶", text(season.getChildAt(1), R.id.good_name_tv));
        subs.performItemClick(subs.getChildAt(2), 2, 2);
        assertEquals("SecondCategoryActivity 31,32,33 2 牛奶乳品", started());
        season.performItemClick(season.getChildAt(1), 1, 1);
        assertEquals("ProductDetailActivity 2005", started());

        assertEquals("2099-12-31 23:59:59", text(root, R.id.today_time_tv));
        // flashList is private, so the queue of flash sales is reached by reflection in order to
        // add and remove entries directly.
        Field f = MainPageActivity.class.getDeclaredField("flashList");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") LinkedList<FlashSaleBean.DataBean> sales = (LinkedList<FlashSaleBean.DataBean>) f.get(a);
        FlashSaleBean.DataBean ended = new FlashSaleBean.DataBean(), running = sales.getFirst();
        // An entry that ended in the past and has an empty goods list.
        ended.setEndTime("2020-01-01 00:00:00");
        ended.setGoods(new ArrayList<FlashSaleBean.DataBean.GoodsBean>());
        sales.add(ended);
        // With the running sale still first, next_tv keeps it first, keeps its 3 goods listed and
        // keeps the block shown; the ended entry behind it changes nothing.
        tap(a.findViewById(R.id.next_tv));
        assertSame(running, sales.getFirst());
        assertEquals(3, ((AdapterView<?>) a.findViewById(R.id.flash_sale_lv)).getAdapter().getCount());
        assertTrue(a.findViewById(R.id.today_buy_root_rl).isShown());
        sales.remove(running);
        // With only the ended entry left, this tap hides the flash-sale block.
        tap(a.findViewById(R.id.next_tv));
        assertFalse(a.findViewById(R.id.today_buy_root_rl).isShown());

        tap(a.findViewById(R.id.search_rl));
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        tap(a.findViewById(R.id.gift_rl));
        assertEquals("LoginActivity", started());
    }
}
