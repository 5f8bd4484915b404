/*
 * Binds SocialActivity's refreshLayout field to the SmartRefreshLayout found in the source view,
 * and clears that field again on unbind.
 */
package com.welnodex.easygo.social.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SocialActivity_ViewBinding implements Unbinder {
    private SocialActivity target;

    @UiThread
    public SocialActivity_ViewBinding(SocialActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name appears in its message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialActivity target = this.target;
        // Unbind works only once; a second call throws because target has already been set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its field is cleared, so the binding no longer keeps the
        // activity reachable.
        this.target = null;

        target.refreshLayout = null;
    }
}
