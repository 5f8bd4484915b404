/*
 * Walks user3 through ordering and paying against the local shop server, driving the screens under
 * Robolectric and reading state back through the server's order API. Before each test, setUp
 * empties user3's cart and keeps its token in tok, which order(), status() and card() send with
 * their direct API calls. order() creates a fresh one-item order; pay() and choose() drive
 * OrderPayActivity, card() and confirm() drive the card screen through the Stripe relay activity,
 * and rows() reads OrderListActivity. Tests compare what the screens show and toast with the
 * status the server then reports.
 */
package com.welnodex.easygo;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.stripe.android.Stripe;
import com.stripe.android.view.PaymentRelayActivity;
import com.welnodex.easygo.category.ConfirmOrderActivity;
import com.welnodex.easygo.category.OrderPayActivity;
import com.welnodex.easygo.category.bean.CreateOrderBean;
import com.welnodex.easygo.host.ShadowPostUrlWebView;
import com.welnodex.easygo.main.PayActivity;
import com.welnodex.easygo.mine.OrderListActivity;
import com.welnodex.easygo.mine.StripPayDetailActivity;
import com.welnodex.easygo.mine.bean.OrderStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.welnodex.easygo.ShopJobsTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6–8: creating and paying an order, the card screen, and the order list. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Login token for user3 returned by CartJobsTest.emptyCart, set again before each test.
     */
    private String tok;

    @Before
    public void setUp() {
        TestShop.server();
        // Drops intents left from earlier tests, so app().getNextStartedActivity() sees only this
        // test's.
        app().clearNextStartedActivities();
        tok = CartJobsTest.emptyCart("user3");
    }

    private JSONObject order() {
        // Adds one unit of item 30051. The cart map's id30051 key gives that row's cart id, sent
        // as a one-element JSON array such as ids=["<cartId>"].
        CartJobsTest.add(tok, "30051", 1);
        return JSON.parseObject(TestShop.post("api/order/create", "ids=[\"" + CartJobsTest.cart(tok).get("id30051") + "\"]&token=" + tok))
                .getJSONObject("data");
    }

    private String status(String orderId) {
        // Looks the order up in the full list and returns null when its id is absent.
        for (Object o : JSON.parseObject(TestShop.post("api/order/list", "status=all&token=" + tok)).getJSONObject("data").getJSONArray("list")) {
            if (((JSONObject) o).getString("orderId").equals(orderId)) return ((JSONObject) o).getString("status");
        }
        return null;
    }

    private static OrderPayActivity pay(Intent i) {
        OrderPayActivity p = Robolectric.buildActivity(OrderPayActivity.class, i).setup().get();
        // The pay screen shows a dialog while loading payment parameters; waiting for it to close
        // makes the rows and price readable.
        TestShop.waitUntil("pay params", () -> !ShadowDialog.getLatestDialog().isShowing());
        return p;
    }

    private static OrderPayActivity pay(JSONObject order) {
        // Converts the order JSON into the Parcelable bean the screen reads from ORDER_BEAN, so
        // edits to the JSON reach the screen.
        return pay(new Intent().putExtra(OrderPayActivity.ORDER_BEAN, JSON.toJavaObject(order, CreateOrderBean.DataBean.class)));
    }

    private static void choose(OrderPayActivity p, int mode) {
        ((ListView) p.findViewById(R.id.data_lv)).getChildAt(mode).performClick();
        TestShop.settle();
        p.findViewById(R.id.confirm_pay_bt).performClick();
    }

    private static String row(ListView lv, int i) {
        // Each row view is cast to a TextView.
        return ((TextView) lv.getChildAt(i)).getText().toString();
    }

    @Test
    public void confirmedOrderIsPaidByCardFormOrOffline() {
        CartJobsTest.add(tok, "30051", 2);
        ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("ids", "[\"" + CartJobsTest.cart(tok).get("id30051") + "\"]")).setup().get();
        ListView lv = c.findViewById(R.id.order_lv);
        TestShop.waitUntil("order rows", () -> lv.getChildCount() == 1);
        // Two cups at 6.00 each give the 12.00 total checked next and on the pay screen.
        assertEquals("酸梅汤\n€ 6.00 × 2杯", row(lv, 0));
        assertEquals("合计: € 12.00", ((TextView) c.findViewById(R.id.total_tv)).getText().toString());
        c.findViewById(R.id.submit_bt).performClick();
        // Submitting creates the order and closes the confirm screen, which has started the pay
        // screen.
        TestShop.waitUntil("order created", c::isFinishing);

        Intent i = shadowOf(c).getNextStartedActivity();
        String orderId = ((CreateOrderBean.DataBean) i.getParcelableExtra(OrderPayActivity.ORDER_BEAN)).getOrderId();
        OrderPayActivity p = pay(i);
        assertEquals("€ 12.00", ((TextView) p.findViewById(R.id.price_tv)).getText().toString());
        ListView modes = p.findViewById(R.id.data_lv);
        assertEquals("线下支付 货到付款 信用卡支付", row(modes, 0) + " " + row(modes, 1) + " " + row(modes, 2));
        // The first mode is checked before any tap.
        assertTrue(((CompoundButton) modes.getChildAt(0)).isChecked());

        choose(p, 2);
        // The card mode starts PayActivity, read from the application's queue.
        PayActivity card = Robolectric.buildActivity(PayActivity.class, app().getNextStartedActivity()).setup().get();
        // The WebView shadow records the URL and form body the page posted. Replaying that body to
        // the server shows its answer, and the order stays unpaid.
        ShadowPostUrlWebView web = Shadow.extract(card.findViewById(R.id.pay_wv));
        assertEquals(TestShop.server().url() + "redsys/pay", web.postedUrl);
        assertTrue(TestShop.post("redsys/pay", new String(web.postedBody)).contains("Pago no realizado"));
        assertEquals("unpaid", status(orderId));

        // The same pay screen is still open, so offline payment can be chosen next.
        choose(p, 0);
        TestShop.waitUntil("offline", p::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("offline", status(orderId));
    }

    @Test
    public void cashOnDeliverySettledOrdersNoModeAndGoneCartItems() {
        JSONObject order = order();
        OrderPayActivity p = pay(order);
        choose(p, 1);
        TestShop.waitUntil("cod", p::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("cod", status(order.getString("orderId")));

        // Opening the pay screen for an order that is no longer unpaid toasts at once. The reset
        // lets the next wait see a fresh toast from the confirm tap.
        OrderPayActivity again = pay(order);
        assertEquals("订单不是待支付状态", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        choose(again, 0);
        TestShop.waitUntil("refused", () -> "订单不是待支付状态".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        // An empty paymentMethod list leaves no mode to pick, so confirming is refused on the
        // screen.
        order.put("paymentMethod", new JSONArray());
        OrderPayActivity none = pay(order);
        none.findViewById(R.id.confirm_pay_bt).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // Reuses the cart id the order came from; the server answers that the cart no longer holds
        // it, and the screen stays open.
        ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("ids", "[\"" + order.getJSONArray("goods").getJSONObject(0).getString("cartId") + "\"]")).setup().get();
        c.findViewById(R.id.submit_bt).performClick();
        TestShop.waitUntil("no items", () -> "购物车中没有这些商品".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());
    }

    private StripPayDetailActivity card(JSONObject order, String otherSecret) {
        // readyToPay with paymentMethod=stripe returns the fields the card screen takes, each
        // copied as a string extra. A non-null otherSecret replaces stripeClientSecret with a
        // secret not issued for this order.
        JSONObject s = JSON.parseObject(TestShop.post("api/order/readyToPay", "paymentMethod=stripe&orderId=" + order.getString("orderId") + "&token=" + tok))
                .getJSONObject("data");
        Intent i = new Intent();
        for (String k : s.keySet()) i.putExtra(k, s.getString(k));
        if (otherSecret != null) i.putExtra("stripeClientSecret", otherSecret);
        return Robolectric.buildActivity(StripPayDetailActivity.class, i).setup().get();
    }

    private static void confirm(StripPayDetailActivity s, String number) {
        confirm(s, number, s);
    }

    /** Fills the card, taps pay and hands the relay's answer to {@code to} (the same screen, or one made again). */
    private static void confirm(StripPayDetailActivity s, String number, StripPayDetailActivity to) {
        // The card widget's first three children are number, expiry and CVC; 12/39 and 123 fill
        // the last two.
        ViewGroup w = s.findViewById(R.id.card_input_widget);
        ((EditText) w.getChildAt(0)).setText(number);
        ((EditText) w.getChildAt(1)).setText("12/39");
        ((EditText) w.getChildAt(2)).setText("123");
        TestShop.settle();
        s.findViewById(R.id.confirm_pay_bt).performClick();
        ShadowActivity.IntentForResult relay = shadowOf(s).getNextStartedActivityForResult();
        // A card refused on the screen starts no relay, so there is no result to deliver.
        if (relay == null) return;
        // The relay activity runs on the intent the pay tap started and sets a result. That result
        // goes to the to screen's onActivityResult with the original request code.
        ShadowActivity r = shadowOf(Robolectric.buildActivity(PaymentRelayActivity.class, relay.intent).setup().get());
        shadowOf(to).callOnActivityResult(relay.requestCode, r.getResultCode(), r.getResultIntent());
        TestShop.settle();
    }

    @Test
    public void cardScreenRefusesBadCardsAndPaysOnlyWhenTheIntentSucceeded() {
        JSONObject order = order();
        StripPayDetailActivity s = card(order, null);
        // Differs from the next number only in its last digit, and is refused before any relay.
        confirm(s, "4242424242424241");
        assertEquals("不可用的卡数据", ShadowToast.getTextOfLatestToast());
        // A valid card whose payment did not succeed leaves the order unpaid and the screen open,
        // with its dialog closed.
        confirm(s, "4242424242424242");
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("unpaid", status(order.getString("orderId")));
        assertFalse(s.isFinishing());

        // With the static Stripe.paidForTests switch on, this attempt is expected to succeed. The
        // finally block turns the switch off so other tests start without it.
        Stripe.paidForTests = true;
        try {
            confirm(s, "4242424242424242");
            TestShop.waitUntil("paid", s::isFinishing);
        } finally {
            Stripe.paidForTests = false;
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("paid", status(order.getString("orderId")));
        // After paying, the screen opens the order list for all orders.
        Intent list = shadowOf(s).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(OrderStatus.ALL_ORDER, list.getStringExtra("ORDER_TYPE"));
    }

    @Test
    public void succeededIntentOfAnotherOrderIsNotTakenAsPayment() {
        JSONObject order = order();
        // A client secret other than the one readyToPay returned must not mark this order paid,
        // even when the payment succeeds.
        StripPayDetailActivity s = card(order, "pi_other_secret_x");
        Stripe.paidForTests = true;
        try {
            confirm(s, "4242424242424242");
            TestShop.waitUntil("refused", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Stripe.paidForTests = false;
        }
        assertFalse(s.isFinishing());
        assertEquals("unpaid", status(order.getString("orderId")));
    }

    @Test
    public void cardResultBeforeAnyClickOrAfterTheScreenWasMadeAgainIsTaken() {
        JSONObject order = order();
        StripPayDetailActivity s = card(order, null);
        // A canceled result with request code 1, arriving before any pay tap, must not break the
        // screen.
        shadowOf(s).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        // A second screen built from the same intent, as when the activity is made again, receives
        // the relay result of the first screen's tap and completes the payment.
        StripPayDetailActivity again = Robolectric.buildActivity(StripPayDetailActivity.class, s.getIntent()).setup().get();
        Stripe.paidForTests = true;
        try {
            confirm(s, "4242424242424242", again);
            TestShop.waitUntil("paid", again::isFinishing);
        } finally {
            Stripe.paidForTests = false;
        }
        assertEquals("paid", status(order.getString("orderId")));
    }

    private static List<String> rows(String type) {
        OrderListActivity l = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("ORDER_TYPE", type)).setup().get();
        ListView lv = l.findViewById(R.id.order_lv);
        // Waits for the list to set an adapter, even for zero orders; otherwise this wait would
        // not end.
        TestShop.waitUntil("orders", () -> lv.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        // Rows are compared through each item's toString.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) rows.add(lv.getAdapter().getItem(i).toString());
        return rows;
    }

    @Test
    public void orderListShowsEachOrderWithNumberTotalAndState() {
        JSONObject order = order();
        // payto on the first order gives it the 货到付款 state expected below; the second order() call
        // leaves a further order unpaid.
        TestShop.post("api/order/payto", "orderId=" + order.getString("orderId") + "&token=" + tok);
        order();
        List<String> want = new ArrayList<>();
        for (Object o : JSON.parseObject(TestShop.post("api/order/list", "status=all&token=" + tok)).getJSONObject("data").getJSONArray("list")) {
            JSONObject j = (JSONObject) o;
            // Expected row built from the server list. A one-item 6.00 order reads 订单号: <sn>, a
            // line break, then 合计: € 6.00 and four spaces before the state name.
            want.add("订单号: " + j.getString("sn") + "\n合计: € " + j.getString("totalAmount") + "    " + j.getString("statusName"));
        }
        // At least the two orders just made; user3 may hold more from other tests.
        assertTrue(want.size() >= 2);
        assertEquals(want, rows(OrderStatus.ALL_ORDER));
        assertTrue(want.contains("订单号: " + order.getString("sn") + "\n合计: € 6.00    货到付款"));
    }

    @Test
    public void orderListOfOneStateOrOfNoOrders() {
        order();
        List<String> unpaid = rows("unpaid");
        assertFalse(unpaid.isEmpty());
        // Every row of the unpaid view ends with the 待支付 state name.
        for (String row : unpaid) assertTrue(row, row.endsWith("待支付"));
        // After CartJobsTest.emptyCart is called with user7, the all-orders list is expected to be
        // empty and to toast 暂无订单.
        CartJobsTest.emptyCart("user7");
        assertEquals(Collections.emptyList(), rows(OrderStatus.ALL_ORDER));
        assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());
    }
}
