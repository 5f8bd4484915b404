/*
 * An AdapterView that keeps one child per adapter item and rebuilds them all whenever the adapter
 * reports a change. onMeasure sums the children's natural widths, and onLayout places them left to
 * right and records how far the row can scroll. drag turns finger movement into a clamped
 * horizontal scroll and serves both interception and touch handling.
 */
package com.welnodex.easygo.utils.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays all of the adapter's views out in one row and scrolls them sideways by touch. A tap that
 * did not drag goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * The largest scrollX, set in onLayout; it is 0 when the row fits.
     */
    private int maxScroll;
    private float downX, lastX;
    /**
     * True once a gesture passes the touch slop; it then blocks the item click.
     */
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is detached so its changes stop rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is reused: every item gets a fresh view, with convertView null.
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            // addViewInLayout does not request a layout, hence the requestLayout below.
            addViewInLayout(child, -1, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        }
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified width lets each child take its natural width.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // With three 100px children, 10px padding on each side and a 200px width, x ends at 310;
        // plus 10 is 320, so maxScroll is 120.
        maxScroll = Math.max(0, x + getPaddingRight() - (right - left));
        // Pulls the scroll back in range when the row gets shorter.
        scrollTo(Math.min(getScrollX(), maxScroll), 0);
    }

    private boolean drag(MotionEvent event) {
        float x = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!dragging && Math.abs(x - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                dragging = true;
                // The parent then stops intercepting, so an enclosing scroller does not take the
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragging) {
                // Moving the finger left raises scrollX, and the result stays between 0 and
                // maxScroll.
                scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + (int) (lastX - x))), 0);
            }
        }
        lastX = x;
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns true once dragging, which takes the rest of the gesture from the children.
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !dragging) {
            // Adding scrollX gives child coordinates: a tap at 50 with scrollX 120 lands at 170,
            // inside the second child at 110 to 210.
            int x = (int) event.getX() + getScrollX();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x >= child.getLeft() && x < child.getRight()) {
                    performItemClick(child, i, adapter.getItemId(i));
                    break;
                }
            }
        }
        // Always true, so this view keeps getting the gesture's later events.
        return true;
    }
}
