/*
 * A Robolectric test of the login flow against a local ShopServer, which is shared and started
 * once for the class before any test runs. The test logs in with a mobile number, saves the
 * returned token through PreferenceHandler, and then verifies the number with the code the server
 * issued for it. The final checks compare the verified token and profile with the login result.
 */
package com.misano.digidental.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.model.response.LoginRes;
import com.misano.digidental.model.response.ProfileRes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceHelperTest {

    private static ShopServer server;

    /** Before ServiceHelper loads, so its endpoint is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.shared();
    }

    @Test
    public void loginWithTheSmsCode() throws Exception {
        // The call runs at once and its parsed body is checked: success plus a non-empty token.
        LoginRes login = ServiceHelper.getInstance().login("09120000000").execute().body();
        assertTrue(login.getIsSuccessful());
        assertFalse(login.getToken().isEmpty());
        // The token is saved before the verify step, and that step must return the same token.
        PreferenceHandler.setToken(login.getToken());

        // The code comes from the server for the same number used to log in, so both steps refer
        // to one account.
        ProfileRes verified = ServiceHelper.getInstance().verifyMobile(server.activationCode("09120000000")).execute().body();
        assertTrue(verified.getIsSuccessful());
        assertEquals(login.getToken(), verified.getToken());
        assertEquals("09120000000", verified.getProfile().getMobile());
        // The expected first name has to match the profile the server holds for this number.
        assertEquals("سارا", verified.getProfile().getFirstname());
    }
}
