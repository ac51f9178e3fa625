/*
 * Exposes static typed accessors over Hawk, each bound to one of the key constants below. Values
 * are grouped by session, app state, catalogue, addresses, basket, order and wallet. logOut
 * deletes only the keys in USER_KEYS. Every basket change reads the whole stored list, edits it
 * and writes it back. Splash files are stored as path strings and rebuilt into File objects on
 * read.
 */
package com.misano.digidental.model;

import android.content.Context;

import com.misano.digidental.model.response.Addresslist;
import com.misano.digidental.model.response.ConfigModel;
import com.misano.digidental.model.response.DataContent;
import com.misano.digidental.model.response.DeliveryTypeList;
import com.misano.digidental.model.response.DocumentList;
import com.misano.digidental.model.response.OrderResModel;
import com.misano.digidental.model.response.Product;
import com.misano.digidental.model.response.ProfileModel;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored state, kept in Hawk (App calls Hawk.init). Getters give null for what was
 * never stored, unless they say otherwise.
 */
public class PreferenceHandler {

    /**
     * These strings are the storage keys, so renaming one leaves the value stored under the old
     * key unreachable.
     */
    private static final String TOKEN = "token";
    private static final String FCM_TOKEN = "fcmToken";
    private static final String TOKEN_UPLOAD = "tokenUpload";
    private static final String PHONE = "phone";
    private static final String LOGIN = "login";
    private static final String CLINIC = "clinic";
    private static final String PROFILE = "profile";
    private static final String UUID = "uuid";
    private static final String INTRO = "intro";
    private static final String REGISTER = "register";
    private static final String CONFIG = "config";
    private static final String SPLASH = "splash";
    private static final String HOME = "homeData";
    private static final String DOCUMENTS = "documents";
    private static final String CATEGORIES = "categories";
    private static final String STATES = "states";
    private static final String ADDRESSES = "addresses";
    private static final String SELECTED_ADDRESS = "selectedAddress";
    private static final String DELIVERY_TYPE = "deliveryType";
    private static final String BASKET = "basket";
    private static final String PAY = "pay";
    private static final String TOTAL_PRICE = "totalPrice";
    private static final String ACTIVE_ORDER = "activeOrder";
    private static final String ORDER_ID_CARD = "orderIdCard";
    private static final String FACTOR = "factor";
    private static final String CREDIT = "credit";
    private static final String CREDIT_PACKAGE = "creditPackage";
    /**
     * Written by AddCreditFragment itself: the charge waiting for its status.
     */
    private static final String CHARGE_IDS = "ChargeIds";

    /**
     * What belongs to the signed-in user; logOut drops it. The intro flag, config, splash,
     * catalogue, device id and push token stay.
     */
    private static final String[] USER_KEYS = {TOKEN, TOKEN_UPLOAD, PHONE, LOGIN, CLINIC, PROFILE,
            HOME, DOCUMENTS, ADDRESSES, SELECTED_ADDRESS, DELIVERY_TYPE, BASKET, PAY,
            TOTAL_PRICE, ACTIVE_ORDER, ORDER_ID_CARD, FACTOR, CREDIT, CREDIT_PACKAGE, CHARGE_IDS};

    // Session and user

    public static String getToken() {
        // Null before setToken and after logOut.
        return Hawk.get(TOKEN);
    }

    public static void setToken(String token) {
        Hawk.put(TOKEN, token);
    }

    public static String getFCMToken() {
        return Hawk.get(FCM_TOKEN);
    }

    public static void setFCMToken(String fcmToken) {
        Hawk.put(FCM_TOKEN, fcmToken);
    }

    /**
     * Dropped by logOut along with the other user keys.
     */
    public static void setTokenUpload(String tokenUpload) {
        Hawk.put(TOKEN_UPLOAD, tokenUpload);
    }

    public static String getPhone() {
        return Hawk.get(PHONE);
    }

    public static void setPhone(String phone) {
        Hawk.put(PHONE, phone);
    }

    public static boolean isLogin() {
        // Defaults to false, so a fresh install counts as signed out.
        return Hawk.get(LOGIN, false);
    }

    public static void setLogin(boolean login) {
        Hawk.put(LOGIN, login);
    }

    public static boolean getIsClinic() {
        // Defaults to false until set.
        return Hawk.get(CLINIC, false);
    }

