/*
 * Takes card payment for an order through Stripe, then confirms it with the shop's server. The
 * launching intent supplies the amount, order id, serial and a payment-intent client secret. The
 * confirm button turns the card widget's input into confirm params and starts Stripe's
 * confirmation, whose result arrives in onActivityResult. For a succeeded intent,
 * PaymentResultCallback posts the order id, amount and intent id to the order-pay endpoint, and a
 * "0" code there closes this screen with result 200 and opens the full order list. A loading
 * dialog spans the flow from the click until the last callback.
 */
package com.welnodex.easygo.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.mine.bean.OrderStatus;
import com.welnodex.easygo.mine.bean.StripeResBean;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.CardInputWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StripPayDetailActivity extends BaseActivity {

    @BindView(R.id.card_input_widget)
    CardInputWidget cardInputWidget;
    @BindView(R.id.confirm_pay_bt)
    Button confirmPayBt;

    Card cardToSave;
    Stripe mStripe;
    private Stripe stripe;
    String amount = "";
    String orderId = "";
    String sn = "";
    String stripeClientSecret = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strip_pay_detail);
        ButterKnife.bind(this);
        initViews();
        // getIntentData runs before any click is possible, so PaymentConfiguration is set up
        // before onViewClicked reads its publishable key.
        getIntentData();
    }

    /**
     * Missing extras come back as null from getStringExtra and replace the empty-string defaults;
     * PaymentConfiguration is initialised only inside the null check on the intent.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            amount = intent.getStringExtra("amount");
            orderId = intent.getStringExtra("orderId");
            sn = intent.getStringExtra("sn");
            stripeClientSecret = intent.getStringExtra("stripeClientSecret");
            PaymentConfiguration.init("YOUR_STRIPE_PUBLISHABLE_KEY");
        }
    }

    private void initViews() {
        setBarTitle("订单支付");
    }

    @OnClick(R.id.confirm_pay_bt)
    public void onViewClicked() {

        // The widget returns null when the entered card data is incomplete or invalid, which shows
        // the tip instead of attempting a payment.
        PaymentMethodCreateParams params = cardInputWidget.getPaymentMethodCreateParams();
        if (params != null) {
            showLoadingDialog();
            // The client secret ties this confirmation to the payment intent already created for
            // the order, and the card params create the payment method in the same call.
            ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams
                    .createWithPaymentMethodCreateParams(params, stripeClientSecret);

            Context context = getApplicationContext();
            // A new Stripe instance is stored on each click, and onActivityResult passes results
            // to this field. A result that arrives without one (the screen was recreated, or no
            // click came first) gets a fresh instance there.
            stripe = new Stripe(context, PaymentConfiguration.getInstance().getPublishableKey());
            stripe.confirmPayment(StripPayDetailActivity.this, confirmParams);

        } else {
            tip("不可用的卡数据");
        }
    }

    /**
     * Reports a Stripe-confirmed payment to the server; it is called only from
     * PaymentResultCallback.onSuccess, after the status is Succeeded.
     */
    public void pay(final String stripPaymentIntentId) {

        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<StripeResBean>() {
            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {

                // With an empty or null amount, no dialog is opened and null is returned as the
                // request body; otherwise the four fields are signed through
                // UserInfoManger.getSignList.
                if (!TextUtils.isEmpty(amount)) {
                    showLoadingDialog();
                    List<KeyValuePair> list = new ArrayList<KeyValuePair>();
                    list.add(new BasicKeyValuePair("orderId", orderId));
                    list.add(new BasicKeyValuePair("amount", amount));
                    list.add(new BasicKeyValuePair("paymentMethod", "stripe"));
                    list.add(new BasicKeyValuePair("stripPaymentIntentId", stripPaymentIntentId));
                    Log.i("TEST", JSONObject.toJSONString(list));
                    return UserInfoManger.getSignList(list);
                }
                return null;
            }

            @Override
            public String createUrl() {
                return "http://api.shop.example/api/order/pay";
            }

            @Override
            public void onComplete(StripeResBean stripeResBean, NetUtils.NetRequestStatus netRequestStatus) {
                cancelLoadingDialog();
                if (NetUtils.NetRequestStatus.SUCCESS == netRequestStatus) {
                    // The server's own code "0" marks success; any other code shows the server's
                    // message and the screen stays open.
                    if ("0".equals(stripeResBean.getCode())) {
                        tip("支付成功");
                        // The caller receives result code 200 with the original intent as data,
                        // and finish runs before startActivity, so the order list takes this
                        // screen's place.
                        setResult(200, getIntent());
                        finish();
                        Intent intent = new Intent(StripPayDetailActivity.this, OrderListActivity.class);
                        intent.putExtra("ORDER_TYPE", OrderStatus.ALL_ORDER);
                        startActivity(intent);
                    } else {
                        tip(stripeResBean.getMsg());
                    }
                } else {
                    tip("支付失败！" + netRequestStatus.getNote());
                }

            }
        });
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handle the result of stripe.confirmPayment

        if (stripe == null) {
            stripe = new Stripe(getApplicationContext(), PaymentConfiguration.getInstance().getPublishableKey());
        }
        // Every activity result is offered to Stripe, which picks out its own payment request
        // codes before calling the callback.
        stripe.onPaymentResult(requestCode, data, new PaymentResultCallback(this));
    }

    /**
     * Holds the activity weakly, so a pending Stripe callback does not keep a destroyed activity
     * alive; if the activity is gone, both callbacks return without touching the UI.
     */
    private final class PaymentResultCallback
            implements ApiResultCallback<PaymentIntentResult> {
        @NonNull
        private final WeakReference<StripPayDetailActivity> activityRef;

        PaymentResultCallback(
                @NonNull StripPayDetailActivity activity
        ) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(
                @NonNull PaymentIntentResult result
        ) {
            final StripPayDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            PaymentIntent paymentIntent = result.getIntent();
            StripeIntent.Status status = paymentIntent.getStatus();
            // Only a succeeded intent is reported to the server, and pay's onComplete closes the
            // loading dialog opened on click. Any other status closes it here.
            if (status == StripeIntent.Status.Succeeded) {
                //支付成功,状态更新
                pay(paymentIntent.getId());
                Log.i("pay", "Succeeded-->" + paymentIntent.getId());
            } else {
                activity.cancelLoadingDialog();
                activity.tip("支付未完成");
            }


        }

        /**
         * A failure in confirmation or in fetching the result closes the loading dialog opened on
         * click and shows the exception message.
         */
        @Override
        public void onError(
                @NonNull Exception e
        ) {
            final StripPayDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            Log.i("pay", "Error" + e.toString());
            activity.cancelLoadingDialog();
            activity.tip("支付失败！" + e.getMessage());
        }
    }
}
