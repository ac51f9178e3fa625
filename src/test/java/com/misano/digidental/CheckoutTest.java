/*
 * Drives checkout end to end: the basket footer opens SetOrderFragment_, a ViewPager whose page 0
 * is the address step, page 1 the payment step and page 2 the receipt. basketToOrder stores that
 * fragment in order, and the view, page and text helpers read from it, so it must run before them.
 * Payment options are chosen through choose, which records the choice in PreferenceHandler. The
 * server's order table is read under its lock to compare stored totals, ids and flags with the
 * receipt, while bank payments are followed through the started VIEW intent and the app's deep
 * link back.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.misano.digidental.fragments.AddAddressFragment_;
import com.misano.digidental.fragments.FragmentBasket_;
import com.misano.digidental.fragments.ListAddressFragment_;
import com.misano.digidental.fragments.SelectAddressFragment;
import com.misano.digidental.fragments.SendCardDataFragment_;
import com.misano.digidental.fragments.SetOrderFragment_;
import com.misano.digidental.model.PaymentType;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.util.dialog.AlertMsgDialog;
import com.misano.digidental.webservice.ServiceHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Checkout: basket footer, address, payment type, the order registered, the receipt. */
public class CheckoutTest extends JobTestBase {
    /**
     * Set by basketToOrder and replaced on each call, so a test that checks out twice reads the
     * second order screen.
     */
    private SetOrderFragment_ order;

    /** Signed in, count of the catalogue's first product in the basket, on the address step. */
    private void checkout(String mobile, int count) throws Exception {
        signIn(mobile);
        basketToOrder(count);
    }

    /** Puts the product in the basket, opens the basket tab and taps its footer. */
    private void basketToOrder(int count) throws Exception {
        // Runs the product request synchronously and takes the first product of category "1".
        // Every worked price below derives from it: one unit costs 450,000 toman before the 20,000
        // delivery.
        Content product = ServiceHelper.getInstance().getProductCategory("1").execute().body().getContent().get(0);
        activity.addToBasket(product, count);
        activity.findViewById(R.id.tab_basket).performClick();
        // Waiting for the footer to become visible keeps the tap from landing on a basket that has
        // not been rebuilt.
        idle(500); // the basket rebuilds 400 ms after it shows
        idleUntil(() -> visible(page(FragmentBasket_.class).getView().findViewById(R.id.footer)));
        page(FragmentBasket_.class).getView().findViewById(R.id.footer).performClick();
        order = shown(tag(R.string.fragment_set_order));
    }

    private <T extends View> T view(int id) {
        return order.getView().findViewById(id);
    }

