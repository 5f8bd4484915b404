/*
 * Shows an order's total and the payment methods that order allows, then runs the chosen method
 * when the confirm button is pressed. On creation it reads the order from the launching intent and
 * starts a background request that fills _bean with card-gateway parameters. It then builds the
 * method list, and a later confirm click reads both _bean and the adapter's selection. Each server
 * call is an anonymous CommonNetUIListener that supplies the HTTP method, the URL and signed
 * orderId parameters; its onComplete hides the loading dialog and shows either the result or the
 * server's message. The Braintree drop-in returns its outcome through onActivityResult under
 * request code 2000.
 */
package com.welnodex.easygo.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.category.bean.CreateOrderBean;
import com.welnodex.easygo.category.bean.OfflineBean;
import com.welnodex.easygo.category.bean.PaypalTokenBean;
import com.welnodex.easygo.category.bean.RedSysBean;
import com.welnodex.easygo.category.bean.SrtipeBean;
import com.welnodex.easygo.main.PayActivity;
import com.welnodex.easygo.mine.IPayMethod;
import com.welnodex.easygo.mine.StripPayDetailActivity;
import com.welnodex.easygo.mine.adapter.PayModeAdapter;
import com.welnodex.easygo.mine.bean.PayModeBean;
import com.welnodex.easygo.utils.Tools;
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

