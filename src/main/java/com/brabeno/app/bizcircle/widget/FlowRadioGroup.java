/*
 * Arranges the visible buttons in rows. Each child goes after the one before it on the current row
 * until its width plus margins would pass the inner width. It then starts a new row, placed below
 * the tallest child of the row just ended. onMeasure and onLayout use the same wrap rule, so the
 * rows that get placed match the size that was reported. GONE children take no space.
 */
package com.brabeno.app.bizcircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons are laid out left to right and wrap to the next line when a row is full.
 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test keeps a child that is wider than the whole row on a row of its own
            // instead of leaving an empty row before it. Example: with maxWidth 300 and widths
            // 120, 120, 120, the third child makes 360 > 300, so it starts row two at x 0.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += w;
            usedWidth = Math.max(usedWidth, x);
            rowHeight = Math.max(rowHeight, h);
        }
        // With an exact width spec the spec's size is used. Otherwise the width is the widest row
        // plus padding: rows 240 and 120 wide with 8 px padding on each side give 256.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : usedWidth + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            // Margins are counted inside w, so the child's own box starts after its left margin
            // and the next child starts after its right margin.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