    private int page() {
        return ((ViewPager) view(R.id.pager)).getCurrentItem();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** From the address step to the payment step, with the types loaded. */
    private void toPayment() {
        idleUntil(() -> PreferenceHandler.getSelectedAddress() != null);
        view(R.id.footer).performClick();
        idleUntil(() -> page() == 1 && visible(view(R.id.listBank)));
    }

    /**
     * Clicks the row of every item whose id matches, then asserts that the stored payment choice
     * equals type. An id missing from the list leaves the stored choice unchanged and fails the
     * assertion.
     */
    private void choose(int type) {
        ListView banks = view(R.id.listBank);
        for (int i = 0; i < banks.getAdapter().getCount(); i++) {
            if (((PaymentType) banks.getAdapter().getItem(i)).getId() == type) {
                banks.getAdapter().getView(i, null, banks).findViewById(R.id.drawerListItem_layout).performClick();
            }
        }
        assertEquals(type, (int) PreferenceHandler.getPay());
    }

    /**
     * Returns the most recently added stored order, or null when the table is empty, as it stays
     * when the server refuses an order.
     */
    private JsonObject lastOrder() {
        synchronized (server) {
            JsonArray orders = server.db().getAsJsonArray("orders");
            return orders.size() == 0 ? null : orders.get(orders.size() - 1).getAsJsonObject();
        }
    }

    @Test
    public void creditOrderIsRegisteredTheBasketEmptiedAndTheReceiptShown() throws Exception {
        checkout("09120000000", 2);
        idleUntil(() -> text(R.id.address).length() > 0);
        assertEquals("گیرنده: سارا احمدی", text(R.id.name));
        assertEquals("تهران", text(R.id.city));

        toPayment();
        // With two units, the price is 2 × 450,000 + 20,000 delivery = 920,000. The stored choice
        // starts at 0 before anything is picked.
        assertEquals("میزان اعتبار: 2,000,000 تومان", text(R.id.credit));
        assertEquals("20,000 تومان", text(R.id.delivery));
        assertEquals("920,000 تومان", text(R.id.price));
        assertEquals(4, ((ListView) view(R.id.listBank)).getAdapter().getCount());
        assertEquals(0, (int) PreferenceHandler.getPay());

        choose(2);
        view(R.id.footer).performClick();
        idleUntil(() -> page() == 2 && text(R.id.code).length() > 0);
        JsonObject placed = lastOrder();
        assertEquals(920000, placed.get("totalPrice").getAsInt());
        assertTrue(placed.get("paid").getAsBoolean());
        assertEquals(0, PreferenceHandler.getBasketCount());
        assertEquals("کد رهگیری: " + placed.get("id").getAsString(), text(R.id.code));
        assertEquals("پرداخت شما با موفقیت انجام شد", text(R.id.description));
        // Paying 920,000 from the 2,000,000 credit leaves 1,080,000, which the app learns
        // asynchronously after the receipt shows.
        idleUntil(() -> PreferenceHandler.getCredit() == 1080000);

        view(R.id.history).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        // The receipt's history button clears the back stack and moves the main pager to position
        // 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void bankPaymentComesBackByTheDeepLinkToAnUnpaidReceipt() throws Exception {
        checkout("09120000000", 1);
        toPayment();
        // Leaves the default choice 0, so the footer opens a bank URL instead of going to the
        // receipt. The basket is emptied as soon as the order is registered, before any payment.
        view(R.id.footer).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent bank = shadowOf(activity).getNextStartedActivity();
        String id = lastOrder().get("id").getAsString();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        assertEquals(server.url() + "bank?for=payment&id=" + id, bank.getDataString());
        assertEquals(1, page());
        assertEquals(0, PreferenceHandler.getBasketCount());

        // Delivers the return link to the running activity. The order was never paid, so the
        // receipt shows the failed status and no order stays active.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("digidental://payment?id=" + id)));
        idleUntil(() -> page() == 2 && "پرداخت ناموفق".equals(text(R.id.status)));
        assertEquals("کد رهگیری: " + id, text(R.id.code));
        assertEquals("پرداخت شما ناموفق بوده است", text(R.id.description));
        assertNull(PreferenceHandler.getOrderActive());
    }

    @Test
    public void aStatusTheServerFailsToGiveClosesTheLoading() throws Exception {
        checkout("09120000000", 1);
        toPayment();
        view(R.id.footer).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String id = lastOrder().get("id").getAsString();
        synchronized (server) {
            lastOrder().remove("paid"); // the server can't read the order: it answers 400
        }
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("digidental://payment?id=" + id)));
        idleUntil(() -> page() == 2 && server.calls().contains("/getOrderStatus"));
        // FragmentPagerAdapter tags its pages as "android:switcher:" plus pager id plus position,
        // so this is the receipt page. Its child fragments empty out once the loading dialog is
        // dismissed after the failed status call.
        Fragment receipt = order.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        idleUntil(() -> receipt.getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void creditShortShowsTheServersRefusalAndKeepsTheBasket() throws Exception {
        // Five units cost 5 × 450,000 + 20,000 = 2,270,000, which is more than the 2,000,000
        // credit. The server refuses, no order is stored, the basket keeps its one entry and the
        // footer is enabled again.
        checkout("09120000000", 5);
        toPayment();
        choose(2);
        view(R.id.footer).performClick();
        idleUntil(() -> "اعتبار شما برای این سفارش کافی نیست".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, page());
        assertEquals(1, PreferenceHandler.getBasketCount());
        assertNull(lastOrder());
        assertTrue(view(R.id.footer).isEnabled());
    }

    @Test
    public void aChangedTotalAsksBeforeGoingOn() throws Exception {
        checkout("09120000000", 1);
        toPayment();
        assertEquals("470,000 تومان", text(R.id.price));
        synchronized (server) {
            // Lowers the product price on the server after the step showed 470,000. The new total
            // is 400,000 + 20,000 = 420,000, and the app must confirm it through a dialog before
            // it continues.
            server.db().getAsJsonArray("products").get(0).getAsJsonObject().addProperty("price", 400000);
        }
        choose(2);
        view(R.id.footer).performClick();
        idleUntil(() -> dialog() != null && dialog().getView() != null);
        assertTrue(((TextView) dialog().getView().findViewById(R.id.title)).getText().toString().contains("420,000 تومان تغییر یافته است"));
        assertEquals(1, page());
        assertEquals(1, PreferenceHandler.getBasketCount());

        // Confirming the dialog completes the order at the new total and empties the basket.
        dialog().getView().findViewById(R.id.submit).performClick();
        idleUntil(() -> page() == 2);
        assertEquals(0, PreferenceHandler.getBasketCount());
        assertEquals(420000, (long) PreferenceHandler.getToatalPrice());
    }

    /**
     * Looks only among order's child fragments, so dialogs added elsewhere are not found. Returns
     * null when none is showing.
     */
    private AlertMsgDialog dialog() {
        for (Fragment f : order.getChildFragmentManager().getFragments())
            if (f instanceof AlertMsgDialog) return (AlertMsgDialog) f;
        return null;
    }

    @Test
    public void payOnDeliveryShowsTheReceiptAndCardTransferOpensItsForm() throws Exception {
        checkout("09120000000", 1);
        toPayment();
        choose(1);
        view(R.id.footer).performClick();
        // Choice 1 goes straight to the receipt with no payment status line.
        idleUntil(() -> page() == 2 && text(R.id.description).length() > 0);
        assertEquals("کد رهگیری: " + lastOrder().get("id").getAsString(), text(R.id.code));
        assertEquals("سفارش شما با موفقیت ثبت شد", text(R.id.description));
        assertFalse(visible(view(R.id.status)));
        view(R.id.history).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);

        // A second checkout in the same test reuses the sign-in and replaces order. Choice 3
        // stores the new order's id for the card form, opens that form over the receipt page and
        // empties the basket.
        basketToOrder(1);
        toPayment();
        choose(3);
        view(R.id.footer).performClick();
        SendCardDataFragment_ form = shown(tag(R.string.SendCardDataFragment));
        assertEquals(lastOrder().get("id").getAsString(), PreferenceHandler.getOrderIdCard());
        assertEquals("6037990000000000", ((TextView) form.getView().findViewById(R.id.ownerCard)).getText().toString());
        assertEquals(2, page());
        assertEquals(0, PreferenceHandler.getBasketCount());
    }

