/*
 * Checks that the main toolbar shows its logo on the home tab and a title view in its place while
 * a pushed screen is up. A product opened from a home card shows the product's name there, its
 * back restores the logo, and the basket screen shows its own fixed title.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.fragments.HomeFragment_;
import com.misano.digidental.fragments.InnerProductFragment_;

import org.junit.Test;

public class ToolbarTitleTest extends ShopTestBase {

    @Test
    public void aScreenShowsItsTitleInPlaceOfTheLogo() {
        signIn("09121111111");
        View title = activity.findViewById(R.id.title_toolbar_main), logo = activity.findViewById(R.id.logoToolbar);
        assertTrue(visible(logo));
        assertFalse(visible(title));

        RecyclerView home = page(HomeFragment_.class).getView().findViewById(R.id.homeList);
        // Home row 1 holds a nested product list; card finds the shown card by its title, and a
        // click on its image opens that product's page.
        card(row(home, 1).findViewById(R.id.listProduct), "گلاس آینومر ترمیمی").findViewById(R.id.image).performClick();
        InnerProductFragment_ product = shown(tag(R.string.inner_product_fragment));
        idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.title_toolbar_main).equals("گلاس آینومر ترمیمی"));
        assertTrue(visible(title));
        assertFalse(visible(logo));

        // doBack is called on the product page directly, and the 500 ms let the toolbar switch
        // back.
        product.doBack();
        idle(500);
        assertTrue(visible(logo));
        assertFalse(visible(title));

        tap(activity.findViewById(R.id.basket));
        shown(tag(R.string.fragment_basket));
        assertEquals("سبد خرید", text(activity.getWindow().getDecorView(), R.id.title_toolbar_main));
        assertTrue(visible(title));
        assertFalse(visible(logo));
    }
}
