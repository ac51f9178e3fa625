package com.misano.digidental;

import android.view.View;

/** Helpers for the jobs that begin on the start screen. */
public abstract class StartTestBase extends JobTestBase {

    /** A tap, then the click animation's time. */
    protected void click(View v) {
        v.performClick();
        idle(600);
    }
}
