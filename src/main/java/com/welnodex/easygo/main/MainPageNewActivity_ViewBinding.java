/*
 * Binds MainPageNewActivity's giftRl, searchRl and categoryTl fields to views found by id under
 * the window's decor view or a given root. Clicks on search_rl are debounced and sent to
 * onViewClicked. unbind nulls those fields and removes the click listener, and a second call
 * throws IllegalStateException.
 */
package com.welnodex.easygo.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;

public class MainPageNewActivity_ViewBinding implements Unbinder {
  private MainPageNewActivity target;

  private View view2131296941;

  @UiThread
  public MainPageNewActivity_ViewBinding(MainPageNewActivity target) {
    // Looks views up under the decor view, so setContentView must run before binding, as it does
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainPageNewActivity_ViewBinding(final MainPageNewActivity target, View source) {
    this.target = target;

    View view;
    // gift_rl is bound as a field only, with no listener, but the layout must still contain it or
    // binding throws.
    target.giftRl = Utils.findRequiredViewAsType(source, R.id.gift_rl, "field 'giftRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.search_rl, "field 'searchRl' and method 'onViewClicked'");
    target.searchRl = Utils.castView(view, R.id.search_rl, "field 'searchRl'", RelativeLayout.class);
    view2131296941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.categoryTl = Utils.findRequiredViewAsType(source, R.id.category_tl, "field 'categoryTl'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPageNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftRl = null;
    target.searchRl = null;
    target.categoryTl = null;

    view2131296941.setOnClickListener(null);
    view2131296941 = null;
  }
}
