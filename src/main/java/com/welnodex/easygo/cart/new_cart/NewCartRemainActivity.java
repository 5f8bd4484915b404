/*
 * Lists the cart entries whose wanted quantity exceeds stock, as passed from
 * NewCartDetailActivity, and lets the user remove each one through a swipe menu and a
 * confirmation. Removing a row rewrites the whole cart on the server. Only after the server
 * accepts the change do the local cart copy and the list change. getIntentExtra has to run before
 * initView, because the adapter is built on the carts list it parses.
 */
package com.welnodex.easygo.cart.new_cart;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.cart.bean.CartItemBean;
import com.welnodex.easygo.cart.bean.cartShop.Cart;
import com.welnodex.easygo.cart.bean.cartShop.CartBean;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;
import com.welnodex.easygo.utils.view.SlideRecyclerView;
import com.welnodex.easygo.utils.view.SlidingAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewCartRemainActivity extends BaseActivity {

  @BindView(R.id.back_titlebar_iv) ImageView backTitlebarIv;
  @BindView(R.id.recyclerView_goods) SlideRecyclerView recyclerViewGoods;
  private SlidingAdapter adapter;

  /**
   * The whole cart from the detail screen; each delete starts from it and replaces it on success.
   */
  private List<CartBean> cartBeans = new ArrayList<>();
  /**
   * Over-stock entries; the num of each holds the quantity above stock, not the full wanted
   * quantity.
   */
  List<Cart> carts = new ArrayList<>();

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_cart_detail_remain);
    ButterKnife.bind(this);
    backTitlebarIv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    getIntentExtra();

    initView();
  }

  private void initView() {

    recyclerViewGoods.setLayoutManager(new LinearLayoutManager(this));
    adapter = new SlidingAdapter(this, carts);
    adapter.setOnDeleteClickListener(new SlidingAdapter.OnDeleteClickLister() {
      // postion is captured when the delete icon is clicked and is used both to build the request
      // and to remove the row.
      @Override public void onDeleteClick(View view, int postion) {
        new AlertDialog.Builder(NewCartRemainActivity.this).setTitle("提示")
            .setMessage("该操作将会删除购物车中本店铺的所有产品？是否继续")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                delete(postion);
              }
            })
            .setNegativeButton("按错了", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {

              }
            })
            .show();
      }
    });
    recyclerViewGoods.setAdapter(adapter);
  }

  /**
   * Rewrites the whole cart with the remaining quantity of one item subtracted. Entries are
   * matched by cart id, so another size of the same goods is left alone.
   */
  public void delete(final int postion) {
    showLoadingDialog();
    NetExcutor.executorCommonRequest(this, new CommonNetUIListener<CartItemBean>() {
      // Filled by submitNetParams and kept on this listener, so onComplete can store exactly the
      // cart that was sent.
      List<CartBean> beans = new ArrayList<>();

      @Override public void onComplete(CartItemBean bean, NetUtils.NetRequestStatus status) {
        // The dialog closes for every status; failures and non-zero codes leave both the list and
        // the cart copy unchanged.
        cancelLoadingDialog();
        if (NetUtils.NetRequestStatus.SUCCESS == status) {
          if ("0".equals(bean.getCode())) {
            // The server now holds the cart that was sent, so later deletes start from it.
            cartBeans = beans;

            // The row is removed from the adapter's own list and then notified by position, so
            // only that row animates out; the open swipe menu is closed afterwards.
            adapter.getDataAll().remove(postion);
            adapter.notifyItemRemoved(postion);
            recyclerViewGoods.closeMenu();
          }
        }
      }

      @Override public NetRequestConfig.Method getMethod() {
        return NetRequestConfig.Method.POST;
      }

      @Override public String createUrl() {
        return "https://api.shop.example/api/cart/renew";
      }

      @Override public Object submitNetParams() {

        for (CartBean cartBean : cartBeans) {

          // Compares by cart id against the row at postion, which is read again for each bean.
          if (!adapter.getData(postion).getCartId().equals(cartBean.getCart_id())) {
            beans.add(cartBean);
          } else { //找到了该对象

            int bean_num = Integer.parseInt(cartBean.getNum());
            int goods_num = Integer.parseInt(adapter.getData(postion).getNum());
            // Example: cart num 5 and remaining num 2 keeps the entry with num 3. If the cart num
            // is not larger, the entry is dropped. The stored bean is left as it is until the
            // server accepts the change.
            if (bean_num > goods_num) {

              beans.add(new CartBean(cartBean.getCart_id(), String.valueOf(bean_num - goods_num),
                  cartBean.getSku_id()));
            }
          }
        }
        Log.i(TAG, "cartBeans-->" + JSONArray.toJSONString(cartBeans));
        Log.i(TAG, "-->" + JSONArray.toJSONString(beans));
        List<KeyValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicKeyValuePair("data", JSONArray.toJSONString(beans)));

        return UserInfoManger.getSignList(pairList);
      }
    });
  }

  /**
   * Parses the two JSON extras written by the remain button of NewCartDetailActivity: "all" as
   * CartBean and "remain" as Cart.
   */
  private void getIntentExtra() {

    if (getIntent() != null) {

      String all = getIntent().getStringExtra("all");
      String remain = getIntent().getStringExtra("remain");
      cartBeans = JSONObject.parseArray(all, CartBean.class);

      carts = JSONObject.parseArray(remain, Cart.class);
      Log.i(TAG, "all-->" + all);
      Log.i(TAG, "remain-->" + remain);
    }
  }
}
