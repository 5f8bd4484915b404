/*
 * Robolectric tests of the cart controls on goods grids, and of product detail with
 * AddCartActivity. They cover logging in from a cart button, adding, stepping and removing items,
 * badges and stock refusals. Each check goes two ways: helpers wait for a row's count to appear,
 * and cart() reads the cart back from the server through TestShop.post. Tests log in as they need,
 * since setUp leaves the user logged out. cycle runs the full add, plus, minus and delete sequence
 * that every grid is expected to share.
 */
package com.welnodex.easygo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welnodex.easygo.category.AddCartActivity;
import com.welnodex.easygo.category.ProductDetailActivity;
import com.welnodex.easygo.category.SecondCategoryActivity;
import com.welnodex.easygo.category.SecondCategoryActivityAll;
import com.welnodex.easygo.login.LoginActivity;
import com.welnodex.easygo.main.MainActivity;
import com.welnodex.easygo.main.MainPageNewActivity;
import com.welnodex.easygo.main.SearchResultActivity;
import com.welnodex.easygo.shop.bean.SortListBean;
import com.welnodex.easygo.utils.info.UserInfoManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static com.welnodex.easygo.HomeJobsTest.grid;
import static com.welnodex.easygo.HomeJobsTest.home;
import static com.welnodex.easygo.HomeJobsTest.next;
import static com.welnodex.easygo.HomeJobsTest.page;
import static com.welnodex.easygo.HomeJobsTest.row;
import static com.welnodex.easygo.HomeJobsTest.started;
import static com.welnodex.easygo.HomeJobsTest.tap;
import static com.welnodex.easygo.HomeJobsTest.tapTab;
import static com.welnodex.easygo.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 7 and 10: login from a cart button, the cart buttons on the goods grids, product detail with AddCartActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

    /**
     * No login here, so a test starts logged out unless it calls emptyCart or TestShop.login.
     */
    @Before
    public void setUp() {
        TestShop.server();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Logs in, replaces the server cart with an empty list, and returns the token later requests
     * need.
     */
    static String emptyCart(String user) {
        TestShop.login(user);
        TestShop.post("api/cart/renew", "data=[]&token=" + UserInfoManger.getToken());
        return UserInfoManger.getToken();
    }

    /** skuId → count in the logged-in user's cart, and "shops" → the number of shops. */
    static Map<String, Integer> cart() {
        Map<String, Integer> m = new HashMap<>();
        for (Object s : JSON.parseObject(TestShop.post("api/cart/list", "token=" + UserInfoManger.getToken())).getJSONObject("data").getJSONArray("list")) {
            m.merge("shops", 1, Integer::sum);
            for (Object c : ((JSONObject) s).getJSONArray("carts")) m.put(((JSONObject) c).getString("skuId"), ((JSONObject) c).getIntValue("num"));
        }
        return m;
    }

    /**
     * Reads the stock of sku number sku, counted from 0, of the first spu returned for spuId.
     */
    static int stock(String spuId, int sku) {
        return JSON.parseObject(TestShop.post("api/goods_spu/list", "spuId=" + spuId)).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getJSONArray("skus").getJSONObject(sku).getIntValue("stock");
    }

    /**
     * A null count means waiting until the row shows its add button again, that is, it left the
     * cart. Otherwise the count panel must be visible with that number. The null check on row
     * covers rows not yet laid out. settle then lets pending work finish.
     */
    static void waitCount(RecyclerView grid, int pos, String count) {
        TestShop.waitUntil("count " + count, () -> row(grid, pos) != null && (count == null
                ? row(grid, pos).findViewById(R.id.btn_add_cart).isShown() : row(grid, pos).findViewById(R.id.rl_count).isShown()
                && count.equals(text(row(grid, pos), R.id.textView_num))));
        TestShop.settle();
    }

    /** 加入购物车, +, −, 删除 on one row, checking the row and the server's cart after each. */
    static void cycle(RecyclerView grid, int pos, String sku, int min) {
        row(grid, pos).findViewById(R.id.btn_add_cart).performClick();
        waitCount(grid, pos, "" + min);
        assertEquals("删除", text(row(grid, pos), R.id.btn_plus));
        assertEquals(min, (int) cart().get(sku));
        row(grid, pos).findViewById(R.id.btn_add).performClick();
        waitCount(grid, pos, "" + 2 * min);
        assertEquals("-", text(row(grid, pos), R.id.btn_plus));
        assertEquals(2 * min, (int) cart().get(sku));
        row(grid, pos).findViewById(R.id.btn_plus).performClick();
        waitCount(grid, pos, "" + min);
        assertEquals("删除", text(row(grid, pos), R.id.btn_plus));
        assertEquals(min, (int) cart().get(sku));
        row(grid, pos).findViewById(R.id.btn_plus).performClick();
        waitCount(grid, pos, null);
        assertNull(cart().get(sku));
    }

    /**
     * idNames holds id and name pairs, and CATEGORY_NAME is the name of the pair at index. With
     * second(1, "21", "新鲜蔬菜", "22", "时令水果") the title becomes 时令水果. An odd-length array throws at
     * idNames[i + 1].
     */
    static ActivityController<SecondCategoryActivity> second(int index, String... idNames) {
        ArrayList<SortListBean.DataBean> list = new ArrayList<>();
        for (int i = 0; i < idNames.length; i += 2) {
            SortListBean.DataBean b = new SortListBean.DataBean();
            b.setSortId(idNames[i]);
            b.setSortName(idNames[i + 1]);
            list.add(b);
        }
        return Robolectric.buildActivity(SecondCategoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), SecondCategoryActivity.class)
                .putParcelableArrayListExtra("CATEGORY_LIST", list).putExtra("CATEGORY_INDEX", index).putExtra("CATEGORY_NAME", idNames[2 * index + 1])).setup();
    }

    /**
     * Hands the count to HomeJobsTest.grid together with the activity's decor view.
     */
    static RecyclerView list(android.app.Activity a, int count) {
        return HomeJobsTest.grid(a.getWindow().getDecorView(), count);
    }

    @Test
    public void cartButtonWhileLoggedOutOpensLoginThenTheButtonsAct() {
        // Logged out: the cart button opens LoginActivity instead of adding.
        RecyclerView grid = grid(page(home(), 0), 18);
        row(grid, 0).findViewById(R.id.btn_add_cart).performClick();
        Intent intent = next();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText account = login.findViewById(R.id.account_et), password = login.findViewById(R.id.password_et);
        // Empty fields are refused with a toast before any request.
        login.findViewById(R.id.login_bt).performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        account.setText("user1");
        password.setText("654321");
        login.findViewById(R.id.login_bt).performClick();
        TestShop.waitUntil("refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the login screen open and leaves the user logged out.
        assertFalse(login.isFinishing() || UserInfoManger.isLogin());
        password.setText("123456");
        login.findViewById(R.id.login_bt).performClick();
        TestShop.waitUntil("login", login::isFinishing);
        assertEquals("小王", UserInfoManger.getUser().getNickName());

        // The cart is cleared after login so the next add starts from zero.
        TestShop.post("api/cart/renew", "data=[]&token=" + UserInfoManger.getToken());
        row(grid, 0).findViewById(R.id.btn_add_cart).performClick();
        waitCount(grid, 0, "1");
        // After login the same button adds one unit of that row's sku, 10011.
        assertEquals(1, (int) cart().get("10011"));
    }

    @Test
    public void goodsRowButtonsAddStepAndRemoveOnEveryGrid() {
        emptyCart("user6");
        MainPageNewActivity home = home();
        RecyclerView recommend = grid(page(home, 0), 18);
        assertEquals("砀山梨", text(row(recommend, 5), R.id.textView_name));
        // Row 5 has a minimum purchase of 5.
        cycle(recommend, 5, "10061", 5);
        // An out-of-stock row shows 暂无库存 on its button, and tapping it only toasts the same text.
        assertEquals("暂无库存", text(row(recommend, 3), R.id.btn_add_cart));
        row(recommend, 3).findViewById(R.id.btn_add_cart).performClick();
        assertEquals("暂无库存", ShadowToast.getTextOfLatestToast());
        tapTab(home.findViewById(R.id.category_tl), 3);
        RecyclerView meat = grid(page(home, 3), 6);
        assertEquals("土鸡蛋", text(row(meat, 3), R.id.textView_name));
        cycle(meat, 3, "20041", 5);

        SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra(SearchResultActivity.KEY_NAME, "肉")).setup().get();
        // Here the same cycle runs on a search result row with minimum 1, then on a
        // second-category row with minimum 2.
        cycle(list(search, 4), 0, "20011", 1);
        SecondCategoryActivity second = second(0, "31", "猪牛羊肉").get();
        RecyclerView pork = list(second, 3);
        assertEquals("猪排骨", text(row(pork, 1), R.id.textView_name));
        cycle(pork, 1, "20021", 2);
        // Every cycle ended in delete, so the server cart is empty again, with no "shops" key.
        assertTrue(cart().isEmpty());

        // A home screen built after the add reads the server cart, so its row 10 shows the count
        // added on the category screen.
        row(pork, 0).findViewById(R.id.btn_add_cart).performClick();
        waitCount(pork, 0, "1");
        assertEquals("1", text(row(grid(page(home(), 0), 18), 10), R.id.textView_num));
    }

    @Test
    public void cartRowsKeepOtherItemsCountShopsAndShowServerRefusals() {
        emptyCart("user6");
        RecyclerView grid = grid(page(home(), 0), 18);
        row(grid, 0).findViewById(R.id.btn_add_cart).performClick();
        waitCount(grid, 0, "1");
        row(grid, 10).findViewById(R.id.btn_add_cart).performClick();
        waitCount(grid, 10, "1");
        // MainActivity.badge1 is static, and with two different lines in the cart it shows 2.
        TestShop.waitUntil("badge", () -> MainActivity.badge1.isShown() && "2".equals(MainActivity.badge1.getText().toString()));
        row(grid, 0).findViewById(R.id.btn_plus).performClick();
        waitCount(grid, 0, null);
        // Deleting row 0's line keeps row 10's line, and one shop is left.
        assertEquals(1, (int) cart().get("20011"));
        assertEquals(1, (int) cart().get("shops"));
        row(grid, 10).findViewById(R.id.btn_plus).performClick();
        waitCount(grid, 10, null);
        // With nothing left the badge hides.
        assertFalse(MainActivity.badge1.isShown());

        // The cart is filled to the sku's full stock through the API. Plus on the row must then be
        // refused with 库存不足, leaving both the row and the server count unchanged.
        int stock = stock("4003", 0);
        TestShop.post("api/cart/add", "skuId=40031&num=" + stock + "&token=" + UserInfoManger.getToken());
        SecondCategoryActivityAll all = Robolectric.buildActivity(SecondCategoryActivityAll.class,
                new Intent().putExtra("cateId", "405").putExtra("name", "连衣裙")).setup().get();
        RecyclerView dresses = list(all, 2);
        waitCount(dresses, 0, "" + stock);
        row(dresses, 0).findViewById(R.id.btn_add).performClick();
        TestShop.waitUntil("refusal", () -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("" + stock, text(row(dresses, 0), R.id.textView_num));
        assertEquals(stock, (int) cart().get("40031"));
    }

    @Test
    public void deleteOnAHomeRowKeepsWhatAnotherScreenAddedMeanwhile() {
        emptyCart("user6");
        RecyclerView grid = grid(page(home(), 0), 18);
        row(grid, 0).findViewById(R.id.btn_add_cart).performClick();
        waitCount(grid, 0, "1");
        TestShop.post("api/cart/add", "skuId=20011&num=1&token=" + UserInfoManger.getToken()); // as another screen adds
        Activity main = (Activity) MainActivity.badge1.getContext();
        // Switching to the cart tab and back gives the home grid a chance to pick up the extra
        // unit.
        tap(main.findViewById(R.id.cart_rb));
        tap(main.findViewById(R.id.main_page_rb));
        TestShop.settle();
        row(grid, 0).findViewById(R.id.btn_plus).performClick();
        waitCount(grid, 0, null);
        // Deleting row 0 removes only that row's line, and the separately added 20011 unit is
        // still there.
        assertEquals(Integer.valueOf(1), cart().get("20011"));
    }

    @Test
    public void productDetailAddsTheChosenSkuWithinStockAndTheGridShowsIt() {
        ActivityController<SecondCategoryActivity> c = second(1, "21", "新鲜蔬菜", "22", "时令水果");
        RecyclerView grid = list(c.get(), 3);
        // Tapping row 0's body opens product detail for 红富士苹果, id 1005.
        row(grid, 0).findViewById(R.id.ll_out).performClick();
        Intent intent = next();
        assertEquals("1005", intent.getStringExtra("GOOD_ID"));
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        View v = detail.getWindow().getDecorView();
        TestShop.waitUntil("detail", () -> text(v, R.id.name_tv).length() > 0);
        assertEquals("红富士苹果", text(v, R.id.name_tv));
        assertEquals("€ 39.90/箱", text(v, R.id.price_tv));
        assertEquals("起购: 1箱", text(v, R.id.min_tv));
        assertEquals("库存: " + stock("1005", 0), text(v, R.id.stock_tv));
        // Still logged out, so adding from detail starts LoginActivity.
        detail.findViewById(R.id.add_cart_bt).performClick();
        assertEquals("LoginActivity", started());

        emptyCart("user2");
        // Logged in as user2 with an empty cart, the same button now opens AddCartActivity.
        detail.findViewById(R.id.add_cart_bt).performClick();
        AddCartActivity add = Robolectric.buildActivity(AddCartActivity.class, next()).setup().get();
        View a = add.getWindow().getDecorView();
        // The count starts at the minimum of 1 once the skus load, and the first sku is
        // preselected.
        TestShop.waitUntil("skus", () -> "1".equals(text(a, R.id.count_tv)));
        ListView skus = add.findViewById(R.id.data_lv);
        assertEquals(2, skus.getAdapter().getCount());
        assertEquals("5斤装", text(a, R.id.select_mode_tv));
        // Choosing the second sku updates both the mode label and the price.
        skus.performItemClick(skus.getChildAt(1), 1, 1);
        assertEquals("10斤装", text(a, R.id.select_mode_tv));
        assertEquals("€ 69.90", text(a, R.id.price_tv));
        // Minus at the minimum is refused with a toast and the count stays 1.
        tap(add.findViewById(R.id.minus_rl));
        assertEquals("最少购买1箱", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(a, R.id.count_tv));
        int stock = stock("1005", 1);
        // Starting from 1, stock − 1 taps reach stock, and the last tap is refused. With stock 8,
        // seven taps reach 8 and the eighth toasts 库存不足.
        for (int i = 1; i <= stock; i++) tap(add.findViewById(R.id.plus_rl));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("" + stock, text(a, R.id.count_tv));
        tap(add.findViewById(R.id.minus_rl));
        // Confirming adds stock − 1 units of sku 10052 and closes the screen.
        tap(add.findViewById(R.id.confirm_add_bt));
        TestShop.waitUntil("added", add::isFinishing);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals(stock - 1, (int) cart().get("10052"));

        // Pausing and resuming the category screen makes its grid show the count added from
        // detail.
        c.pause().resume();
        waitCount(grid, 0, "" + (stock - 1));
        // An unknown GOOD_ID shows a "not found" toast.
        Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("GOOD_ID", "9999")).setup();
        TestShop.waitUntil("unknown product", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
