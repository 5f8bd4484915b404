/*
 * Shows one shop's part of the user's cart and lets the user pay for it, clear it, or open the
 * items that exceed stock. The "position" extra picks the shop as an index into the server's shop
 * list. getCartList loads the whole cart and keeps a compact copy of every entry for later
 * rewrites. It splits this shop's entries into an in-stock part and an over-stock part, then fills
 * the header through setUpInit and the list through the adapter. The pay button sends the in-stock
 * cart ids to order confirmation, and clear posts the whole cart back without this shop's ids.
 */
package com.welnodex.easygo.cart.new_cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.cart.adapter.ICartDetailAdapter;
import com.welnodex.easygo.cart.adapter.NewCartDetailAdapter;
import com.welnodex.easygo.cart.api.ICartClient;
import com.welnodex.easygo.cart.bean.CartItemBean;
import com.welnodex.easygo.cart.bean.cartShop.Cart;
import com.welnodex.easygo.cart.bean.cartShop.CartBean;
import com.welnodex.easygo.cart.bean.cartShop.CartShop;
import com.welnodex.easygo.cart.bean.cartShop.ListCartShop;
import com.welnodex.easygo.category.ConfirmOrderActivity;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCartDetailActivity extends BaseActivity implements ICartDetailAdapter {

  private static final String TAG = "NewCartDetailActivity";

  /**
   * This shop's in-stock entries. The adapter is built on this same list object, so a non-empty
   * reload clears and refills it instead of replacing it; only an empty cart replaces it together
   * with the adapter.
   */
  private List<Cart> cartShopList = new ArrayList<>();
  private NewCartDetailAdapter adapter;
  private RecyclerView recyclerView;
  /**
   * Index of this shop in the server's shop list, read once from the intent; it defaults to 0, the
   * first shop.
   */
  private int position;
  private TextView tv_min;
  private TextView tv_name;
  private Button btnPay;
  private ImageView iv_logo;
  @BindView(R.id.back_titlebar_iv) ImageView backTitlebarIv;
  @BindView(R.id.title_titlebar_tv) TextView titleTitlebarTv;
  @BindView(R.id.btn_delete) ImageButton btnDelete;
  @BindView(R.id.btn_remain) Button btnRemain;

  /**
   * Every entry of every shop in the cart, handed to the adapter through updateAll.
   */
  private List<Cart> cartsAll = new ArrayList<>();
  /**
   * The whole cart as CartBean values built from cart id, num and spu id. The renew posts here and
   * in NewCartRemainActivity send a filtered copy of it as the new cart content.
   */
  private List<CartBean> cartBeans = new ArrayList<>();
  /**
   * This shop's entries capped at stock; their cart ids are what the pay button sends.
   */
  List<Cart> carts = new ArrayList<>();
  /**
   * Copies of this shop's entries that hold only the quantity above stock; the remain button is
   * visible only when this list is non-empty.
   */
  List<Cart> remain_carts = new ArrayList<>();
  /**
   * Cart ids of all this shop's entries, split or not; clear drops exactly these from the cart.
   */
  List<String> ids = new ArrayList<>();

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_cart_detail);

    ButterKnife.bind(this);
    tv_min = findViewById(R.id.tv_min_rest);
    btnPay = findViewById(R.id.btn_pay);
    iv_logo = findViewById(R.id.imageView2);
    tv_name = findViewById(R.id.textView);
    backTitlebarIv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    btnDelete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        new AlertDialog.Builder(NewCartDetailActivity.this)
            .setTitle("提示")
            .setMessage("该操作将会删除购物车中本店铺的所有产品？是否继续")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                clear();
              }
            })
            .setNegativeButton("按错了", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {

              }
            })
            .show();
      }
    });

    // Starts the asynchronous load, so the header, prices and list stay unfilled until the
    // response arrives.
    getIntentExtra();

    btnRemain.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        Intent intent = new Intent(NewCartDetailActivity.this, NewCartRemainActivity.class);
        // Passes the whole cart and the over-stock entries as JSON, so the next screen can rewrite
        // the cart without loading it again.
        intent.putExtra("all", JSONArray.toJSONString(cartBeans));
        intent.putExtra("remain", JSONArray.toJSONString(remain_carts));
        startActivity(intent);
      }
    });
  }

  /**
   * Fills the header and installs the pay action for the current load; each reload calls it again
   * and replaces the listener.
   */
  private void setUpInit(String shopName, String logo, String min, double totalAmount) {

    titleTitlebarTv.setText(shopName);
    // Glide refuses to load into a destroyed activity, and isDestroyed exists only from API 17, so
    // older devices check isFinishing alone.
    if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
        || !isDestroyed())) {
      Glide.with(this).load(logo).apply(RequestOptions.placeholderOf(R.mipmap.ic_placeholder))
          .into(iv_logo);
    }

    tv_name.setText(shopName);

    btnPay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        JSONArray array = new JSONArray();
        // Reads the carts field at click time, so the ids come from the latest load; over-stock
        // quantities are never part of the order.
        for (Cart cart : carts) {
          array.add(cart.getCartId());
        }
        Intent intent = new Intent(NewCartDetailActivity.this, ConfirmOrderActivity.class);
        intent.putExtra("ids", array.toJSONString());
        startActivity(intent);

        NewCartDetailActivity.this.finish();
      }
    });
    minBuyManage(min, totalAmount);
  }

  public void clear() {

    // Until a load has filled cartBeans the cart is unknown, and an empty list would empty it all.
    if (cartBeans.isEmpty()) {
      return;
    }
    // On success with code "0" the screen closes; any other result leaves it open without a
    // message.
    NetExcutor.executorCommonRequest(this, new CommonNetUIListener<CartItemBean>() {
      @Override public void onComplete(CartItemBean bean, NetUtils.NetRequestStatus status) {
        if (NetUtils.NetRequestStatus.SUCCESS == status) {
          if ("0".equals(bean.getCode())) {
            finish();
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

        // keep only the cart entries that do not belong to this shop
        List<CartBean> beans = new ArrayList<>();

        for (CartBean cartBean : cartBeans) {

          // Example: cart entries A, B and C, with ids holding B and C, post a cart containing
          // only A.
          if (!ids.contains(cartBean.getCart_id())) {
            beans.add(cartBean);
          }
        }
        Log.i(TAG, "cartBeans-->" + JSONArray.toJSONString(cartBeans));
        Log.i(TAG, "-->" + JSONArray.toJSONString(beans));
        Log.i(TAG, "ids-->" + JSONArray.toJSONString(ids));
        List<KeyValuePair> pairList = new ArrayList<>();
        pairList.add(new BasicKeyValuePair("data", JSONArray.toJSONString(beans)));

        return UserInfoManger.getSignList(pairList);
      }
    });
  }

  /**
   * Compares the shop total with its minimum order. Above the minimum, the label shows the total
   * in the selected colour. Otherwise it shows the missing amount in grey, rounded up to at most
   * two decimals. Only colours and text change here; the pay button's enabled state is set in
   * getCartList.
   */
  private void minBuyManage(String min, double totalAmount) {
    double minBuy = Double.parseDouble(min);

    DecimalFormat df = new DecimalFormat("#.##");
    df.setRoundingMode(RoundingMode.CEILING);

    if (totalAmount > minBuy) {
      btnPay.setBackgroundColor(getResources().getColor(R.color.tab_select));
      tv_min.setTextColor(getResources().getColor(R.color.tab_select));
      String result = totalAmount + "€";
      tv_min.setText(result);
    } else {

      // Example: min "10" and total 7.456 give about 2.544, which CEILING turns into "2.55". A
      // total exactly equal to the minimum fails the strict test above and shows "0€".
      String v = df.format(minBuy - totalAmount);
      btnPay.setBackgroundColor(Color.GRAY);
      tv_min.setTextColor(Color.GRAY);
      String result = v + "€";
      tv_min.setText(result);
    }
  }

  /**
   * The load runs only when an intent exists, and position has to be set before getCartList reads
   * it.
   */
  private void getIntentExtra() {

    if (getIntent() != null) {

      position = getIntent().getIntExtra("position", 0);

      getCartList();
    }
  }

  private void getCartList() {

    Log.i(TAG, "getCartList");
    // The request has no parameters of its own; getSignRetrofit turns the empty map into the three
    // signing values that getCartShopList takes.
    ICartClient cartClient = ServiceGenerator.createService(ICartClient.class);
    // The loading dialog is closed at the end of onResponse and in onFailure.
    showLoadingDialog();

    Map<String, String> params = new HashMap<>();
    String[] sign_params = UserInfoManger.getSignRetrofit(params);
    Call<CartShop> call =
        cartClient.getCartShopList(sign_params[0], sign_params[1], sign_params[2]);
    call.enqueue(new Callback<CartShop>() {
      @Override public void onResponse(Call<CartShop> call, Response<CartShop> response) {
        // A non-2xx response shows nothing but still reaches the dialog close below.
        if (response.isSuccessful()) {

          if (response.body().getStatus().equals("SUCCESSS")) {
            Log.i(TAG, "-->" + JSONObject.toJSONString(response.body().getData().getList()));

            List<ListCartShop> list = response.body().getData().getList();

            // Every list is replaced, not cleared, so the pay listener and clear always read the
            // latest load.
            cartsAll = new ArrayList<>();

            carts = new ArrayList<>();
            ids = new ArrayList<>();
            cartBeans = new ArrayList<>();

            remain_carts = new ArrayList<>();
            if (list != null) {

              if (response.body().getData().getList().size() > 0) {

                // cartBeans and cartsAll cover all shops because a renew post replaces the whole
                // cart, not just this shop.
                for (int i = 0; i < list.size(); i++) {
                  List<Cart> shopCarts = list.get(i).getCarts();
                  for (int z = 0; z < shopCarts.size(); z++) {
                    cartBeans.add(new CartBean(shopCarts.get(z).getCartId(), shopCarts.get(z).getNum(),
                        shopCarts.get(z).getSpuId()));

                    cartsAll.add(shopCarts.get(z));
                  }
                }

                // If position is past the end of the list, the shop has left the cart: ids and
                // carts stay empty, and the views keep their previous content.
                if (position < list.size()) {

                  List<Cart> modelList = response.body().getData().getList().get(position).getCarts();
                  for (Cart modelCart : modelList) {

                    // An empty num or stock counts as 0, so any wanted quantity with no stock
                    // value takes the split branch.
                    int num_want = 0;
                    if (!TextUtils.isEmpty(modelCart.getNum())) {
                      num_want = Integer.parseInt(modelCart.getNum());
                    }

                    int stock_int = 0;
                    if (!TextUtils.isEmpty(modelCart.getStock())) {
                      stock_int = Integer.parseInt(modelCart.getStock());
                    }
                    ids.add(modelCart.getCartId());
                    // Example: num 5 and stock 3 put an entry with quantity 3 into carts and one
                    // with 2 into remain_carts, both under the same cart id. num 3 and stock 3
                    // keep the original entry unsplit.
                    if (num_want > stock_int) {

                      // split into the part in stock and the remaining part
                      Cart cart = new Cart(modelCart.getCartId(), modelCart.getSpuId(),
                          modelCart.getSpuName(), modelCart.getCover(), modelCart.getPrice(),
                          modelCart.getStock(), modelCart.getStock());
                      Cart remainCart = new Cart(modelCart.getCartId(), modelCart.getSpuId(),
                          modelCart.getSpuName(), modelCart.getCover(), modelCart.getPrice(),
                          String.valueOf(num_want - stock_int), modelCart.getStock());
                      carts.add(cart);
                      remain_carts.add(remainCart);
                    } else {

                      carts.add(modelCart);
                    }
                  }

                  // Re-enabled here because an earlier empty load may have disabled it.
                  btnPay.setEnabled(true);

                  String shopName = response.body().getData().getList().get(position).getShopName();

                  String logo = response.body().getData().getList().get(position).getLogo();
                  String minBuyMomeny =
                      response.body().getData().getList().get(position).getMinBuyMomeny();
                  double totalAmount =
                      response.body().getData().getList().get(position).getTotalAmount();

                  setUpInit(shopName, logo, minBuyMomeny, totalAmount);

                  cartShopList.clear();
                  cartShopList.addAll(carts);
                  // The first load builds the recycler; later loads reuse the adapter and only
                  // refresh it.
                  if (adapter != null) {
                    adapter.updateAll(cartsAll);
                    adapter.notifyDataSetChanged();
                  } else {
                    buildRecycler();
                  }

                  btnRemain.setVisibility(remain_carts.size() > 0 ? View.VISIBLE : View.GONE);
                }
              } else if (response.body().getData().getList().size() == 0) {
                tv_min.setText("0.00 €");
                btnPay.setEnabled(false);
                // A new list and a new adapter are made here, so no entries from an earlier load
                // remain on screen.
                cartShopList = new ArrayList<>();
                buildRecycler();
              }
            }
          } else if (response.body().getStatus().equals("fail")) {
            Toast.makeText(NewCartDetailActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT)
                .show();
          } else {
            Toast.makeText(NewCartDetailActivity.this, "Ocurrio un problema", Toast.LENGTH_SHORT)
                .show();
          }
        }
        // Runs for every status and body outcome of a response that reached onResponse.
        cancelLoadingDialog();
      }

      @Override public void onFailure(Call<CartShop> call, Throwable t) {
        Log.e(TAG, "onFailure: ", t);
        cancelLoadingDialog();
      }
    });
  }

  /**
   * Builds a fresh adapter on cartShopList, with this activity as both context and
   * ICartDetailAdapter callback, and hands it cartsAll as well. The one-column grid lays the items
   * out as a plain vertical list.
   */
  private void buildRecycler() {
    recyclerView = findViewById(R.id.recycler_new_cart_detail);
    recyclerView.setHasFixedSize(true);
    adapter = new NewCartDetailAdapter(this, this, cartShopList);
    adapter.updateAll(cartsAll);
    Log.i("cartss", JSONObject.toJSONString(cartsAll));
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
    recyclerView.setLayoutManager(gridLayoutManager);
    recyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  /**
   * ICartDetailAdapter callback, handed to the adapter in buildRecycler; it reloads the whole cart
   * from the server and redraws this shop.
   */
  @Override public void onUpdateUI() {
    getCartList();
  }
}
