package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.misano.digidental.fragments.ProfileMenuFragment_;
import com.misano.digidental.util.dialog.AlertMsgDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** The screens of the profile tab, reached as a user reaches them: the tab, then a menu row. */
public abstract class ProfileMenuBase extends JobTestBase {

    protected ProfileMenuFragment_ profileTab() {
        activity.findViewById(R.id.tab_profile).performClick();
        idle(500);
        return page(ProfileMenuFragment_.class);
    }

    /** Taps the menu's row and returns the screen it opens under that tag. */
    protected <T extends Fragment> T openRow(int row, int tagRes) {
        ListView list = profileTab().getView().findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() > 0);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shown(tag(tagRes));
    }

    /** The next activity the app started, once it has. */
    protected Intent started() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Confirms the support-hours dialog shown on that manager. */
    protected void confirmDialog(FragmentManager manager) {
        idleUntil(() -> dialog(manager) != null && dialog(manager).getView() != null);
        dialog(manager).getView().findViewById(R.id.submit).performClick();
    }

    private static AlertMsgDialog dialog(FragmentManager manager) {
        for (Fragment f : manager.getFragments())
            if (f instanceof AlertMsgDialog && f.isResumed()) return (AlertMsgDialog) f;
        return null;
    }

    /** The host's gallery: hands back a picture behind a content Uri, as the picker asked. */
    protected void pickFromGallery() throws Exception {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }
}
