/*
 * Tests the profile tab and its menu. It checks the header and credit row drawn from the stored
 * profile, that each menu row opens its screen and back empties the back stack, and that a missing
 * profile is fetched and kept. It also covers a gallery picture sent through the upload service,
 * and repeated permission requests after a denial. restart destroys the activity through its
 * controller and launches a new one, so work done at start runs again with the stored state.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.karumi.dexter.DexterActivity;
import com.misano.digidental.fragments.ProfileFragment_;
import com.misano.digidental.model.PreferenceHandler;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends ProfileMenuBase {

    @Test
    public void profileTabShowsTheProfileAndCreditAndOpensEachRow() {
        signIn("09120000000");
        // The credit is fetched at each start and kept; the menu shows the kept one.
        restart();
        View menu = profileTab().getView();
        assertEquals("خانم سارا احمدی", text(menu, R.id.name));
        assertEquals("ایمیل  sara@digidental.example", text(menu, R.id.email));
        assertEquals("موبایل 09120000000", text(menu, R.id.mobile));
        assertEquals("تلفن 02188888888", text(menu, R.id.phone));
        assertEquals("کد نظام پزشکی: 12345", text(menu, R.id.codeDr));
        ListView list = menu.findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() > 0);
        // The kept credit of 2000000 is shown with grouping commas, as 2,000,000, in the first
        // row.
        assertEquals("اعتبار شما:2,000,000 تومان", text(list.getChildAt(0), R.id.drawerListItem_title));

        // Screen tags are listed in menu row order, so the array index is the row passed to
        // openRow. Back must pop each screen and leave no back-stack entry.
        int[] screens = {R.string.AddCreditFragment, R.string.about_fragment, R.string.profileFragment,
                R.string.upload_document_fragment, R.string.HistoryFragment, R.string.HistoryCardFragment,
                R.string.ListAddressFragment, R.string.fragment_liked, R.string.fragment_msg_list};
        for (int row = 0; row < screens.length; row++) {
            assertNotNull(openRow(row, screens[row]));
            activity.onBackPressed();
            idle(1000);
            assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    @Test
    public void withoutAStoredProfileTheMenuAsksTheServerAndKeepsTheAnswer() {
        signIn("09120000000");
        // Clearing the stored profile before restart makes the menu ask the server. The assert
        // afterwards shows the answer was written back to PreferenceHandler.
        PreferenceHandler.setProfile(null);
        restart();
        View menu = profileTab().getView();
        idleUntil(() -> "خانم سارا احمدی".equals(text(menu, R.id.name)));
        assertEquals("12345", PreferenceHandler.getProfile().getNezamPezeshkiCode());
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedShownAndKept() throws Exception {
        signIn("09121111111");
        ProfileFragment_ profile = openRow(2, R.string.profileFragment);
        assertEquals("09121111111", text(profile.getView(), R.id.mobile));
        // parentPlace is visible before a picture is set. It is expected hidden after the upload
        // and again after a restart.
        assertTrue(visible(profile.getView().findViewById(R.id.parentPlace)));

        // With all three permissions granted, the photo tap leads straight to the gallery picker
        // that pickFromGallery answers.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.getView().findViewById(R.id.parentImage).performClick();
        idle(500);
        pickFromGallery();
        runStartedUpload();
        idleUntil(() -> !visible(profile.getView().findViewById(R.id.parentPlace)));
        assertEquals("تصویر پروفایل ذخیره شد", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> ((ImageView) profile.getView().findViewById(R.id.image)).getDrawable() != null);
        String path;
        synchronized (server) {
            // The path the server stored is read under its lock and must equal the locally kept
            // one. The restart then checks that the picture outlives the activity.
            path = serverProfile("09121111111").get("imagePath").getAsString();
        }
        assertEquals(path, PreferenceHandler.getProfile().getImagePath());

        restart();
        assertFalse(visible(profileTab().getView().findViewById(R.id.parentPlace)));
    }

    @Test
    public void afterADenialEachTapOnThePhotoStillAsksForThePermissions() {
        signIn("09121111111");
        ProfileFragment_ profile = openRow(2, R.string.profileFragment);
        // The user denied the camera once, so the library has a rationale to show.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Runs twice. Each tap must start DexterActivity again and open the app-details settings
        // exactly once, with no second started intent.
        for (int tap = 0; tap < 2; tap++) {
            profile.getView().findViewById(R.id.parentImage).performClick();
            idle(500);
            Intent ask = shadowOf(activity).getNextStartedActivity();
            assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
            Robolectric.buildActivity(DexterActivity.class, ask).setup(); // the host shows the library's screen
            idle(500);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
            assertNull(shadowOf(activity).getNextStartedActivity()); // the settings open once
        }
    }

    private void restart() {
        // The old activity is fully destroyed before launch(). Waiting for bottom_bar makes sure
        // the new one has finished starting.
        controller.pause().stop().destroy();
        launch();
        idleUntil(() -> visible(activity.findViewById(R.id.bottom_bar)));
    }

    /** The host starts the Service the app asked for: the upload runs and reports to its delegate. */
    private void runStartedUpload() {
        // Nothing uploads until a service is built from the started Intent. startCommand(0, 1)
        // passes no flags and start id 1.
        Intent upload = shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull(upload);
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
    }

    /**
     * Scans the server's users for the mobile number and returns that user's profile object,
     * failing with an AssertionError when none matches. The caller holds the server lock.
     */
    private JsonObject serverProfile(String mobile) {
        for (JsonElement u : server.db().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("mobile").getAsString().equals(mobile))
                return u.getAsJsonObject().getAsJsonObject("profile");
        throw new AssertionError("no user " + mobile);
    }
}
