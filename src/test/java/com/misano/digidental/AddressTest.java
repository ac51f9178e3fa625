/*
 * Tests the address screens against server, whose JSON database the tests seed and read only while
 * holding a lock on server. Each test signs in as a user, reaches the address list through the
 * profile menu, and works the add or edit form with its state and city spinners. It then checks
 * toasts, list rows and the stored record. The helpers openMenu, openList, select, serverAddress
 * and editForm carry the shared steps.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.misano.digidental.fragments.AddAddressFragment_;
import com.misano.digidental.fragments.ListAddressFragment_;
import com.misano.digidental.fragments.ProfileMenuFragment_;
import com.misano.digidental.model.MenuItem;
import com.misano.digidental.util.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Addresses from the profile menu: the list, the empty page, add and edit with states and cities. */
public class AddressTest extends JobTestBase {

    @Before
    public void formsLoadCitiesOnce() {
        realSpinners();
    }

    /** Taps the profile tab, then the menu row with this title. */
    static void openMenu(JobTestBase test, MainActivity_ activity, int titleRes) {
        // Static, taking the test and activity as arguments, so it needs no instance of this
        // class.
        activity.findViewById(R.id.tab_profile).performClick();
        // Waits for the menu fragment's view, since the tab click may not have built it yet.
        test.idleUntil(() -> test.page(ProfileMenuFragment_.class).getView() != null);
        ListView menu = test.page(ProfileMenuFragment_.class).getView().findViewById(R.id.list);
        // Clicks every row whose title matches; the loop does not stop at the first match.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitleRes() == titleRes)
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        }
    }

    private ListAddressFragment_ openList() {
        openMenu(this, activity, R.string.address);
        return shown(tag(R.string.ListAddressFragment));
    }

    /**
     * Ends on the last item equal to name; when nothing matches, the selection is left as it was.
     */
    private static void select(View form, int spinnerId, String name) {
        Spinner spinner = form.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (name.equals(spinner.getAdapter().getItem(i))) spinner.setSelection(i);
    }

    /**
     * Returns the first address of the first user with this mobile, or null when no user matches.
     * Gson's get(0) throws when that user has no addresses.
     */
    private JsonObject serverAddress(String mobile) {
        synchronized (server) {
            for (com.google.gson.JsonElement u : server.db().getAsJsonArray("users"))
                if (u.getAsJsonObject().get("mobile").getAsString().equals(mobile))
                    return u.getAsJsonObject().getAsJsonArray("addresses").get(0).getAsJsonObject();
        }
        return null;
    }

    @Test
    public void editWithAnotherStateAndCityRefreshesTheList() {
        signIn("09120000000");
        ListAddressFragment_ list = openList();
        RecyclerView rows = list.getView().findViewById(R.id.list);
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("ویرایش آدرس", text(list.getView(), R.id.addAddress));
        assertEquals("تهران، خیابان ولیعصر، کوچه نمونه، پلاک ۱۰", text(rows.getChildAt(0), R.id.address));
        assertEquals("گیرنده: سارا احمدی", text(rows.getChildAt(0), R.id.name));

        // The row's edit button opens the same form class that adding uses, under the edit tag.
        rows.getChildAt(0).findViewById(R.id.edit).performClick();
        AddAddressFragment_ edit = shown(tag(R.string.edit_address_fragment));
        View form = edit.getView();
        assertEquals("1234567890", text(form, R.id.postalCode));
        select(form, R.id.spinnerState, "اصفهان");
        // Changing the state reloads the city list. The wait ends when its second entry is the new
        // state's same-named city; selecting before that would search the old list.
        idleUntil(() -> "اصفهان".equals(((Spinner) form.findViewById(R.id.spinnerCity)).getAdapter().getItem(1)));
        select(form, R.id.spinnerCity, "کاشان");
        idle(200);
        ((EditText) form.findViewById(R.id.address)).setText("کاشان، خیابان امیرکبیر");
        form.findViewById(R.id.submit).performClick();

        // Success needs both the update toast and the form leaving the screen; the row is then
        // expected to show the new city.
        idleUntil(() -> "آدرس شما با موفقیت به روز شد".equals(ShadowToast.getTextOfLatestToast()) && !edit.isAdded());
        idleUntil(() -> "کاشان".equals(text(rows.getChildAt(0), R.id.city)));
        assertEquals("کاشان، خیابان امیرکبیر", text(rows.getChildAt(0), R.id.address));
        assertEquals("اصفهان", text(rows.getChildAt(0), R.id.state));
        // The saved record now holds the id of the picked city, not the one it started with.
        assertEquals(202, serverAddress("09120000000").get("cityId").getAsInt());
    }

    /** The first address, moved to this city on the server, in its edit form with a new text once the form shows the city. */
    private AddAddressFragment_ editForm(int cityId, String city) {
        // The city id is changed on the server before sign-in, so the list and the form load it
        // from there.
        synchronized (server) {
            serverAddress("09120000000").addProperty("cityId", cityId);
        }
        signIn("09120000000");
        RecyclerView rows = openList().getView().findViewById(R.id.list);
        idleUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.edit).performClick();
        AddAddressFragment_ edit = shown(tag(R.string.edit_address_fragment));
        Spinner cities = edit.getView().findViewById(R.id.spinnerCity);
        // Waiting on the selected city shows the form has matched the stored id to its spinner
        // before the text is typed.
        idleUntil(() -> city.equals(cities.getSelectedItem()));
        ((EditText) edit.getView().findViewById(R.id.address)).setText("نشانی تازه");
        return edit;
    }

    @Test
    public void anAddressInAOneCityStateIsEditedAndKeepsItsCity() {
        // The city is never touched here, so the saved id shows the form sent back the city it
        // preselected.
        AddAddressFragment_ edit = editForm(301, "شیراز");
        edit.getView().findViewById(R.id.submit).performClick();
        idleUntil(() -> "آدرس شما با موفقیت به روز شد".equals(ShadowToast.getTextOfLatestToast()) && !edit.isAdded());
        assertEquals(301, serverAddress("09120000000").get("cityId").getAsInt());
    }

    @Test
    public void anEditTheServerRefusesIsToldAndTheFormStaysUsable() {
        AddAddressFragment_ edit = editForm(101, "تهران");
        synchronized (server) {
            serverAddress("09120000000").addProperty("id", 999); // gone from the server meanwhile
        }
        edit.getView().findViewById(R.id.submit).performClick();
        idleUntil(() -> "آدرس یافت نشد".equals(ShadowToast.getTextOfLatestToast()));
        // Leaves time for any late close of the form or its dialog before the checks.
        idle(300);
        assertTrue(edit.isAdded());
        // No LoadingDialog may remain among the form's child fragments after the failed request.
        assertFalse(edit.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoadingDialog));
    }

    @Test
    public void scrolledRowsShowNoEarlierAddressOrPhone() {
        synchronized (server) {
            // Adds 15 copies of the first address with ids 501 to 515. Copies 8 to 15 lose their
            // address and phone fields, so the last rows have nothing to show.
            JsonArray addresses = server.db().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("addresses");
            for (int i = 1; i < 16; i++) {
                JsonObject a = addresses.get(0).getAsJsonObject().deepCopy();
                a.addProperty("id", 500 + i);
                // Every copy starts with an emergency phone, so earlier rows carry text that a
                // recycled view could leak into the empty rows.
                a.addProperty("emergencyPhonenumber", "02188888888");
                if (i > 7) for (String field : new String[]{"fullAddress", "phoneNumber", "emergencyPhonenumber"}) a.remove(field);
                addresses.add(a);
            }
        }
        signIn("09120000000");
        RecyclerView rows = openList().getView().findViewById(R.id.list);
        idleUntil(() -> rows.getChildCount() > 1);
        scrollToEnd(rows);
        // After scrolling to the end, each shown row must show empty text in all three fields.
        for (int i = 0; i < rows.getChildCount(); i++)
            for (int field : new int[]{R.id.address, R.id.phone, R.id.emergencyPhone})
                assertEquals("", text(rows.getChildAt(i), field));
    }

    @Test
    public void aNewUserAddsTheFirstAddressFromTheEmptyPage() {
        // This user has no addresses, so the list shows its no-data page, and the header button
        // offers adding instead of editing.
        signIn("09350000002");
        ListAddressFragment_ list = openList();
        View page = list.getView();
        idleUntil(() -> visible(page.findViewById(R.id.noData)));
        assertEquals("افزودن آدرس جدید", text(page, R.id.addAddress));

        // The empty page's own button opens the add form, under the same tag as editing.
        page.findViewById(R.id.customNoDataPage_button).performClick();
        AddAddressFragment_ add = shown(tag(R.string.edit_address_fragment));
        View form = add.getView();
        // Waits for the city spinner's adapter before the form is filled and submitted.
        idleUntil(() -> ((Spinner) form.findViewById(R.id.spinnerCity)).getAdapter() != null);
        ((EditText) form.findViewById(R.id.address)).setText("تهران، خیابان آزادی");
        ((EditText) form.findViewById(R.id.postalCode)).setText("1111122222");
        form.findViewById(R.id.submit).performClick();

        idleUntil(() -> "آدرس شما با موفقیت اضافه شد".equals(ShadowToast.getTextOfLatestToast()) && !add.isAdded());
        RecyclerView rows = page.findViewById(R.id.list);
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("تهران، خیابان آزادی", text(rows.getChildAt(0), R.id.address));
        // Once a row exists, the no-data page is hidden again.
        assertFalse(visible(page.findViewById(R.id.noData)));
        assertEquals("1111122222", serverAddress("09350000002").get("postalCode").getAsString());
    }

    @Test
    public void theFormChecksAddressThenPostalCode() {
        signIn("09350000003");
        ListAddressFragment_ list = openList();
        idleUntil(() -> visible(list.getView().findViewById(R.id.noData)));
        list.getView().findViewById(R.id.customNoDataPage_button).performClick();
        AddAddressFragment_ add = shown(tag(R.string.edit_address_fragment));
        View form = add.getView();
        EditText postalCode = form.findViewById(R.id.postalCode);
        idleUntil(() -> ((Spinner) form.findViewById(R.id.spinnerCity)).getAdapter() != null);

        // The address is checked first: with only a postal code filled, a toast names the missing
        // address.
        postalCode.setText("1111122222");
        form.findViewById(R.id.submit).performClick();
        assertEquals("آدرس را وارد کنید", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.address)).setText("تهران، خیابان آزادی");
        // With the address filled, the postal code is checked next. Empty gives one field error
        // and 9 digits another, both set on the field itself.
        postalCode.setText("");
        form.findViewById(R.id.submit).performClick();
        assertEquals("کد پستی اجباری است", postalCode.getError().toString());

        postalCode.setText("111112222");
        form.findViewById(R.id.submit).performClick();
        assertEquals("کد پستی ۱۰ رقمی است", postalCode.getError().toString());
        // Gives a submit that should not have been sent time to close the form before the checks.
        idle(500);
        assertTrue(add.isAdded());
        // The typed address must not appear anywhere in the users' data, so none of the three
        // refused submits reached the server.
        synchronized (server) {
            assertFalse(server.db().getAsJsonArray("users").toString().contains("تهران، خیابان آزادی"));
        }
    }
}
