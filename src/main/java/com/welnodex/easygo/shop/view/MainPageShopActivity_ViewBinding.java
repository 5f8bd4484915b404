/*
 * Binds MainPageShopActivity's seven annotated view fields to views in its layout, and clears them
 * again on unbind.
 */
package com.welnodex.easygo.shop.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;

public class MainPageShopActivity_ViewBinding implements Unbinder {
    private MainPageShopActivity target;

    @UiThread
    public MainPageShopActivity_ViewBinding(MainPageShopActivity target) {
        // Uses the window's decor view as the root, which is why the activity binds only after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainPageShopActivity_ViewBinding(MainPageShopActivity target, View source) {
        this.target = target;

        // A missing id or a view of a different type throws an exception naming the field, so the
        // layout and the fields must match.
        target.shopBgIv = Utils.findRequiredViewAsType(source, R.id.shop_bg_iv, "field 'shopBgIv'", ImageView.class);
        target.shopLogoIv = Utils.findRequiredViewAsType(source, R.id.shop_logo_iv, "field 'shopLogoIv'", ImageView.class);
        target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shopNameTv'", TextView.class);
        target.shopDescTv = Utils.findRequiredViewAsType(source, R.id.shop_desc_tv, "field 'shopDescTv'", TextView.class);
        target.shopPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone_shop, "field 'shopPhone'", TextView.class);
        target.shopEmail = Utils.findRequiredViewAsType(source, R.id.tv_email_shop, "field 'shopEmail'", TextView.class);
        target.shopAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_shop, "field 'shopAddress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainPageShopActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Sets each view field to null so the activity no longer holds its views after unbind.
        target.shopBgIv = null;
        target.shopLogoIv = null;
        target.shopNameTv = null;
        target.shopDescTv = null;
        target.shopPhone = null;
        target.shopEmail = null;
        target.shopAddress = null;
    }
}
