/*
 * Loads the product through ProductDetailActivity.getProduct, lists its skus with prices as
 * single-choice rows and preselects the first. Choosing a sku resets the count to the minimum. The
 * minus and plus areas step the count by minToBuy within stock, and confirm posts skuId and num to
 * the cart add request. Until the product arrives, every click is ignored except a tap on the root
 * area, which closes the screen.
 */
package com.welnodex.easygo.category;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.cart.bean.CartItemBean;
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

/**
 * Bottom sheet that picks a sku of the GOOD_ID product and a count (in minToBuy steps) and adds
 * them to the cart.
 */
public class AddCartActivity extends BaseActivity {
    ImageView iconIv;
    TextView priceTv;
    TextView selectModeTv;
    ListView dataLv;
    RelativeLayout minusRl;
    TextView countTv;
    RelativeLayout plusRl;
    RelativeLayout selectCountRl;
    Button confirmAddBt;
    RelativeLayout rootVRl;

    /**
     * Null until the product request succeeds; onViewClicked checks it before touching any sku.
     */
    private ProductBean.DataBean.ListBean product;
    /**
     * Index into product.getSkus() of the chosen row.
     */
    private int select;
    /**
     * minToBuy as an int, used both as the starting count and as the step size.
     */
    private int min;
    /**
     * Quantity sent as num; it starts at min and changes only in steps of min.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cart);
        ButterKnife.bind(this);
        // Single choice lets setItemChecked in selectSku mark exactly one row.
        dataLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSku(position);
            }
        });
        ProductDetailActivity.getProduct(this, getIntent().getStringExtra("GOOD_ID"), new ProductDetailActivity.ProductListener() {
            @Override
            void onProduct(ProductBean.DataBean.ListBean item) {
                product = item;
                // Throws NumberFormatException if minToBuy is not integer text.
                min = Integer.parseInt(item.getMinToBuy());
                LoadImageUrl(iconIv, item.getCover());
                List<String> names = new ArrayList<>();
                for (int i = 0; i < item.getSkus().size(); i++) {
                    // Example row: a sku named Small priced 2.50 shows as "Small  € 2.50".
                    names.add(item.getSkus().get(i).getSkuName() + "  € " + item.getSkus().get(i).getPrice());
                }
                dataLv.setAdapter(new ArrayAdapter<>(AddCartActivity.this, android.R.layout.simple_list_item_single_choice, names));
                // Preselects the first sku; an empty sku list throws IndexOutOfBoundsException
                // here.
                selectSku(0);
            }
        });
    }

    private void selectSku(int position) {
        select = position;
        dataLv.setItemChecked(position, true);
        selectModeTv.setText(product.getSkus().get(position).getSkuName());
        priceTv.setText("€ " + product.getSkus().get(position).getPrice());
        // Switching sku resets the quantity to the minimum, so a count chosen against the old
        // sku's stock is not carried over.
        count = min;
        countTv.setText(String.valueOf(count));
    }

    public void onViewClicked(View view) {
        // The root area closes the sheet even before the product has loaded.
        if (view.getId() == R.id.root_v_rl) {
            finish();
            return;
        }
        if (product == null) {
            return;
        }
        // Stock of the currently selected sku, read again on each click.
        int stock = Integer.parseInt(product.getSkus().get(select).getStock());
        switch (view.getId()) {
            case R.id.minus_rl:
                // With min 5, from count 10: 10-5=5 is not below 5, so count becomes 5. From count
                // 5: 0 is below 5, so the tip shows and count stays 5.
                if (count - min < min) {
                    tip("最少购买" + min + product.getUnit());
                } else {
                    count -= min;
                }
                break;
            case R.id.plus_rl:
                // With min 5 and stock 12, from count 10: 15 exceeds 12, so the tip shows. From
                // count 5: 10 is allowed.
                if (count + min > stock) {
                    tip("库存不足");
                } else {
                    count += min;
                }
                break;
            case R.id.confirm_add_bt:
                // Checked again here because selectSku sets count to min without comparing it with
                // stock.
                if (count > stock) {
                    tip("库存不足");
                } else {
                    addCart(product.getSkus().get(select).getSku_id());
                }
                break;
        }
        // Runs after every branch, including refusals where count did not change.
        countTv.setText(String.valueOf(count));
    }

    private void addCart(final String skuId) {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<CartItemBean>() {
            @Override
            public void onComplete(CartItemBean bean, NetUtils.NetRequestStatus netStatus) {
                if (NetUtils.NetRequestStatus.SUCCESS != netStatus) {
                    tip(netStatus.getNote());
                } else if ("0".equals(bean.getCode())) {
                    tip("已加入购物车");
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
                params.add(new BasicKeyValuePair("skuId", skuId));
                // count is read when the request is built, after confirm was pressed.
                params.add(new BasicKeyValuePair("num", String.valueOf(count)));
                // The pairs go through UserInfoManger.getSignList, and its result is what gets
                // sent.
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "https://shop-api.example/api/cart/add";
            }
        });
    }
}
