/*
 * Fills ShopDetailActivity's view fields by looking each id up in a source view and casting it to
 * the field's type, and it clears them all on unbind. The single-argument constructor uses the
 * activity window's decor view as the source, which reaches every id in the content layout. A
 * missing view or a wrong type makes construction fail inside the Utils lookups.
 */
package com.welnodex.easygo.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;

public class ShopDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private ShopDetailActivity target;

    @UiThread
    public ShopDetailActivity_ViewBinding(ShopDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopDetailActivity_ViewBinding(ShopDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is absent or the type does not
        // match; the quoted field name appears in that error message.
        target.mainPageRb = Utils.findRequiredViewAsType(source, R.id.main_page_rb, "field 'mainPageRb'", RadioButton.class);
        target.shoppingCartRb = Utils.findRequiredViewAsType(source, R.id.shopping_cart_rb, "field 'shoppingCartRb'", RadioButton.class);
        target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
        target.imageBtnCart = Utils.findRequiredViewAsType(source, R.id.imageBtn_cart, "field 'imageBtnCart'", ImageButton.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.tabcontent = Utils.findRequiredViewAsType(source, android.R.id.tabcontent, "field 'tabcontent'", FrameLayout.class);
        target.tabs = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'tabs'", TabWidget.class);
        target.tabBinHaiBureau = Utils.findRequiredViewAsType(source, R.id.tab_BinHaiBureau, "field 'tabBinHaiBureau'", TabHost.class);
        // No type is given here, so line stays a plain View.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.mainRg = Utils.findRequiredViewAsType(source, R.id.main_rg, "field 'mainRg'", LinearLayout.class);
        target.btnQuit = Utils.findRequiredViewAsType(source, R.id.btn_quit, "field 'btnQuit'", ImageButton.class);
        target.mainPageCate = Utils.findRequiredViewAsType(source, R.id.main_page_cate, "field 'mainPageCate'", RadioButton.class);
        target.btnMsg = Utils.findRequiredViewAsType(source, R.id.btn_msg, "field 'btnMsg'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopDetailActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the bound views once unbound.
        target.mainPageRb = null;
        target.shoppingCartRb = null;
        target.tvShopname = null;
        target.imageBtnCart = null;
        target.rlTop = null;
        target.tabcontent = null;
        target.tabs = null;
        target.tabBinHaiBureau = null;
        target.line = null;
        target.mainRg = null;
        target.btnQuit = null;
        target.mainPageCate = null;
        target.btnMsg = null;
    }
}
