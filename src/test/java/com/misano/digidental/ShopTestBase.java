package com.misano.digidental;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.webservice.ServiceHelper;


import java.util.List;

/**
 * Helpers for the shop's screens (home, categories, product page, comments, search, favourites,
 * basket): the tab pages, product cards by title, the basket badge.
 */
public abstract class ShopTestBase extends JobTestBase {

    /** The row at this adapter position, scrolled into view. */
    protected View row(RecyclerView list, int position) {
        idleUntil(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown card whose title view reads this title. */
    protected View card(RecyclerView list, String title) {
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            if (title.contentEquals(((TextView) c.findViewById(R.id.title)).getText())) return c;
        }
        throw new AssertionError("no card " + title);
    }

    /** Clicks a view whose handler runs after the click animation. */
    protected void tap(View v) {
        v.performClick();
        idle(300);
    }

    /** The basket tab's badge, "" when hidden. */
    protected String badge() {
        View badge = ((ViewGroup) activity.findViewById(R.id.tab_basket)).getChildAt(1);
        return visible(badge) ? ((TextView) badge).getText().toString() : "";
    }

    /** A category's products as the server lists them. */
    protected List<Content> products(int categoryId) throws Exception {
        return ServiceHelper.getInstance().getProductCategory(String.valueOf(categoryId)).execute().body().getContent();
    }

    protected Content product(int categoryId, int id) throws Exception {
        for (Content c : products(categoryId))
            if (c.getId() == id) return c;
        throw new AssertionError("no product " + id);
    }

    /** The first dentist's favourites on the server. */
    protected JsonArray favourites() {
        synchronized (server) {
            JsonArray f = server.db().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("favourites");
            return f == null ? new JsonArray() : f.deepCopy();
        }
    }

    protected int basketCount(int productId) {
        return PreferenceHandler.getBasket().stream().filter(r -> r.getDataProduct().getId() == productId)
                .findFirst().map(r -> r.getCount()).orElse(0);
    }
}
