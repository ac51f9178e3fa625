/*
 * Tests PreferenceHandler's stored state under Robolectric. The basket keeps at most one row per
 * product, its total is price times count, and it yields the JSON product list. Category lookup by
 * id returns null for unknown or null ids, and logOut clears some values and keeps others. row
 * builds a BasketModel around a Content with only its id and price set.
 */
package com.misano.digidental.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.misano.digidental.model.response.Addresslist;
import com.misano.digidental.model.response.ConfigModel;
import com.misano.digidental.model.response.Content;
import com.misano.digidental.model.response.ProfileModel;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs on the App, which sets up Hawk. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceHandlerTest {

    /**
     * Price may be null; the remaining two model fields are left null.
     */
    private static BasketModel row(int productId, Long price, int count, Integer infoId) {
        Content item = new Content();
        item.setId(productId);
        item.setPrice(price);
        return new BasketModel(count, infoId, null, null, item);
    }

    @Test
    public void basketKeepsOneRowPerProduct() {
        assertTrue(PreferenceHandler.setBasket(row(1, 1000L, 2, 10), null));
        assertTrue(PreferenceHandler.setBasket(row(2, 500L, 3, null), null));
        assertTrue(PreferenceHandler.setBasket(row(3, null, 4, null), null));
        assertEquals(3, PreferenceHandler.getBasketCount());
        // 1000 × 2 + 500 × 3 = 3500; product 3's null price adds 0.
        assertEquals(3500, PreferenceHandler.amountAll());

        // another variant and count of product 1 takes its row
        assertTrue(PreferenceHandler.setBasket(row(1, 1000L, 1, 11), null));
        assertEquals(3, PreferenceHandler.getBasketCount());
        // Product 1 is now 1000 × 1, so 1000 + 1500 + 0 = 2500.
        assertEquals(2500, PreferenceHandler.amountAll());
        // Product 1 keeps its first place with the new infoId and count; rows with a null infoId
        // have no infoId key, since Gson leaves out null fields by default.
        assertEquals("[{\"productId\":1,\"infoId\":11,\"count\":1},{\"productId\":2,\"count\":3},{\"productId\":3,\"count\":4}]",
                new Gson().toJson(PreferenceHandler.getListProduct()));

        // Rows are removed by product id; only product 1's 1000 × 1 remains.
        PreferenceHandler.deleteFromBasket(2);
        PreferenceHandler.deleteFromBasket(3);
        assertEquals(1, PreferenceHandler.getBasketCount());
        assertEquals(1000, PreferenceHandler.amountAll());
        PreferenceHandler.deleteFromBasket(1);
        assertEquals(0, PreferenceHandler.getBasketCount());

        PreferenceHandler.setBasket(row(4, 700L, 1, null), null);
        // clearBasket empties the basket whatever it holds.
        PreferenceHandler.clearBasket();
        assertEquals(0, PreferenceHandler.getBasketCount());
        assertEquals(0, PreferenceHandler.amountAll());
    }

    @Test
    public void categoryLookupByIdGivesNullWhenUnknown() {
        PublicModel a = new PublicModel();
        a.setId(1);
        PublicModel b = new PublicModel();
        b.setId(2);
        b.setImagePath("b.png");
        PreferenceHandler.setCategory(Arrays.asList(a, b));
        assertEquals("b.png", PreferenceHandler.getCategory(2).getImagePath());
        assertNull(PreferenceHandler.getCategory(3));
        // The cast picks the Integer overload; a null id gives null.
        assertNull(PreferenceHandler.getCategory((Integer) null));
    }

    @Test
    public void logOutClearsTheSignInButKeepsTheDevicesState() {
        PreferenceHandler.setIntro(true);
        PreferenceHandler.setConfig(new ConfigModel());
        PreferenceHandler.setUuid("device-1");
        PreferenceHandler.setToken("token-1");
        PreferenceHandler.setPhone("09120000000");
        PreferenceHandler.setLogin(true);
        PreferenceHandler.setIsClinic(true);
        PreferenceHandler.setProfile(new ProfileModel());
        PreferenceHandler.setListAddress(Collections.singletonList(new Addresslist()));
        PreferenceHandler.setSelectedAddress(new Addresslist());
        PreferenceHandler.setCredit(5000);
        PreferenceHandler.setBasket(row(1, 1000L, 1, null), null);

        // Everything set above is stored before this one call.
        PreferenceHandler.logOut();

        // Intro, config and device uuid survive; the sign-in, profile, addresses, credit and
        // basket are reset.
        assertTrue(PreferenceHandler.getIntro());
        assertNotNull(PreferenceHandler.getConfig());
        assertEquals("device-1", PreferenceHandler.getUuid());
        assertNull(PreferenceHandler.getToken());
        assertNull(PreferenceHandler.getPhone());
        assertFalse(PreferenceHandler.isLogin());
        assertFalse(PreferenceHandler.getIsClinic());
        assertNull(PreferenceHandler.getProfile());
        assertNull(PreferenceHandler.getListAddresses());
        assertNull(PreferenceHandler.getSelectedAddress());
        assertEquals(0, PreferenceHandler.getCredit());
        assertEquals(0, PreferenceHandler.getBasketCount());
    }
}