    public static void setIsClinic(boolean isClinic) {
        Hawk.put(CLINIC, isClinic);
    }

    public static ProfileModel getProfile() {
        return Hawk.get(PROFILE);
    }

    public static void setProfile(ProfileModel profile) {
        Hawk.put(PROFILE, profile);
    }

    public static String getUuid() {
        return Hawk.get(UUID);
    }

    public static void setUuid(String uuid) {
        Hawk.put(UUID, uuid);
    }

    public static void logOut() {
        // Deletes key by key; a new user-specific key must be added to USER_KEYS or it survives
        // sign-out.
        for (String key : USER_KEYS) {
            Hawk.delete(key);
        }
    }

    // App state

    public static boolean getIntro() {
        // False until setIntro(true) is called.
        return Hawk.get(INTRO, false);
    }

    public static void setIntro(boolean seen) {
        Hawk.put(INTRO, seen);
    }

    public static boolean isRegister() {
        return Hawk.get(REGISTER, false);
    }

    public static void setRegister(boolean register) {
        Hawk.put(REGISTER, register);
    }

    public static ConfigModel getConfig() {
        return Hawk.get(CONFIG);
    }

    public static void setConfig(ConfigModel config) {
        Hawk.put(CONFIG, config);
    }

    /**
     * The downloaded splash images, stored as their paths.
     */
    public static List<File> getSplash() {
        // Hawk holds the path strings, and new File objects are built on each call without
        // checking that the files exist.
        List<String> paths = Hawk.get(SPLASH);
        if (paths == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new File(path));
        }
        return files;
    }

    public static void setSplash(List<File> files) {
        // files must not be null, because the loop would throw. Each file is stored as its
        // absolute path.
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        Hawk.put(SPLASH, paths);
    }

    /**
     * The splash image URLs of the stored config.
     */
    public static List<String> getSplashImage() {
        // Reads the stored config on each call, and gives null when no config was stored.
        ConfigModel config = getConfig();
        return config == null ? null : config.getSplashImageList();
    }

    public static void setHomeData(List<DataContent> data) {
        Hawk.put(HOME, data);
    }

    public static void setDocument(List<DocumentList> documents) {
        Hawk.put(DOCUMENTS, documents);
    }

    // Catalogue

    public static List<PublicModel> getCategory() {
        return Hawk.get(CATEGORIES);
    }

    /**
     * The stored category with this id, or null.
     */
    public static PublicModel getCategory(Integer id) {
        // A null id gives null without scanning.
        return find(getCategory(), id);
    }

    public static void setCategory(List<PublicModel> categories) {
        Hawk.put(CATEGORIES, categories);
    }

    public static List<PublicModel> getStates() {
        return Hawk.get(STATES);
    }

    /**
     * The stored state with this id, or null.
     */
    public static PublicModel getState(int stateId) {
        // The int is boxed so it can use the same lookup as categories.
        return find(getStates(), stateId);
    }

    public static void setStates(List<PublicModel> states) {
        Hawk.put(STATES, states);
    }

    /**
     * Scans the list and returns the first match. equals is used rather than ==, so boxed ids
     * above 127 still match by value. A model whose id is null never matches, and a null list or
     * null id gives null.
     */
    private static PublicModel find(List<PublicModel> list, Integer id) {
        if (list != null && id != null) {
            for (PublicModel model : list) {
                if (id.equals(model.getId())) {
                    return model;
                }
            }
        }
        return null;
    }

    // Addresses

    public static List<Addresslist> getListAddresses() {
        return Hawk.get(ADDRESSES);
    }

    public static void setListAddress(List<Addresslist> addresses) {
        Hawk.put(ADDRESSES, addresses);
    }

    public static Addresslist getSelectedAddress() {
        return Hawk.get(SELECTED_ADDRESS);
    }

    public static void setSelectedAddress(Addresslist address) {
        Hawk.put(SELECTED_ADDRESS, address);
    }

    public static void setDeliveryType(DeliveryTypeList deliveryType) {
        Hawk.put(DELIVERY_TYPE, deliveryType);
    }

    // Basket: one row per product id

    /**
     * The basket's rows, an empty list when there are none.
     */
    public static List<BasketModel> getBasket() {
        // When nothing is stored a new empty list comes back, so callers can iterate without a
        // null check.
        return Hawk.get(BASKET, new ArrayList<BasketModel>());
    }

    public static int getBasketCount() {
        return getBasket().size();
    }

    /**
     * Adds the row, or puts it in place of the row of the same product, whatever its variant.
     * Returns whether the basket was stored.
     */
    public static boolean setBasket(BasketModel row, Context context) {
        List<BasketModel> basket = getBasket();
        // Rows match on product id alone. The row's product and its id must be non-null, or equals
        // throws.
        Integer id = row.getDataProduct().getId();
        int i = 0;
        // The loop stops at the first match; i equal to the size means the product is not in the
        // basket.
        while (i < basket.size() && !id.equals(basket.get(i).getDataProduct().getId())) {
            i++;
        }
        // A match is replaced, not merged. For example, a stored row of count 2 for product 5
        // becomes count 3 when a count-3 row for product 5 arrives, not 5.
        if (i < basket.size()) {
            basket.set(i, row);
        } else {
            basket.add(row);
        }
        // Passes on Hawk.put's success flag.
        return Hawk.put(BASKET, basket);
    }

    public static void deleteFromBasket(Integer productId) {
        List<BasketModel> basket = getBasket();
        // Walks backwards so that removing a row does not shift rows still to be checked. Every
        // row with this id goes.
        for (int i = basket.size() - 1; i >= 0; i--) {
            if (productId.equals(basket.get(i).getDataProduct().getId())) {
                basket.remove(i);
            }
        }
        Hawk.put(BASKET, basket);
    }

    public static void clearBasket() {
        // Once the key is gone, getBasket gives an empty list.
        Hawk.delete(BASKET);
    }

    /**
     * The basket's total: each product's price times its count; a product without a price adds
     * nothing.
     */
    public static long amountAll() {
        long sum = 0;
        for (BasketModel row : getBasket()) {
            Long price = row.getDataProduct().getPrice();
            // A row with a null price or count adds nothing.
            if (price != null && row.getCount() != null) {
                // Long times Integer is done in long. For example, price 1500 with count 2 plus
                // price 300 with count 1 gives 3300.
                sum += price * row.getCount();
            }
        }
        return sum;
    }

    /**
     * The order's lines: product id, chosen variant and count of each basket row.
     */
    public static List<Product> getListProduct() {
        List<Product> products = new ArrayList<>();
        for (BasketModel row : getBasket()) {
            // One line per basket row, in basket order.
            products.add(new Product(row.getDataProduct().getId(), row.getInfoId(), row.getCount()));
        }
        return products;
    }

    // Order and payment

    public static Integer getPay() {
        return Hawk.get(PAY);
    }

    public static void setPay(Integer pay) {
        Hawk.put(PAY, pay);
    }

    public static Long getToatalPrice() {
        // Null until setTotalPrice is called.
        return Hawk.get(TOTAL_PRICE);
    }

    public static void setTotalPrice(Long totalPrice) {
        Hawk.put(TOTAL_PRICE, totalPrice);
    }

    public static Integer getOrderActive() {
        // Null until setActiveOrder is called.
        return Hawk.get(ACTIVE_ORDER);
    }

    public static void setActiveOrder(Integer orderId) {
        Hawk.put(ACTIVE_ORDER, orderId);
    }

    public static String getOrderIdCard() {
        return Hawk.get(ORDER_ID_CARD);
    }

    public static void setOrderIdCard(String orderId) {
        Hawk.put(ORDER_ID_CARD, orderId);
    }

    public static OrderResModel getFactor() {
        return Hawk.get(FACTOR);
    }

    public static void setFactor(OrderResModel factor) {
        Hawk.put(FACTOR, factor);
    }

    // Wallet

    /**
     * The wallet balance, 0 when unknown.
     */
    public static int getCredit() {
        // A stored null is turned into 0 here, so callers never unbox a null.
        Integer credit = Hawk.get(CREDIT);
        return credit == null ? 0 : credit;
    }

    public static void setCredit(Integer credit) {
        Hawk.put(CREDIT, credit);
    }

    public static CreditPackageModel getCreditPackage() {
        // Null until setCreditPackage is called.
        return Hawk.get(CREDIT_PACKAGE);
    }

    public static void setCreditPackage(CreditPackageModel creditPackage) {
        Hawk.put(CREDIT_PACKAGE, creditPackage);
    }
}
