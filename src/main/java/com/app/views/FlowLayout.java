/*
 * A ViewGroup that wraps its children into rows. onMeasure runs flow() without placing anything,
 * only to learn the height; onLayout runs the same flow() with placement on, so both passes break
 * lines at the same children. Each child must carry MarginLayoutParams, which the last three
 * overrides ensure.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out left to right (with their margins), going on in a new line where one doesn't fit. */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the parent's own specs, so their margins don't reduce the
        // space offered to them; flow() adds the margins afterwards.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width always takes the spec's size. resolveSize caps the flowed height under AT_MOST and
        // replaces it under EXACTLY.
        setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /** Places the children in lines within the width, laying them out if layout; the height they take. */
    private int flow(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            // A line wraps only when it already holds a child, so a child wider than the row still
            // sits alone on a line. Example: width 300, no padding, x 250, w 80 gives 330 > 300,
            // so the child starts the next line.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                int left = x + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            lineHeight = Math.max(lineHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
        }
        // The last line's height is added here, since only a wrap adds a line's height to y.
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
