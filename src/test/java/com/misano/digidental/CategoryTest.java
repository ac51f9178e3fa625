/*
 * Exercises the category tab: the per-category product rows with their horizontal product lists,
 * and the grid that opens from a category. It also checks the basket, favourite and product-page
 * actions available from both. categories must run first, since it taps the tab, waits out the
 * delayed rebuild and returns once four rows exist. categoryRow and grid locate views by their
 * title, or wait for the grid fragment to be shown and populated.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.misano.digidental.fragments.DetailCategoryFragment_;
import com.misano.digidental.fragments.FragmentCategory_;
import com.misano.digidental.fragments.InnerProductFragment_;
import com.misano.digidental.model.PreferenceHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CategoryTest extends ShopTestBase {

    /**
     * Fails through idleUntil unless exactly four category rows appear. Both the ListView of names
     * and the RecyclerView of product rows are expected to hold four.
     */
    private FragmentCategory_ categories() {
        activity.findViewById(R.id.tab_category).performClick();
        // the page builds its rows again 400 ms after it is shown
        idle(500);
        FragmentCategory_ page = page(FragmentCategory_.class);
        RecyclerView rows = page.getView().findViewById(R.id.listItems);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        return page;
    }

    /** A category's product row; rows come in the order the server answers. */
    private View categoryRow(FragmentCategory_ page, String name) {
        RecyclerView rows = page.getView().findViewById(R.id.listItems);
        for (int i = 0; i < 4; i++) {
            View row = row(rows, i);
            if (text(row, R.id.title).equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Waits until the grid fragment has an adapter and at least one laid-out child, so that row
     * lookups on the result do not find an empty RecyclerView.
     */
    private RecyclerView grid() {
        DetailCategoryFragment_ grid = shown(tag(R.string.detail_category_fragment));
        RecyclerView list = grid.getView().findViewById(R.id.list);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void aCategoryRowOpensAProductAndACategoryItsGrid() {
        signIn("09121111111");
        FragmentCategory_ page = categories();
        ListView list = page.getView().findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());

        RecyclerView endo = categoryRow(page, "اندو").findViewById(R.id.listProduct);
        card(endo, "فایل روتاری").findViewById(R.id.image).performClick();
        InnerProductFragment_ product = shown(tag(R.string.inner_product_fragment));
        idleUntil(() -> text(product.getView(), R.id.titleProduct).equals("فایل روتاری"));
        // Returns from the product page and idles so the category page is back before the list is
        // tapped.
        product.doBack();
        idle(500);

        // Position 1 of the category list opens the same category as the row found above, as the
        // toolbar title check below confirms.
        list.performItemClick(null, 1, 1);
        RecyclerView grid = grid();
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("اندو", text(activity.getWindow().getDecorView(), R.id.title_toolbar_main));
        View gutta = card(grid, "گوتاپرکا");
        EditText counter = gutta.findViewById(R.id.counter);
        // The grid card starts with a counter of 2. It is overwritten with 4, and the basket then
        // holds 4 of that product while the badge counts 1 entry.
        assertEquals("2", counter.getText().toString());
        counter.setText("4");
        tap(gutta.findViewById(R.id.addToBasket));
        assertEquals(4, basketCount(5));
        assertEquals("1", badge());

        // The heart tap is followed by a wait, because favourites() only holds id 5 after the
        // server round trip.
        tap(gutta.findViewById(R.id.heart));
        idleUntil(() -> favourites().contains(new JsonPrimitive(5)));

        gutta.findViewById(R.id.image).performClick();
        InnerProductFragment_ page2 = shown(tag(R.string.inner_product_fragment));
        idleUntil(() -> text(page2.getView(), R.id.titleProduct).equals("گوتاپرکا"));
    }

    @Test
    public void aCategoryRowsQuickAddAndSeeAll() {
        signIn("09121111111");
        View tools = categoryRow(categories(), "ابزار و تجهیزات");
        View mirror = card(tools.findViewById(R.id.listProduct), "آینه دندانپزشکی");
        ((EditText) mirror.findViewById(R.id.counter)).setText("3");
        tap(mirror.findViewById(R.id.addToBasket));
        assertEquals(3, basketCount(11));

        // Tapping the row's header is the row's "see all" path, and it opens the same grid as
        // tapping the category in the list.
        tools.findViewById(R.id.parentTitle).performClick();
        RecyclerView grid = grid();
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("ابزار و تجهیزات", text(activity.getWindow().getDecorView(), R.id.title_toolbar_main));
    }

    @Test
    public void withNoStoredCategoriesTheTabFetchesThem() {
        signIn("09121111111");
        // Clearing the stored categories makes the tab load them from the server; the result must
        // be the same four categories.
        PreferenceHandler.setCategory(null);
        FragmentCategory_ page = categories();
        assertEquals(4, ((ListView) page.getView().findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void theGridChecksAvailabilityBuyabilityAndTheMaximum() {
        signIn("09121111111");
        ListView list = categories().getView().findViewById(R.id.list);
        list.performItemClick(null, 2, 2);
        RecyclerView grid = grid();

        View mask = row(grid, 1);
        assertEquals("ماسک سه لایه", text(mask, R.id.title));
        ((EditText) mask.findViewById(R.id.counter)).setText("31");
        tap(mask.findViewById(R.id.addToBasket));
        assertEquals("شما از این محصول حد اکثر 30 می توانید بخرید", ShadowToast.getTextOfLatestToast());

        View mouthwash = row(grid, 2);
        // This product is not buyable, so the toast is the config's not-buyable message and the
        // basket stays at 0.
        tap(mouthwash.findViewById(R.id.addToBasket));
        assertEquals(PreferenceHandler.getConfig().getNotBuyableMessage(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferenceHandler.getBasketCount());

        // Goes back to the category list and opens position 1. The third card there shows the
        // "soon" marker, and adding it leaves the basket empty.
        page(DetailCategoryFragment_.class).doBack();
        idle(500);
        list.performItemClick(null, 1, 1);
        View bleach = row(grid(), 2);
        assertEquals("سدیم هیپوکلریت", text(bleach, R.id.title));
        assertTrue(visible(bleach.findViewById(R.id.soon)));
        tap(bleach.findViewById(R.id.addToBasket));
        assertEquals(0, PreferenceHandler.getBasketCount());
    }
}
