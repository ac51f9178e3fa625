/*
 * Tests the product page (InnerProductFragment_) through the ways it opens: a home-list card, an
 * AdapterEvent posted on the EventBus, and a similar-product card on the page itself. The tests
 * cover variant choice against pictures and availability, the count spinner or free-text counter
 * and its maximum, the basket rows stored in PreferenceHandler, like, share, the features screen,
 * and products marked not buyable. Some tests first edit the server's product JSON under its lock
 * so the page loads the altered data. open and loaded wait until the title shows the expected
 * product, then idle a further fixed time.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.misano.digidental.fragments.FeatureFragment_;
import com.misano.digidental.fragments.HomeFragment_;
import com.misano.digidental.fragments.InnerProductFragment_;
import com.misano.digidental.model.BasketModel;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.event.AdapterEvent;
import com.misano.digidental.model.response.Content;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProductPageTest extends ShopTestBase {

    /** The page as a link opens it (slider, banner, grid): MainActivity gets the product's id. */
    private View open(int productId, String title) {
        // A Content with intent type 1 and the product's id is posted as an AdapterEvent. The page
        // then opens with no card on screen.
        Content link = new Content();
        link.setIntentType(1);
        link.setIntentId(productId);
        EventBus.getDefault().post(new AdapterEvent(link));
        return loaded(title);
    }

    private View loaded(String title) {
        // The fragment is shown before its data arrives, so the wait keys on the title text. The
        // 300 ms idle after it gives the views bound later, such as the slider and variants, time
        // to settle.
        InnerProductFragment_ page = shown(tag(R.string.inner_product_fragment));
        idleUntil(() -> text(page.getView(), R.id.titleProduct).equals(title));
        idle(300);
        return page.getView();
    }

    /**
     * Only the currently drawn children are searched, matched by their name text, which holds the
     * size. A missing size fails the test with an AssertionError naming it.
     */
    private View variant(RecyclerView variants, String size) {
        for (int i = 0; i < variants.getChildCount(); i++)
            if (text(variants.getChildAt(i), R.id.name).equals(size)) return variants.getChildAt(i);
        throw new AssertionError("no variant " + size);
    }

    @Test
    public void variantsPicturesCountAndAddToBasket() {
        signIn("09121111111");
        RecyclerView home = page(HomeFragment_.class).getView().findViewById(R.id.homeList);
        // The composite card sits in the second row of the home list. Its addToBsk button carries
        // the label checked here, and tapping it opens the product page that loaded waits for.
        View composite = card(row(home, 1).findViewById(R.id.listProduct), "کامپوزیت نوری");
        assertEquals("مشاهده رنگ و سایز", text(composite, R.id.addToBsk));
        composite.findViewById(R.id.addToBsk).performClick();
        View page = loaded("کامپوزیت نوری");

        ViewPager pictures = page.findViewById(R.id.sliderView);
        RecyclerView variants = page.findViewById(R.id.listFeature);
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals(2, variants.getAdapter().getItemCount());
        // Choosing A3 shows the unavailable toast and the soon badge and moves the slider to
        // picture 1. Choosing A2 hides the badge and moves back to picture 0, so the page ties
        // each variant to its own picture.
        variant(variants, "A3").performClick();
        idle(300);
        assertEquals("ناموجود", ShadowToast.getTextOfLatestToast());
        assertTrue(visible(page.findViewById(R.id.soon)));
        assertEquals(1, pictures.getCurrentItem());
        variant(variants, "A2").performClick();
        idle(300);
        assertFalse(visible(page.findViewById(R.id.soon)));
        assertEquals(0, pictures.getCurrentItem());

        Spinner count = page.findViewById(R.id.count);
        // The spinner offers 10 counts. Selection 2 is the third entry and is stored as count 3 in
        // the basket row, along with infoId 11 and size A2 of the chosen variant.
        assertEquals(10, count.getAdapter().getCount());
        count.setSelection(2);
        idle(200);
        tap(page.findViewById(R.id.addToBasket));
        BasketModel row = PreferenceHandler.getBasket().get(0);
        assertEquals(3, (int) row.getCount());
        assertEquals(11, (int) row.getInfoId());
        assertEquals("A2", row.getColorInfo().getSize());
        assertEquals("1", badge());

        assertTrue(visible(page.findViewById(R.id.goToBasket)));
        page.findViewById(R.id.goToBasket).performClick();
        idle(500);
        // goToBasket switches the main pager to page index 3.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aVariantsSizeShowsInWhicheverRowViewItIsDrawn() {
        // Adds a third variant, infoId 13, which has no size, to the first product under the
        // server's lock. The final loop expects its row to show no bg_size while the two sized
        // rows do.
        synchronized (server) {
            JsonObject white = new JsonObject();
            white.addProperty("infoId", 13);
            white.addProperty("colorCode", "#FFFFFF");
            white.addProperty("isDefault", false);
            white.addProperty("isAvailable", true);
            server.db().getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("infos").add(white);
        }
        signIn("09121111111");
        RecyclerView variants = open(1, "کامپوزیت نوری").findViewById(R.id.listFeature);
        // each tap moves the selection, so the rows are drawn again in each other's views
        for (int i : new int[]{2, 1, 0, 2, 0}) {
            tap(row(variants, i));
            idle(500);
        }
        // i < 2 is true for rows 0 and 1, the sized variants, and false for row 2, whichever row
        // view each one was last drawn in.
        for (int i = 0; i < 3; i++)
            assertEquals(i < 2, visible(row(variants, i).findViewById(R.id.bg_size)));
    }

    @Test
    public void likeUnlikeShareAndFeatures() {
        signIn("09121111111");
        View page = open(1, "کامپوزیت نوری");
        ImageView like = page.findViewById(R.id.like);
        tap(like);
        // The stored favourites and the icon are checked separately. The icon is identified by the
        // drawable resource it was created from, and both must flip back after the second tap.
        idleUntil(() -> favourites().size() == 1);
        idleUntil(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_like);
        tap(like);
        idleUntil(() -> favourites().size() == 0);
        idleUntil(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_border);

        tap(page.findViewById(R.id.share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the product page address built from product id 1.
        assertEquals("https://digidental.example/product/1", share.getStringExtra(Intent.EXTRA_TEXT));

        tap(page.findViewById(R.id.btnDetail));
        FeatureFragment_ features = shown(tag(R.string.fratureFragment));
        // Product 1 has two feature rows, and the features screen also shows the product
        // description.
        assertEquals(2, ((ListView) features.getView().findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(text(features.getView(), R.id.description).startsWith("کامپوزیت نوری با قابلیت"));
    }

    @Test
    public void aSimilarProductOpensInPlaceWithItsOwnPicturesVariantAndCount() {
        signIn("09121111111");
        View page = open(1, "کامپوزیت نوری");
        // Tapping a similar product's image reloads the same page view. The back stack still holds
        // one entry, so no new fragment was pushed.
        card(page.findViewById(R.id.listProduct), "باندینگ نسل هفتم").findViewById(R.id.image).performClick();
        idleUntil(() -> text(page, R.id.titleProduct).equals("باندینگ نسل هفتم"));
        idle(300);
        assertEquals(1, ((ViewPager) page.findViewById(R.id.sliderView)).getAdapter().getCount());
        // Product 2 has one picture and uses the free-text counter instead of the spinner. Its
        // basket row has a null infoId because no variant was chosen.
        assertTrue(visible(page.findViewById(R.id.counter)));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        tap(page.findViewById(R.id.addToBasket));
        assertNull(PreferenceHandler.getBasket().get(0).getInfoId());

        // The next similar product uses the spinner again, so the page has to toggle between
        // counter and count on each reload.
        card(page.findViewById(R.id.listProduct), "گلاس آینومر ترمیمی").findViewById(R.id.image).performClick();
        idleUntil(() -> text(page, R.id.titleProduct).equals("گلاس آینومر ترمیمی"));
        assertFalse(visible(page.findViewById(R.id.counter)));
        assertTrue(visible(page.findViewById(R.id.count)));
    }

    @Test
    public void theCountStaysWithinTheMaximumAndAProductNotForSaleSaysSo() {
        signIn("09121111111");
        View page = open(2, "باندینگ نسل هفتم");
        ((EditText) page.findViewById(R.id.counter)).setText("6");
        tap(page.findViewById(R.id.addToBasket));
        assertEquals("شما از این محصول حد اکثر 5 می توانید بخرید", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferenceHandler.getBasketCount());

        // doBack leaves the current page before another product is opened by link.
        page(InnerProductFragment_.class).doBack();
        idle(500);
        // Product 9 is not buyable, so the toast text comes from the config's notBuyableMessage
        // and nothing is added.
        page = open(9, "دهانشویه کلرهگزیدین");
        tap(page.findViewById(R.id.addToBasket));
        assertEquals(PreferenceHandler.getConfig().getNotBuyableMessage(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferenceHandler.getBasketCount());
    }

    @Test
    public void aSimilarSpinnerProductNotForSaleStaysOutOfTheBasket() {
        synchronized (server) {
            // Marks the third product in the server list as not buyable. Product 2 is added first,
            // so the basket count of 1 afterwards shows the second product stayed out.
            server.db().getAsJsonArray("products").get(2).getAsJsonObject().addProperty("isBuyable", false);
        }
        signIn("09121111111");
        View page = open(2, "باندینگ نسل هفتم");
        tap(page.findViewById(R.id.addToBasket));
        card(page.findViewById(R.id.listProduct), "گلاس آینومر ترمیمی").findViewById(R.id.image).performClick();
        idleUntil(() -> text(page, R.id.titleProduct).equals("گلاس آینومر ترمیمی"));
        idle(300);
        // Clears earlier toasts so that the latest one comes from the second tap.
        ShadowToast.reset();
        tap(page.findViewById(R.id.addToBasket));
        assertEquals(PreferenceHandler.getConfig().getNotBuyableMessage(), ShadowToast.getTextOfLatestToast());
        assertEquals(1, PreferenceHandler.getBasketCount());
    }

    @Test
    public void aPageOpenedFromALinkKeepsItsTitleAndPutsAFullRowInTheBasket() {
        signIn("09121111111");
        View page = open(2, "باندینگ نسل هفتم");
        // Opening the features screen and going back must restore the toolbar title to the
        // product's name.
        tap(page.findViewById(R.id.btnDetail));
        shown(tag(R.string.fratureFragment));
        activity.onBackPressed();
        idle(500);
        assertEquals("باندینگ نسل هفتم", text(activity.getWindow().getDecorView(), R.id.title_toolbar_main));

        ((EditText) page.findViewById(R.id.counter)).setText("2");
        tap(page.findViewById(R.id.addToBasket));
        // The basket row keeps the whole product Content. amountAll adds up 2 × 780000 = 1560000
        // for the two units entered in the counter.
        Content product = PreferenceHandler.getBasket().get(0).getDataProduct();
        assertEquals("باندینگ نسل هفتم", product.getTitle());
        assertEquals(780000L, (long) product.getPrice());
        assertTrue(product.getImagePath().endsWith("images/p2.png"));
        assertEquals(1560000L, PreferenceHandler.amountAll());
    }
}
