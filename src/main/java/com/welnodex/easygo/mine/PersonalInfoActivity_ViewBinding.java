/*
 * Binds the personal-info screen's layout views into fields of a PersonalInfoActivity, routes
 * clicks from twelve of them to that activity's onViewClicked, and undoes all of it on unbind. The
 * constructor resolves every id against one source view and throws if an id is absent or a view
 * has the wrong type. It keeps each clickable view in a field of its own. unbind may be called
 * only once; after it, the activity's twenty-four bound fields are null and the twelve listeners
 * are gone.
 */
package com.welnodex.easygo.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;
import com.itheima.wheelpicker.WheelPicker;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PersonalInfoActivity_ViewBinding implements Unbinder {

  /**
   * Set in the constructor and cleared first in unbind, so a null value here marks the binding as
   * already released.
   */
  private PersonalInfoActivity target;
  /**
   * Each of these twelve fields keeps a view that was given a click listener, only so unbind can
   * detach that listener later.
   */
  private View sexRlView;
  private View ageRlView;
  private View photoAlbumBtView;
  private View selectPhotoBtView;
  private View photoCancelBtView;
  private View sexCancelRlView;
  private View sexConfirmRlView;
  private View ageCancelRlView;
  private View ageConfirmRlView;
  private View topRlView;
  private View headRlView;
  private View nameRlView;

  /**
   * Uses the window's decor view as the lookup root, so it finds any view in the activity's
   * content; it must run after the layout is set, or the required lookups below throw.
   */
  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view, not just the window; every id looked up below must exist under
   * source.
   */
  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    // Reused temporary for the clickable views: each is fetched untyped first, so the same
    // reference can be cast into the activity field, remembered for unbind and given a listener.
    View view;
    // A required lookup throws IllegalStateException naming the field if the id is not found under
    // source or the view is not an ImageView.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sexTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sex_rl, "field 'sexRl' and method 'onViewClicked'");
    target.sexRl = Utils.castView(view, R.id.sex_rl, "field 'sexRl'", RelativeLayout.class);
    sexRlView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so one quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view here calls the same handler with the clicked view, so the activity
        // must tell them apart by that view, for example by its id, rather than by which listener
        // fired.
        target.onViewClicked(p0);
      }
    });
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'ageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.age_rl, "field 'ageRl' and method 'onViewClicked'");
    target.ageRl = Utils.castView(view, R.id.age_rl, "field 'ageRl'", RelativeLayout.class);
    ageRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_album_bt, "field 'photoAlbumBt' and method 'onViewClicked'");
    target.photoAlbumBt = Utils.castView(view, R.id.photo_album_bt, "field 'photoAlbumBt'", Button.class);
    photoAlbumBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_photo_bt, "field 'selectPhotoBt' and method 'onViewClicked'");
    target.selectPhotoBt = Utils.castView(view, R.id.select_photo_bt, "field 'selectPhotoBt'", Button.class);
    selectPhotoBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_cancel_bt, "field 'photoCancelBt' and method 'onViewClicked'");
    target.photoCancelBt = Utils.castView(view, R.id.photo_cancel_bt, "field 'photoCancelBt'", Button.class);
    photoCancelBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener, like the two picker panels below, so clicks on the panel itself
    // reach no handler set up in this class.
    target.selectPhotoRl = Utils.findRequiredViewAsType(source, R.id.select_photo_rl, "field 'selectPhotoRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sex_cancel_rl, "field 'sexCancelRl' and method 'onViewClicked'");
    target.sexCancelRl = Utils.castView(view, R.id.sex_cancel_rl, "field 'sexCancelRl'", RelativeLayout.class);
    sexCancelRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_confirm_rl, "field 'sexConfirmRl' and method 'onViewClicked'");
    target.sexConfirmRl = Utils.castView(view, R.id.sex_confirm_rl, "field 'sexConfirmRl'", RelativeLayout.class);
    sexConfirmRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // If the layout declares a class other than WheelPicker at this id, the typed lookup throws
    // instead of returning a view of the wrong type.
    target.sexWp = Utils.findRequiredViewAsType(source, R.id.sex_wp, "field 'sexWp'", WheelPicker.class);
    target.sexSelectRl = Utils.findRequiredViewAsType(source, R.id.sex_select_rl, "field 'sexSelectRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.age_cancel_rl, "field 'ageCancelRl' and method 'onViewClicked'");
    target.ageCancelRl = Utils.castView(view, R.id.age_cancel_rl, "field 'ageCancelRl'", RelativeLayout.class);
    ageCancelRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.age_confirm_rl, "field 'ageConfirmRl' and method 'onViewClicked'");
    target.ageConfirmRl = Utils.castView(view, R.id.age_confirm_rl, "field 'ageConfirmRl'", RelativeLayout.class);
    ageConfirmRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ageWp = Utils.findRequiredViewAsType(source, R.id.age_wp, "field 'ageWp'", WheelPicker.class);
    target.ageSelectRl = Utils.findRequiredViewAsType(source, R.id.age_select_rl, "field 'ageSelectRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.top_rl, "field 'topRl' and method 'onViewClicked'");
    target.topRl = Utils.castView(view, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    topRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editRl = Utils.findRequiredViewAsType(source, R.id.edit_rl, "field 'editRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.head_rl, "field 'headRl' and method 'onViewClicked'");
    target.headRl = Utils.castView(view, R.id.head_rl, "field 'headRl'", RelativeLayout.class);
    headRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_rl, "field 'nameRl' and method 'onViewClicked'");
    target.nameRl = Utils.castView(view, R.id.name_rl, "field 'nameRl'", RelativeLayout.class);
    nameRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The scroll view and refresh layout are bound for the activity's own use; no listener is
    // attached to either here.
    target.rootSv = Utils.findRequiredViewAsType(source, R.id.root_sv, "field 'rootSv'", ScrollView.class);
    target.refreshFl = Utils.findRequiredViewAsType(source, R.id.refresh_fl, "field 'refreshFl'", PtrClassicFrameLayout.class);
  }

  /**
   * A subclass that overrides unbind must still call this one, or its views and listeners stay
   * referenced.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second call fails here before any field is touched; target is read into a local so the
    // activity's fields can still be cleared after the member is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be released even if the activity object
    // outlives them; from here on, the activity sees null in each of them.
    target.headIv = null;
    target.nameTv = null;
    target.sexTv = null;
    target.sexRl = null;
    target.ageTv = null;
    target.ageRl = null;
    target.photoAlbumBt = null;
    target.selectPhotoBt = null;
    target.photoCancelBt = null;
    target.selectPhotoRl = null;
    target.sexCancelRl = null;
    target.sexConfirmRl = null;
    target.sexWp = null;
    target.sexSelectRl = null;
    target.ageCancelRl = null;
    target.ageConfirmRl = null;
    target.ageWp = null;
    target.ageSelectRl = null;
    target.topRl = null;
    target.editRl = null;
    target.headRl = null;
    target.nameRl = null;
    target.rootSv = null;
    target.refreshFl = null;

    // Each listener is an anonymous class holding the activity, so detaching it breaks the
    // reference from view to activity; these fields are never null at this point because the
    // constructor either set all twelve or threw.
    sexRlView.setOnClickListener(null);
    sexRlView = null;
    ageRlView.setOnClickListener(null);
    ageRlView = null;
    photoAlbumBtView.setOnClickListener(null);
    photoAlbumBtView = null;
    selectPhotoBtView.setOnClickListener(null);
    selectPhotoBtView = null;
    photoCancelBtView.setOnClickListener(null);
    photoCancelBtView = null;
    sexCancelRlView.setOnClickListener(null);
    sexCancelRlView = null;
    sexConfirmRlView.setOnClickListener(null);
    sexConfirmRlView = null;
    ageCancelRlView.setOnClickListener(null);
    ageCancelRlView = null;
    ageConfirmRlView.setOnClickListener(null);
    ageConfirmRlView = null;
    topRlView.setOnClickListener(null);
    topRlView = null;
    headRlView.setOnClickListener(null);
    headRlView = null;
    nameRlView.setOnClickListener(null);
    nameRlView = null;
  }
}
