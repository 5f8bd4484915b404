/*
 * Binds the back icon and the SlideRecyclerView of NewCartRemainActivity by id and fails with an
 * error naming the field when either is missing or has the wrong type. Unbinding nulls both, and a
 * second unbind throws because the first one drops the target.
 */
package com.welnodex.easygo.cart.new_cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;
import com.welnodex.easygo.utils.view.SlideRecyclerView;

public class NewCartRemainActivity_ViewBinding implements Unbinder {
  private NewCartRemainActivity target;

  @UiThread
  public NewCartRemainActivity_ViewBinding(NewCartRemainActivity target) {
    // Views are looked up from the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCartRemainActivity_ViewBinding(NewCartRemainActivity target, View source) {
    this.target = target;

    target.backTitlebarIv = Utils.findRequiredViewAsType(source, R.id.back_titlebar_iv, "field 'backTitlebarIv'", ImageView.class);
    target.recyclerViewGoods = Utils.findRequiredViewAsType(source, R.id.recyclerView_goods, "field 'recyclerViewGoods'", SlideRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCartRemainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTitlebarIv = null;
    target.recyclerViewGoods = null;
  }
}
