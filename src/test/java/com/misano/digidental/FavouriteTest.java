/*
 * Checks the favourites page opened from the profile menu. With three products liked on the
 * server, unliking one removes it from both the list and the server. Adding another to the basket
 * updates the basket, and tapping its image opens that product's page. A second test shows the
 * empty page, with no adapter, when nothing is liked.
 */
package com.misano.digidental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.misano.digidental.fragments.InnerProductFragment_;
import com.misano.digidental.fragments.LikedProductFragment_;
import com.misano.digidental.fragments.ProfileMenuFragment_;
import com.misano.digidental.model.PreferenceHandler;

import org.junit.Test;

public class FavouriteTest extends ShopTestBase {

    private LikedProductFragment_ openFavourites() {
        activity.findViewById(R.id.tab_profile).performClick();
        idle(500);
        ListView menu = page(ProfileMenuFragment_.class).getView().findViewById(R.id.list);
        // Clicks position 7 of the profile menu; if that is not favourites, the tag lookup in
        // shown times out.
        menu.performItemClick(null, 7, 7);
        return shown(tag(R.string.fragment_liked));
    }

    @Test
    public void likedProductsUnlikeAddToBasketAndOpen() {
        signIn("09121111111");
        synchronized (server) {
            JsonArray liked = new JsonArray();
            liked.add(2);
            liked.add(5);
            liked.add(8);
            server.db().getAsJsonArray("users").get(1).getAsJsonObject().add("favourites", liked);
        }
        RecyclerView list = openFavourites().getView().findViewById(R.id.list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("علاقه‌مندی‌ها", text(activity.getWindow().getDecorView(), R.id.title_toolbar_main));

        tap(row(list, 0).findViewById(R.id.addFav));
        // Unliking the first card must both shrink the list and leave the server's list as 5 then
        // 8, so both are awaited together.
        idleUntil(() -> list.getAdapter().getItemCount() == 2 && favourites().toString().equals("[5,8]"));
        // A further idle lets the rows rebind before row 0 is read as the next product.
        idle(500);

        View gutta = row(list, 0);
        assertEquals("گوتاپرکا", text(gutta, R.id.title));
        tap(gutta.findViewById(R.id.addToBasket));
        // The basket now holds 2 of product 5, while its stored count reads 1.
        assertEquals(2, basketCount(5));
        assertEquals(1, PreferenceHandler.getBasketCount());

        gutta.findViewById(R.id.image).performClick();
        InnerProductFragment_ page = shown(tag(R.string.inner_product_fragment));
        idleUntil(() -> text(page.getView(), R.id.titleProduct).equals("گوتاپرکا"));
    }

    @Test
    public void noFavouritesShowTheEmptyPage() {
        signIn("09121111111");
        LikedProductFragment_ liked = openFavourites();
        idleUntil(() -> visible(liked.getView().findViewById(R.id.noData)));
        assertEquals("لیست علاقه مندی های شما خالی است", text(liked.getView(), R.id.customNoDataPage_title));
        // No adapter is set at all when the list is empty.
        assertTrue(((RecyclerView) liked.getView().findViewById(R.id.list)).getAdapter() == null);
    }
}