public class OrderPayActivity extends BaseActivity implements IPayMethod {
    @BindView(R.id.confirm_pay_bt)
    Button confirmPayBt;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.data_lv)
    ListView dataLv;
    /**
     * Response from readyToPay with paymentMethod "redsys". It stays null until that response
     * arrives with code "0"; while it is null, choosing the card option and confirming does
     * nothing.
     */
    RedSysBean _bean = null;
    public static final String ORDER_BEAN = "ORDER_BEAN";
    public static final int PAYPAL_REQUEST_CODE = 3453;

    /**
     * Order passed in under ORDER_BEAN. initViews and every request read its total, allowed
     * payment methods and orderId from here.
     */
    CreateOrderBean.DataBean dataBean;
    /**
     * Maps the server's payment-method codes "1", "2" and "3" to list rows. The labels given here
     * are also the strings onViewClicked switches on, so a label change must be matched there.
     */
    Map<String, PayModeBean> mapsPay = new HashMap<>();
    PayModeAdapter payModeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        // Views must be bound before getIntentData runs, because it writes priceTv.
        ButterKnife.bind(this);
        // getIntentData also starts the card-parameter request, so that request is already under
        // way before the user can pick a method.
        getIntentData();
        initViews();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            dataBean = intent.getParcelableExtra(ORDER_BEAN);
            if (dataBean != null) {
                priceTv.setText(Tools.formatPriceText(dataBean.getTotalAmount()));
            }
        }
        // This runs even when the intent or the order is missing; in that case submitNetParams
        // returns null instead of parameters.
        getPayParams();
    }

    private void initViews() {
        List<PayModeBean> data = new ArrayList<>();
        mapsPay.put("1", new PayModeBean("线下支付", false));
        mapsPay.put("2", new PayModeBean("货到付款", false));
        mapsPay.put("3", new PayModeBean("信用卡支付", false));
        // dataBean is dereferenced here without a check, so this screen depends on the ORDER_BEAN
        // extra. Example: the list ["2","3"] yields two rows, and the "2" row starts checked.
        List<String> list = dataBean.getPaymentMethod();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PayModeBean bean = mapsPay.get(list.get(i));
                // Only the first allowed method starts checked, so the adapter has a selection
                // before the user taps anything.
                if (i == 0) {
                    bean.setCheck(true);
                }
                data.add(bean);
            }
        }
        setBarTitle("订单支付");
        payModeAdapter = new PayModeAdapter(this, this);
        dataLv.setAdapter(payModeAdapter);
        payModeAdapter.updateData(data, true);
    }

    @Override
    public void checkMethod(PayModeBean bean) {

    }

    @OnClick(R.id.confirm_pay_bt)
    public void onViewClicked() {
        // When no row is checked this is null, and the else branch asks the user to choose a
        // method.
        PayModeBean bean = payModeAdapter.getSelectMode();
        if (bean != null) {
            String name = bean.getPayMode();
            // The switch matches on the display label, not on the server code.
            switch (name) {
                case "Paypal":
                    getPayPalToken(false);
                    break;
                case "货到付款":
                    arrivePay();
                    break;
                case "信用卡支付":
                    // If readyToPay has not yet succeeded, the click is ignored and no message is
                    // shown.
                    if (_bean != null) {
                        Intent intent1 = new Intent();
                        // The four gateway fields are passed to PayActivity unchanged, under the
                        // same names the server uses.
                        intent1.putExtra("form_action", _bean.getData().getRedsys().getForm_action());
                        intent1.putExtra("Ds_MerchantParameters", _bean.getData().getRedsys().getDs_MerchantParameters());
                        intent1.putExtra("Ds_Signature", _bean.getData().getRedsys().getDs_Signature());
                        intent1.putExtra("Ds_SignatureVersion", _bean.getData().getRedsys().getDs_SignatureVersion());
                        intent1.setClass(this, PayActivity.class);
                        startActivity(intent1);
                    }
                    break;
                case "线下支付":
                    offlinePay();
                    break;
            }
        } else {
            tip("请选择支付方式");
        }
    }

    private void arrivePay() {
        // Posts the orderId to the payto endpoint. A code of "0" closes this screen; any other
        // code, or a network failure, shows a message and keeps the screen open.
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<OfflineBean>() {
            @Override
            public void onComplete(OfflineBean data, NetUtils.NetRequestStatus status) {
                cancelLoadingDialog();
                if (NetUtils.NetRequestStatus.SUCCESS == status) {
                    if ("0".equals(data.getCode())) {
                        finish();
                        tip("下单成功");
                    } else {
                        tip(data.getMsg());
                    }
                } else {
                    tip(status.getNote());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                // The loading dialog is shown only when a request body is actually built. A
                // missing order or an empty orderId makes this method return null.
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getOrderId())) {
                    showLoadingDialog();
                    List<KeyValuePair> list = new ArrayList<>();
                    list.add(new BasicKeyValuePair("orderId", dataBean.getOrderId()));
                    return UserInfoManger.getSignList(list);
                }
                return null;
            }

            @Override
            public String createUrl() {
                return "https://api.store.example/api/order/payto";
            }
        });

    }

    private void offlinePay() {
        // Follows the same flow as arrivePay but posts to offlinePay, and it shows the message
        // before finishing rather than after.
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<OfflineBean>() {
            @Override
            public void onComplete(OfflineBean data, NetUtils.NetRequestStatus status) {
                cancelLoadingDialog();
                if (NetUtils.NetRequestStatus.SUCCESS == status) {
                    if ("0".equals(data.getCode())) {
                        tip("下单成功");
                        finish();
                    } else {
                        tip(data.getMsg());
                    }
                } else {
                    tip(status.getNote());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getOrderId())) {
                    showLoadingDialog();
                    List<KeyValuePair> list = new ArrayList<>();
                    list.add(new BasicKeyValuePair("orderId", dataBean.getOrderId()));
                    return UserInfoManger.getSignList(list);
                }
                return null;
            }

            @Override
            public String createUrl() {
                return "https://api.store.example/api/order/offlinePay";
            }
        });

    }

    /**
     * 获取 付款 参数
     */
    private void getPayPalToken(final boolean isCredit) {
        // Gets a Braintree client token from readyToPay and opens the drop-in payment UI with it;
        // an empty token stops the flow with a message.
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<PaypalTokenBean>() {
            @Override
            public void onComplete(PaypalTokenBean data, NetUtils.NetRequestStatus status) {
                cancelLoadingDialog();
                if (NetUtils.NetRequestStatus.SUCCESS == status) {
                    if ("0".equals(data.getCode())) {
                        PaypalTokenBean.DataBean bean = data.getData();
                        if (bean != null && !TextUtils.isEmpty(bean.getClientToken())) {
                            DropInRequest dropInRequest = new DropInRequest()
                                    .clientToken(bean.getClientToken());
                            // Android Pay and Venmo are always hidden. Passing isCredit true also
                            // hides PayPal.
                            dropInRequest.disableAndroidPay();
                            dropInRequest.disableVenmo();
                            if (isCredit) {
                                dropInRequest.disablePayPal();
                            }
                            // 2000 is the request code that onActivityResult checks for.
                            startActivityForResult(dropInRequest.getIntent(OrderPayActivity.this), 2000);
                        } else {
                            tip("token 为空");
                        }
                    } else {
                        tip(data.getMsg());
                    }
                } else {
                    tip(status.getNote());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                // Only a null order is checked here; unlike arrivePay, an empty orderId is still
                // sent.
                if (dataBean != null) {
                    showLoadingDialog();
                    List<KeyValuePair> list = new ArrayList<>();
                    list.add(new BasicKeyValuePair("orderId", dataBean.getOrderId()));
                    return UserInfoManger.getSignList(list);
                }
                return null;
            }

            @Override
            public String createUrl() {
                return "https://api.store.example/api/order/readyToPay";
            }
        });
    }

    private void toPayStripe() {
        // Requests Stripe payment data from readyToPay. On code "0" it opens
        // StripPayDetailActivity with the amount, orderId, sn and client secret under request code
        // 200.
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<SrtipeBean>() {
            @Override
            public void onComplete(SrtipeBean data, NetUtils.NetRequestStatus status) {
                cancelLoadingDialog();
                if (NetUtils.NetRequestStatus.SUCCESS == status) {
                    if ("0".equals(data.getCode())) {
                        Intent intent = new Intent(OrderPayActivity.this, StripPayDetailActivity.class);
                        intent.putExtra("amount", data.getData().getAmount());
                        intent.putExtra("orderId", data.getData().getOrderId());
                        intent.putExtra("sn", data.getData().getSn());
                        intent.putExtra("stripeClientSecret", data.getData().getStripeClientSecret());
                        startActivityForResult(intent, 200);
                    } else {
                        tip(data.getMsg());
                    }
                } else {
                    tip(status.getNote());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                if (dataBean != null) {
                    showLoadingDialog();
                    List<KeyValuePair> list = new ArrayList<>();
                    list.add(new BasicKeyValuePair("orderId", dataBean.getOrderId()));
                    // The paymentMethod value selects the gateway on the shared readyToPay
                    // endpoint. This list is signed with getSignListPay rather than getSignList.
                    list.add(new BasicKeyValuePair("paymentMethod", "stripe"));
                    return UserInfoManger.getSignListPay(list);
                }
                return null;
            }

            @Override
            public String createUrl() {
                return "https://api.store.example/api/order/readyToPay";
            }
        });
    }


    private void getPayParams() {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<RedSysBean>() {
            @Override
            public void onComplete(RedSysBean data, NetUtils.NetRequestStatus status) {
                cancelLoadingDialog();
                if (NetUtils.NetRequestStatus.SUCCESS == status) {
                    if ("0".equals(data.getCode())) {
                        // The whole response is kept, because the card branch of onViewClicked
                        // later reads its redsys fields.
                        _bean = data;
                    } else {
                        tip(data.getMsg());
                    }
                } else {
                    tip(status.getNote());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                if (dataBean != null) {
                    showLoadingDialog();
                    List<KeyValuePair> list = new ArrayList<>();
                    list.add(new BasicKeyValuePair("orderId", dataBean.getOrderId()));
                    list.add(new BasicKeyValuePair("paymentMethod", "redsys"));
                    return UserInfoManger.getSignListPay(list);
                }
                return null;
            }

            @Override
            public String createUrl() {
                return "https://api.store.example/api/order/readyToPay";
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the drop-in's request code is handled. RESULT_OK reports success and closes the
        // screen, while a cancel leaves the screen open so the user can choose again.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                tip("支付成功");
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // the user canceled
            } else {
                // an exception may be available in the result intent
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
            }
        }
    }

}
