/*
 * Checks the home page as a signed-in user sees it. It covers the order of its sections, adding to
 * the basket with a chosen count, liking from a card, and the grids opened by see-all, slider and
 * grid links. It also covers prices on cards while scrolling, recovery from a failed home load,
 * and sign-out once the server no longer knows the token. The home helper waits until the list has
 * an adapter and more than one child, so callers read sections at once. The server's data is
 * changed under its lock, before sign-in whenever the first home answer must already include the
 * change.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.misano.digidental.fragments.DetailCategoryFragment_;
import com.misano.digidental.fragments.HomeFragment_;
import com.misano.digidental.fragments.InnerProductFragment_;
import com.misano.digidental.fragments.StartFragment_;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.Content;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HomeTest extends ShopTestBase {

    /**
     * Waits only for the list to fill, not for any particular section to bind.
     */
    private RecyclerView home() {
        HomeFragment_ home = page(HomeFragment_.class);
        RecyclerView list = home.getView().findViewById(R.id.homeList);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
        return list;
    }

    @Test
    public void sectionsInTheirPositionsAndAQuickAddOfTheChosenCount() {
        signIn("09121111111");
        RecyclerView list = home();
        // Each position's view type is its layout id, so comparing view types with these layouts
        // checks the order of the sections.
        int[] layouts = {R.layout.slider_view, R.layout.row_home_product, R.layout.row_grid, R.layout.row_home_product,
                R.layout.banner_view, R.layout.row_home_product, R.layout.row_hint, R.layout.row_home_product};
        for (int i = 0; i < layouts.length; i++)
            assertEquals(layouts[i], list.getAdapter().getItemViewType(i));
        View special = row(list, 1);
        assertEquals("فروش ویژه", text(special, R.id.title));

        View glass = card(special.findViewById(R.id.listProduct), "گلاس آینومر ترمیمی");
        ((Spinner) glass.findViewById(R.id.count)).setSelection(2);
        // Selecting index 2 of the count spinner makes the add put three of product 3 in the
        // basket, and idling lets the spinner report the choice before the add reads it; the badge
        // still shows 1.
        idle(200);
        tap(glass.findViewById(R.id.addToBasket));
        assertEquals(3, basketCount(3));
        assertEquals("1", badge());
        assertTrue(visible(activity.findViewById(R.id.txtCountBasket)));

        glass.findViewById(R.id.image).performClick();
        InnerProductFragment_ product = shown(tag(R.string.inner_product_fragment));
        idleUntil(() -> text(product.getView(), R.id.titleProduct).equals("گلاس آینومر ترمیمی"));
    }

    @Test
    public void theHeartOfACardLikesAndUnlikes() {
        signIn("09121111111");
        RecyclerView cards = row(home(), 1).findViewById(R.id.listProduct);
        ImageView glass = card(cards, "گلاس آینومر ترمیمی").findViewById(R.id.heart);
        // The resource the heart drawable was made from shows its state: grey before the first
        // tap.
        assertEquals(R.drawable.ic_like_gr, shadowOf(glass.getDrawable()).getCreatedFromResId());
        tap(glass);
        tap(card(cards, "کامپوزیت نوری").findViewById(R.id.heart));
        // Both likes must reach the server before the heart is checked; unliking the glass card
        // afterwards leaves only product 1.
        idleUntil(() -> favourites().size() == 2);
        assertEquals(R.drawable.ic_like, shadowOf(glass.getDrawable()).getCreatedFromResId());
        tap(glass);
        idleUntil(() -> favourites().toString().equals("[1]"));
    }

    @Test
    public void seeAllOpensTheSectionsGridBySectionType() {
        signIn("09121111111");
        RecyclerView list = home();
        // position: special sale, a category, new products
        String[][] expected = {{"1", "sp", "4"}, {"3", "ca", "3"}, {"5", "new", "4"}};
        // Each entry holds the row's position in the home list, the type argument its grid
        // receives and the number of products the grid shows.
        for (String[] e : expected) {
            row(list, Integer.parseInt(e[0])).findViewById(R.id.parentTitle).performClick();
            DetailCategoryFragment_ grid = shown(tag(R.string.detail_category_fragment));
            assertEquals(e[1], grid.getArguments().getString("type"));
            RecyclerView products = grid.getView().findViewById(R.id.list);
            idleUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == Integer.parseInt(e[2]));
            // Going back between entries returns to the home list, so the next row's title can be
            // found.
            grid.doBack();
            idle(500);
        }
    }

    @Test
    public void afterScrollingDownAndBackATitleOpensItsOwnRowsGrid() {
        signIn("09121111111");
        RecyclerView list = home();
        while (list.canScrollVertically(1)) list.scrollBy(0, 60);
        while (list.canScrollVertically(-1)) list.scrollBy(0, -60);
        // After scrolling to the bottom and back up the rows have been rebound, and the title at
        // position 1 must still open the special-sale grid.
        row(list, 1).findViewById(R.id.parentTitle).performClick();
        DetailCategoryFragment_ grid = shown(tag(R.string.detail_category_fragment));
        assertEquals("sp", grid.getArguments().getString("type"));
    }

    /** Scrolls to each card in turn: one with a price shows it, a discounted one its old price too. */
    private void pricesShow(RecyclerView list, List<Content> items) {
        for (int i = 0; i < items.size(); i++) {
            View card = row(list, i);
            // Each assertion carries the product's title as its message, so a failure names the
            // card.
            if (items.get(i).getPrice() != null) assertTrue(items.get(i).getTitle(), visible(card.findViewById(R.id.parentPrice)));
            if (items.get(i).getOrginalPrice() != null) assertTrue(items.get(i).getTitle(), visible(card.findViewById(R.id.price)));
        }
    }

    @Test
    public void cardsOfARowAndOfItsGridShowEachPriceWhileScrolling() throws Exception {
        synchronized (server) {
            // every product in the first category: 4 and 8 without a price, 9 to 12 discounted
            for (JsonElement e : server.db().getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                int id = p.get("id").getAsInt();
                p.addProperty("categoryId", 1);
                if (id > 8) p.addProperty("orginalPrice", 9000000);
                else p.remove("orginalPrice");
                if (id == 4 || id == 8) p.remove("price");
            }
        }
        // The server is changed before sign-in, so the first home answer already carries these
        // prices.
        signIn("09121111111");
        View row = row(home(), 3);
        pricesShow(row.findViewById(R.id.listProduct), products(1));
        row.findViewById(R.id.parentTitle).performClick();
        DetailCategoryFragment_ grid = shown(tag(R.string.detail_category_fragment));
        RecyclerView list = grid.getView().findViewById(R.id.list);
        // The grid shows all 12 products of category 1, and its cards are checked the same way as
        // the home row's.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        pricesShow(list, products(1));
    }

    @Test
    public void sliderAndGridLinksOpenTheirTargets() {
        signIn("09121111111");
        RecyclerView list = home();
        ViewPager slider = row(list, 0).findViewById(R.id.sliderView);
        // Without smooth scrolling the first page becomes current; the child whose left edge
        // equals the scroll offset is the page on screen, so only that one is clicked.
        slider.setCurrentItem(0, false);
        idle(100);
        for (int i = 0; i < slider.getChildCount(); i++)
            if (slider.getChildAt(i).getLeft() == slider.getScrollX())
                slider.getChildAt(i).findViewById(R.id.imageSlider).performClick();
        InnerProductFragment_ product = shown(tag(R.string.inner_product_fragment));
        idleUntil(() -> text(product.getView(), R.id.titleProduct).equals("کامپوزیت نوری"));
        product.doBack();
        idle(500);

        // The second cell of the grid opens its category, which holds three products and whose
        // title shows in the toolbar.
        row(list, 2).findViewById(R.id.gridView).performClick();
        View grid = row(list, 2).findViewById(R.id.gridView);
        ((android.view.ViewGroup) grid).getChildAt(1).performClick();
        DetailCategoryFragment_ category = shown(tag(R.string.detail_category_fragment));
        RecyclerView products = category.getView().findViewById(R.id.list);
        idleUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
        assertEquals("اندو", text(activity.getWindow().getDecorView(), R.id.title_toolbar_main));
    }

    @Test
    public void aHomeThatFailedToLoadLoadsWhenShownAgain() {
        JsonObject slider;
        synchronized (server) {
            slider = server.db().getAsJsonArray("home").get(0).getAsJsonObject();
            slider.addProperty("position", "x"); // an answer the app can't read: the call fails
        }
        signIn("09121111111");
        // Waits until the app has made the failing call, then restores a readable position so that
        // a later call can succeed.
        idleUntil(() -> server.calls().contains("/getHomeData"));
        synchronized (server) {
            slider.addProperty("position", 1);
        }
        // Switching to another tab and back shows home again, which must then load it because the
        // first load failed.
        activity.findViewById(R.id.tab_category).performClick();
        idle(500);
        activity.findViewById(R.id.tab_home).performClick();
        home();
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOut() {
        signIn("09121111111");
        home();
        controller.pause().stop().destroy();
        // An empty tokens object leaves the saved token unknown to the server.
        synchronized (server) {
            server.db().add("tokens", new JsonObject());
            // no update on offer: the start screen goes straight on
            server.db().addProperty("latestVersion", 55);
        }
        launch();
        // On launch the app's call with the old token signs it out, after which the start screen
        // shows and the bottom bar is gone.
        idleUntil(() -> !PreferenceHandler.isLogin());
        StartFragment_ start = shown(tag(R.string.start_fragment));
        idleUntil(() -> visible(start.getView().findViewById(R.id.parentBtm)));
        assertEquals("اکانت شما منقصی شده است , لطفا مجددا وارد اپلیکیشن شوید", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(activity.findViewById(R.id.bottom_bar)));
    }
}
