/*
 * Robolectric tests for the keyword search screen, its result list and the two second-category
 * screens, run against the data set up by TestShop.server() with user6 logged in. Each test builds
 * activities directly, acts on their views and then polls with TestShop.waitUntil until the grids
 * or tags show the expected server data. The helpers here take care of setup and checks: search
 * waits for hot words, type fires the search action and returns the started intent, names flattens
 * a grid and sort checks one sort button. Row, tap and paging helpers come from HomeJobsTest and
 * ShoppingJobsTest, so they must stay compatible.
 */
package com.welnodex.easygo;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cunoraz.tagview.TagView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.welnodex.easygo.category.SecondCategoryActivity;
import com.welnodex.easygo.category.SecondCategoryActivityAll;
import com.welnodex.easygo.main.SearchActivity;
import com.welnodex.easygo.main.SearchResultActivity;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.welnodex.easygo.HomeJobsTest.loadMore;
import static com.welnodex.easygo.HomeJobsTest.next;
import static com.welnodex.easygo.HomeJobsTest.row;
import static com.welnodex.easygo.HomeJobsTest.tap;
import static com.welnodex.easygo.HomeJobsTest.tapTab;
import static com.welnodex.easygo.HomeJobsTest.text;
import static com.welnodex.easygo.ShoppingJobsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: search with history, hot words, sorting and paging; SecondCategoryActivity(All) with tabs, sorting and the empty view. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Clearing the queue of started activities after login means next() later returns only intents
     * that the test itself caused.
     */
    @Before
    public void setUp() {
        TestShop.server();
        TestShop.login("user6");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Reads textView_name for each adapter position and joins them with commas, for example
     * "五花肉,牛腱子". An empty adapter gives "", so a wait on a non-empty order keeps polling until
     * rows arrive.
     */
    static String names(RecyclerView grid) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) s.append(i > 0 ? "," : "").append(text(row(grid, i), R.id.textView_name));
        return s.toString();
    }

    /** Taps a sort button and waits for the grid to show the names in that order. */
    static void sort(android.app.Activity a, int button, String names) {
        // The sort button's own label doubles as the waitUntil description, so a timeout reports
        // the order that never appeared.
        RecyclerView grid = a.findViewById(R.id.recycle_recomm);
        HomeJobsTest.idle(a.findViewById(R.id.refreshLayout)); // a refresh still under way ignores the tap's
        tap(a.findViewById(button));
        // The button must be checked right after the tap, before any reload finishes.
        assertTrue(((CompoundButton) a.findViewById(button)).isChecked());
        TestShop.waitUntil(names, () -> names.equals(names(grid)));
    }

    /**
     * shopId may be null, which searches every shop. Hot words arrive after setup, so the method
     * returns only once at least one tag exists.
     */
    static SearchActivity search(String shopId) {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("shopId", shopId)).setup().get();
        TagView hot = s.findViewById(R.id.hot_tag_group);
        TestShop.waitUntil("hot words", () -> hot.getTags().size() > 0);
        return s;
    }

    /**
     * Sets the keyword and fires the IME search action the way the keyboard would. The result is
     * whatever next() yields, which the test expects to be null when the keyword is rejected.
     */
    static Intent type(SearchActivity s, String keyword) {
        EditText et = s.findViewById(R.id.search_et);
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return next();
    }

    @Test
    public void searchKeepsHistoryShowsHotWordsAndSortsAndPagesResults() {
        SearchActivity s = search(null);
        TagView hot = s.findViewById(R.id.hot_tag_group), history = s.findViewById(R.id.history_tag_group);
        // Hot tags must match the server's api/search/hot list in the same order.
        assertEquals(JSON.parseObject(TestShop.post("api/search/hot", "")).getJSONArray("data").toJavaList(String.class), hot.getTags());
        // This test expects no history at its start, so the history block stays hidden.
        assertFalse(s.findViewById(R.id.history_rl).isShown());
        // A keyword of only spaces counts as empty: no result screen starts and a toast asks for
        // input.
        assertNull(type(s, "  "));
        assertEquals("请输入搜索内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent intent = type(s, "肉");
        assertEquals("肉", intent.getStringExtra(SearchResultActivity.KEY_NAME));
        // A successful search records the keyword as the only history tag and reveals the history
        // block.
        assertEquals(Arrays.asList("肉"), history.getTags());
        assertTrue(s.findViewById(R.id.history_rl).isShown());

        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView grid = list(r, 4);
        assertEquals("肉", text(r.getWindow().getDecorView(), R.id.title_titlebar_tv));
        // Default order as served. Each sort call below waits for its own exact order.
        assertEquals("五花肉,牛腱子,卤牛肉,煎饺", names(grid));
        sort(r, R.id.sales_volume_rb, "五花肉,卤牛肉,牛腱子,煎饺");
        sort(r, R.id.price_rb, "煎饺,五花肉,卤牛肉,牛腱子");
        // A second tap on price reverses the first tap's order.
        sort(r, R.id.price_rb, "牛腱子,卤牛肉,五花肉,煎饺");
        sort(r, R.id.time_rb, "卤牛肉,五花肉,牛腱子,煎饺");
        sort(r, R.id.default_rb, "五花肉,牛腱子,卤牛肉,煎饺");
        // All four results fit on the first page, so loading more leaves the count at 4.
        loadMore(r.findViewById(R.id.refreshLayout), grid, -1);
        assertEquals(4, grid.getAdapter().getItemCount());
        // In default order position 2 is 卤牛肉, whose product id is 3001.
        row(grid, 2).performClick();
        assertEquals("3001", next().getStringExtra("GOOD_ID"));

        // History carries over into a shop-scoped search, so the earlier "肉" tag is still the
        // first history child.
        SearchActivity inShop = search("2");
        assertTrue(inShop.<TagView>findViewById(R.id.hot_tag_group).getTags().contains("肉"));
        inShop.<TagView>findViewById(R.id.history_tag_group).getChildAt(0).performClick();
        intent = next();
        // Searching from history keeps the shop scope, and that shop has only two matching goods.
        assertEquals("2", intent.getStringExtra("shopId"));
        assertEquals("五花肉,牛腱子", names(list(Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get(), 2)));
        // Clearing history empties the tags and hides the block. A fresh SearchActivity also
        // starts empty, so the clear outlives the screen.
        tap(inShop.findViewById(R.id.clear_history_tv));
        assertTrue(inShop.<TagView>findViewById(R.id.history_tag_group).getTags().isEmpty());
        assertFalse(inShop.findViewById(R.id.history_rl).isShown());
        assertTrue(search(null).<TagView>findViewById(R.id.history_tag_group).getTags().isEmpty());
    }

    @Test
    public void historyKeepsTheTenLatestDistinctKeywordsNewestFirst() {
        SearchActivity s = search(null);
        // Eleven distinct keywords followed by a repeat of 词5. The cap of ten drops the oldest
        // entry, 词1, and the repeat moves 词5 to the front instead of adding it twice, which gives
        // the list below.
        for (int i = 1; i <= 11; i++) type(s, "词" + i);
        type(s, "词5");
        assertEquals(Arrays.asList("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2"),
                s.<TagView>findViewById(R.id.history_tag_group).getTags());
        // A new SearchActivity reads back ten entries, so the history is stored beyond the
        // activity.
        assertEquals(10, search(null).<TagView>findViewById(R.id.history_tag_group).getTags().size());
    }

    @Test
    public void secondCategoryShowsTabsGoodsOfTheChosenOneSortingAndTheEmptyView() {
        // Index 1 selects the second of the two tabs, and the title shows that tab's name.
        SecondCategoryActivity a = ShoppingJobsTest.second(1, "21", "新鲜蔬菜", "22", "时令水果").get();
        TabLayout tl = a.findViewById(R.id.category_tl);
        RecyclerView grid = list(a, 3);
        assertEquals("时令水果", text(a.getWindow().getDecorView(), R.id.title_titlebar_tv));
        assertTrue(tl.isShown());
        assertEquals(2, tl.getTabCount());
        assertEquals("新鲜蔬菜", tl.getTabAt(0).getText());
        assertEquals(1, tl.getSelectedTabPosition());
        assertEquals("红富士苹果,砀山梨,赣南脐橙", names(grid));
        // Choosing tab 0 reloads the grid with that category's goods.
        tapTab(tl, 0);
        TestShop.waitUntil("新鲜蔬菜", () -> "菠菜,生菜,土豆,胡萝卜".equals(names(grid)));
        SmartRefreshLayout srl = a.findViewById(R.id.refreshLayout);
        loadMore(srl, grid, -1);
        sort(a, R.id.price_rb, "土豆,胡萝卜,生菜,菠菜");
        assertEquals("加入购物车", text(row(grid, 3), R.id.btn_add_cart)); // the row showed 胡萝卜, out of stock
        // Tapping price again reverses to the descending order.
        sort(a, R.id.price_rb, "菠菜,生菜,胡萝卜,土豆");
        sort(a, R.id.sales_volume_rb, "土豆,胡萝卜,菠菜,生菜");
        sort(a, R.id.time_rb, "菠菜,土豆,胡萝卜,生菜");
        sort(a, R.id.default_rb, "菠菜,生菜,土豆,胡萝卜");

        // cateId 303 has exactly one product. This screen shows no tab bar, and the empty view
        // stays hidden while there are rows.
        SecondCategoryActivityAll all = Robolectric.buildActivity(SecondCategoryActivityAll.class,
                new Intent().putExtra("cateId", "303").putExtra("name", "饮品")).setup().get();
        assertEquals("酸梅汤", names(list(all, 1)));
        assertEquals("饮品", text(all.getWindow().getDecorView(), R.id.title_titlebar_tv));
        assertFalse(all.findViewById(R.id.category_tl).isShown());
        assertFalse(all.findViewById(R.id.ll_nodata).isShown());
        // cateId 1 has no goods, so after loading the empty view appears and the adapter holds
        // nothing.
        SecondCategoryActivityAll none = Robolectric.buildActivity(SecondCategoryActivityAll.class,
                new Intent().putExtra("cateId", "1").putExtra("name", "推荐")).setup().get();
        TestShop.waitUntil("empty view", () -> none.findViewById(R.id.ll_nodata).isShown());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recycle_recomm)).getAdapter().getItemCount());
    }
    @Test
    public void failedLoadsAndCartChangesStopTheIndicatorAndTheDialogAndSayWhy() {
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra(SearchResultActivity.KEY_NAME, "肉")).setup().get();
        RecyclerView grid = list(r, 4);
        // Putting row 0 in the cart first gives it the 删除 button that the offline loop presses
        // later.
        tap(row(grid, 0).findViewById(R.id.btn_add_cart));
        TestShop.waitUntil("删除", () -> "删除".equals(text(row(grid, 0), R.id.btn_plus)));
        SecondCategoryActivityAll all = Robolectric.buildActivity(SecondCategoryActivityAll.class,
                new Intent().putExtra("cateId", "303").putExtra("name", "饮品")).setup().get();
        // Waits for the one-row list so both screens have loaded before the network is cut.
        list(all, 1);
        TestShop.offline(() -> {
            for (SmartRefreshLayout srl : new SmartRefreshLayout[]{r.findViewById(R.id.refreshLayout), all.findViewById(R.id.refreshLayout)}) {
                // Each refresh layout must stop its refresh and load-more indicators when the
                // request fails.
                HomeJobsTest.failRefreshAndLoadMore(srl);
            }
            // One add on a row not yet in the cart and one delete on the row already in it. Both
            // must close their progress dialog and toast the network-error note.
            for (View button : new View[]{row(grid, 1).findViewById(R.id.btn_add_cart), row(grid, 0).findViewById(R.id.btn_plus)}) {
                // Resetting toasts keeps the earlier button's toast from satisfying the next
                // assertion.
                ShadowToast.reset();
                tap(button);
                TestShop.settle();
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertEquals(NetUtils.NetRequestStatus.NET_ERROR.getNote(), ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
