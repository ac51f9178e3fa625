/*
 * Tests product comments: the paged list on the product page, sending a new comment, and blank or
 * empty input. openComments opens product 2 by posting a link event on EventBus, then opens its
 * comment list and stores the RecyclerView in comments, which the other helpers and tests read.
 * twoPages seeds twelve comments into the server's database under its lock before sign-in, so both
 * pages come from that data.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.misano.digidental.fragments.FragmentSendComment_;
import com.misano.digidental.fragments.InnerProductFragment_;
import com.misano.digidental.fragments.ListCommentFragment_;
import com.misano.digidental.model.event.AdapterEvent;
import com.misano.digidental.model.response.Content;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends ShopTestBase {

    /**
     * Set by openComments; null until it has run.
     */
    private RecyclerView comments;

    /** Product 2's page as a link opens it, then its comments. */
    private ListCommentFragment_ openComments() {
        // A Content whose intent type and id are set is posted as an AdapterEvent, which opens the
        // product page just as a tapped link does.
        Content link = new Content();
        link.setIntentType(1);
        link.setIntentId(2);
        EventBus.getDefault().post(new AdapterEvent(link));
        InnerProductFragment_ page = shown(tag(R.string.inner_product_fragment));
        idleUntil(() -> text(page.getView(), R.id.titleProduct).equals("باندینگ نسل هفتم"));
        tap(page.getView().findViewById(R.id.btnComments));
        ListCommentFragment_ list = shown(tag(R.string.list_comment));
        comments = list.getView().findViewById(R.id.list);
        return list;
    }

    private int serverComments() {
        synchronized (server) {
            return server.db().getAsJsonArray("comments").size();
        }
    }

    /** Twelve comments on product 2, the oldest with no name and no text when blank; both pages loaded. */
    private ListCommentFragment_ twoPages(boolean blank) {
        // Seeded before signing in, so the first request already sees all twelve comments.
        synchronized (server) {
            for (int i = 1; i <= 12; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("productId", 2);
                c.addProperty("name", blank && i == 1 ? "" : "کاربر " + i);
                c.addProperty("content", blank && i == 1 ? "" : "نظر " + i);
                server.db().getAsJsonArray("comments").add(c);
            }
        }
        signIn("09120000000");
        ListCommentFragment_ list = openComments();
        idleUntil(() -> comments.getAdapter().getItemCount() == 10);
        // The list is newest first, so the last comment added sits at row 0. The first page holds
        // 10, and scrolling past row 9 loads the remaining 2.
        assertEquals("نظر 12", text(row(comments, 0), R.id.description));
        row(comments, 9);
        comments.scrollBy(0, 1000);
        idleUntil(() -> comments.getAdapter().getItemCount() == 12);
        return list;
    }

    @Test
    public void commentsByPageSendingAndTheRefreshedList() {
        ListCommentFragment_ list = twoPages(false);
        assertEquals("نظر 1", text(row(comments, 11), R.id.description));

        tap(list.getView().findViewById(R.id.addComment));
        FragmentSendComment_ send = shown(tag(R.string.send_comment_fragment));
        assertEquals("فرستنده: سارا احمدی", text(send.getView(), R.id.name));
        ((EditText) send.getView().findViewById(R.id.text)).setText("کیفیت خوبی دارد");
        send.getView().findViewById(R.id.sendComment).performClick();
        // The server count rises from 12 to 13 first, and the form closes afterwards. The list
        // then reloads from its first page of 10, with the new comment and the sender's name at
        // the top.
        idleUntil(() -> serverComments() == 13);
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag(R.string.send_comment_fragment)) == null);
        assertEquals("نظر شما با موفقیت ارسال شد", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> comments.getAdapter().getItemCount() == 10);
        View first = row(comments, 0);
        assertEquals("کیفیت خوبی دارد", text(first, R.id.description));
        assertEquals("سارا احمدی", text(first, R.id.title));
    }

    @Test
    public void aCommentWithoutNameOrTextShowsNoneOfAnother() {
        twoPages(true);
        View last = row(comments, 11);
        // A comment stored with an empty name and empty text shows both fields empty, rather than
        // text carried over from another row.
        assertEquals("", text(last, R.id.title));
        assertEquals("", text(last, R.id.description));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        signIn("09120000000");
        openComments();
        tap(page(ListCommentFragment_.class).getView().findViewById(R.id.addComment));
        FragmentSendComment_ send = shown(tag(R.string.send_comment_fragment));
        send.getView().findViewById(R.id.sendComment).performClick();
        // Idles a full second so any request would have arrived, then checks that nothing was
        // stored and that the same form is still shown.
        idle(1000);
        assertEquals(0, serverComments());
        assertEquals(send, activity.getSupportFragmentManager().findFragmentByTag(tag(R.string.send_comment_fragment)));
    }
}
