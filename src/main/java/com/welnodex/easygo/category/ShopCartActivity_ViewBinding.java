/*
 * Fills the three view fields of a ShopCartActivity from its layout and clears them in unbind; no
 * listeners are attached here, because the activity sets its own click handler on flTransparent.
 */
package com.welnodex.easygo.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;

public class ShopCartActivity_ViewBinding implements Unbinder {
  private ShopCartActivity target;

  @UiThread
  public ShopCartActivity_ViewBinding(ShopCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCartActivity_ViewBinding(ShopCartActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.flTransparent = Utils.findRequiredViewAsType(source, R.id.fl_shop_cart, "field 'flTransparent'", FrameLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'logo'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler_shop_cart, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartActivity target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flTransparent = null;
    target.logo = null;
    target.recycler = null;
  }
}
