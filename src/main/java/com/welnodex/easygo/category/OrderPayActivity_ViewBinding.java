/*
 * Binds OrderPayActivity's button, price text and list fields to the layout and sends
 * confirm-button clicks to onViewClicked; unbind clears all of these and can succeed only once.
 */
package com.welnodex.easygo.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
  private OrderPayActivity target;

  private View confirmPayBtView;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Uses the window's decor view as the root, so all three ids are looked up in the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent, and the quoted text names the field and method
    // involved.
    view = Utils.findRequiredView(source, R.id.confirm_pay_bt, "field 'confirmPayBt' and method 'onViewClicked'");
    target.confirmPayBt = Utils.castView(view, R.id.confirm_pay_bt, "field 'confirmPayBt'", Button.class);
    // The view is kept so that unbind can remove its click listener.
    confirmPayBtView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one press starts only one payment
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.dataLv = Utils.findRequiredViewAsType(source, R.id.data_lv, "field 'dataLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayActivity target = this.target;
    // target is nulled on the first call, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmPayBt = null;
    target.priceTv = null;
    target.dataLv = null;

    // Removing the listener stops further clicks from reaching the activity after unbinding.
    confirmPayBtView.setOnClickListener(null);
    confirmPayBtView = null;
  }
}
