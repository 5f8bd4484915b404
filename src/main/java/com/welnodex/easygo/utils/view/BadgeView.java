/*
 * Builds a rounded, initially hidden text badge at construction. Construct it with a target that
 * already sits in a ViewGroup, then use setBadgePosition, setBadgeBackgroundColor, setText, and
 * show or hide.
 */
package com.welnodex.easygo.utils.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge over a target view. The target is wrapped in a FrameLayout that takes its
 * place (same index and layout params) in the target's parent; the badge is the frame's top child.
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_RIGHT = 2;
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        // This is 4dp in pixels; the radius and elevation come to 16dp, which is 64px at density
        // 4.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        background.setCornerRadius(pad * 4);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setPadding(pad, 0, pad, 0);
        setVisibility(GONE);
        // The higher Z makes the frame draw the badge above the target.
        ViewCompat.setElevation(this, pad * 4);
        ViewGroup parent = (ViewGroup) target.getParent();
        // The index is read before removeView, while the target is still a child.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        // The frame takes the target's slot, so siblings keep their order.
        parent.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Works only after construction, which gave the badge FrameLayout params. Any value other than
     * POSITION_TOP_RIGHT puts the badge at the top left.
     */
    public void setBadgePosition(int position) {
        ((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.TOP | (position == POSITION_TOP_RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        requestLayout();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
