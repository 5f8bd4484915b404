/*
 * Looks up recycler_new_cart and stores it in NewCartShopActivity's recyclerView field, and clears
 * that field again on unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType fails if the view is missing or has another type.
 */
package com.welnodex.easygo.cart.new_cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;

public class NewCartShopActivity_ViewBinding implements Unbinder {
    private NewCartShopActivity target;

    @UiThread
    public NewCartShopActivity_ViewBinding(NewCartShopActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewCartShopActivity_ViewBinding(NewCartShopActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_new_cart, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewCartShopActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
