/*
 * Shows a shop's profile page: its name, description, phone, email and address, a background image
 * and a round logo. onCreate binds the views and reads the shop id from the intent. A non-empty id
 * starts one signed POST for the shop record, and a successful response fills every view.
 */
package com.welnodex.easygo.shop.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.shop.bean.ShopDetailBean;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class MainPageShopActivity extends BaseActivity {

    @BindView(R.id.shop_bg_iv)
    ImageView shopBgIv;
    @BindView(R.id.shop_logo_iv)
    ImageView shopLogoIv;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;//店铺名称
    @BindView(R.id.shop_desc_tv)
    TextView shopDescTv;//店铺描述
    @BindView(R.id.tv_phone_shop)
    TextView shopPhone;//店铺电话
    @BindView(R.id.tv_email_shop)
    TextView shopEmail;//店铺邮件
    @BindView(R.id.tv_address_shop)
    TextView shopAddress;//店铺地址

    private String shopId;
    /**
     * Same intent key that CategoryListActivity uses for the shop id.
     */
    public static final String SHOP_ID_1 = "SHOP_ID_F";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail2);
        ButterKnife.bind(this);
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            shopId = intent.getStringExtra(SHOP_ID_1);
            // With no id, the page keeps its layout defaults and no request is made.
            if (!TextUtils.isEmpty(shopId)) {
                getShopDetail();
            }
        }
    }

    private void getShopDetail() {
        NetExcutor.executorCommonRequest(this, new CommonNetUIListener<ShopDetailBean>() {

            @Override
            public void onComplete(ShopDetailBean response, NetUtils.NetRequestStatus status) {
                // Views are filled only when the request succeeded, the code is "0" and data is
                // present; in every other case the page stays as laid out.
                if (NetUtils.NetRequestStatus.SUCCESS == status && "0".equals(response.getCode())) {
                    ShopDetailBean.DataBean dataBean = response.getData();
                    if (dataBean != null) {
                        shopNameTv.setText(dataBean.getShopName());
                        shopDescTv.setText(dataBean.getIntro());
                        shopPhone.setText(dataBean.getTel());
                        shopEmail.setText(dataBean.getEmail());
                        shopAddress.setText(dataBean.getAddress());
                        // Keeps the shop name in name, which stays empty until this point.
                        name = dataBean.getShopName();
                        // A null or empty background URL loads a local drawable instead.
                        if (!TextUtils.isEmpty(dataBean.getBg())) {
                            Glide.with(MainPageShopActivity.this).load(dataBean.getBg()).into(shopBgIv);
                        } else {
                            Glide.with(MainPageShopActivity.this).load(R.drawable.shape_defualt_bg).into(shopBgIv);
                        }

                        // The logo is circle-cropped whether it comes from the URL or from the
                        // launcher-icon fallback.
                        if (!TextUtils.isEmpty(dataBean.getLogo())) {
                            Glide.with(MainPageShopActivity.this).load(dataBean.getLogo()).apply(RequestOptions.circleCropTransform()).into(shopLogoIv);
                        } else {
                            Glide.with(MainPageShopActivity.this).load(R.mipmap.ic_app_launcher).apply(RequestOptions.circleCropTransform()).into(shopLogoIv);
                        }
                    }
                }
                // Runs after the checks, so the dialog opened in submitNetParams is closed whether
                // or not any data was applied.
                cancelLoadingDialog();
            }

            @Override
            public NetRequestConfig.Method getMethod() {
                return NetRequestConfig.Method.POST;
            }

            @Override
            public Object submitNetParams() {
                // The loading dialog opens while the request parameters are built; onComplete
                // closes it.
                showLoadingDialog();
                List<KeyValuePair> params = new ArrayList<>();
                params.add(new BasicKeyValuePair("shopId", shopId));
                // The shopId pair goes through UserInfoManger.getSignList, and its return value is
                // what gets submitted.
                return UserInfoManger.getSignList(params);
            }

            @Override
            public String createUrl() {
                return "http://shop-api.example/api/shop/get";
            }
        });

    }

    /**
     * Package-private; onComplete sets it from the shop record.
     */
    String name = "";


}
