/*
 * Checks the document-upload screen reached from the profile menu against the documents the server
 * stores for each user. The first test lists the server's three documents, uploads a picture from
 * the gallery for two rows, then deletes one and checks what the server keeps. The second shows
 * the empty page after the last document is deleted and again on reopening. The third scrolls a
 * long list to check that rows without a picture show no image. Server data is read and written
 * only under the server's lock, through a helper that finds a user by mobile number.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.misano.digidental.fragments.UploadDocumentFragment_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DocumentsTest extends ProfileMenuBase {

    @Test
    public void documentsFromTheServerUploadOneThenDeleteIt() throws Exception {
        signIn("09123333333");
        UploadDocumentFragment_ screen = openRow(3, R.string.upload_document_fragment);
        RecyclerView list = screen.getView().findViewById(R.id.list);
        // The adapter is set only once the server answers, so both conditions are awaited before
        // any row is read.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("کارت ملی", text(row(list, 0), R.id.title));
        assertEquals("پروانه مطب", text(row(list, 2), R.id.title));

        // Rows 1 and 2 each get a picture; the toast is reset each time so the wait sees this
        // upload's confirmation and not the previous one.
        for (int i = 1; i <= 2; i++) {
            ShadowToast.reset();
            row(list, i).performClick();
            pickFromGallery();
            idleUntil(() -> "مدرک شما ارسال شد و در حال بررسی است".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Row 0 was not touched and has no path, row 1 now has status 1, and row 2 now has a path.
        JsonArray sent = documents("09123333333");
        assertFalse(sent.get(0).getAsJsonObject().has("imagePath"));
        assertEquals(1, sent.get(1).getAsJsonObject().get("status").getAsInt());
        assertTrue(sent.get(2).getAsJsonObject().has("imagePath"));

        // Deleting row 1 drops the list from 3 to 2 items, while the server keeps the entry with
        // status 0 and no path; row 2 keeps its picture.
        row(list, 1).findViewById(R.id.delete).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        sent = documents("09123333333");
        assertEquals(0, sent.get(1).getAsJsonObject().get("status").getAsInt());
        assertFalse(sent.get(1).getAsJsonObject().has("imagePath"));
        assertTrue(sent.get(2).getAsJsonObject().has("imagePath"));
    }

    @Test
    public void theEmptyPageWhenNoneAreLeftOrNoneAreSent() {
        signIn("09123333333");
        // A single document with status 1 replaces the user's list, so one delete leaves nothing
        // to show.
        JsonObject other = new JsonObject();
        other.addProperty("id", 900);
        other.addProperty("title", "سایر مدارک");
        other.addProperty("status", 1);
        JsonArray one = new JsonArray();
        one.add(other);
        synchronized (server) {
            user("09123333333").add("documents", one);
        }
        UploadDocumentFragment_ screen = openRow(3, R.string.upload_document_fragment);
        RecyclerView list = screen.getView().findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() == 1);
        row(list, 0).findViewById(R.id.delete).performClick();
        idleUntil(() -> visible(screen.getView().findViewById(R.id.noData)));

        // Going back and opening the screen again loads the list afresh, and this must also end on
        // the empty page.
        activity.onBackPressed();
        idle(1000);
        UploadDocumentFragment_ again = openRow(3, R.string.upload_document_fragment);
        idleUntil(() -> visible(again.getView().findViewById(R.id.noData)));
    }

    @Test
    public void scrolledRowsWithoutAPictureShowNone() {
        signIn("09123333333");
        JsonArray docs = new JsonArray();
        // Sixteen rows, the first eight with a picture: rows scrolled into view reuse holders that
        // showed a picture, so a leftover image would show up here.
        for (int i = 0; i < 16; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("id", 900 + i);
            d.addProperty("title", "مدرک " + i);
            if (i < 8) d.addProperty("imagePath", server.url() + "images/doc" + i + ".png");
            docs.add(d);
        }
        synchronized (server) {
            user("09123333333").add("documents", docs);
        }
        UploadDocumentFragment_ screen = openRow(3, R.string.upload_document_fragment);
        RecyclerView list = screen.getView().findViewById(R.id.list);
        // Waiting for row 0's picture means images have loaded before the scroll, so the later
        // check covers views that had one.
        idleUntil(() -> list.getChildCount() > 1 && ((ImageView) row(list, 0).findViewById(R.id.image)).getDrawable() != null);
        scrollToEnd(list);
        // The check expects every row still laid out at the end to have no drawable.
        idle(1000);
        for (int i = 0; i < list.getChildCount(); i++)
            assertNull(((ImageView) list.getChildAt(i).findViewById(R.id.image)).getDrawable());
    }

    /**
     * Holders exist only for laid-out positions, so for a row off screen this throws instead of
     * returning a view.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonArray documents(String mobile) {
        synchronized (server) {
            return user(mobile).getAsJsonArray("documents");
        }
    }

    /**
     * Every caller here holds the server's lock; an unknown mobile number fails the test at once
     * instead of returning null.
     */
    private JsonObject user(String mobile) {
        for (JsonElement u : server.db().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("mobile").getAsString().equals(mobile))
                return u.getAsJsonObject();
        throw new AssertionError("no user " + mobile);
    }
}
