/*
 * Binds StripPayDetailActivity's card widget and confirm button, and routes button clicks to
 * onViewClicked through ButterKnife's DebouncingOnClickListener, which drops extra clicks that
 * arrive in quick succession. The view found for the button is kept in confirmPayBtView so unbind
 * can remove the listener; unbind also nulls both fields and throws IllegalStateException if
 * called twice.
 */
package com.welnodex.easygo.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;
import com.stripe.android.view.CardInputWidget;

public class StripPayDetailActivity_ViewBinding implements Unbinder {
  private StripPayDetailActivity target;

  private View confirmPayBtView;

  @UiThread
  public StripPayDetailActivity_ViewBinding(StripPayDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StripPayDetailActivity_ViewBinding(final StripPayDetailActivity target, View source) {
    this.target = target;

    target.cardInputWidget = Utils.findRequiredViewAsType(source, R.id.card_input_widget, "field 'cardInputWidget'", CardInputWidget.class);
    View view;
    // The description names both the field and the method, so an error for a missing id reports
    // both things that depend on it.
    view = Utils.findRequiredView(source, R.id.confirm_pay_bt, "field 'confirmPayBt' and method 'onViewClicked'");
    target.confirmPayBt = Utils.castView(view, R.id.confirm_pay_bt, "field 'confirmPayBt'", Button.class);
    confirmPayBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StripPayDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardInputWidget = null;
    target.confirmPayBt = null;

    confirmPayBtView.setOnClickListener(null);
    confirmPayBtView = null;
  }
}
