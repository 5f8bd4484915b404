/*
 * Connects a SecondCategoryActivityAll to its layout. The constructor looks up each required view
 * under the given root, stores it in the activity's fields, and routes clicks on the four radio
 * buttons to the activity's onViewClicked through debouncing listeners. Each clickable view is
 * also kept in a field here so that unbind can detach its listener later. unbind is meant to run
 * once after binding, and a second call throws.
 */
package com.welnodex.easygo.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SecondCategoryActivityAll_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private SecondCategoryActivityAll target;

  /**
   * Holds the default_rb view so unbind can remove its click listener; the next three fields do
   * the same for sales_volume_rb, price_rb and time_rb.
   */
  private View view2131296535;

  private View view2131296920;

  private View view2131296846;

  private View view2131297071;

  @UiThread
  public SecondCategoryActivityAll_ViewBinding(SecondCategoryActivityAll target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondCategoryActivityAll_ViewBinding(final SecondCategoryActivityAll target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if default_rb is absent, and the description string names the field
    // and method in that error; castView then checks that the view is a RadioButton.
    view = Utils.findRequiredView(source, R.id.default_rb, "field 'defaultRb' and method 'onViewClicked'");
    target.defaultRb = Utils.castView(view, R.id.default_rb, "field 'defaultRb'", RadioButton.class);
    view2131296535 = view;
    // All four buttons call the one onViewClicked, which gets the clicked view to tell them apart;
    // the debouncing listener drops a repeat click that arrives before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sales_volume_rb, "field 'salesVolumeRb' and method 'onViewClicked'");
    target.salesVolumeRb = Utils.castView(view, R.id.sales_volume_rb, "field 'salesVolumeRb'", RadioButton.class);
    view2131296920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_rb, "field 'priceRb' and method 'onViewClicked'");
    target.priceRb = Utils.castView(view, R.id.price_rb, "field 'priceRb'", RadioButton.class);
    view2131296846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_rb, "field 'timeRb' and method 'onViewClicked'");
    target.timeRb = Utils.castView(view, R.id.time_rb, "field 'timeRb'", RadioButton.class);
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no listener, so only the activity's field is filled and no reference is kept
    // here.
    target.categoryFl = Utils.findRequiredViewAsType(source, R.id.category_fl, "field 'categoryFl'", FrameLayout.class);
    target.recycleRecomm = Utils.findRequiredViewAsType(source, R.id.recycle_recomm, "field 'recycleRecomm'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondCategoryActivityAll target = this.target;
    // Stops a repeated unbind before it reaches the listener fields, which are null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultRb = null;
    target.salesVolumeRb = null;
    target.priceRb = null;
    target.timeRb = null;
    target.categoryFl = null;
    target.recycleRecomm = null;
    target.refreshLayout = null;
    target.llNodata = null;

    // Removing each listener drops the anonymous callbacks that capture the activity, so the views
    // no longer reach it through this object.
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296920.setOnClickListener(null);
    view2131296920 = null;
    view2131296846.setOnClickListener(null);
    view2131296846 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
  }
}
