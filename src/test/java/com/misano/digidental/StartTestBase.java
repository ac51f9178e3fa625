package com.misano.digidental;

import android.view.View;

import com.misano.digidental.fragments.StartFragment_;
import com.misano.digidental.model.PreferenceHandler;

import org.junit.After;

/**
 * Helpers for the jobs that begin on the start screen. EventBus's default bus outlives a test, so
 * each test closes the app as the user leaves it, and no screen of an earlier test gets its events.
 */
public abstract class StartTestBase extends JobTestBase {

    @After
    public void closeTheApp() {
        if (activity != null && !activity.isDestroyed()) {
            activity.finish();
            controller.pause().stop().destroy();
        }
    }

    /** A later start (the intro seen), waiting for the start screen's buttons. */
    protected StartFragment_ startScreen() {
        PreferenceHandler.setIntro(true);
        launch();
        StartFragment_ start = shown(tag(R.string.start_fragment));
        idleUntil(() -> visible(start.getView().findViewById(R.id.parentBtm)));
        return start;
    }

    /** A tap, then the click animation's time. */
    protected void click(View v) {
        v.performClick();
        idle(600);
    }
}
