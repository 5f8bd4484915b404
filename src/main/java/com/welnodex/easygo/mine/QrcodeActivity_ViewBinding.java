/*
 * Connects QrcodeActivity's six @BindView fields to views in its layout and releases them again.
 * The one-argument constructor searches the window's decor view, and each lookup fails with an
 * error naming the field if the id is missing or the view has the wrong type. unbind nulls every
 * field and clears target, so a second call throws IllegalStateException.
 */
package com.welnodex.easygo.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;
import com.welnodex.easygo.utils.view.CircleImageView;

public class QrcodeActivity_ViewBinding implements Unbinder {
  private QrcodeActivity target;

  @UiThread
  public QrcodeActivity_ViewBinding(QrcodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeActivity_ViewBinding(QrcodeActivity target, View source) {
    this.target = target;

    target.imageviewTouxiang = Utils.findRequiredViewAsType(source, R.id.imageview_touxiang, "field 'imageviewTouxiang'", CircleImageView.class);
    target.textviewName = Utils.findRequiredViewAsType(source, R.id.textview_name, "field 'textviewName'", TextView.class);
    target.textviewTel = Utils.findRequiredViewAsType(source, R.id.textview_tel, "field 'textviewTel'", TextView.class);
    target.imageviewQrcode = Utils.findRequiredViewAsType(source, R.id.imageview_qrcode, "field 'imageviewQrcode'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before nulling it lets the fields be cleared after the guard has
    // marked the binding as released.
    QrcodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageviewTouxiang = null;
    target.textviewName = null;
    target.textviewTel = null;
    target.imageviewQrcode = null;
    target.btnShare = null;
    target.btnSave = null;
  }
}
