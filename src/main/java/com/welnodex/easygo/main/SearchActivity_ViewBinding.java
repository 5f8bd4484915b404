/*
 * Wires SearchActivity's layout views into its fields with ButterKnife, and sends clicks on the
 * cancel area and the clear-history text to its onViewClicked method. The constructor finds each
 * view under the given root and fails if one is missing or has the wrong type. unbind later clears
 * those fields and listeners, so nothing here keeps holding the activity's views.
 */
package com.welnodex.easygo.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.tagview.TagView;
import com.welnodex.easygo.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; a null value marks the bindings as already cleared.
   */
  private SearchActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View cancelRlView;

  private View clearHistoryTvView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_rl, "field 'cancelRl' and method 'onViewClicked'");
    target.cancelRl = Utils.castView(view, R.id.cancel_rl, "field 'cancelRl'", RelativeLayout.class);
    cancelRlView = view;
    // Both clickable views share onViewClicked, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_history_tv, "field 'clearHistoryTv' and method 'onViewClicked'");
    target.clearHistoryTv = Utils.castView(view, R.id.clear_history_tv, "field 'clearHistoryTv'", TextView.class);
    clearHistoryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.historyTagGroup = Utils.findRequiredViewAsType(source, R.id.history_tag_group, "field 'historyTagGroup'", TagView.class);
    target.historyRl = Utils.findRequiredViewAsType(source, R.id.history_rl, "field 'historyRl'", RelativeLayout.class);
    target.hotTagGroup = Utils.findRequiredViewAsType(source, R.id.hot_tag_group, "field 'hotTagGroup'", TagView.class);
    target.hotRl = Utils.findRequiredViewAsType(source, R.id.hot_rl, "field 'hotRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelRl = null;
    target.searchEt = null;
    target.clearHistoryTv = null;
    target.historyTagGroup = null;
    target.historyRl = null;
    target.hotTagGroup = null;
    target.hotRl = null;

    // The saved view references let the listeners be removed even though the activity's fields
    // were just nulled.
    cancelRlView.setOnClickListener(null);
    cancelRlView = null;
    clearHistoryTvView.setOnClickListener(null);
    clearHistoryTvView = null;
  }
}
