/*
 * Drives the card-to-card payment flow of the order history against the in-process server,
 * covering the card-order list, the transfer form and the order detail. Each test opens the card
 * list through openList, reaches SendCardDataFragment_ either from a row's send button or from the
 * detail footer, and fills it through send. After the form closes, the test checks both the
 * visible widgets and the order the server stored. cardOrder reads the server's database under its
 * lock, so the check does not race the server thread.
 */
package com.misano.digidental;

import static com.misano.digidental.HistoryTest.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.misano.digidental.fragments.DetailHistoreOrderFragment_;
import com.misano.digidental.fragments.HistoryCardFragment_;
import com.misano.digidental.fragments.SendCardDataFragment_;
import com.misano.digidental.model.PreferenceHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Card-to-card orders: the list, the transfer data sent from a row or from the detail. */
public class CardOrderTest extends JobTestBase {

    /**
     * Places two orders before opening the card tab, yet waits for exactly one row. The list
     * therefore shows only some of the placed orders, and every test below uses row 0. The address
     * list is awaited first, before any order is placed.
     */
    private HistoryCardFragment_ openList() throws Exception {
        signIn("09120000000");
        idleUntil(() -> PreferenceHandler.getListAddresses() != null);
        place(2, 8, null, 1);
        place(3, 5, null, 2);
        HistoryTest.openFromTab(this, activity, R.id.historyCard);
        HistoryCardFragment_ list = shown(tag(R.string.HistoryCardFragment));
        idleUntil(() -> rows(list).getChildCount() == 1);
        return list;
    }

    private static RecyclerView rows(HistoryCardFragment_ list) {
        return list.getView().findViewById(R.id.list);
    }

    /**
     * Expects the form to be on screen already. It fills both fields and taps send without
     * waiting, so callers poll for the toast, the closed form or the server's record.
     */
    private SendCardDataFragment_ send(String card, String tracking) {
        SendCardDataFragment_ form = shown(tag(R.string.SendCardDataFragment));
        ((EditText) form.getView().findViewById(R.id.cardNumber)).setText(card);
        ((EditText) form.getView().findViewById(R.id.paymentNumber)).setText(tracking);
        form.getView().findViewById(R.id.sendBtn).performClick();
        return form;
    }

    /**
     * Returns the first stored order whose paymentTypeId is 3, or null when there is none. Callers
     * dereference the result straight away, so a missing card order fails the test with an
     * exception.
     */
    private JsonObject cardOrder() {
        synchronized (server) {
            for (com.google.gson.JsonElement o : server.db().getAsJsonArray("orders"))
                if (o.getAsJsonObject().get("paymentTypeId").getAsInt() == 3) return o.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void sentTransferDataReloadsTheListWithoutTheSendButton() throws Exception {
        HistoryCardFragment_ list = openList();
        View row = rows(list).getChildAt(0);
        assertEquals("380,000 تومان", text(row, R.id.amount));
        assertEquals("پرداخت نشده", text(row, R.id.status));
        assertTrue(visible(row.findViewById(R.id.send)));

        row.findViewById(R.id.send).performClick();
        SendCardDataFragment_ form = shown(tag(R.string.SendCardDataFragment));
        assertEquals("6037990000000000", text(form.getView(), R.id.ownerCard));
        assertEquals("فروشگاه دیجی دنتال", text(form.getView(), R.id.ownerName));
        send("6219861000000000", "123456");

        // The form must both show the success toast and be detached before the list is checked;
        // the list reload is awaited on the next line.
        idleUntil(() -> "اطلاعات واریز شما با موفقیت ارسال شد".equals(ShadowToast.getTextOfLatestToast()) && !form.isAdded());
        idleUntil(() -> "ثبت شده".equals(text(rows(list).getChildAt(0), R.id.status)));
        assertFalse(visible(rows(list).getChildAt(0).findViewById(R.id.send)));
        assertEquals("6219861000000000", cardOrder().get("accountNumber").getAsString());
        assertEquals("123456", cardOrder().get("trackingNumber").getAsString());

        // Once the data is sent, the detail no longer offers the form, so its footer stays hidden.
        rows(list).getChildAt(0).findViewById(R.id.submit).performClick();
        DetailHistoreOrderFragment_ detail = shown(tag(R.string.fragment_detail_order));
        assertFalse(visible(detail.getView().findViewById(R.id.footer)));
    }

    @Test
    public void theDetailOffersTheFormUntilTheDataIsSent() throws Exception {
        HistoryCardFragment_ list = openList();
        rows(list).getChildAt(0).findViewById(R.id.submit).performClick();
        DetailHistoreOrderFragment_ detail = shown(tag(R.string.fragment_detail_order));
        View page = detail.getView();
        assertEquals("ارسال اطلاعات واریز", text(page, R.id.txtForm));
        assertTrue(visible(page.findViewById(R.id.footer)));

        page.findViewById(R.id.footer).performClick();
        SendCardDataFragment_ form = send("6219861000000000", "654321");
        idleUntil(() -> !form.isAdded());
        // The same detail page hides its footer in place after the form closes, without being
        // reopened.
        assertFalse(visible(page.findViewById(R.id.footer)));
        assertTrue(cardOrder().get("hasCardInfo").getAsBoolean());
        activity.onBackPressed();
        idleUntil(() -> !detail.isAdded());
        assertTrue(list.isResumed());
    }

    @Test
    public void theFormWantsTheCardAndTheTrackingNumber() throws Exception {
        HistoryCardFragment_ list = openList();
        rows(list).getChildAt(0).findViewById(R.id.send).performClick();
        // Each empty field is rejected with its own toast; the card field is checked with a valid
        // tracking number and the other way round.
        send("", "123456");
        idleUntil(() -> "شماره کارت پرداخت کننده خالی است".equals(ShadowToast.getTextOfLatestToast()));
        send("6219861000000000", "");
        idleUntil(() -> "شناسه پرداخت خالی است".equals(ShadowToast.getTextOfLatestToast()));
        // Gives any stray request time to reach the server before asserting that hasCardInfo is
        // still false.
        idle(500);
        assertFalse(cardOrder().get("hasCardInfo").getAsBoolean());
    }
}
