/*
 * Places orders directly through the app's service helper, then checks how the history list and an
 * order's detail show them. The static helpers are shared with other tests, so they take the test
 * and the activity as arguments. An order needs the user's first address, so each test waits for
 * the addresses after sign-in before placing any. One test checks counts, statuses and totals.
 * Another removes totals and product titles on the server and scrolls to check that reused rows
 * show empty text. The third opens the same list from the profile menu.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.misano.digidental.fragments.DetailHistoreOrderFragment_;
import com.misano.digidental.fragments.HistoryFragment_;
import com.misano.digidental.fragments.MenuHistoryFragment_;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.OrderReqModel;
import com.misano.digidental.model.response.Product;
import com.misano.digidental.webservice.ServiceHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Order history from the history tab and the profile menu, and an order's detail. */
public class HistoryTest extends JobTestBase {

    /** Registers an order of the signed-in user at the first address, as checkout sends it; returns its id. */
    static String place(int paymentType, int productId, Integer infoId, int count) throws Exception {
        return place(paymentType, Collections.singletonList(new Product(productId, infoId, count)));
    }

    static String place(int paymentType, List<Product> lines) throws Exception {
        OrderReqModel order = new OrderReqModel();
        // The first stored address is used, so this throws if the addresses have not loaded yet.
        order.setAddressId(PreferenceHandler.getListAddresses().get(0).getId());
        order.setProducts(lines);
        order.setPaymentTypeId(paymentType);
        // The call runs synchronously on the test thread, so the order exists on the server before
        // any list is opened.
        return ServiceHelper.getInstance().registerOrder(order).execute().body().getOrderId();
    }

    /** Taps the history tab, then the row with this id. */
    static void openFromTab(JobTestBase test, MainActivity_ activity, int rowId) {
        activity.findViewById(R.id.tab_history).performClick();
        // Both the page and its view must exist before the row can be looked up and clicked.
        test.idleUntil(() -> test.page(MenuHistoryFragment_.class) != null && test.page(MenuHistoryFragment_.class).getView() != null);
        test.page(MenuHistoryFragment_.class).getView().findViewById(rowId).performClick();
    }

    @Test
    public void theHistoryTabListsTheOrdersAndARowOpensItsLines() throws Exception {
        signIn("09120000000");
        idleUntil(() -> PreferenceHandler.getListAddresses() != null);
        // The list shows the later order first: row 0 is the three of product 5 with payment type
        // 0, and row 1 is the two of product 1 with type 2.
        place(2, 1, 11, 2);
        place(0, 5, null, 3);
        openFromTab(this, activity, R.id.history);
        HistoryFragment_ history = shown(tag(R.string.HistoryFragment));
        RecyclerView rows = history.getView().findViewById(R.id.list);
        idleUntil(() -> rows.getChildCount() == 2);

        View unpaid = rows.getChildAt(0), paid = rows.getChildAt(1);
        // Amounts are formatted with thousands separators followed by the currency word.
        assertEquals("3 عدد", text(unpaid, R.id.count));
        assertEquals("پرداخت نشده", text(unpaid, R.id.status));
        assertEquals("560,000 تومان", text(unpaid, R.id.amount));
        assertFalse(text(unpaid, R.id.date).isEmpty());
        assertEquals("پرداخت شده", text(paid, R.id.status));
        assertEquals("920,000 تومان", text(paid, R.id.amount));

        // The paid row opens its detail, whose footer stays hidden and which lists a single line.
        paid.findViewById(R.id.submit).performClick();
        DetailHistoreOrderFragment_ detail = shown(tag(R.string.fragment_detail_order));
        View page = detail.getView();
        assertEquals("جمع کل: 920,000 تومان", text(page, R.id.title));
        assertEquals("وضعیت: پرداخت شده", text(page, R.id.price));
        assertFalse(visible(page.findViewById(R.id.footer)));
        RecyclerView lines = page.findViewById(R.id.list);
        idleUntil(() -> lines.getChildCount() == 1);
        assertEquals("کامپوزیت نوری", text(lines.getChildAt(0), R.id.titleProduct));
        assertEquals("900,000 تومان", text(lines.getChildAt(0), R.id.amountAll));

        // Back pops the detail, and the history page it covered must be resumed again.
        activity.onBackPressed();
        idleUntil(() -> !detail.isAdded());
        assertTrue(history.isResumed());
    }

    @Test
    public void scrolledCardsAndLinesShowNoEarlierPriceTitleOrSubtitle() throws Exception {
        signIn("09120000000");
        idleUntil(() -> PreferenceHandler.getListAddresses() != null);
        // Twelve one-item orders, then one order with sixteen lines, eight of product 5 and eight
        // of product 12, so both lists are long enough to scroll and reuse views.
        for (int i = 0; i < 12; i++) place(0, 5, null, 1);
        List<Product> lines = new ArrayList<>();
        for (int i = 0; i < 16; i++) lines.add(new Product(i < 8 ? 5 : 12, null, 1));
        place(0, lines);
        synchronized (server) {
            // the six oldest orders come without a total, product 12 without title and subtitle
            for (int i = 0; i < 6; i++) server.db().getAsJsonArray("orders").get(i).getAsJsonObject().remove("totalPrice");
            JsonObject bur = server.db().getAsJsonArray("products").get(11).getAsJsonObject();
            bur.remove("title");
            bur.remove("subTitle");
        }
        openFromTab(this, activity, R.id.history);
        HistoryFragment_ history = shown(tag(R.string.HistoryFragment));
        RecyclerView rows = history.getView().findViewById(R.id.list);
        idleUntil(() -> rows.getChildCount() > 1);
        // Row 0 is the newest order, the one with sixteen lines.
        rows.getChildAt(0).findViewById(R.id.submit).performClick();
        DetailHistoreOrderFragment_ detail = shown(tag(R.string.fragment_detail_order));
        RecyclerView list = detail.getView().findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() > 1);
        // The test expects every line laid out at the end to have neither title nor subtitle, so a
        // view reused from a product 5 line must not keep its text.
        scrollToEnd(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("", text(list.getChildAt(i), R.id.titleProduct));
            assertEquals("", text(list.getChildAt(i), R.id.name));
        }

        activity.onBackPressed();
        idleUntil(() -> rows.isShown());
        // At the end of the list come the oldest orders, the ones without a total, so every row
        // laid out there must show an empty amount.
        scrollToEnd(rows);
        for (int i = 0; i < rows.getChildCount(); i++)
            assertEquals("", text(rows.getChildAt(i), R.id.amount));
    }

    @Test
    public void theProfileMenuOpensTheSameHistory() throws Exception {
        signIn("09120000000");
        idleUntil(() -> PreferenceHandler.getListAddresses() != null);
        place(2, 8, null, 1);
        AddressTest.openMenu(this, activity, R.string.history);
        HistoryFragment_ history = shown(tag(R.string.HistoryFragment));
        RecyclerView rows = history.getView().findViewById(R.id.list);
        idleUntil(() -> rows.getChildCount() == 1);
        // One of product 8 with payment type 2 lists at 140,000.
        assertEquals("140,000 تومان", text(rows.getChildAt(0), R.id.amount));

        // Leaving history opened from the profile menu must return to a page where the bottom bar
        // shows.
        activity.onBackPressed();
        idleUntil(() -> !history.isAdded());
        assertTrue(visible(activity.findViewById(R.id.bottom_bar)));
    }
}
