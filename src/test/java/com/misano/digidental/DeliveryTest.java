/*
 * Drives the delivery-receipt dialog that a restarted app shows for a paid order. A helper signs a
 * user in, adds that order to the server's database under the server's lock, and relaunches so the
 * dialog appears. One test answers yes, signs the pad, runs the upload service the app asked for,
 * and checks that the order is stored as received with a signature. The other first sends without
 * a signature, then answers no. Each test ends by relaunching and waiting 3 s to show that the
 * dialog does not come back.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.misano.digidental.util.dialog.SubmitingDialog;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DeliveryTest extends StartTestBase {

    @Test
    public void aSignedReceiptIsUploadedAndTheServerStopsAsking() {
        SubmitingDialog dialog = startWithADeliveredOrder();
        click(dialog.getView().findViewById(R.id.yes));
        assertTrue(visible(dialog.getView().findViewById(R.id.parentSig)));
        sign(dialog.getView().findViewById(R.id.signature_view));
        click(dialog.getView().findViewById(R.id.sendBtn));

        // The send button does not upload by itself: it asks Android to start a service, which
        // Robolectric records instead of running, so the intent is taken from the shadow
        // application.
        Intent upload = shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull(upload);
        // The host runs the service the app asked for; a garbage collection runs meanwhile, as on a phone.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        System.gc();
        // The upload finishes off the main looper, so the looper is idled until the success toast
        // appears, and only then is the server's copy of the order read.
        idleUntil(() -> "اطلاعات با موفقیت ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = order();
        assertTrue(order.get("received").getAsBoolean());
        assertTrue(order.has("signature"));

        // A fresh launch runs the start-up checks again; after 3 s of idling, the absence of any
        // receipt dialog shows the server no longer asks for one.
        restart();
        idle(3000);
        assertNull(page(SubmitingDialog.class));
    }

    @Test
    public void noReportsNotArrivedAndAnEmptySignatureIsRefused() {
        SubmitingDialog dialog = startWithADeliveredOrder();
        click(dialog.getView().findViewById(R.id.yes));
        // Sending with an untouched pad must stop before any upload: the toast is shown, the
        // dialog stays added and no service start is recorded.
        click(dialog.getView().findViewById(R.id.sendBtn));
        assertEquals("امضا نمیتواند خالی باشد", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        restart();
        // The relaunch brings the dialog back, and answering no sends a received flag of false,
        // which the wait reads from the server.
        click(receiptDialogShown().getView().findViewById(R.id.no));
        idleUntil(() -> order().has("received"));
        assertFalse(order().get("received").getAsBoolean());
        restart();
        idle(3000);
        assertNull(page(SubmitingDialog.class));
    }

    /** A signed-in user whose last order was paid and counts as delivered starts the app again. */
    private SubmitingDialog startWithADeliveredOrder() {
        signIn("09120000000");
        // The server's database is also used by the app's network threads, so it is edited only
        // while holding the server's lock.
        synchronized (server) {
            JsonObject order = new JsonObject();
            order.addProperty("id", 4001);
            order.addProperty("mobile", "09120000000");
            order.add("items", new JsonArray());
            order.addProperty("totalPrice", 470000);
            order.addProperty("paymentTypeId", 0);
            order.addProperty("paid", true);
            order.addProperty("hasCardInfo", false);
            order.addProperty("date", System.currentTimeMillis());
            server.db().getAsJsonArray("orders").add(order);
        }
        // The order is added after sign-in, so a restart is what lets the app find it on start-up.
        restart();
        idleUntil(() -> visible(activity.findViewById(R.id.bottom_bar)));
        return receiptDialogShown();
    }

    /**
     * Takes the activity through pause, stop and destroy before building a new one, so the old
     * instance's fragments are gone, while static state in the test process lives on as when a
     * user reopens the app.
     */
    private void restart() {
        activity.finish();
        controller.pause().stop().destroy();
        launch();
    }

    /**
     * Waits until the dialog is both attached and has its view, since callers look up buttons on
     * that view at once.
     */
    private SubmitingDialog receiptDialogShown() {
        idleUntil(() -> page(SubmitingDialog.class) != null && page(SubmitingDialog.class).getView() != null);
        return page(SubmitingDialog.class);
    }

    /**
     * Returns a deep copy taken under the lock, so the assertions read a snapshot that the
     * server's threads cannot change mid-check.
     */
    private JsonObject order() {
        synchronized (server) {
            return server.db().getAsJsonArray("orders").get(0).getAsJsonObject().deepCopy();
        }
    }

    /** A stroke across the pad, as a finger draws it. */
    private static void sign(View pad) {
        // The three events share one down time and follow 20 ms apart at distinct points, so the
        // pad gets a drawn line rather than a single tap.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 30, 0));
    }
}
