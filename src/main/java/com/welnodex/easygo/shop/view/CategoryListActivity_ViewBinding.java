/*
 * Binds CategoryListActivity's four annotated view fields to views in its layout, and sets them
 * back to null on unbind.
 */
package com.welnodex.easygo.shop.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnodex.easygo.R;

public class CategoryListActivity_ViewBinding implements Unbinder {
    private CategoryListActivity target;

    @UiThread
    public CategoryListActivity_ViewBinding(CategoryListActivity target) {
        // With no explicit root, views are looked up under the window's decor view, so binding has
        // to happen after setContentView, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryListActivity_ViewBinding(CategoryListActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has a different type.
        target.searchRl = Utils.findRequiredViewAsType(source, R.id.search_rl, "field 'searchRl'", RelativeLayout.class);
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", TextView.class);
        target.recycleNew = Utils.findRequiredViewAsType(source, R.id.recycle_new, "field 'recycleNew'", RecyclerView.class);
        target.con1 = Utils.findRequiredViewAsType(source, R.id.con_1, "field 'con1'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryListActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchRl = null;
        target.searchEt = null;
        target.recycleNew = null;
        target.con1 = null;
    }
}
