/*
 * Handles row swipes in dispatchTouchEvent, ahead of RecyclerView's own touch handling. A down
 * picks the touched row's content and closes any other open row. A mostly horizontal move past the
 * slop takes over the gesture and shifts the content, and the up snaps it open or shut.
 */
package com.welnodex.easygo.utils.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * RecyclerView whose rows open a menu by a sideways swipe. A row is a ViewGroup whose first child
 * is the menu, lying at the right under the last child (the content); a swipe to the left slides
 * the content off the menu by at most the menu's width.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    /**
     * open is the content view left shifted open; touched is the one under the current gesture.
     */
    private View open, touched;
    private float downX, downY, lastX;
    private boolean sliding;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = event.getY();
                sliding = false;
                View row = findChildViewUnder(x, downY);
                // A row that is not a ViewGroup gives null, and then no swipe starts.
                touched = row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1) : null;
                // Touching the open row itself leaves it open.
                if (open != touched) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Needs an idle list and a move past the slop that is more sideways than vertical.
                if (!sliding && touched != null && getScrollState() == SCROLL_STATE_IDLE
                        && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(event.getY() - downY)) {
                    sliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // A CANCEL to super makes the list and the row drop the gesture, so no scroll
                    // or click follows.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    int menuWidth = ((ViewGroup) touched.getParent()).getChildAt(0).getWidth();
                    // Clamped between -menuWidth and 0: with a 150 menu at -100, moving the finger
                    // 80 further left gives -150.
                    touched.setTranslationX(Math.max(-menuWidth, Math.min(0, touched.getTranslationX() + x - lastX)));
                    // Set here because the return skips the update at the end.
                    lastX = x;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    int menuWidth = ((ViewGroup) touched.getParent()).getChildAt(0).getWidth();
                    // Snaps open past half the menu, so with a 150 menu, below -75.
                    boolean show = touched.getTranslationX() < -menuWidth / 2f;
                    touched.setTranslationX(show ? -menuWidth : 0);
                    open = show ? touched : null;
                    // The UP is kept from super, which already got a CANCEL.
                    return true;
                }
                break;
        }
        lastX = x;
        return super.dispatchTouchEvent(event);
    }

    public void closeMenu() {
        if (open != null) {
            open.setTranslationX(0);
            open = null;
        }
    }
}
