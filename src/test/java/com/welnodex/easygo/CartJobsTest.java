/*
 * Tests the cart screens against the test shop server. Each test resets a user's cart through the
 * HTTP api, fills it with SKUs, then builds activities with Robolectric, taps their views and
 * checks both the screen and the cart the server reports afterwards. emptyCart, add and cart call
 * the api directly, while detail, row and answer drive the UI. Robolectric only records started
 * intents, so a test reads the recorded intent and builds the next activity itself. setUp clears
 * the recorded intents so that each test sees only its own.
 */
package com.welnodex.easygo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welnodex.easygo.cart.new_cart.NewCartDetailActivity;
import com.welnodex.easygo.cart.new_cart.NewCartRemainActivity;
import com.welnodex.easygo.cart.new_cart.NewCartShopActivity;
import com.welnodex.easygo.category.ConfirmOrderActivity;
import com.welnodex.easygo.category.ShopCartActivity;
import com.welnodex.easygo.main.MainActivity;
import com.welnodex.easygo.utils.info.UserInfoManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;

import static com.welnodex.easygo.ShopJobsTest.app;
import static com.welnodex.easygo.ShopJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 4–5: the cart shops, one shop's cart with its rules, the over-stock screen, and ShopCartActivity. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    @Before
    public void setUp() {
        TestShop.server();
        app().clearNextStartedActivities();
    }

    /** Logs the user in with an empty cart and returns the token. */
    static String emptyCart(String user) {
        TestShop.login(user);
        String tok = UserInfoManger.getToken();
        // Renewing with an empty data array leaves the user with no cart rows, so every test
        // starts from a known cart.
        TestShop.post("api/cart/renew", "data=[]&token=" + tok);
        return tok;
    }

    static void add(String tok, String sku, int num) {
        String r = TestShop.post("api/cart/add", "skuId=" + sku + "&num=" + num + "&token=" + tok);
        // The response is the failure message, so a refused add shows what the server answered.
        assertTrue(r, r.contains("SUCCESSS"));
    }

    /** skuId → num of the user's cart; with the cart id under "id" + skuId. */
    static TreeMap<String, String> cart(String tok) {
        // Each SKU gives two entries: its quantity under the bare skuId and its cart id under "id"
        // + skuId, e.g. 20011→3 and id20011→that row's cart id. In the TreeMap digit keys sort
        // before the "id" keys, so headMap("id") keeps only quantities and size() is twice the
        // number of SKUs.
        TreeMap<String, String> m = new TreeMap<>();
        for (Object s : JSON.parseObject(TestShop.post("api/cart/list", "token=" + tok)).getJSONObject("data").getJSONArray("list")) {
            for (Object c : ((JSONObject) s).getJSONArray("carts")) {
                m.put(((JSONObject) c).getString("skuId"), ((JSONObject) c).getString("num"));
                m.put("id" + ((JSONObject) c).getString("skuId"), ((JSONObject) c).getString("cartId"));
            }
        }
        return m;
    }

    static NewCartDetailActivity detail(int position) {
        NewCartDetailActivity d = Robolectric.buildActivity(NewCartDetailActivity.class, new Intent().putExtra("position", position)).setup().get();
        // Waits until the list exists and has laid out at least one row before the screen is used.
        TestShop.waitUntil("cart detail", () -> d.findViewById(R.id.recycler_new_cart_detail) != null
                && ((RecyclerView) d.findViewById(R.id.recycler_new_cart_detail)).getChildCount() > 0);
        return d;
    }

    static View row(android.app.Activity a, int list) {
        // The first laid-out child, that is, the first visible row rather than necessarily adapter
        // position 0.
        return ((RecyclerView) a.findViewById(list)).getChildAt(0);
    }

    static void answer(int button) {
        // Acts on whichever dialog was shown last, which must be a support AlertDialog, then calls
        // TestShop.settle.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        TestShop.settle();
    }

    @Test
    public void cartTabListsShopsAndADetailChangesQuantityAndGoesToCheckout() {
        // Two SKUs from two different shops, so the cart tab is expected to list two shop rows.
        String tok = emptyCart("user7");
        add(tok, "10091", 1);
        add(tok, "20011", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cart_rb).performClick();
        TestShop.settle();
        // The cart tab runs as the current child activity of MainActivity's LocalActivityManager,
        // so it is fetched from there rather than built.
        NewCartShopActivity shops = (NewCartShopActivity) main.getLocalActivityManager().getCurrentActivity();
        RecyclerView rv = shops.findViewById(R.id.recycler_new_cart);
        TestShop.waitUntil("cart shops", () -> rv.getChildCount() == 2);
        assertEquals("鲜丰超市", text(rv.getChildAt(0), R.id.tv_shop_name));
        assertEquals("30", text(rv.getChildAt(1), R.id.tv_min_buy));
        assertEquals("33.6€", text(rv.getChildAt(1), R.id.tv_total_amount));

        // The click only records an intent; the detail screen is then built with the same position
        // extra.
        rv.getChildAt(1).performClick();
        Intent i = app().getNextStartedActivity();
        assertEquals(1, i.getIntExtra("position", -1));
        NewCartDetailActivity d = detail(1);
        TextView rest = d.findViewById(R.id.tv_min_rest);
        assertEquals("33.6€", rest.getText().toString());
        assertEquals(Color.parseColor("#E8433A"), rest.getCurrentTextColor());
        View item = row(d, R.id.recycler_new_cart_detail);
        assertEquals("五花肉", text(item, R.id.tv_spuName_newDetail));
        item.findViewById(R.id.tv_btnP).performClick();
        // Two units show 33.6€, so one unit is 16.8€. After the plus tap, three units show 50.4€,
        // above the 30 shown as the shop's minimum, and the label stays #E8433A.
        TestShop.waitUntil("plus", () -> "3".equals(text(row(d, R.id.recycler_new_cart_detail), R.id.tv_num_newDetail)));
        assertEquals("3", cart(tok).get("20011"));
        assertEquals("50.4€", rest.getText().toString());

        d.findViewById(R.id.btn_pay).performClick();
        i = app().getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), i.getComponent().getClassName());
        // The checkout intent carries a JSON array holding only this shop's cart id, the one for
        // 20011, and the detail screen finishes itself.
        assertEquals("[\"" + cart(tok).get("id20011") + "\"]", i.getStringExtra("ids"));
        assertTrue(d.isFinishing());
    }

    @Test
    public void quantityAboveStockGoesToTheRemainScreenWhereARowIsDeleted() {
        // Reads the current stock of spu 4004 so that the second user can order all but one unit
        // of it.
        int stock = JSON.parseObject(TestShop.post("api/goods_spu/list", "spuId=4004")).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getIntValue("stock");
        String tok = emptyCart("user7");
        add(tok, "40041", 2);
        add(tok, "10091", 1);
        String other = emptyCart("user8");
        // user8 orders stock − 1 units of 40041, which leaves user7's 2 units above what remains.
        add(other, "40041", stock - 1);
        TestShop.post("api/order/create", "ids=[\"" + cart(other).get("id40041") + "\"]&token=" + other);
        // Switches back so that the screens below act as user7.
        TestShop.login("user7");

        NewCartDetailActivity d = detail(0);
        View item = row(d, R.id.recycler_new_cart_detail);
        assertEquals("1", text(item, R.id.tv_num_newDetail));
        item.findViewById(R.id.tv_btnP).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_remain).getVisibility());
        d.findViewById(R.id.btn_remain).performClick();

        NewCartRemainActivity r = Robolectric.buildActivity(NewCartRemainActivity.class, app().getNextStartedActivity()).setup().get();
        RecyclerView rv = r.findViewById(R.id.recyclerView_goods);
        View row = rv.getChildAt(0);
        // The remain row shows 1 unit. Deleting it takes that 1 off the 2 in the cart, which is
        // why 40041 ends at 1.
        assertEquals("数量：1", text(row, R.id.slide_num_tv));
        // A left swipe across the row's vertical centre: down at x 300, moves in 20 px steps to
        // 100, up at 100, so 200 px in all, with every event stamped with the same time.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 100; x -= 20) rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
        // After release, the content layer should rest shifted left by exactly the delete menu's
        // width, within half a pixel, which exposes the menu.
        assertEquals(-row.findViewById(R.id.slide_delete_tv).getWidth(), row.findViewById(R.id.slide_content_ll).getTranslationX(), 0.5);
        row.findViewById(R.id.slide_delete_tv).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The row disappears only after the confirmed delete completes, hence the wait on the
        // adapter count.
        TestShop.waitUntil("row deleted", () -> rv.getAdapter().getItemCount() == 0);
        TreeMap<String, String> left = cart(tok);
        assertEquals("1", left.get("40041"));
        assertEquals("1", left.get("10091"));
    }

    @Test
    public void shortfallIsGreyMinusTakesOneAndDeleteAllDropsOnlyThisShop() {
        String tok = emptyCart("user7");
        add(tok, "10011", 2);
        add(tok, "20011", 1);
        NewCartDetailActivity d = detail(0);
        TextView rest = d.findViewById(R.id.tv_min_rest);
        assertEquals("13€", rest.getText().toString());
        assertEquals(Color.GRAY, rest.getCurrentTextColor());
        // Below the shop minimum the label shows the shortfall in grey. Removing one unit of 10011
        // raises it from 13€ to 16.5€, so one unit costs 3.5€.
        row(d, R.id.recycler_new_cart_detail).findViewById(R.id.tv_btnM).performClick();
        TestShop.waitUntil("minus", () -> "1".equals(text(row(d, R.id.recycler_new_cart_detail), R.id.tv_num_newDetail)));
        assertEquals("16.5€", rest.getText().toString());

        d.findViewById(R.id.btn_delete).performClick();
        // Cancelling the confirm dialog keeps the cart intact: the 4 map entries are two SKUs,
        // each with a quantity and a cart id.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4, cart(tok).size());
        d.findViewById(R.id.btn_delete).performClick();
        // Confirming removes only this shop's 10011, and 20011 in the other shop survives.
        answer(DialogInterface.BUTTON_POSITIVE);
        TestShop.waitUntil("closed", d::isFinishing);
        assertEquals("{20011=1, id20011=" + cart(tok).get("id20011") + "}", cart(tok).toString());
    }

    @Test
    public void deleteAfterTheShopLeftOrTheLoadFailedKeepsTheCart() {
        String tok = emptyCart("user7");
        add(tok, "10091", 1);
        add(tok, "20011", 1);
        NewCartDetailActivity d = detail(1);
        // Taking the only unit of 20011 removes it from the server cart, so the shop this screen
        // shows has nothing left in it.
        row(d, R.id.recycler_new_cart_detail).findViewById(R.id.tv_btnM).performClick();
        TestShop.waitUntil("minus", () -> !cart(tok).containsKey("20011"));
        TestShop.settle();
        // Delete-all on that emptied shop must leave the other shop's 10091 alone.
        d.findViewById(R.id.btn_delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        TestShop.waitUntil("closed", d::isFinishing);
        assertEquals("1", cart(tok).get("10091"));

        // One-element array, so the activity built inside the lambda can still be used after it.
        NewCartDetailActivity[] off = new NewCartDetailActivity[1];
        // The screen is built while the server is offline, so its load fails. The cart is then
        // refilled online, and delete-all from that failed screen must not remove the new 10091.
        TestShop.offline(() -> {
            off[0] = Robolectric.buildActivity(NewCartDetailActivity.class, new Intent().putExtra("position", 0)).setup().get();
            TestShop.settle();
        });
        String back = emptyCart("user7");
        add(back, "10091", 1);
        off[0].findViewById(R.id.btn_delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", cart(back).get("10091"));
    }

    @Test
    public void aRefusedRemainDeleteRetriesFromTheCartAndKeepsTheOtherSize() {
        // The stock read from the second SKU listed for spu 4001 is used as 40012's stock below.
        int stock = JSON.parseObject(TestShop.post("api/goods_spu/list", "spuId=4001")).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getJSONArray("skus").getJSONObject(1).getIntValue("stock");
        String tok = emptyCart("user7");
        add(tok, "40011", 2);
        add(tok, "40012", 3);
        String other = emptyCart("user8");
        add(other, "40012", stock - 1);
        TestShop.post("api/order/create", "ids=[\"" + cart(other).get("id40012") + "\"]&token=" + other);
        TestShop.login("user7");
        // detail(0) is built only to reach its btn_remain; the recorded intent then opens the
        // remain screen.
        detail(0).findViewById(R.id.btn_remain).performClick();
        NewCartRemainActivity r = Robolectric.buildActivity(NewCartRemainActivity.class, app().getNextStartedActivity()).setup().get();
        RecyclerView rv = r.findViewById(R.id.recyclerView_goods);
        assertEquals("数量：2", text(rv.getChildAt(0), R.id.slide_num_tv));
        // While logged out the delete is refused and the row stays; after logging in again, the
        // same tap succeeds.
        UserInfoManger.logout();
        rv.getChildAt(0).findViewById(R.id.slide_delete_tv).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rv.getAdapter().getItemCount());
        TestShop.login("user7");
        rv.getChildAt(0).findViewById(R.id.slide_delete_tv).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        TestShop.waitUntil("row deleted", () -> rv.getAdapter().getItemCount() == 0);
        // The row showed 2, so the retry took 2 of the 3 units: 40012 ends at 1 and 40011 keeps
        // its 2. headMap("id") drops the cart-id entries.
        assertEquals("{40011=2, 40012=1}", cart(tok).headMap("id").toString());
    }

    @Test
    public void loggedOutCartAsksToLogIn() {
        UserInfoManger.logout();
        Robolectric.buildActivity(NewCartShopActivity.class).setup();
        // The 请先登录 toast may come after setup returns, hence the wait instead of an immediate
        // check.
        TestShop.waitUntil("toast", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shopCartShowsThatShopsItemsAndClosesOnATapOutside() {
        String tok = emptyCart("user7");
        add(tok, "10091", 1);
        add(tok, "20011", 1);
        // SHOP_CART_ID "2" selects one shop, so of the two SKUs only its 五花肉 row is listed.
        ShopCartActivity s = Robolectric.buildActivity(ShopCartActivity.class, new Intent().putExtra(ShopCartActivity.SHOP_CART_ID, "2")).setup().get();
        RecyclerView rv = s.findViewById(R.id.recycler_shop_cart);
        TestShop.waitUntil("shop cart", () -> rv.getChildCount() == 1);
        assertEquals("五花肉", text(rv.getChildAt(0), R.id.tv_spuName_newDetail));
        assertNotNull(((ImageView) s.findViewById(R.id.iv_logo)).getDrawable());
        rv.getChildAt(0).findViewById(R.id.tv_btnP).performClick();
        TestShop.waitUntil("plus", () -> "2".equals(text(rv.getChildAt(0), R.id.tv_num_newDetail)));
        // The plus tap changed only this shop's item; 10091 in the other shop stays at 1.
        assertEquals("1", cart(tok).get("10091"));

        // Tapping fl_shop_cart, outside the list, finishes the activity.
        s.findViewById(R.id.fl_shop_cart).performClick();
        assertTrue(s.isFinishing());
    }
}
