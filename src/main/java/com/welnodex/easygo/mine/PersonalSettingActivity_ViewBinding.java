/*
 * Binds the settings screen's menu list and log-off button into a PersonalSettingActivity, sends
 * button clicks to its no-argument onViewClicked, and releases both on unbind, which may be called
 * only once.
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
import com.welnodex.easygo.utils.view.ListViewInScroll;

public class PersonalSettingActivity_ViewBinding implements Unbinder {

  private PersonalSettingActivity target;
  private View logOffBtView;

  @UiThread
  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalSettingActivity_ViewBinding(final PersonalSettingActivity target, View source) {
    this.target = target;

    View view;
    target.menuLv = Utils.findRequiredViewAsType(source, R.id.menu_lv, "field 'menuLv'", ListViewInScroll.class);
    view = Utils.findRequiredView(source, R.id.log_off_bt, "field 'logOffBt' and method 'onViewClicked'");
    target.logOffBt = Utils.castView(view, R.id.log_off_bt, "field 'logOffBt'", Button.class);
    logOffBtView = view;
    // The handler gets no view because only this one button is wired; the debounced listener drops
    // a repeat click that arrives before the previous one is handled.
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
    PersonalSettingActivity target = this.target;
    // Throws on a second unbind; otherwise the activity's fields are cleared and the listener
    // removed, so the button no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuLv = null;
    target.logOffBt = null;

    logOffBtView.setOnClickListener(null);
    logOffBtView = null;
  }
}
