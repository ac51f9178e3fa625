/*
 * Tests the account top-up screen opened from the profile menu's first row: choosing a credit
 * package, paying at the bank, returning through the app link, and rejecting amounts out of range.
 * A payment creates a charge in the server's database and starts a VIEW intent on the bank URL
 * carrying that charge's id. Returning through the link closes the screen, and reopening it makes
 * the app ask the server for the charge's status.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.misano.digidental.fragments.AddCreditFragment_;
import com.misano.digidental.model.PreferenceHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CreditTest extends ProfileMenuBase {

    @Test
    public void aPackageIsPaidAtTheBankAndTheReturnClosesTheScreen() {
        signIn("09124444444");
        // The credit packages must be stored before the screen opens, or its package list would be
        // empty.
        idleUntil(() -> PreferenceHandler.getCreditPackage() != null);
        AddCreditFragment_ screen = openRow(0, R.string.AddCreditFragment);
        View v = screen.getView();
        assertEquals("حداقل میزان قابل قبول برای شارژ حساب 100,000 تومان میباشد", text(v, R.id.title));
        View cell = ((ViewGroup) v.findViewById(R.id.list)).getChildAt(1);
        assertEquals("200,000", text(cell, R.id.price));
        // Tapping the second package writes its plain amount into the input and the formatted
        // amount into the preview after a short idle.
        cell.performClick();
        idle(100);
        assertEquals("200000", text(v, R.id.inputCredit));
        assertEquals("200,000 تومان", text(v, R.id.view));

        v.findViewById(R.id.pay).performClick();
        Intent bank = started();
        JsonObject charge;
        synchronized (server) {
            charge = server.db().getAsJsonArray("charges").get(0).getAsJsonObject();
        }
        assertEquals(200000, charge.get("amount").getAsInt());
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        assertEquals(server.url() + "bank?for=charge&id=" + charge.get("id").getAsInt(), bank.getDataString());

        // The browser comes to the front; its page links back to the app.
        controller.pause().stop();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("digidental://charge?id=" + charge.get("id").getAsInt())));
        controller.restart().resume();
        idle(1000);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag(R.string.AddCreditFragment)));

        // The next time the screen shows, it asks the charge's status; the stand-in's bank left it unpaid.
        openRow(0, R.string.AddCreditFragment);
        idleUntil(() -> server.calls().contains("/GetChargeStatus"));
    }

    @Test
    public void tooLargeOrBelowTheMinimumNoBankOpens() {
        signIn("09124444444");
        AddCreditFragment_ screen = openRow(0, R.string.AddCreditFragment);
        EditText input = screen.getView().findViewById(R.id.inputCredit);
        // Three billion is above Integer.MAX_VALUE; the refusal toast appears at once on tapping
        // pay, without any idle.
        input.setText("3000000000");
        screen.getView().findViewById(R.id.pay).performClick();
        assertEquals("مبلغ وارد شده معتبر نیست", ShadowToast.getTextOfLatestToast());
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 5,000 is below the 100,000 minimum. This refusal comes from the editor's done action and
        // only after an idle, so it is polled.
        input.setText("5000");
        idle(100);
        assertEquals("5,000 تومان", text(screen.getView(), R.id.view));
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleUntil(() -> "حداقل مبلغ شارژ 100000 تومان است".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal starts an activity or stores a charge.
        assertNull(shadowOf(activity).getNextStartedActivity());
        synchronized (server) {
            assertEquals(0, server.db().getAsJsonArray("charges").size());
        }
    }
}
