/*
 * Tests the message list that the profile menu's row 8 opens, against the test server's "messages"
 * data. The first test checks the two rows the screen draws, and that only the row with a link
 * shows its more control, which opens the link as an ACTION_VIEW intent. The second test checks
 * that recycled rows with an empty link hide that control. The third checks the empty-page view.
 * Tests that change the data swap the "messages" member under the server's lock before signing in,
 * so the screen loads the altered list.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.misano.digidental.fragments.MessageListFragment_;

import org.junit.Test;

public class MessagesTest extends ProfileMenuBase {

    @Test
    public void theMessagesFromTheServerAndTheirLink() {
        signIn("09125555555");
        MessageListFragment_ screen = openRow(8, R.string.fragment_msg_list);
        ListView list = screen.getView().findViewById(R.id.list);
        // The adapter is set asynchronously. Waiting for exactly two children fits the two
        // messages the assertions below expect from the server's data.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("خوش آمدید", text(first, R.id.title));
        assertEquals("به دیجی دنتال خوش آمدید.", text(first, R.id.blog));
        assertEquals("1403/01/15", text(first, R.id.date));
        // The first message has no link, so its more control is hidden, while the second has one.
        // The test then taps the second row's control.
        assertFalse(visible(first.findViewById(R.id.more)));
        assertTrue(visible(second.findViewById(R.id.more)));

        second.findViewById(R.id.more).performClick();
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://digidental.example/offers", link.getDataString());
    }

    @Test
    public void scrolledRowsWithoutALinkHideTheMoreControl() {
        JsonArray messages = new JsonArray();
        for (int i = 0; i < 20; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("title", "پیام " + i);
            // Rows 0 to 9 get a link and rows 10 to 19 an empty string. After scrolling to the
            // end, the loop below expects every drawn child to hide its control, including views
            // recycled from rows that showed it.
            m.addProperty("link", i < 10 ? "https://digidental.example/offers" : "");
            messages.add(m);
        }
        // The server's store is edited under the server's own monitor. The other tests take the
        // same lock around db().
        synchronized (server) {
            server.db().add("messages", messages);
        }
        signIn("09125555555");
        MessageListFragment_ screen = openRow(8, R.string.fragment_msg_list);
        ListView list = screen.getView().findViewById(R.id.list);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
        scrollToEnd(list);
        for (int i = 0; i < list.getChildCount(); i++)
            assertFalse(visible(list.getChildAt(i).findViewById(R.id.more)));
    }

    @Test
    public void theEmptyPageWithoutMessages() {
        synchronized (server) {
            // JsonObject.add replaces the existing "messages" member, so the server answers with
            // an empty list and the noData page appears.
            server.db().add("messages", new JsonArray());
        }
        signIn("09125555555");
        MessageListFragment_ screen = openRow(8, R.string.fragment_msg_list);
        View noData = screen.getView().findViewById(R.id.noData);
        idleUntil(() -> visible(noData));
        assertEquals("هیچ پیامی ثبت نشده است", text(noData, R.id.customNoDataPage_title));
    }
}
