/*
 * Drives the about page and the support page opened from it, checking the texts they show and the
 * intent each link starts. A second test does the same for the toolbar support icon. Phone links
 * must pass a confirmation dialog before an ACTION_DIAL intent is expected, and each click is
 * checked before the next one is made.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.misano.digidental.fragments.AboutUsFragment_;

import org.junit.Test;

public class AboutSupportTest extends ProfileMenuBase {

    @Test
    public void aboutUsThenSupportWithItsMailWebAndDialLinks() {
        signIn("09126666666");
        AboutUsFragment_ about = openRow(1, R.string.about_fragment);
        View v = about.getView();
        assertEquals("دیجی دنتال فروشگاه اینترنتی تجهیزات و مواد دندانپزشکی برای دندانپزشکان و کلینیک ها است.", text(v, R.id.blog));
        assertEquals("همه حقوق برای دیجی دنتال محفوظ است", text(v, R.id.term));
        assertEquals("نسخه: 3.2.5", text(v, R.id.version));
        // Every click is followed at once by its started() check, so clicks and checks have to
        // stay paired in this order.
        v.findViewById(R.id.termBtn).performClick();
        assertEquals("https://digidental.example/terms", started().getDataString());
        v.findViewById(R.id.privateBtn).performClick();
        assertEquals("https://digidental.example/privacy", started().getDataString());

        v.findViewById(R.id.connect).performClick();
        Fragment support = shown("SupportFragment_");
        View s = support.getView();
        assertEquals("https://digidental.example/", text(s, R.id.web));
        assertEquals("02100000000", text(s, R.id.phone));
        assertEquals("09100000000", text(s, R.id.mobile));
        assertEquals("support@digidental.example", text(s, R.id.mail));
        assertEquals("تهران، خیابان نمونه، پلاک ۱", text(s, R.id.address));

        s.findViewById(R.id.parentEmail).performClick();
        // Email goes out as a chooser wrapping an ACTION_SENDTO mailto intent, so the address is
        // read from the inner intent's scheme-specific part.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("support@digidental.example", mail.getData().getSchemeSpecificPart());
        s.findViewById(R.id.parentWeb).performClick();
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://digidental.example/", web.getDataString());
        s.findViewById(R.id.parentTell).performClick();
        // The dial intent is only expected after the dialog in the support fragment's child
        // manager is confirmed.
        confirmDialog(support.getChildFragmentManager());
        assertDial("tel:02100000000", started());
        s.findViewById(R.id.parentMobile).performClick();
        confirmDialog(support.getChildFragmentManager());
        assertDial("tel:09100000000", started());
    }

    @Test
    public void theToolbarSupportIconDialsAfterTheHoursDialog() {
        signIn("09126666666");
        activity.findViewById(R.id.contactUs).performClick();
        confirmDialog(activity.getSupportFragmentManager());
        // Here the dialog is in the activity's own manager, and the number comes from the
        // phone_number string resource.
        assertDial("tel:" + activity.getString(R.string.phone_number), started());
    }

    /**
     * Asserts that the dial screen opens with a tel: URI, through ACTION_DIAL.
     */
    private static void assertDial(String number, Intent dial) {
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getDataString());
    }
}
