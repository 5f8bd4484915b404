/*
 * Lists the items of one cart, each with image, name, id, quantity, unit, minimum buy and price,
 * and lets the user step each quantity up or down. A plus press is refused with a toast when
 * quantity already equals stock. Otherwise, and on every minus press, updateCart signs the full
 * cart list set through updateAll together with the chosen spuId and direction, then posts it to
 * the server. On a success reply the ICartDetailAdapter callback is told and a cart-refresh event
 * goes out on EventBus; any other reply is only logged. The quantities shown are never changed in
 * this class.
 */
package com.welnodex.easygo.cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnodex.easygo.R;
import com.welnodex.easygo.cart.api.HttpCall;
import com.welnodex.easygo.cart.api.HttpRequest;
import com.welnodex.easygo.cart.bean.cartShop.Cart;
import com.welnodex.easygo.main.bean.EventBusRefreshCart;
import com.welnodex.easygo.utils.info.UserInfoManger;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 单个的Detail的Adapter
 */
public class NewCartDetailAdapter extends RecyclerView.Adapter<NewCartDetailAdapter.NewCartDetailViewHolder> {

    private static final String TAG = "NewCartDetailAdap";
    /**
     * Rows shown here, which may be only part of the cart, unlike listAll.
     */
    private List<Cart> myList;
    /**
     * Full cart sent to the server on every quantity change; set only by updateAll and null until
     * then, so updateAll should run before any plus or minus press.
     */
    private List<Cart> listAll;
    private Context context;
    /**
     * Invoked only after a successful update, so it must be non-null by then.
     */
    private ICartDetailAdapter callback;

    public NewCartDetailAdapter(ICartDetailAdapter callback, Context context, List<Cart> myList) {
        this.callback = callback;
        this.context = context;
        this.myList = myList;

        // Serializes the whole list on every construction, for logging only.
        Log.i(TAG, "this.myList-->"+ JSONObject.toJSONString(this.myList));
    }

    /**
     * 统一传入完整的List<Cart>集合列表
     */
    public void updateAll(List<Cart> myList) {
        // Stored without copying, so later edits to the passed list are what the next update
        // sends.
        listAll = myList;
    }


    @NonNull
    @Override
    public NewCartDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_new_cart_detail, parent, false);
        NewCartDetailViewHolder holder = new NewCartDetailViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull NewCartDetailViewHolder holder, int position) {

        Glide.with(context)
                .load(myList.get(position).getCover())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_placeholder))
                .into(holder.img);

        holder.name.setText(myList.get(position).getSpuName());
        holder.id.setText(myList.get(position).getSpuId());
        holder.num.setText(myList.get(position).getNum());

        holder.minBuy.setText(myList.get(position).getMinToBuy());
        holder.unit.setText(myList.get(position).getUnit());
        holder.price.setText(myList.get(position).getPrice());
        // OR-ing keeps the view's existing paint flags and adds strike-through; a recycled view
        // that already has it is unaffected.
        holder.priceOld.setPaintFlags(holder.priceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.priceOld.setText(myList.get(position).getPrice());

        // The listener captures this bind's position, and each rebind replaces it, so a recycled
        // holder does not act on its previous item.
        holder.btnPlus.setOnClickListener(new View.OnClickListener() {//单个Cart＋＋
            @Override
            public void onClick(View v) {
                // Both strings are parsed on each press and compared for equality: num "5" with
                // stock "5" shows the toast, while num "4" with stock "5" sends an increment.
                if (Integer.parseInt(myList.get(position).getNum()) == Integer.parseInt(myList.get(position).getStock())) {
                    Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
                } else {
                    updateCart(myList.get(position).getSpuId(), true);
                }
            }
        });

        holder.btnMinus.setOnClickListener(new View.OnClickListener() {//单个Cart——

            @Override
            public void onClick(View v) {
                // Minus presses are sent without any client-side check on the quantity.
                updateCart(myList.get(position).getSpuId(), false);
            }
        });

    }


    @Override
    public int getItemCount() {
        return myList.size();
    }


    public class NewCartDetailViewHolder extends RecyclerView.ViewHolder {


        private ImageView img;
        private TextView name;
        private TextView id;
        private TextView price;
        private TextView priceOld;
        private TextView num;
        private TextView unit;
        private TextView minBuy;
        private TextView btnPlus;
        private TextView btnMinus;

        public NewCartDetailViewHolder(@NonNull View view) {
            super(view);

            img = view.findViewById(R.id.iv_newDetail);
            name = view.findViewById(R.id.tv_spuName_newDetail);
            id = view.findViewById(R.id.tv_spuId_newDetail);
            price = view.findViewById(R.id.tv_price_newDetail);
            priceOld = view.findViewById(R.id.tv_priceOld_newDetail);
            num = view.findViewById(R.id.tv_num_newDetail);
            unit = view.findViewById(R.id.tv_unit_newDetail);
            minBuy = view.findViewById(R.id.tv_minBuy_newDetail);
            btnPlus = view.findViewById(R.id.tv_btnP);
            btnMinus = view.findViewById(R.id.tv_btnM);
        }
    }


    /**
     * 更改购物车商品数量，调用Cart的全部列表，传给后台
     */
    @SuppressLint("StaticFieldLeak")
    private void updateCart(String spuId, boolean add) {

        // Signs the whole cart with the secret key; from the returned array, index 0 is sent as
        // time and index 2 as data.
        String ret[] = UserInfoManger.signUpdateCart(UserInfoManger.getSecretKey(), listAll, spuId, add);

        Log.i("cartss", "spuId--》" + spuId);
        Log.i("cartss", "提交的数据--》" + JSONObject.toJSONString(ret[2]));

        // The request is described by an HttpCall and run by an anonymous HttpRequest whose
        // onResponse handles the reply.
        HttpCall call = new HttpCall();
        call.setMethodtype(2);//请求方式
        call.setUrl("https://shop.example/api/cart/renew");//请求URI
        // LinkedHashMap keeps the parameters in insertion order: data, sign, time, token.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("data", ret[2]);
        params.put("sign", "test");
        params.put("time", ret[0]);
        params.put("token", UserInfoManger.getToken());

        call.setParams(params);//参数

        new HttpRequest() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                // Success is judged by a substring match on the raw response text, without parsing
                // it.
                if (result.contains("SUCCESSS")) {

                    // The local UI callback runs first, then the shared refresh event reaches any
                    // other subscribers.
                    callback.onUpdateUI();

                    EventBus.getDefault().post(EventBusRefreshCart.getInstance());
                } else {
                    //修改失败
                    Log.i(TAG, "onResponse: " + result);
                }
            }
        }.execute(call);
    }
}