    @Test
    public void withNoAddressTheAddPageOpensAndTheSavedAddressIsShown() throws Exception {
        // This account has no address, so checkout opens the add-address page at once. The new
        // address becomes the selected one, and since it has no recipient name the name line shows
        // a placeholder.
        checkout("09350000001", 1);
        AddAddressFragment_ add = shown(tag(R.string.add_address_fragment));
        View form = add.getView();
        // The address form's city spinner fills asynchronously, and submitting before it has an
        // adapter would not pick a city.
        idleUntil(() -> ((Spinner) form.findViewById(R.id.spinnerCity)).getAdapter() != null);
        ((EditText) form.findViewById(R.id.address)).setText("تهران، خیابان آزادی، پلاک ۵");
        ((EditText) form.findViewById(R.id.postalCode)).setText("1111122222");
        form.findViewById(R.id.submit).performClick();
        idleUntil(() -> "تهران، خیابان آزادی، پلاک ۵".equals(text(R.id.address)));
        assertEquals("تهران", text(R.id.state));
        assertEquals("گیرنده: ــ", text(R.id.name));
        assertEquals(PreferenceHandler.getSelectedAddress().getCityId(), Integer.valueOf(101));
    }

    @Test
    public void editAndTheAddIconOpenTheAddressForm() throws Exception {
        checkout("09120000000", 1);
        idleUntil(() -> text(R.id.address).length() > 0);
        view(R.id.addIcon).performClick();
        AddAddressFragment_ add = shown(tag(R.string.add_address_fragment));
        // The add icon opens an empty form, while edit opens one filled with the selected address,
        // including its postal code.
        assertEquals("", ((EditText) add.getView().findViewById(R.id.address)).getText().toString());
        activity.onBackPressed();
        idleUntil(() -> !add.isAdded());

        view(R.id.edit).performClick();
        AddAddressFragment_ edit = shown(tag(R.string.add_address_fragment));
        assertEquals(text(R.id.address), ((EditText) edit.getView().findViewById(R.id.address)).getText().toString());
        assertEquals("1234567890", ((EditText) edit.getView().findViewById(R.id.postalCode)).getText().toString());
    }

    @Test
    public void backFromTheAddressStepLeavesCheckoutAndTheStepNoLongerListens() throws Exception {
        checkout("09120000000", 1);
        idleUntil(() -> text(R.id.address).length() > 0);
        // Keeps a reference to the address step so that, after the back press removes the
        // checkout, the test can confirm it unregistered from EventBus.
        Fragment step = order.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectAddressFragment).findFirst().get();
        activity.onBackPressed();
        idleUntil(() -> !order.isAdded());
        assertFalse(EventBus.getDefault().isRegistered(step));
    }

    @Test
    public void anAddressAddedFromTheStepReachesTheAddressList() throws Exception {
        checkout("09120000000", 1);
        idleUntil(() -> text(R.id.address).length() > 0);
        view(R.id.addIcon).performClick();
        AddAddressFragment_ add = shown(tag(R.string.add_address_fragment));
        View form = add.getView();
        idleUntil(() -> ((Spinner) form.findViewById(R.id.spinnerCity)).getAdapter() != null);
        ((EditText) form.findViewById(R.id.address)).setText("شمیرانات، خیابان دربند");
        ((EditText) form.findViewById(R.id.postalCode)).setText("1111133333");
        form.findViewById(R.id.submit).performClick();
        idleUntil(() -> !add.isAdded() && PreferenceHandler.getSelectedAddress() != null);
        // Adding an address from the step keeps the earlier address selected. The address list
        // then shows both.
        assertEquals("تهران، خیابان ولیعصر، کوچه نمونه، پلاک ۱۰", text(R.id.address));

        AddressTest.openMenu(this, activity, R.string.address);
        ListAddressFragment_ list = shown(tag(R.string.ListAddressFragment));
        idleUntil(() -> ((RecyclerView) list.getView().findViewById(R.id.list)).getChildCount() == 2);
    }
}
