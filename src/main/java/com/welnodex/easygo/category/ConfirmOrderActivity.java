/*
 * On start, fetches the whole cart through ICartClient and keeps only entries whose cart id is in
 * the ids list. It shows those as rows with their summed total. The submit button posts the same
 * ids text through NetExcutor to create the order; on success the returned order data goes to
 * OrderPayActivity and this screen closes. The two requests use separate network stacks and share
 * only the ids string.
 */
package com.welnodex.easygo.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.cart.api.ICartClient;
import com.welnodex.easygo.cart.bean.cartShop.Cart;
import com.welnodex.easygo.cart.bean.cartShop.CartShop;
import com.welnodex.easygo.cart.bean.cartShop.ListCartShop;
import com.welnodex.easygo.category.bean.CreateOrderBean;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the cart entries whose ids came in the "ids" extra (a JSON array) and creates the order.
 */
public class ConfirmOrderActivity extends BaseActivity {

    /**
     * Raw JSON array text from the intent; it is parsed for filtering and sent unchanged when the
     * order is created.
     */
    private String ids;
    private ListView orderLv;
    private TextView totalTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        setBarTitle("确认订单");
        ids = getIntent().getStringExtra("ids");
        orderLv = findViewById(R.id.order_lv);
        totalTv = findViewById(R.id.total_tv);
        findViewById(R.id.submit_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
        getCartList();
    }

    private void getCartList() {
        // Matching below uses exact string equality against each cartId.
        final List<String> idList = JSONArray.parseArray(ids, String.class);
        // The three strings are sent by position as the sign, time and token fields.
        String[] signs = UserInfoManger.getSignRetrofit(new HashMap<>());
        ServiceGenerator.createService(ICartClient.class).getCartShopList(signs[0], signs[1], signs[2])
                .enqueue(new Callback<CartShop>() {
                    @Override
                    public void onResponse(Call<CartShop> call, Response<CartShop> response) {
                        // A non-2xx response or any other status text shows the failure tip and
                        // leaves the list empty.
                        if (!response.isSuccessful() || !"SUCCESSS".equals(response.body().getStatus())) {
                            tip("获取购物车失败");
                            return;
                        }
                        List<String> rows = new ArrayList<>();
                        double total = 0;
                        // Walks every shop's entries, so entries from several shops can land in
                        // one order.
                        for (ListCartShop shop : response.body().getData().getList()) {
                            for (Cart cart : shop.getCarts()) {
                                if (idList.contains(cart.getCartId())) {
                                    rows.add(cart.getSpuName() + "\n€ " + cart.getPrice() + " × " + cart.getNum() + cart.getUnit());
                                    // Example: price "2.50" and num "3" add 7.5 to total.
                                    total += Double.parseDouble(cart.getPrice()) * Integer.parseInt(cart.getNum());
                                }
                            }
                        }
                        orderLv.setAdapter(new ArrayAdapter<>(ConfirmOrderActivity.this, android.R.layout.simple_list_item_1, rows));
                        // %.2f rounds for display, and String.format uses the default locale, so
                        // the decimal separator may be a comma.
                        totalTv.setText(String.format("合计: € %.2f", total));
                    }

                    @Override
                    public void onFailure(Call<CartShop> call, Throwable t) {
                        // Network or parsing failures end here with the same tip as a bad status.
                        tip("获取购物车失败");
                    }
                });
    }

    private void createOrder() {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<CreateOrderBean>() {
            @Override
            public void onComplete(CreateOrderBean bean, NetUtils.NetRequestStatus netStatus) {
                if (NetUtils.NetRequestStatus.SUCCESS != netStatus) {
                    tip(netStatus.getNote());
                } else if ("0".equals(bean.getCode())) {
                    Intent intent = new Intent(ConfirmOrderActivity.this, OrderPayActivity.class);
                    // DataBean is Parcelable, which lets it travel as an intent extra.
                    intent.putExtra(OrderPayActivity.ORDER_BEAN, bean.getData());
                    startActivity(intent);
                    // Closing here means going back from the payment screen skips this
                    // confirmation.
                    finish();
                } else {
                    tip(bean.getMsg());
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                List<KeyValuePair> params = new ArrayList<>();
                // Sends the JSON array text as received, not the parsed list.
                params.add(new BasicKeyValuePair("ids", ids));
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "https://api.store.example/api/order/create";
            }
        });
    }
}
