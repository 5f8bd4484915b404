/*
 * Binds a SecondCategoryActivity to its layout: a category TabLayout, four sort radio buttons, a
 * FrameLayout, a RecyclerView, a SmartRefreshLayout and a no-data LinearLayout are looked up under
 * a root view and written into the activity's fields. The four radio buttons also get debouncing
 * click listeners that forward to the activity's onViewClicked. Those four views are kept in this
 * object's fields so unbind can clear their listeners along with the activity's references. unbind
 * works only once.
 */
package com.welnodex.easygo.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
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

public class SecondCategoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind uses it to detect a repeated call.
   */
  private SecondCategoryActivity target;

  /**
   * The view fields keep the four clickable radio buttons, in the order default_rb,
   * sales_volume_rb, price_rb, time_rb, for listener removal in unbind.
   */
  private View view2131296535;

  private View view2131296920;

  private View view2131296846;

  private View view2131297071;

  @UiThread
  public SecondCategoryActivity_ViewBinding(SecondCategoryActivity target) {
    // The root is the decor view, so this form needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondCategoryActivity_ViewBinding(final SecondCategoryActivity target, View source) {
    this.target = target;

    View view;
    // The tab layout only needs a typed lookup; it has no listener and no field of its own here.
    target.categoryTl = Utils.findRequiredViewAsType(source, R.id.category_tl, "field 'categoryTl'", TabLayout.class);
    // Each clickable view is fetched once as a plain View, cast for the activity field, then
    // reused to attach the listener.
    view = Utils.findRequiredView(source, R.id.default_rb, "field 'defaultRb' and method 'onViewClicked'");
    target.defaultRb = Utils.castView(view, R.id.default_rb, "field 'defaultRb'", RadioButton.class);
    view2131296535 = view;
    // Every button forwards to the same onViewClicked with the clicked view as its argument.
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
    // A missing id or a wrong view type for any of these makes the lookup throw, so the layout
    // must contain all of them.
    target.categoryFl = Utils.findRequiredViewAsType(source, R.id.category_fl, "field 'categoryFl'", FrameLayout.class);
    target.recycleRecomm = Utils.findRequiredViewAsType(source, R.id.recycle_recomm, "field 'recycleRecomm'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondCategoryActivity target = this.target;
    // After the first unbind target is null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be freed even if the activity outlives its
    // layout.
    target.categoryTl = null;
    target.defaultRb = null;
    target.salesVolumeRb = null;
    target.priceRb = null;
    target.timeRb = null;
    target.categoryFl = null;
    target.recycleRecomm = null;
    target.refreshLayout = null;
    target.llNodata = null;

    // Detaching each listener releases the callback that captures the activity.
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
