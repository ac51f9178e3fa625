/*
 * Draws a progress row of circles, one per step, each numbered with a Persian digit, optionally
 * labelled, and joined to the previous circle by a line. The setters only store state and call
 * invalidate. onDraw reads stepsNumber, steps, currentStep and done on every pass to pick
 * positions and colours.
 */
package com.misano.digidental.util.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of numbered steps with a label under each, joined by lines. Steps count from 1; those up to
 * the current one are drawn in colour, and done marks every step. Laid out right to left in RTL.
 */
public class StepView extends View {
    private static final int DONE_COLOR = 0xFF119CC3;
    private static final int TODO_COLOR = Color.LTGRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Can differ from steps.size() after setStepsNumber: circles follow this count, while labels
     * are drawn only for indexes below the list size.
     */
    private int stepsNumber;
    private List<String> steps = new ArrayList<>();
    private int currentStep = 1;
    private boolean done;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStepsNumber(int stepsNumber) {
        this.stepsNumber = stepsNumber;
        invalidate();
    }

    public void setSteps(List<String> steps) {
        this.steps = steps;
        stepsNumber = steps.size();
        invalidate();
    }

    /**
     * Moving to a step clears done, so after done(true) only the steps up to this one are coloured
     * again.
     */
    public void go(int step, boolean animate) {
        currentStep = step;
        done = false;
        invalidate();
    }

    public void done(boolean done) {
        this.done = done;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed 56dp plus padding, reduced by resolveSize when the parent allows less.
        int height = (int) (56 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stepsNumber == 0) {
            return;
        }
        float radius = 12 * density;
        // Each step gets an equal column: 300px of content and 3 steps give 100px each, with
        // centres at 50, 150 and 250 past the left padding.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) stepsNumber;
        float cy = getPaddingTop() + radius + 2 * density;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < stepsNumber; i++) {
            // In RTL the first step takes the rightmost column; with 3 steps, i=0 lands in column
            // 2.
            int column = rtl ? stepsNumber - 1 - i : i;
            float cx = getPaddingLeft() + cell * column + cell / 2;
            // A step and the line leading into it share a colour. With currentStep 2, steps 1 and
            // 2 are coloured and step 3 is grey.
            int color = done || i + 1 <= currentStep ? DONE_COLOR : TODO_COLOR;
            if (i > 0) {
                float previous = cx + (rtl ? cell : -cell);
                paint.setColor(color);
                paint.setStrokeWidth(2 * density);
                // The line runs from one circle's edge to the next, a radius in from each centre,
                // one cell back toward the first step.
                canvas.drawLine(previous + (rtl ? -radius : radius), cy, cx + (rtl ? radius : -radius), cy, paint);
            }
            paint.setColor(color);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(12 * density);
            // Adds i+1 to the Persian zero character, so i=0 shows the Persian one.
            canvas.drawText(String.valueOf((char) ('۰' + i + 1)), cx, cy + 4 * density, paint);
            if (i < steps.size()) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(steps.get(i), cx, cy + radius + 16 * density, paint);
            }
        }
    }
}
