/*
 * On every measure pass, reports whether the soft keyboard appears to be open. It does this by
 * comparing the height offered to this layout with the display height minus the status bar.
 */
package com.misano.digidental.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    public interface Listener {
        void onSoftKeyboardShown(boolean isShowing);
    }

    private Listener listener;

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener (Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
        // getContext() must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) getContext();
        Rect rect = new Rect();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int realscreenheight = activity.getWindowManager().getDefaultDisplay().getHeight()- statusBarHeight;
        // Example: a 1920-pixel display with a 72-pixel status bar gives 1848. A proposed height
        // of 1100 then gives a difference of 748, which is above the 128-pixel threshold, so the
        // listener receives true.
        int diff = (realscreenheight - proposedheight);
        if (listener != null) {
            listener.onSoftKeyboardShown(diff>(128));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
