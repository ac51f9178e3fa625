/*
 * Covers sign-in by SMS code from the start screen. A dentist lands on the home tab with phone and
 * profile stored, and a sign-in after choosing clinic on the start screen ends as a clinic. The
 * login form rejects an empty phone or code and a wrong code, and log out clears the stored
 * sign-in and the server's token. openLogin and enterCode drive the login fragment, and the code
 * comes from server.activationCode, so no test fixes its value. click waits 600 ms after each
 * press.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.misano.digidental.fragments.LoginFragment_;
import com.misano.digidental.fragments.ProfileMenuFragment_;
import com.misano.digidental.fragments.StartFragment_;
import com.misano.digidental.model.PreferenceHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends StartTestBase {

    @Test
    public void aNewDentistSignsInWithTheSmsCodeOntoTheHomeTab() {
        signIn("09121111111");
        // Pager index 2 is the home tab, the third of the bottom bar's five pages.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(PreferenceHandler.getIsClinic());
        assertEquals("09121111111", PreferenceHandler.getPhone());
        assertEquals("09121111111", PreferenceHandler.getProfile().getMobile());
        // The start screen's pictures are downloaded for the next start.
        idleUntil(() -> PreferenceHandler.getSplash().size() == PreferenceHandler.getConfig().getSplashImageList().size());
    }

    @Test
    public void aClinicChosenOnTheStartScreenSignsInAsClinic() {
        StartFragment_ start = startScreen();
        click(start.getView().findViewById(R.id.register));
        click(start.getView().findViewById(R.id.clinic));
        shown(tag(R.string.ClinicRegisterFragment));
        // The first back closes the clinic form and brings back the start's bottom buttons; the
        // second returns to the login buttons.
        activity.onBackPressed();
        idleUntil(() -> visible(start.getView().findViewById(R.id.parentBtm)));
        activity.onBackPressed();
        assertTrue(visible(start.getView().findViewById(R.id.parentBtnLogin)));
        LoginFragment_ login = openLogin(start, "09122222222");
        enterCode(login, server.activationCode("09122222222"));
        idleUntil(() -> PreferenceHandler.isLogin() && visible(activity.findViewById(R.id.bottom_bar)));
        assertTrue(PreferenceHandler.getIsClinic());
    }

    @Test
    public void theLoginFormsChecksAndAWrongCodeKeepTheUserThere() {
        StartFragment_ start = startScreen();
        LoginFragment_ login = openLogin(start, "");
        // An empty phone shows the phone-number toast and leaves the code area hidden; openLogin
        // skips its wait in this case.
        assertEquals(activity.getString(R.string.error_phone_number), ShadowToast.getTextOfLatestToast());
        assertFalse(visible(login.getView().findViewById(R.id.parentCode)));

        ((EditText) login.getView().findViewById(R.id.mobile)).setText("09123333333");
        login.getView().findViewById(R.id.sendMobile).performClick();
        idleUntil(() -> visible(login.getView().findViewById(R.id.parentCode)));
        enterCode(login, "");
        assertEquals(activity.getString(R.string.error_activation_code), ShadowToast.getTextOfLatestToast());
        String code = server.activationCode("09123333333");
        // Sends a five-digit code sure to differ from the real one: 10000 when the real code is
        // 99999, otherwise 99999.
        enterCode(login, code.equals("99999") ? "10000" : "99999");
        idleUntil(() -> "کد فعال سازی صحیح نیست".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's rejection toast, nothing is stored as signed in and the code area
        // stays open.
        assertFalse(PreferenceHandler.isLogin());
        assertTrue(visible(login.getView().findViewById(R.id.parentCode)));
        assertFalse(visible(activity.findViewById(R.id.bottom_bar)));
    }

    @Test
    public void logOutEndsTheTokenClearsTheSignInAndShowsTheStartScreen() {
        signIn("09120000000");
        String token = PreferenceHandler.getToken();
        click(activity.findViewById(R.id.tab_profile));
        ProfileMenuFragment_ menu = page(ProfileMenuFragment_.class);
        ListView list = menu.getView().findViewById(R.id.list);
        // The menu's last item is log out, chosen by position with no row view.
        list.performItemClick(null, list.getCount() - 1, 0);
        StartFragment_ start = startShown();
        assertFalse(PreferenceHandler.isLogin());
        // The stored token may be cleared to null or to an empty string; either passes.
        assertTrue(PreferenceHandler.getToken() == null || PreferenceHandler.getToken().isEmpty());
        assertFalse(visible(activity.findViewById(R.id.bottom_bar)));
        synchronized (server) {
            // The server's data is read under its lock, as ShopTestBase.favourites also does; the
            // old token must be gone from its tokens object.
            assertNull(server.db().getAsJsonObject("tokens").get(token));
        }
        assertTrue(visible(start.getView().findViewById(R.id.login)));
    }

    private StartFragment_ startShown() {
        StartFragment_ start = shown(tag(R.string.start_fragment));
        // Waits for the bottom buttons as well, since the fragment can be shown before they are.
        idleUntil(() -> visible(start.getView().findViewById(R.id.parentBtm)));
        return start;
    }

    private LoginFragment_ openLogin(StartFragment_ start, String mobile) {
        start.getView().findViewById(R.id.login).performClick();
        LoginFragment_ login = shown(tag(R.string.fragment_login));
        ((EditText) login.getView().findViewById(R.id.mobile)).setText(mobile);
        click(login.getView().findViewById(R.id.sendMobile));
        // Waits for the code area only for a non-empty phone; an empty one gives a toast and no
        // code area.
        if (!mobile.isEmpty())
            idleUntil(() -> visible(login.getView().findViewById(R.id.parentCode)));
        return login;
    }

    private void enterCode(LoginFragment_ login, String code) {
        ((EditText) login.getView().findViewById(R.id.code)).setText(code);
        // click's 600 ms pause follows the send, so a toast or server reply may still be pending
        // when this returns.
        click(login.getView().findViewById(R.id.sendCode));
    }
}
