package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("کارت ملی", text(row(list, 0), R.id.title));
        assertEquals("پروانه مطب", text(row(list, 2), R.id.title));

        row(list, 0).performClick();
        pickFromGallery();
        idleUntil(() -> "مدرک شما ارسال شد و در حال بررسی است".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject first = documents("09123333333").get(0).getAsJsonObject();
        assertEquals(1, first.get("status").getAsInt());
        assertTrue(first.has("imagePath"));

        row(list, 0).findViewById(R.id.delete).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        first = documents("09123333333").get(0).getAsJsonObject();
        assertEquals(0, first.get("status").getAsInt());
        assertFalse(first.has("imagePath"));
    }

    @Test
    public void theEmptyPageWhenNoneAreLeftOrNoneAreSent() {
        signIn("09123333333");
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

        activity.onBackPressed();
        idle(1000);
        UploadDocumentFragment_ again = openRow(3, R.string.upload_document_fragment);
        idleUntil(() -> visible(again.getView().findViewById(R.id.noData)));
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonArray documents(String mobile) {
        synchronized (server) {
            return user(mobile).getAsJsonArray("documents");
        }
    }

    private JsonObject user(String mobile) {
        for (JsonElement u : server.db().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("mobile").getAsString().equals(mobile))
                return u.getAsJsonObject();
        throw new AssertionError("no user " + mobile);
    }
}
