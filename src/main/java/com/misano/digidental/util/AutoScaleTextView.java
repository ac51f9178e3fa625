/*
 * Picks the text size at measure time. Each onMeasure starts again from the size the layout gave
 * and steps down one pixel at a time until the text fits the available width or half that size is
 * reached.
 */
package com.misano.digidental.util;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, down to half the size the layout gives, until it fits one line.
 */
public class AutoScaleTextView extends TextView {
    private final float maxTextSize;

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once at construction, so this stays the ceiling even if code later calls
        // setTextSize.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available width less compound padding; an UNSPECIFIED mode or a width of zero or less
        // skips scaling, as there is no limit to fit.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            TextPaint paint = new TextPaint(getPaint());
            String text = getText().toString();
            float size = maxTextSize;
            paint.setTextSize(size);
            // Example: a maximum of 40px and 250px of room, with text 300px wide at 40px; if width
            // scales linearly, 34 gives 255 and 33 gives about 248, so the loop stops at 33, and
            // it never goes below 20.
            while (size > maxTextSize / 2 && paint.measureText(text) > width) {
                paint.setTextSize(--size);
            }
            // setTextSize is called only on a change, since it requests a new layout and would
            // otherwise trigger measuring again.
            if (size != getTextSize()) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
