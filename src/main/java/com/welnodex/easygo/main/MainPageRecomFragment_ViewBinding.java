/*
 * Binds MainPageRecomFragment's bannerCb field to the ConvenientBanner with id banner_cb under the
 * given root, and throws if that view is missing or of another type. unbind clears the field and
 * the stored fragment, and a second call throws IllegalStateException.
 */
package com.welnodex.easygo.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.welnodex.easygo.R;

public class MainPageRecomFragment_ViewBinding implements Unbinder {
  private MainPageRecomFragment target;

  @UiThread
  public MainPageRecomFragment_ViewBinding(MainPageRecomFragment target, View source) {
    this.target = target;

    target.bannerCb = Utils.findRequiredViewAsType(source, R.id.banner_cb, "field 'bannerCb'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPageRecomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerCb = null;
  }
}
