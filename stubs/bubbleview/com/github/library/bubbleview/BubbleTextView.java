/*
 * Stand-in for the BubbleView library's text view, written for this app: a TextView drawn inside
 * a speech bubble, a filled rounded rectangle with a small arrow at the middle of its top edge.
 * The text is white unless the layout sets android:textColor.
 */
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {

    private static final int BUBBLE_COLOR = Color.parseColor("#119cc3");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrow;
    private final float radius;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrow = 8 * density;
        radius = 8 * density;
        paint.setColor(BUBBLE_COLOR);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null)
            setTextColor(Color.WHITE);
        int pad = Math.round(8 * density);
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad + Math.round(arrow), getPaddingRight() + pad, getPaddingBottom() + pad);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        path.addRoundRect(new RectF(0, arrow, w, h), radius, radius, Path.Direction.CW);
        path.moveTo(w / 2f - arrow, arrow);
        path.lineTo(w / 2f, 0);
        path.lineTo(w / 2f + arrow, arrow);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
