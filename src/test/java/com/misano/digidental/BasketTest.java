/*
 * Tests the basket screen: rows built from the stored basket, counts changed by spinner or typed
 * text, row and total prices, deletion, the empty page and the way on to checkout. Rows come from
 * activity.addToBasket or straight from PreferenceHandler.setBasket. Results are read back from
 * PreferenceHandler.getBasket, the badge and the shown texts. Several tests scroll or delete
 * first, so a value changed in a recycled row view must land on the product that row now shows.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misano.digidental.fragments.FragmentBasket_;
import com.misano.digidental.model.BasketModel;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.ProductInfo;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.util.GeneralHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BasketTest extends ShopTestBase {

    /**
     * Set by openBasketTab or by the test itself; the helpers below read them.
     */
    private FragmentBasket_ basket;
    private RecyclerView rows;

    private void openBasketTab() {
        activity.findViewById(R.id.tab_basket).performClick();
        // The tab change is given time before its fragment's view is looked up.
        idle(500);
        basket = page(FragmentBasket_.class);
        rows = basket.getView().findViewById(R.id.list);
    }

    /** The shown row of this product. */
    private View rowOf(String title) {
        // Walks every adapter position through row() and returns the first row whose title
        // matches; the test fails when none does.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            if (text(row, R.id.titleProduct).equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    private String total() {
        return text(basket.getView(), R.id.price);
    }

    /**
     * Groups thousands in the default locale; under comma grouping, 1240000 becomes "1,240,000
     * تومان".
     */
    private static String toman(long amount) {
        return String.format("%,d تومان", amount);
    }

    @Test
    public void rowsCountsTotalDeleteAndCheckout() throws Exception {
        signIn("09121111111");
        activity.addToBasket(product(1, 3), 2);
        activity.addToBasket(product(1, 2), 1);
        Content gloves = product(3, 7);
        activity.addToBasket(gloves, 1);
        assertEquals("3", badge());

        tap(activity.findViewById(R.id.basket));
        basket = shown(tag(R.string.fragment_basket));
        rows = basket.getView().findViewById(R.id.list);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // The total sums price times count: two units at 620000, one at 780000 and one glove.
        assertEquals(toman(620000 * 2 + 780000 + gloves.getPrice()), total());

        View glass = rowOf("گلاس آینومر ترمیمی");
        assertEquals("620,000 تومان", text(glass, R.id.price));
        assertEquals("1,240,000 تومان", text(glass, R.id.amountAll));
        // The count spinner is zero-based: position 1 means a count of 2, and position 3, selected
        // below, means 4.
        assertEquals(1, ((Spinner) glass.findViewById(R.id.count)).getSelectedItemPosition());
        assertEquals("سایز: " + gloves.getDefaultSize(), text(rowOf("دستکش لاتکس"), R.id.tv_size));

        ((Spinner) glass.findViewById(R.id.count)).setSelection(3);
        idleUntil(() -> basketCount(3) == 4);
        // 620000 × 4 = 2,480,000 for the row, and the total follows.
        assertEquals("2,480,000 تومان", text(glass, R.id.amountAll));
        assertEquals(toman(620000 * 4 + 780000 + gloves.getPrice()), total());

        View bonding = rowOf("باندینگ نسل هفتم");
        ((EditText) bonding.findViewById(R.id.counter)).setText("3");
        // Typing in the counter also updates the stored count: 780000 × 3 = 2,340,000.
        idleUntil(() -> basketCount(2) == 3);
        assertEquals("2,340,000 تومان", text(bonding, R.id.amountAll));
        assertEquals(toman(620000 * 4 + 780000 * 3 + gloves.getPrice()), total());

        tap(bonding.findViewById(R.id.clickDelete));
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        // Deleting removes the product from the stored basket, lowers the badge to 2 and takes its
        // price out of the total.
        assertEquals(0, basketCount(2));
        assertEquals("2", badge());
        assertEquals(toman(620000 * 4 + gloves.getPrice()), total());

        basket.getView().findViewById(R.id.footer).performClick();
        shown(tag(R.string.fragment_set_order));
    }

    /** A basket row of a product whose count is typed, or picked from a spinner, with this variant. */
    private static void basketRow(int id, boolean picked, ProductInfo variant) {
        // Each product costs 1000 × id, so the ten rows run from 1,000 to 10,000 per unit. The
        // maximum of 20 leaves room for the counts typed in the tests.
        Content c = new Content();
        c.setId(id);
        c.setTitle("محصول " + id);
        c.setPrice(1000L * id);
        c.setMaxOrderCount(20);
        c.setSelectable(picked);
        // Each call stores one more entry of count 1, as counts() later shows for all ten.
        PreferenceHandler.setBasket(new BasketModel(1, null, variant, null, c), null);
    }

    private String counts() {
        StringBuilder s = new StringBuilder();
        // Lists the stored entries as id:count in basket order, for example "1:1 2:1".
        for (BasketModel m : PreferenceHandler.getBasket())
            s.append(m.getDataProduct().getId()).append(':').append(m.getCount()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void aCountTypedInOneRowChangesThatRowAlone() {
        signIn("09121111111");
        for (int id = 1; id <= 10; id++)
            basketRow(id, false, null);
        openBasketTab();
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // scrolled step by step, so the last rows are shown in the first rows' recycled views
        for (int i = 0; i < 20; i++) {
            rows.scrollBy(0, 150);
            idle(100);
        }
        // Position 9 holds id 10, drawn in a recycled view. Only its count may change: 7 × 10,000
        // = 70,000, while id 9 stays at 1 × 9,000.
        View last = row(rows, 9);
        ((EditText) last.findViewById(R.id.counter)).setText("7");
        idle(500);
        assertEquals("1:1 2:1 3:1 4:1 5:1 6:1 7:1 8:1 9:1 10:7", counts());
        assertEquals("70,000 تومان", text(last, R.id.amountAll));
        assertEquals("9,000 تومان", text(row(rows, 8), R.id.amountAll));

        // after a delete, the rows below have moved up
        rows.scrollToPosition(0);
        idle(300);
        // Deleting position 0 removes id 1, so position 0 now shows id 2, and typing 5 there must
        // change id 2 alone.
        tap(row(rows, 0).findViewById(R.id.clickDelete));
        idleUntil(() -> rows.getAdapter().getItemCount() == 9);
        idle(500);
        ((EditText) row(rows, 0).findViewById(R.id.counter)).setText("5");
        idle(500);
        assertEquals("2:5 3:1 4:1 5:1 6:1 7:1 8:1 9:1 10:7", counts());
    }

    @Test
    public void aPickedCountAndAVariantStayWithTheirRowAfterDeletesAndScrolling() {
        realSpinners();
        signIn("09121111111");
        ProductInfo variant = new ProductInfo();
        variant.setColorCode("#FFFFFF");
        variant.setSize("M");
        for (int id = 1; id <= 10; id++)
            basketRow(id, true, id > 5 ? variant : null);
        openBasketTab();
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        ((Spinner) row(rows, 0).findViewById(R.id.count)).setSelection(3);
        // Position 3 means a count of 4 for id 1, the row deleted next.
        idleUntil(() -> basketCount(1) == 4);
        tap(row(rows, 0).findViewById(R.id.clickDelete));
        // Nine rows remain, with positions 0 to 8 holding ids 2 to 10. Ids above 5 have the
        // variant, so the colour and size strip shows from position 4 on.
        idleUntil(() -> rows.getAdapter().getItemCount() == 9);
        // rows drawn again in the views of other rows, down and back up
        for (int i = 0; i < 9; i++)
            assertEquals(i > 3, visible(row(rows, i).findViewById(R.id.li_color_size)));
        // Walking back up binds every row once more before the counts are read.
        for (int i = 8; i >= 0; i--)
            row(rows, i);
        idle(500);
        // No remaining row took over the 4 picked for the deleted one.
        assertEquals("2:1 3:1 4:1 5:1 6:1 7:1 8:1 9:1 10:1", counts());
    }

    @Test
    public void aTypedCountAboveTheMaximumIsRefused() throws Exception {
        signIn("09121111111");
        activity.addToBasket(product(1, 2), 1);
        openBasketTab();
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        ((EditText) row(rows, 0).findViewById(R.id.counter)).setText("6");
        idle(500);
        // The maximum of 5 belongs to product(1, 2). A higher count is refused with this toast,
        // and the stored count stays 1.
        assertEquals("شما از این محصول حد اکثر 5 می توانید بخرید", ShadowToast.getTextOfLatestToast());
        assertEquals(1, basketCount(2));
        ((EditText) row(rows, 0).findViewById(R.id.counter)).setText("99999999999");
        idle(500);
        // 99999999999 lies beyond int range and gets the same toast, with the count unchanged.
        assertEquals("شما از این محصول حد اکثر 5 می توانید بخرید", ShadowToast.getTextOfLatestToast());
        assertEquals(1, basketCount(2));
    }

    @Test
    public void theEmptyBasketShowsItsPageWithAWayHome() throws Exception {
        signIn("09121111111");
        activity.addToBasket(product(1, 2), 1);
        openBasketTab();
        idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        assertFalse(visible(basket.getView().findViewById(R.id.noData)));
        tap(row(rows, 0).findViewById(R.id.clickDelete));
        // Deleting the last row shows the no-data page, hides the footer and clears the badge.
        idleUntil(() -> visible(basket.getView().findViewById(R.id.noData)));
        assertFalse(visible(basket.getView().findViewById(R.id.footer)));
        assertEquals("", badge());
        assertEquals("سبد خرید شما خالی است", text(basket.getView(), R.id.customNoDataPage_title));
        // The empty page's button leads to pager page 2.
        basket.getView().findViewById(R.id.customNoDataPage_button).performClick();
        idle(500);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }
}
