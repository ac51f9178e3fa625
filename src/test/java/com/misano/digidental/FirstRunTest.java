/*
 * Walks the intro on a first launch: three clicks on next reach the last page, whose button reads
 * done, and one more click opens the start screen once the config has loaded and the intro is
 * marked as seen. A relaunch then goes straight to the start screen with no intro fragment.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.misano.digidental.fragments.IntroFragment_;
import com.misano.digidental.fragments.StartFragment_;
import com.misano.digidental.model.PreferenceHandler;

import org.junit.Test;

public class FirstRunTest extends JobTestBase {

    @Test
    public void introOnceThenTheStartScreenWithTheConfig() {
        launch();
        IntroFragment_ intro = shown(tag(R.string.intro_fragment));
        TextView next = intro.getView().findViewById(R.id.next);
        for (int page = 0; page < 3; page++) {
            next.performClick();
            idle(500);
        }
        assertEquals(activity.getString(R.string.done_txt), next.getText().toString());
        next.performClick();
        idle(500);
        StartFragment_ start = shown(tag(R.string.start_fragment));
        idleUntil(() -> visible(start.getView().findViewById(R.id.parentBtm)));
        assertNotNull(PreferenceHandler.getConfig());
        assertTrue(PreferenceHandler.getIntro());

        // Destroying the activity and launching again keeps the stored intro flag, and that flag
        // is what skips the intro.
        controller.pause().stop().destroy();
        launch();
        shown(tag(R.string.start_fragment));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag(R.string.intro_fragment)));
    }
}
