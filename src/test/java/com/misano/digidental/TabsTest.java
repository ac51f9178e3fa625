/*
 * Checks the bottom bar and the back key. Each of the five tabs selects its pager page in bar
 * order, and a tab press pops a screen pushed from the profile menu. Back walks from a pushed
 * screen to the profile page, then home, and leaves only on a second press there. openMessages
 * pushes the message list onto the back stack, and click and back each allow 600 ms.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.misano.digidental.fragments.ProfileMenuFragment_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TabsTest extends StartTestBase {

    @Test
    public void theBottomBarSwitchesTheFivePagesAndClearsPushedScreens() {
        signIn("09120000000");
        // The array is in pager order, so tab i must select page i, from 0 to 4.
        int[] tabs = {R.id.tab_profile, R.id.tab_category, R.id.tab_home, R.id.tab_basket, R.id.tab_history};
        for (int page = 0; page < tabs.length; page++) {
            click(activity.findViewById(tabs[page]));
            assertEquals(page, pager().getCurrentItem());
        }
        click(activity.findViewById(R.id.tab_profile));
        openMessages();
        click(activity.findViewById(R.id.tab_category));
        // Changing tab empties the back stack as well as selecting page 1.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void backClosesAPushedScreenReturnsHomeAndLeavesOnASecondPress() {
        signIn("09120000000");
        click(activity.findViewById(R.id.tab_profile));
        openMessages();
        back();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // The profile page takes the key back from the closed screen and hands it on.
        back();
        assertEquals(0, pager().getCurrentItem());
        back();
        // From the profile page, back goes to the home page at index 2 without finishing.
        assertEquals(2, pager().getCurrentItem());
        assertFalse(activity.isFinishing());

        back();
        // At home, the first back only shows the double-press toast; the second one finishes the
        // activity.
        assertEquals("برای خارج شدن از برنامه دوبار پشت سر هم دکمه بازگشت را بزنید.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    private void openMessages() {
        ProfileMenuFragment_ menu = page(ProfileMenuFragment_.class);
        ListView list = menu.getView().findViewById(R.id.list);
        // The menu's second-to-last item opens the message list, which must be the only back stack
        // entry.
        list.performItemClick(null, list.getCount() - 2, 0);
        shown(tag(R.string.fragment_msg_list));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.pager);
    }

    private void back() {
        activity.onBackPressed();
        idle(600);
    }
}
