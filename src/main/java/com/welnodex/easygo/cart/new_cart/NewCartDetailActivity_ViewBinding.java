/*
 * Binds four views of NewCartDetailActivity by id and fails with an error naming the field when a
 * required view is missing or has the wrong type. Unbinding nulls the same fields.
 */
package com.welnodex.easygo.cart.new_cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;

public class NewCartDetailActivity_ViewBinding implements Unbinder {
  private NewCartDetailActivity target;

  @UiThread
  public NewCartDetailActivity_ViewBinding(NewCartDetailActivity target) {
    // Without a given root, views are looked up from the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCartDetailActivity_ViewBinding(NewCartDetailActivity target, View source) {
    this.target = target;

    target.backTitlebarIv = Utils.findRequiredViewAsType(source, R.id.back_titlebar_iv, "field 'backTitlebarIv'", ImageView.class);
    target.titleTitlebarTv = Utils.findRequiredViewAsType(source, R.id.title_titlebar_tv, "field 'titleTitlebarTv'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
    target.btnRemain = Utils.findRequiredViewAsType(source, R.id.btn_remain, "field 'btnRemain'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCartDetailActivity target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTitlebarIv = null;
    target.titleTitlebarTv = null;
    target.btnDelete = null;
    target.btnRemain = null;
  }
}
