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

import com.google.gson.JsonObject;
import com.misano.digidental.fragments.DetailCategoryFragment_;
import com.misano.digidental.fragments.HomeFragment_;
import com.misano.digidental.fragments.InnerProductFragment_;
import com.misano.digidental.fragments.StartFragment_;
import com.misano.digidental.model.PreferenceHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ShopTestBase {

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
        int[] layouts = {R.layout.slider_view, R.layout.row_home_product, R.layout.row_grid, R.layout.row_home_product,
                R.layout.banner_view, R.layout.row_home_product, R.layout.row_hint, R.layout.row_home_product};
        for (int i = 0; i < layouts.length; i++)
            assertEquals(layouts[i], list.getAdapter().getItemViewType(i));
        View special = row(list, 1);
        assertEquals("فروش ویژه", text(special, R.id.title));

        View glass = card(special.findViewById(R.id.listProduct), "گلاس آینومر ترمیمی");
        ((Spinner) glass.findViewById(R.id.count)).setSelection(2);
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
        assertEquals(R.drawable.ic_like_gr, shadowOf(glass.getDrawable()).getCreatedFromResId());
        tap(glass);
        tap(card(cards, "کامپوزیت نوری").findViewById(R.id.heart));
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
        for (String[] e : expected) {
            row(list, Integer.parseInt(e[0])).findViewById(R.id.parentTitle).performClick();
            DetailCategoryFragment_ grid = shown(tag(R.string.detail_category_fragment));
            assertEquals(e[1], grid.getArguments().getString("type"));
            RecyclerView products = grid.getView().findViewById(R.id.list);
            idleUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == Integer.parseInt(e[2]));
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
        row(list, 1).findViewById(R.id.parentTitle).performClick();
        DetailCategoryFragment_ grid = shown(tag(R.string.detail_category_fragment));
        assertEquals("sp", grid.getArguments().getString("type"));
    }

    @Test
    public void sliderAndGridLinksOpenTheirTargets() {
        signIn("09121111111");
        RecyclerView list = home();
        ViewPager slider = row(list, 0).findViewById(R.id.sliderView);
        slider.setCurrentItem(0, false);
        idle(100);
        for (int i = 0; i < slider.getChildCount(); i++)
            if (slider.getChildAt(i).getLeft() == slider.getScrollX())
                slider.getChildAt(i).findViewById(R.id.imageSlider).performClick();
        InnerProductFragment_ product = shown(tag(R.string.inner_product_fragment));
        idleUntil(() -> text(product.getView(), R.id.titleProduct).equals("کامپوزیت نوری"));
        product.doBack();
        idle(500);

        row(list, 2).findViewById(R.id.gridView).performClick();
        View grid = row(list, 2).findViewById(R.id.gridView);
        ((android.view.ViewGroup) grid).getChildAt(1).performClick();
        DetailCategoryFragment_ category = shown(tag(R.string.detail_category_fragment));
        RecyclerView products = category.getView().findViewById(R.id.list);
        idleUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
        assertEquals("اندو", text(activity.getWindow().getDecorView(), R.id.title_toolbar_main));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOut() {
        signIn("09121111111");
        home();
        controller.pause().stop().destroy();
        synchronized (server) {
            server.db().add("tokens", new JsonObject());
            // no update on offer: the start screen goes straight on
            server.db().addProperty("latestVersion", 55);
        }
        launch();
        idleUntil(() -> !PreferenceHandler.isLogin());
        StartFragment_ start = shown(tag(R.string.start_fragment));
        idleUntil(() -> visible(start.getView().findViewById(R.id.parentBtm)));
        assertEquals("اکانت شما منقصی شده است , لطفا مجددا وارد اپلیکیشن شوید", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(activity.findViewById(R.id.bottom_bar)));
    }
}
