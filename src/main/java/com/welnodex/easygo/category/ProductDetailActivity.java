/*
 * Shows one product by GOOD_ID: cover, name, price per unit, minimum purchase, and the stock of
 * the sku named by the skuid extra. When no sku matches, it shows the first sku's stock. The
 * add-to-cart button opens AddCartActivity with the same GOOD_ID for a logged-in user and the
 * login screen otherwise. getProduct is shared with AddCartActivity: it posts a signed one-item
 * goods query, calls the listener only when the product is found and shows a tip otherwise.
 */
package com.welnodex.easygo.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.login.LoginActivity;
import com.welnodex.easygo.main.bean.ProductBean;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseActivity {

    /**
     * Product id from the GOOD_ID extra, also forwarded to AddCartActivity.
     */
    private String goodId;
    /**
     * Selects whose stock is shown; null equals no sku id, so the first sku's stock is shown then.
     */
    private String skuId;
    private ImageView coverIv;
    private TextView nameTv, priceTv, minTv, stockTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        setBarTitle("商品详情");
        goodId = getIntent().getStringExtra("GOOD_ID");
        skuId = getIntent().getStringExtra("skuid");
        coverIv = findViewById(R.id.cover_iv);
        nameTv = findViewById(R.id.name_tv);
        priceTv = findViewById(R.id.price_tv);
        minTv = findViewById(R.id.min_tv);
        stockTv = findViewById(R.id.stock_tv);
        findViewById(R.id.add_cart_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so after logging in and coming back, the next tap opens
                // the cart sheet.
                if (UserInfoManger.isLogin()) {
                    Intent intent = new Intent(ProductDetailActivity.this, AddCartActivity.class);
                    intent.putExtra("GOOD_ID", goodId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(ProductDetailActivity.this, LoginActivity.class));
                }
            }
        });
        getProduct(this, goodId, new ProductListener() {
            @Override
            void onProduct(ProductBean.DataBean.ListBean item) {
                LoadImageUrl(coverIv, item.getCover());
                nameTv.setText(item.getSpuName());
                priceTv.setText("€ " + item.getPrice() + "/" + item.getUnit());
                minTv.setText("起购: " + item.getMinToBuy() + item.getUnit());
                // Starts from the first sku, so a product with no skus throws here.
                String stock = item.getSkus().get(0).getStock();
                for (int i = 0; i < item.getSkus().size(); i++) {
                    // There is no break, so if several skus share the id, the last match wins.
                    if (item.getSkus().get(i).getSku_id().equals(skuId)) {
                        stock = item.getSkus().get(i).getStock();
                    }
                }
                stockTv.setText("库存: " + stock);
            }
        });
    }

    /**
     * Callback for getProduct; its abstract method is package-private, so only classes in this
     * package can implement it.
     */
    abstract static class ProductListener {
        abstract void onProduct(ProductBean.DataBean.ListBean item);
    }

    /**
     * Asks the goods list for the one product with this spuId.
     */
    static void getProduct(final BaseActivity activity, final String spuId, final ProductListener listener) {
        NetExcutor.executorCommonRequest(activity, new CommonNetUIListener<ProductBean>() {
            @Override
            public void onComplete(ProductBean productBean, NetUtils.NetRequestStatus netStatus) {
                if (NetUtils.NetRequestStatus.SUCCESS != netStatus) {
                    activity.tip(netStatus.getNote());
                } else if ("0".equals(productBean.getCode()) && !productBean.getData().getList().isEmpty()) {
                    listener.onProduct(productBean.getData().getList().get(0));
                } else {
                    activity.tip("商品不存在");
                }
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                List<KeyValuePair> params = new ArrayList<>();
                params.add(new BasicKeyValuePair("spuId", spuId));
                params.add(new BasicKeyValuePair("page", "1"));
                // Page 1 with a limit of 1 returns just the first match for this spuId.
                params.add(new BasicKeyValuePair("pageLimit", "1"));
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "https://shop-api.example/api/goods_spu/list";
            }
        });
    }
}
