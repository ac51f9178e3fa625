/*
 * Drives the signed-in shop's search panel through its text box and keyboard action. It checks the
 * result grid against the server's answers and the no-data view, a result's basket button and
 * product page, and closing the panel. Each test must call openSearch first, because it fills the
 * box, search and results fields that expect and the assertions read. searches counts the
 * "/Search" requests the server has recorded, so a test can fix how many searches a run of edits
 * and key presses sends.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.fragments.InnerProductFragment_;
import com.misano.digidental.fragments.SearchFragment_;

import org.junit.Test;

public class SearchTest extends ShopTestBase {

    private EditText box;
    private SearchFragment_ search;
    private RecyclerView results;

    /**
     * tap waits 300 ms after the click before the search fragment is looked up by its tag; the box
     * and parent_search are found on the activity, while the list is found inside the fragment's
     * view.
     */
    private void openSearch() {
        tap(activity.findViewById(R.id.search));
        search = shown(tag(R.string.Searchfragment));
        results = search.getView().findViewById(R.id.list);
        box = activity.findViewById(R.id.edtSearch);
        assertTrue(visible(activity.findViewById(R.id.parent_search)));
    }

    /** Waits for the grid to list exactly these titles. */
    private void expect(String... titles) {
        // Passes only once the adapter exists, its count equals titles.length and every row's
        // title matches in order; with no titles it passes as soon as the adapter reports zero
        // items.
        idleUntil(() -> {
            if (results.getAdapter() == null || results.getAdapter().getItemCount() != titles.length) return false;
            for (int i = 0; i < titles.length; i++)
                if (!text(row(results, i), R.id.title).equals(titles[i])) return false;
            return true;
        });
    }

    @Test
    public void typingAndTheSearchKeyFillTheGridAndAResultOpensOrGoesToTheBasket() {
        signIn("09121111111");
        openSearch();
        // No key press here: the text change alone must bring the two results.
        box.setText("دندانپزشکی");
        expect("توربین دندانپزشکی", "آینه دندانپزشکی");
        assertFalse(visible(search.getView().findViewById(R.id.noData)));

        // expect() with no titles waits for an empty grid, after which the noData view must show.
        box.setText("xyz");
        expect();
        assertTrue(visible(search.getView().findViewById(R.id.noData)));

        // the search key alone
        box.removeTextChangedListener(activity.searchWatcher);
        box.setText("ماسک");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        expect("ماسک سه لایه");
        assertFalse(visible(search.getView().findViewById(R.id.noData)));

        View mask = row(results, 0);
        tap(mask.findViewById(R.id.addToBasket));
        // basketCount reads the stored basket row for product id 8, the product this card is
        // expected to carry; one tap must store a count of 1.
        assertEquals(1, basketCount(8));
        mask.findViewById(R.id.image).performClick();
        InnerProductFragment_ page = shown(tag(R.string.inner_product_fragment));
        idleUntil(() -> text(page.getView(), R.id.titleProduct).equals("ماسک سه لایه"));
        // Opening the product page hides the search panel.
        assertFalse(visible(activity.findViewById(R.id.parent_search)));
    }

    @Test
    public void afterTheSearchKeyEachChangeSearchesOnce() throws Exception {
        signIn("09121111111");
        openSearch();
        // Two DONE presses on the unchanged empty box must send two searches, not one.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleUntil(() -> searches() == 2);
        box.setText("ماسک");
        expect("ماسک سه لایه");
        // idle(1000) moves the main looper past any delayed search and the real sleep lets network
        // threads finish, so the count is final: 2 from the key presses plus 1 for the single text
        // change gives 3.
        idle(1000);
        Thread.sleep(500);
        assertEquals(3, searches());
    }

    /**
     * Each recorded call equal to "/Search" counts once; other paths are ignored.
     */
    private long searches() {
        return server.calls().stream().filter("/Search"::equals).count();
    }

    @Test
    public void afterAResultsPageTypingSearchesAgain() {
        signIn("09121111111");
        openSearch();
        box.setText("ماسک");
        expect("ماسک سه لایه");
        row(results, 0).findViewById(R.id.image).performClick();
        shown(tag(R.string.inner_product_fragment));
        // Back from the product page must bring the panel back with its text watcher still
        // working.
        activity.onBackPressed();
        idleUntil(() -> visible(activity.findViewById(R.id.parent_search)));
        box.setText("آینه");
        expect("آینه دندانپزشکی");
    }

    @Test
    public void leavingWhileASearchIsDueLeavesQuietly() {
        signIn("09121111111");
        openSearch();
        box.setText("ماسک");
        // Only 100 ms pass, so back is pressed while the search is still due.
        idle(100);
        activity.onBackPressed();
        // the search goes out after the page has gone; the harness waits for its answer
        idleUntil(() -> server.calls().contains("/Search"));
        // The late answer must not bring the panel back.
        assertFalse(visible(activity.findViewById(R.id.parent_search)));
    }

    @Test
    public void closingTheSearchClearsIt() {
        signIn("09121111111");
        openSearch();
        box.setText("ماسک");
        expect("ماسک سه لایه");
        activity.findViewById(R.id.closeSearch).performClick();
        // The 600 ms cover the close; the box must then be empty and the activity's getOnSearching
        // null, and the fragment must leave the manager.
        idle(600);
        assertFalse(visible(activity.findViewById(R.id.parent_search)));
        assertEquals("", box.getText().toString());
        assertNull(activity.getOnSearching());
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag(R.string.Searchfragment)) == null);
    }
}
