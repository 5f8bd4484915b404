// Stand-in for the cunoraz TagView: a group of tappable text tags laid out in wrapping rows.
package com.cunoraz.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagView extends ViewGroup {
    public interface OnTagClickListener {
        /**
         * Reports the tag's text as a String, whereas the library's listener receives the Tag
         * object.
         */
        void onTagClick(String tag, int position);
    }

    private final List<String> tags = new ArrayList<>();
    private final int gap = (int) (8 * getResources().getDisplayMetrics().density);
    private OnTagClickListener listener;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTag(final String tag) {
        final int position = tags.size();
        tags.add(tag);
        TextView view = new TextView(getContext());
        view.setText(tag);
        // Every tag gets this fixed text colour, grey background and padding, whereas in the
        // cunoraz library each Tag object carries its own colours and styling.
        view.setTextColor(0xFF333333);
        view.setBackgroundColor(0xFFEEEEEE);
        view.setPadding(gap, gap / 2, gap, gap / 2);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTagClick(tag, position);
            }
        });
        addView(view);
    }

    public void removeAll() {
        tags.clear();
        removeAllViews();
    }

    public List<String> getTags() {
        return tags;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    private int place(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }
}
