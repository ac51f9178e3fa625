/*
 * Stand-in for the HideKey library, written for this app: once initialized, a touch on any view
 * under the root that is not an EditText hides the soft keyboard; the touch itself goes on as
 * usual. Views added later are not covered.
 */
package com.irozon.library;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class HideKey {

    public static void initialize(Activity activity) {
        initialize(activity, activity.findViewById(android.R.id.content));
    }

    public static void initialize(final Activity activity, View root) {
        if (!(root instanceof EditText)) {
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                        hideKeyboard(activity, v);
                    return false;
                }
            });
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++)
                initialize(activity, group.getChildAt(i));
        }
    }

    private static void hideKeyboard(Activity activity, View touched) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((focus != null ? focus : touched).getWindowToken(), 0);
    }
}
