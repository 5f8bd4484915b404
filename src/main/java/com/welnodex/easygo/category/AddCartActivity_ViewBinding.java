/*
 * Binds AddCartActivity's view fields to its layout and sends clicks on the minus, plus,
 * confirm-add and root layouts to the activity's single onViewClicked method. Each clickable view
 * is also kept in its own field here so unbind can detach its listener later. unbind nulls the
 * activity's fields, removes those listeners and drops the stored views. Calling unbind a second
 * time throws.
 */
package com.welnodex.easygo.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;

public class AddCartActivity_ViewBinding implements Unbinder {
  private AddCartActivity target;

  /**
   * Holds the minus_rl view so unbind can remove its click listener; the next three fields do the
   * same for plus_rl, confirm_add_bt and root_v_rl.
   */
  private View view2131296750;

  private View view2131296843;

  private View view2131296486;

  private View view2131296916;

  @UiThread
  public AddCartActivity_ViewBinding(AddCartActivity target) {
    // The decor view is the search root, so every id below must be somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCartActivity_ViewBinding(final AddCartActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into its typed field, stored for
    // unbind, and given a listener.
    View view;
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.selectModeTv = Utils.findRequiredViewAsType(source, R.id.select_mode_tv, "field 'selectModeTv'", TextView.class);
    target.dataLv = Utils.findRequiredViewAsType(source, R.id.data_lv, "field 'dataLv'", ListView.class);
    // findRequiredView fails when the id is absent; the description string names both the field
    // and the click method so the error points at them.
    view = Utils.findRequiredView(source, R.id.minus_rl, "field 'minusRl' and method 'onViewClicked'");
    target.minusRl = Utils.castView(view, R.id.minus_rl, "field 'minusRl'", RelativeLayout.class);
    view2131296750 = view;
    // All four listeners call the same onViewClicked with the clicked view, so that method must
    // tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.plus_rl, "field 'plusRl' and method 'onViewClicked'");
    target.plusRl = Utils.castView(view, R.id.plus_rl, "field 'plusRl'", RelativeLayout.class);
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // selectCountRl gets no listener, unlike the minus and plus layouts around it.
    target.selectCountRl = Utils.findRequiredViewAsType(source, R.id.select_count_rl, "field 'selectCountRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm_add_bt, "field 'confirmAddBt' and method 'onViewClicked'");
    target.confirmAddBt = Utils.castView(view, R.id.confirm_add_bt, "field 'confirmAddBt'", Button.class);
    view2131296486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_v_rl, "field 'rootVRl' and method 'onViewClicked'");
    target.rootVRl = Utils.castView(view, R.id.root_v_rl, "field 'rootVRl'", RelativeLayout.class);
    view2131296916 = view;
    // The root layout is clickable too, so a tap that reaches it goes through the same
    // onViewClicked path as the buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCartActivity target = this.target;
    // The null target marks bindings that are already cleared, and this check turns a second
    // unbind into an immediate error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to these views.
    target.iconIv = null;
    target.priceTv = null;
    target.selectModeTv = null;
    target.dataLv = null;
    target.minusRl = null;
    target.countTv = null;
    target.plusRl = null;
    target.selectCountRl = null;
    target.confirmAddBt = null;
    target.rootVRl = null;

    // Each listener holds the activity through target, so removing it breaks that reference; the
    // stored view is then released as well.
    view2131296750.setOnClickListener(null);
    view2131296750 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
  }
}
