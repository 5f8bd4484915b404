/*
 * Lists the user's orders: onCreate reads the status from the intent, and getOrders posts it
 * signed to the order-list endpoint. On a successful reply, each order becomes one text row in a
 * simple ArrayAdapter.
 */
package com.welnodex.easygo.mine;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.mine.bean.OrderListBean;
import com.welnodex.easygo.mine.bean.OrderStatus;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders with the status given by the ORDER_TYPE extra (an OrderStatus value).
 */
public class OrderListActivity extends BaseActivity {

    private ListView orderLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setBarTitle("我的订单");
        orderLv = findViewById(R.id.order_lv);
        // A missing extra falls back to OrderStatus.ALL_ORDER, so opening this screen without
        // ORDER_TYPE lists every order.
        String type = getIntent().getStringExtra("ORDER_TYPE");
        getOrders(type == null ? OrderStatus.ALL_ORDER : type);
    }

    /**
     * The listener supplies method, URL and params to NetExcutor; onComplete receives the parsed
     * bean together with the transport status.
     */
    private void getOrders(final String status) {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<OrderListBean>() {
            @Override
            public void onComplete(OrderListBean bean, NetUtils.NetRequestStatus netStatus) {
                // A transport failure shows the status note; only when the transport succeeds is
                // the server code checked, and "0" means success.
                if (NetUtils.NetRequestStatus.SUCCESS != netStatus) {
                    tip(netStatus.getNote());
                } else if ("0".equals(bean.getCode())) {
                    List<String> rows = new ArrayList<>();
                    for (OrderListBean.DataBean.ListBean order : bean.getData().getList()) {
                        // For sn "A1", totalAmount "9.90" and statusName "已付款", the row reads
                        // "订单号: A1", then on a new line "合计: € 9.90", four spaces, and "已付款".
                        rows.add("订单号: " + order.getSn() + "\n合计: € " + order.getTotalAmount() + "    " + order.getStatusName());
                    }
                    // An empty result still sets the empty adapter below, so any rows shown
                    // earlier are replaced.
                    if (rows.isEmpty()) {
                        tip("暂无订单");
                    }
                    orderLv.setAdapter(new ArrayAdapter<>(OrderListActivity.this, android.R.layout.simple_list_item_1, rows));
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
                params.add(new BasicKeyValuePair("status", status));
                // The status pair is passed through UserInfoManger.getSignList, which produces the
                // params that are actually sent.
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "https://api.store.example/api/order/list";
            }
        });
    }
}
