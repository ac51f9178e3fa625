/*
 * Exercises the start screen's launch paths. A forced update dialog holds even a signed-in user
 * and offers a store link and a direct download. That download is installed when the package
 * manager reports it as this app with the same signature, and not when it reports nothing. Other
 * tests cover the help video, the update dialog leaving EventBus after back, and a retry after a
 * failed config request. forceUpdate changes the server's data before launch, updateDialog finds
 * the dialog among the start fragment's child fragments, and grantStorage provides what the
 * download needs.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonPrimitive;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.misano.digidental.fragments.StartFragment_;
import com.misano.digidental.fragments.VideoFragment_;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.util.Utils;
import com.misano.digidental.util.dialog.HintDialog;
import com.misano.digidental.util.dialog.UpdateDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class StartScreenTest extends StartTestBase {

    @Test
    public void forcedUpdateKeepsASignedInUserOnItsDialogAndInstallsTheDirectDownload() {
        signIn("09120000000");
        forceUpdate();
        // The running activity is torn down and launched again, so the new start reads the changed
        // config.
        controller.pause().stop().destroy();
        launch();
        UpdateDialog dialog = updateDialog();
        // The bottom bar stays hidden because the dialog holds the signed-in user on the start
        // screen.
        assertFalse(visible(activity.findViewById(R.id.bottom_bar)));

        click(dialog.getView().findViewById(R.id.google));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/"));

        // The host grants storage, and its package parser reads the download as this app, signed alike.
        grantStorage();
        PackageInfo archive = new PackageInfo();
        archive.packageName = activity.getPackageName();
        // The archive info and the installed package get the same name and an equal Signature, and
        // setPackageArchiveInfo makes the package manager report this info for the download's
        // path.
        archive.signatures = new Signature[]{new Signature("0102")};
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{new Signature("0102")};
        pm.setPackageArchiveInfo(download().getPath(), archive);
        click(dialog.getView().findViewById(R.id.submit));
        // peekNextStartedActivity leaves the intent queued; the wait ends only when the queued
        // intent is an install.
        idleUntil(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && Intent.ACTION_INSTALL_PACKAGE.equals(next.getAction());
        });
        assertTrue(download().exists());
    }

    @Test
    public void aDownloadThatIsNotThisAppsSignedPackageIsNotInstalled() {
        forceUpdate();
        PreferenceHandler.setIntro(true);
        launch();
        UpdateDialog dialog = updateDialog();
        grantStorage();
        click(dialog.getView().findViewById(R.id.submit));
        // No archive info is registered, so the download finds no matching package; the test waits
        // for the file and the dialog's removal, then idles 2 s before checking.
        idleUntil(() -> download().exists() && !dialog.isAdded());
        idle(2000);
        // No activity at all may be started, neither an installer nor the store.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void helpPlaysTheConfigsVideoAndBackReturnsToTheStartScreen() {
        StartFragment_ start = startScreen();
        click(start.getView().findViewById(R.id.help));
        VideoFragment_ video = shown(tag(R.string.video));
        JCVideoPlayer player = video.getView().findViewById(R.id.player);
        assertEquals(PreferenceHandler.getConfig().getHelpVideoUrl(), player.url);
        // The player's url must be the config's help url and also the one the media manager is
        // playing.
        assertEquals(player.url, JCMediaManager.CURRENT_PLAYING_URL);
        assertTrue(player.url.endsWith("videos/help.mp4"));

        activity.onBackPressed();
        idleUntil(() -> !video.isAdded() && visible(start.getView().findViewById(R.id.parentBtm)));
    }

    @Test
    public void theUpdateDialogClosedWithBackNoLongerListensForProgress() {
        forceUpdate();
        PreferenceHandler.setIntro(true);
        launch();
        UpdateDialog dialog = updateDialog();
        // The dialog's own back handling is used, not the activity's.
        dialog.getDialog().onBackPressed();
        idleUntil(() -> !dialog.isAdded());
        assertFalse(EventBus.getDefault().isRegistered(dialog));
    }

    @Test
    public void aConfigRequestThatFailsOffersARetryThatBringsTheButtons() throws Exception {
        PreferenceHandler.setIntro(true);
        synchronized (server) { // the server stalls, then the connection drops
            launch();
            // Inside the lock, the test waits until the dispatcher lists a running /getConfig call
            // and cancels every call, so the app sees a failure rather than an answer.
            idleUntil(() -> calls().runningCalls().stream().anyMatch(c -> c.request().url().encodedPath().equals("/getConfig")));
            calls().cancelAll();
        }
        StartFragment_ start = shown(tag(R.string.start_fragment));
        idleUntil(() -> start.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HintDialog && f.getView() != null));
        // The retry button is looked up on the first child fragment, which the test expects to be
        // the hint dialog just waited for.
        click(start.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.reTry));
        idleUntil(() -> visible(start.getView().findViewById(R.id.parentBtm)));
    }

    private void forceUpdate() {
        synchronized (server) {
            // The entry is added under the server's lock, and each forced-update test then waits
            // for the update dialog.
            server.db().add("minimumVersion", new JsonPrimitive(56));
        }
    }

    private UpdateDialog updateDialog() {
        StartFragment_ start = shown(tag(R.string.start_fragment));
        // Waits for a dialog with a view, as a dialog without one has no buttons yet to click.
        idleUntil(() -> {
            for (Fragment f : start.getChildFragmentManager().getFragments())
                if (f instanceof UpdateDialog && f.getView() != null) return true;
            return false;
        });
        for (Fragment f : start.getChildFragmentManager().getFragments())
            if (f instanceof UpdateDialog) return (UpdateDialog) f;
        throw new AssertionError();
    }

    private File download() {
        // The test expects the app to save its download as digidental.apk in this folder; the
        // tests check for its existence there.
        return new File(Utils.getParentFile(activity), "digidental.apk");
    }

    /** The host's part: storage granted, and the download library's provider created as the system does at start. */
    private void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The download library's provider is created by hand, as the comment above says the system
        // does at start.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
    }
}
