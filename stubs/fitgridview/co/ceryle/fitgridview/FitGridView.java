/*
 * Stand-in for the FitGridView library, written for this app: a grid of fgv_columns x fgv_rows
 * equal cells (integer layout attributes, read by name; 1 each when absent) that share out the
 * view's own width, and its height when that is fixed (else each row is as tall as its tallest
 * cell). setFitGridAdapter inflates and binds every cell, so the adapter's data must have at least
 * columns x rows items. Cells fill rows in reading order, right to left in an RTL layout; their
 * layout margins are kept.
 */
package co.ceryle.fitgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FitGridView extends ViewGroup {

    private int columns = 1;
    private int rows = 1;

    public FitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("fgv_columns".equals(attrs.getAttributeName(i)))
                columns = Math.max(1, attrs.getAttributeIntValue(i, 1));
            else if ("fgv_rows".equals(attrs.getAttributeName(i)))
                rows = Math.max(1, attrs.getAttributeIntValue(i, 1));
        }
    }

    public void setFitGridAdapter(FitGridAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < columns * rows; i++) {
            View cell = adapter.inflate(this);
            adapter.onBindView(i, cell);
            addView(cell);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            cellHeight = (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom()) / rows;
        } else {
            cellHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = Math.max(0, cellWidth - lp.leftMargin - lp.rightMargin);
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                cellHeight = Math.max(cellHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
        }
        int height = cellHeight * rows + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int column = rtl ? columns - 1 - i % columns : i % columns;
            int left = getPaddingLeft() + column * cellWidth + lp.leftMargin;
            int top = getPaddingTop() + (i / columns) * cellHeight + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
