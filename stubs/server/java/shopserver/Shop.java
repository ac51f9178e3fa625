/*
 * Stand-in for the shop's server (for tests and tries), not the shop's own server: its store, kept in
 * memory and seeded from shop-data.json, and the answer to each of the app's calls. The bank gateway
 * is billing, so nothing here ever marks an order or a charge paid; credit pays at once.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Shop {
    static final String NO_TOKEN = "نشست شما معتبر نیست، لطفا دوباره وارد شوید";
    static final String UNPAID = "پرداخت نشده", CARD_SENT = "ثبت شده", PAID = "پرداخت شده",
            RECEIVED = "تحویل شده", NOT_ARRIVED = "عدم دریافت";

    /** Seed data plus the state the calls add: tokens, orders, charges, comments, registrations. */
    final JsonObject db;
    /** Uploaded files by name, served under files/. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The last activation code sent to each mobile. */
    final Map<String, String> codes = new HashMap<>();
    /** This server's root as the caller sees it, for the links handed out. */
    String base = "/";
    private final Random random = new Random();

    Shop(JsonObject seed) {
        db = seed;
        for (String key : new String[]{"orders", "charges", "comments", "registrations"})
            if (!db.has(key)) db.add(key, new JsonArray());
        if (!db.has("tokens")) db.add("tokens", new JsonObject());
        for (JsonElement u : db.getAsJsonArray("users")) documents(u.getAsJsonObject());
    }

    /** The answer to a call, or null for a path the server doesn't know. */
    JsonElement answer(String path, JsonObject q, Map<String, byte[]> up) {
        switch (path) {
            case "/login": return login(q);
            case "/verifyMobile": return verify(q);
            case "/getConfig": return config();
            case "/checkUpdate": return checkUpdate(q);
            case "/getStates": return places(db.getAsJsonArray("states"));
            case "/getCities": return cities(q);
            case "/register": return register(q);
            case "/registerUser": case "/registerClinic": return registration(path, q, up);
        }
        JsonObject u = user(q);
        if (u == null) {
            JsonObject r = fail(NO_TOKEN);
            if (path.equals("/getLastOrderStatus")) r.addProperty("getReceipt", false);
            return r;
        }
        switch (path) {
            case "/logout": db.getAsJsonObject("tokens").remove(str(q, "token")); return ok("");
            case "/getProfile": return with(ok(""), "profile", u.get("profile"), "token", q.get("token"));
            case "/editProfile": return editProfile(u, q);
            case "/uploadProfileImage": return profileImage(u, up);
            case "/setFCMToken": u.addProperty("fcmToken", str(q, "fcmToken")); return ok("");
            case "/getHomeData": return home(u);
            case "/getCategories": return categories();
            case "/getProductByCategoryId": return byCategory(u, q);
            case "/GetSpecialSaleProducts": return products(u, "orginalPrice", "فروش ویژه");
            case "/GetNewProducts": return products(u, "isNew", "جدیدترین محصولات");
            case "/Search": return search(u, q);
            case "/getProductDetail": return detail(u, q);
            case "/toggleFavourite": return toggleFavourite(u, q);
            case "/getMyFavourite": return favourites(u);
            case "/getProductComment": return comments(q);
            case "/sendProductComment": return sendComment(u, q);
            case "/getMyAddress": return list(ok(""), "addresslist", addresses(u));
            case "/updateAddress": return saveAddress(u, q.getAsJsonObject("address"));
            case "/addNewAddress": q.remove("id"); return saveAddress(u, q);
            case "/editMyAddress": return num(q, "id") != -1 ? saveAddress(u, q) : fail("آدرس یافت نشد");
            case "/getDeliveryType": return deliveryType(q);
            case "/GetPaymentType": return with(ok(""), "paymentTypeList", db.get("paymentTypes"));
            case "/registerOrder": return registerOrder(u, q);
            case "/getOrderStatus": return orderStatus(u, q);
            case "/getMyOrders": return orders(u, false);
            case "/GetCardOrders": return orders(u, true);
            case "/GetOrderDetail": return orderDetail(u, q);
            case "/RegisterCardOrderData": return cardData(u, q);
            case "/ChargeCredit": return chargeCredit(u, q);
            case "/GetChargeStatus": return chargeStatus(u, q);
            case "/GetCredit": return with(ok(""), "accountCharge", new JsonPrimitive(credit(u)));
            case "/GetChargePackage": return chargePackage();
            case "/getDocuments": return list(ok(""), "documentList", u.getAsJsonArray("documents"));
            case "/uploadFile": return uploadDocument(u, num(q, "fileType"), up.get("file"));
            case "/deleteDocument": return deleteDocument(u, q);
            case "/getNotifications": return list(ok(""), "notificationList", db.getAsJsonArray("messages"));
            case "/getLastOrderStatus": return lastOrderStatus(u);
            case "/Received": return receipt(u, q, up.get("image"));
            case "/notArrived": return receipt(u, q, null);
        }
        return null;
    }

    // Sign-in: a token per login, active once its code is verified; the code goes out by "SMS" (the log).

    private JsonObject login(JsonObject q) {
        String mobile = str(q, "mobile");
        if (mobile.isEmpty()) return fail("شماره موبایل را وارد کنید");
        userFor(mobile);
        String token = UUID.randomUUID().toString(), code = String.valueOf(10000 + random.nextInt(90000));
        JsonObject t = new JsonObject();
        t.addProperty("mobile", mobile);
        t.addProperty("code", code);
        t.addProperty("active", false);
        db.getAsJsonObject("tokens").add(token, t);
        codes.put(mobile, code);
        System.out.println("[shop server] SMS to " + mobile + ": activation code " + code);
        JsonObject r = ok("کد فعال سازی برای شما پیامک شد");
        r.addProperty("token", token);
        return r;
    }

    private JsonObject verify(JsonObject q) {
        JsonObject t = db.getAsJsonObject("tokens").getAsJsonObject(str(q, "token"));
        if (t == null) return fail(NO_TOKEN);
        if (!str(t, "code").equals(str(q, "activationCode"))) return fail("کد فعال سازی صحیح نیست");
        t.addProperty("active", true);
        return with(ok(""), "profile", userFor(str(t, "mobile")).get("profile"), "token", q.get("token"));
    }

    private JsonObject user(JsonObject q) {
        JsonObject t = db.getAsJsonObject("tokens").getAsJsonObject(str(q, "token"));
        return t != null && t.get("active").getAsBoolean() ? userFor(str(t, "mobile")) : null;
    }

    /** The user with this mobile, recorded on first sight. */
    private JsonObject userFor(String mobile) {
        for (JsonElement e : db.getAsJsonArray("users"))
            if (str(e.getAsJsonObject(), "mobile").equals(mobile)) return e.getAsJsonObject();
        JsonObject u = new JsonObject(), profile = new JsonObject();
        profile.addProperty("mobile", mobile);
        u.addProperty("mobile", mobile);
        u.add("profile", profile);
        documents(u);
        db.getAsJsonArray("users").add(u);
        return u;
    }

    // Registration records the form and its files; the profile takes the form's fields.

    private JsonObject register(JsonObject q) {
        if (str(q, "mobile").isEmpty()) return fail("شماره موبایل را وارد کنید");
        JsonObject profile = userFor(str(q, "mobile")).getAsJsonObject("profile");
        for (Map.Entry<String, JsonElement> e : q.entrySet()) profile.add(e.getKey(), e.getValue());
        record("/register", q, new HashMap<>());
        JsonObject r = ok("");
        r.addProperty("token", UUID.randomUUID().toString());
        return r;
    }

    private JsonObject registration(String path, JsonObject q, Map<String, byte[]> up) {
        boolean clinic = path.equals("/registerClinic");
        String mobile = str(q, clinic ? "managerMobile" : "mobile");
        if (mobile.isEmpty() || up.size() < 3) return fail("اطلاعات و مدارک ثبت نام کامل نیست");
        JsonObject u = userFor(mobile), profile = u.getAsJsonObject("profile");
        if (clinic) {
            profile.addProperty("firstname", str(q, "clinicName"));
            profile.addProperty("phonenumber", str(q, "clinicPhoneNumber"));
            if (city(str(q, "cityId")) != null) {
                JsonObject a = new JsonObject();
                a.addProperty("cityId", num(q, "cityId"));
                a.add("fullAddress", q.get("address"));
                a.add("postalCode", q.get("postalCode"));
                saveAddress(u, a);
            }
        } else {
            for (String k : new String[]{"firstname", "lastname", "email", "phonenumber", "nationalCode", "nezamPezeshkiCode"})
                profile.addProperty(k, str(q, k));
            if (str(q, "gender").matches("\\d")) profile.addProperty("genderType", Integer.parseInt(str(q, "gender")));
        }
        record(path, q, up);
        return ok("مدارک ثبت نام شما دریافت شد");
    }

    private void record(String path, JsonObject q, Map<String, byte[]> up) {
        JsonObject r = q.deepCopy();
        r.addProperty("path", path);
        for (Map.Entry<String, byte[]> f : up.entrySet()) r.addProperty(f.getKey(), keep(f.getValue()));
        db.getAsJsonArray("registrations").add(r);
    }

    private JsonObject editProfile(JsonObject u, JsonObject q) {
        JsonObject profile = u.getAsJsonObject("profile"), given = q.getAsJsonObject("profile");
        if (given == null) return fail("اطلاعاتی ارسال نشد");
        for (Map.Entry<String, JsonElement> e : given.entrySet())
            if (!e.getValue().isJsonNull() && !e.getKey().equals("mobile")) profile.add(e.getKey(), e.getValue());
        return ok("اطلاعات شما ذخیره شد");
    }

    private JsonObject profileImage(JsonObject u, Map<String, byte[]> up) {
        if (!up.containsKey("image")) return fail("تصویری ارسال نشد");
        String path = keep(up.get("image"));
        u.getAsJsonObject("profile").addProperty("imagePath", path);
        JsonObject r = ok("تصویر پروفایل ذخیره شد");
        r.addProperty("imagePath", path);
        return r;
    }

    // Start screen.

    private JsonObject config() {
        JsonObject c = db.getAsJsonObject("config").deepCopy();
        for (String k : new String[]{"aboutUsImagePath", "contactUsImagePath", "helpVideoUrl"}) c.addProperty(k, url(str(c, k)));
        JsonArray splash = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("splashImageList")) splash.add(url(e.getAsString()));
        c.add("splashImageList", splash);
        c.addProperty("isSuccessful", true);
        return c;
    }

    /** An update when the app is older than latestVersion, forced when older than minimumVersion. */
    private JsonObject checkUpdate(JsonObject q) {
        int current = num(q, "currentVersion");
        JsonObject r = ok("");
        r.addProperty("isUpdated", current < num(db, "latestVersion"));
        r.addProperty("isForce", current < num(db, "minimumVersion"));
        JsonArray links = new JsonArray();
        JsonObject direct = new JsonObject();
        direct.addProperty("linkReference", 0);
        direct.addProperty("link", base + "download/digidental.apk");
        links.add(direct);
        links.addAll(db.getAsJsonArray("downloadLinks"));
        r.add("downloadLinks", links);
        return r;
    }

    // Catalogue.

    /** Home sections from the data: product rows (1, 5, 6) are filled from the catalogue, others keep their items. */
    private JsonObject home(JsonObject u) {
        JsonArray data = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("home")) {
            JsonObject s = e.getAsJsonObject().deepCopy(), items = new JsonObject();
            int type = num(s, "type");
            if (type == 1) s.add("content", productsWhere(u, "categoryId", num(s, "id")));
            else if (type == 5 || type == 6) s.add("content", productsWhere(u, type == 5 ? "orginalPrice" : "isNew", -1));
            else {
                JsonArray content = new JsonArray();
                for (JsonElement i : s.getAsJsonArray("items")) {
                    JsonObject c = i.getAsJsonObject().deepCopy();
                    if (c.has("imagePath")) c.addProperty("imagePath", url(str(c, "imagePath")));
                    content.add(c);
                }
                s.add("content", content);
            }
            s.remove("items");
            data.add(s);
        }
        return with(ok(""), "data", data);
    }

    private JsonObject categories() {
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("imagePath", url(str(c, "imagePath")));
            list.add(c);
        }
        return with(ok(""), "categoryList", list);
    }

    private JsonObject byCategory(JsonObject u, JsonObject q) {
        JsonObject c = find(db.getAsJsonArray("categories"), "id", num(q, "categoryId"));
        if (c == null) return fail("دسته بندی یافت نشد");
        return list(with(ok(""), "title", c.get("name")), "content", productsWhere(u, "categoryId", num(c, "id")));
    }

    private JsonObject products(JsonObject u, String flag, String title) {
        JsonObject r = ok("");
        r.addProperty("title", title);
        return list(r, "content", productsWhere(u, flag, -1));
    }

    private JsonObject search(JsonObject u, JsonObject q) {
        String text = str(q, "searchText").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("products"))
            if (!text.isEmpty() && str(e.getAsJsonObject(), "title").contains(text)) found.add(content(u, e.getAsJsonObject()));
        return list(ok(""), "content", found);
    }

    /** Products whose key equals value, or, for value -1, whose key is set and not false. */
    private JsonArray productsWhere(JsonObject u, String key, int value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonElement v = p.get(key);
            if (v != null && (value == -1 ? !v.toString().equals("false") : v.getAsInt() == value)) list.add(content(u, p));
        }
        return list;
    }

    /** A product as the app's Content row. */
    private JsonObject content(JsonObject u, JsonObject p) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"id", "title", "subTitle", "summary", "price", "orginalPrice", "rate", "maxOrderCount",
                "defaultOrderCount", "isAvailable", "isBuyable", "isSelectable"})
            if (p.has(k)) c.add(k, p.get(k));
        c.addProperty("imagePath", url(p.getAsJsonArray("images").get(0).getAsString()));
        if (p.has("orginalPrice"))
            c.addProperty("discountPercentage", (num(p, "orginalPrice") - num(p, "price")) * 100L / num(p, "orginalPrice"));
        c.addProperty("isFavourite", favourite(u, num(p, "id")));
        JsonObject info = defaultInfo(p);
        c.addProperty("defaultInfoId", info == null ? 0 : num(info, "infoId"));
        if (info != null) {
            c.add("defaultColorCode", info.get("colorCode"));
            c.add("defaultSize", info.get("size"));
        }
        return c;
    }

    private JsonObject detail(JsonObject u, JsonObject q) {
        JsonObject p = find(db.getAsJsonArray("products"), "id", num(q, "productId"));
        if (p == null) return fail("محصول یافت نشد");
        JsonObject d = content(u, p);
        d.add("description", p.get("description"));
        d.add("notes", p.get("notes"));
        d.add("category", find(db.getAsJsonArray("categories"), "id", num(p, "categoryId")).get("name"));
        d.addProperty("shareLink", str(db.getAsJsonObject("config"), "webSiteUrl") + "product/" + num(p, "id"));
        d.addProperty("isLiked", favourite(u, num(p, "id")));
        JsonArray images = new JsonArray(), imageList = new JsonArray(), infos = new JsonArray(), features = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("id", images.size() + 1);
            image.addProperty("name", url(e.getAsString()));
            images.add(image);
            imageList.add(url(e.getAsString()));
        }
        d.add("images", images);
        d.add("imageList", imageList);
        if (p.has("infos")) for (JsonElement e : p.getAsJsonArray("infos")) infos.add(info(e.getAsJsonObject()));
        d.add("infos", infos);
        if (defaultInfo(p) != null) d.add("infosDef", info(defaultInfo(p)));
        for (JsonElement e : p.getAsJsonArray("features")) features.add(e);
        d.add("featureList", features);
        JsonArray similar = new JsonArray();
        boolean selectableAll = true;
        for (JsonElement e : productsWhere(u, "categoryId", num(p, "categoryId")))
            if (num(e.getAsJsonObject(), "id") != num(p, "id")) {
                similar.add(e);
                selectableAll &= e.getAsJsonObject().get("isSelectable").getAsBoolean();
            }
        list(d, "similarProducts", similar);
        d.addProperty("isSelectableAll", selectableAll);
        return with(ok(""), "productDetail", d);
    }

    private static JsonObject info(JsonObject i) {
        JsonObject r = i.deepCopy();
        r.add("pictureId", r.remove("picture"));
        return r;
    }

    /** The variant marked default, else the first one; null for a product without variants. */
    private static JsonObject defaultInfo(JsonObject p) {
        if (!p.has("infos") || p.getAsJsonArray("infos").size() == 0) return null;
        JsonObject def = find(p.getAsJsonArray("infos"), "isDefault", 1);
        return def != null ? def : p.getAsJsonArray("infos").get(0).getAsJsonObject();
    }

    private JsonObject toggleFavourite(JsonObject u, JsonObject q) {
        int id = num(q, "productId");
        if (find(db.getAsJsonArray("products"), "id", id) == null) return fail("محصول یافت نشد");
        if (!u.has("favourites")) u.add("favourites", new JsonArray());
        JsonArray fav = u.getAsJsonArray("favourites");
        boolean liked = !fav.remove(new JsonPrimitive(id));
        if (liked) fav.add(id);
        JsonObject r = ok(liked ? "به علاقه مندی ها اضافه شد" : "از علاقه مندی ها حذف شد");
        r.addProperty("isLiked", liked);
        return r;
    }

    private boolean favourite(JsonObject u, int id) {
        return u.has("favourites") && u.getAsJsonArray("favourites").contains(new JsonPrimitive(id));
    }

    private JsonObject favourites(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("products"))
            if (favourite(u, num(e.getAsJsonObject(), "id"))) list.add(content(u, e.getAsJsonObject()));
        return list(ok(""), "content", list);
    }

    /** One page of a product's comments, newest first; pageNumber 1 is the first page. */
    private JsonObject comments(JsonObject q) {
        int size = num(db, "commentPageSize"), from = (Math.max(num(q, "pageNumber"), 1) - 1) * size;
        JsonArray all = new JsonArray(), page = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("comments"))
            if (num(e.getAsJsonObject(), "productId") == num(q, "productId")) all.add(e);
        for (int i = all.size() - 1 - from; i >= 0 && page.size() < size; i--) {
            JsonObject c = new JsonObject();
            c.add("name", all.get(i).getAsJsonObject().get("name"));
            c.add("content", all.get(i).getAsJsonObject().get("content"));
            page.add(c);
        }
        return list(ok(""), "commentList", page);
    }

    private JsonObject sendComment(JsonObject u, JsonObject q) {
        if (find(db.getAsJsonArray("products"), "id", num(q, "productId")) == null) return fail("محصول یافت نشد");
        if (str(q, "comment").trim().isEmpty()) return fail("متن نظر را وارد کنید");
        JsonObject profile = u.getAsJsonObject("profile"), c = new JsonObject();
        String name = (str(profile, "firstname") + " " + str(profile, "lastname")).trim();
        c.addProperty("productId", num(q, "productId"));
        c.addProperty("name", name.isEmpty() ? str(u, "mobile") : name);
        c.addProperty("content", str(q, "comment").trim());
        db.getAsJsonArray("comments").add(c);
        return ok("نظر شما ثبت شد");
    }

    // Places and addresses.

    private static JsonArray places(JsonArray all) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            JsonObject p = new JsonObject();
            p.add("id", e.getAsJsonObject().get("id"));
            p.add("name", e.getAsJsonObject().get("name"));
            list.add(p);
        }
        return list;
    }

    private JsonArray cities(JsonObject q) {
        JsonObject state = find(db.getAsJsonArray("states"), "id", num(q, "stateId"));
        return state == null ? new JsonArray() : places(state.getAsJsonArray("cities"));
    }

    /** The city with this id, with its state's id and name added. */
    private JsonObject city(String id) {
        for (JsonElement s : db.getAsJsonArray("states")) {
            JsonObject c = find(s.getAsJsonObject().getAsJsonArray("cities"), "id", id.matches("\\d+") ? Integer.parseInt(id) : -1);
            if (c != null) {
                c = c.deepCopy();
                c.add("stateId", s.getAsJsonObject().get("id"));
                c.add("stateName", s.getAsJsonObject().get("name"));
                return c;
            }
        }
        return null;
    }

    /** The user's addresses, each with its city's names and delivery price. */
    private JsonArray addresses(JsonObject u) {
        JsonArray list = new JsonArray();
        if (u.has("addresses")) for (JsonElement e : u.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject().deepCopy(), c = city(str(a, "cityId"));
            a.add("statedId", c.get("stateId"));
            a.add("stateName", c.get("stateName"));
            a.add("cityName", c.get("name"));
            a.add("deliveryPrice", c.get("deliveryPrice"));
            list.add(a);
        }
        return list;
    }

    /** Adds the address when it has no id, else edits the user's address with that id. */
    private JsonObject saveAddress(JsonObject u, JsonObject given) {
        if (given == null || city(str(given, "cityId")) == null) return fail("استان و شهر را انتخاب کنید");
        if (!u.has("addresses")) u.add("addresses", new JsonArray());
        JsonObject a;
        if (given.has("id") && !given.get("id").isJsonNull()) {
            a = find(u.getAsJsonArray("addresses"), "id", num(given, "id"));
            if (a == null) return fail("آدرس یافت نشد");
        } else {
            a = new JsonObject();
            a.addProperty("id", next());
            JsonObject profile = u.getAsJsonObject("profile");
            a.addProperty("receiverName", (str(profile, "firstname") + " " + str(profile, "lastname")).trim());
            a.addProperty("phoneNumber", str(u, "mobile"));
            u.getAsJsonArray("addresses").add(a);
        }
        for (String k : new String[]{"cityId", "fullAddress", "postalCode", "receiverName", "phoneNumber", "phonePreCode", "emergencyPhonenumber"})
            if (given.has(k) && !given.get(k).isJsonNull()) a.add(k, given.get(k));
        return ok("آدرس ذخیره شد");
    }

    private JsonObject deliveryType(JsonObject q) {
        JsonObject c = city(str(q, "destinationCityId"));
        if (c == null) return fail("شهر یافت نشد");
        JsonObject t = new JsonObject();
        t.addProperty("id", 1);
        t.add("name", db.get("deliveryTypeName"));
        t.add("price", c.get("deliveryPrice"));
        JsonArray list = new JsonArray();
        list.add(t);
        return with(ok(""), "deliveryTypeList", list);
    }

    // Orders: 0 pays at the bank (its stand-in never pays), 1 on delivery, 2 from credit, 3 by a card transfer reported later.

    private JsonObject registerOrder(JsonObject u, JsonObject q) {
        JsonArray lines = q.getAsJsonArray("products"), items = new JsonArray();
        if (lines == null || lines.size() == 0) return fail("سبد خرید شما خالی است");
        JsonObject address = find(addresses(u), "id", num(q, "addressId"));
        if (address == null) return fail("آدرس انتخاب شده معتبر نیست");
        int type = num(q, "paymentTypeId");
        if (find(db.getAsJsonArray("paymentTypes"), "id", type) == null) return fail("روش پرداخت معتبر نیست");
        long total = num(address, "deliveryPrice");
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject(), p = find(db.getAsJsonArray("products"), "id", num(line, "productId"));
            if (p == null) return fail("محصول یافت نشد");
            int count = num(line, "count");
            if (!p.get("isAvailable").getAsBoolean() || !p.get("isBuyable").getAsBoolean()) return fail(str(p, "title") + " در حال حاضر قابل خرید نیست");
            if (count < 1 || count > num(p, "maxOrderCount")) return fail("تعداد " + str(p, "title") + " مجاز نیست");
            JsonObject item = new JsonObject();
            if (defaultInfo(p) != null) {
                JsonObject info = find(p.getAsJsonArray("infos"), "infoId", num(line, "infoId"));
                if (info == null || !info.get("isAvailable").getAsBoolean()) return fail(str(p, "title") + " با رنگ و سایز انتخابی موجود نیست");
                item.add("infoId", info.get("infoId"));
            }
            item.add("productId", p.get("id"));
            item.addProperty("count", count);
            item.add("price", p.get("price"));
            items.add(item);
            total += (long) count * num(p, "price");
        }
        if (type == 2 && credit(u) < total) return fail("اعتبار شما برای این سفارش کافی نیست");
        JsonObject order = new JsonObject();
        order.addProperty("id", next());
        order.add("mobile", u.get("mobile"));
        order.add("items", items);
        order.add("address", address);
        order.addProperty("totalPrice", total);
        order.addProperty("paymentTypeId", type);
        order.addProperty("paid", type == 2);
        order.addProperty("hasCardInfo", false);
        order.addProperty("date", System.currentTimeMillis());
        db.getAsJsonArray("orders").add(order);
        JsonObject r = ok(db.getAsJsonObject("config").get("registerOrderMessage").getAsString());
        r.addProperty("orderId", String.valueOf(num(order, "id")));
        r.addProperty("totalPrice", total);
        if (type == 0) r.addProperty("bankLink", base + "bank?for=payment&id=" + num(order, "id"));
        return r;
    }

    private JsonObject order(JsonObject u, JsonObject q) {
        JsonObject o = find(db.getAsJsonArray("orders"), "id", num(q, "orderId"));
        return o != null && str(o, "mobile").equals(str(u, "mobile")) ? o : null;
    }

    static String status(JsonObject o) {
        if (o.has("received")) return o.get("received").getAsBoolean() ? RECEIVED : NOT_ARRIVED;
        return o.get("paid").getAsBoolean() ? PAID : o.get("hasCardInfo").getAsBoolean() ? CARD_SENT : UNPAID;
    }

    private JsonObject orderStatus(JsonObject u, JsonObject q) {
        JsonObject o = order(u, q);
        if (o == null) return fail("سفارش یافت نشد");
        return o.get("paid").getAsBoolean() ? ok("پرداخت با موفقیت انجام شد") : fail("پرداخت انجام نشده است");
    }

    private JsonObject orders(JsonObject u, boolean cardOnly) {
        JsonArray all = db.getAsJsonArray("orders"), list = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject(), row = new JsonObject();
            if (!str(o, "mobile").equals(str(u, "mobile")) || cardOnly && num(o, "paymentTypeId") != 3) continue;
            int count = 0;
            for (JsonElement e : o.getAsJsonArray("items")) count += num(e.getAsJsonObject(), "count");
            row.add("id", o.get("id"));
            row.addProperty("registrationDate", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(o.get("date").getAsLong())));
            row.addProperty("count", count);
            row.addProperty("status", status(o));
            row.add("totalPrice", o.get("totalPrice"));
            row.add("hasCardInfo", o.get("hasCardInfo"));
            list.add(row);
        }
        return list(ok(""), "orderList", list);
    }

    private JsonObject orderDetail(JsonObject u, JsonObject q) {
        JsonObject o = order(u, q);
        if (o == null) return fail("سفارش یافت نشد");
        JsonArray content = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject(), p = find(db.getAsJsonArray("products"), "id", num(item, "productId"));
            JsonObject c = content(u, p);
            c.add("count", item.get("count"));
            c.add("price", item.get("price"));
            c.remove("orginalPrice");
            if (item.has("infoId")) {
                JsonObject info = find(p.getAsJsonArray("infos"), "infoId", num(item, "infoId"));
                c.add("defaultColorCode", info.get("colorCode"));
                c.add("defaultSize", info.get("size"));
            }
            content.add(c);
        }
        return with(ok(""), "content", content);
    }

    private JsonObject cardData(JsonObject u, JsonObject q) {
        JsonObject o = order(u, q);
        if (o == null || num(o, "paymentTypeId") != 3) return fail("سفارش کارت به کارت یافت نشد");
        if (o.get("hasCardInfo").getAsBoolean()) return fail("اطلاعات واریز این سفارش قبلا ثبت شده است");
        if (str(q, "accountNumber").isEmpty() || str(q, "trackingNumber").isEmpty()) return fail("شماره کارت و شناسه پرداخت را وارد کنید");
        o.add("accountNumber", q.get("accountNumber"));
        o.add("trackingNumber", q.get("trackingNumber"));
        o.addProperty("hasCardInfo", true);
        return ok("اطلاعات واریز ثبت شد");
    }

    /** Delivery rule: a paid order counts as delivered deliveryMinutes after it was registered. */
    private boolean delivered(JsonObject o) {
        return o.get("paid").getAsBoolean() && System.currentTimeMillis() - o.get("date").getAsLong() >= num(db, "deliveryMinutes") * 60000L;
    }

    /** Asks for a receipt on the user's latest delivered order until it is answered. */
    private JsonObject lastOrderStatus(JsonObject u) {
        JsonObject r = ok(""), last = null;
        for (JsonElement e : db.getAsJsonArray("orders"))
            if (str(e.getAsJsonObject(), "mobile").equals(str(u, "mobile")) && delivered(e.getAsJsonObject())) last = e.getAsJsonObject();
        r.addProperty("getReceipt", last != null && !last.has("received"));
        if (last != null) r.add("id", last.get("id"));
        return r;
    }

    /** The signature (with the image) or "not arrived" (without) for a delivered order. */
    private JsonObject receipt(JsonObject u, JsonObject q, byte[] signature) {
        JsonObject o = order(u, q);
        if (o == null || !delivered(o)) return fail("سفارش ارسال شده ای با این شماره یافت نشد");
        o.addProperty("received", signature != null);
        if (signature != null) o.addProperty("signature", keep(signature));
        return ok(signature != null ? "دریافت سفارش ثبت شد" : "عدم دریافت سفارش ثبت شد");
    }

    // Credit: the seed credit plus paid charges, less the orders paid from it.

    private long credit(JsonObject u) {
        long credit = u.has("credit") ? u.get("credit").getAsLong() : 0;
        for (JsonElement e : db.getAsJsonArray("charges")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "mobile").equals(str(u, "mobile")) && c.get("paid").getAsBoolean()) credit += c.get("amount").getAsLong();
        }
        for (JsonElement e : db.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "mobile").equals(str(u, "mobile")) && num(o, "paymentTypeId") == 2) credit -= o.get("totalPrice").getAsLong();
        }
        return credit;
    }

    private JsonObject chargePackage() {
        JsonObject p = db.getAsJsonObject("chargePackages"), r = ok("");
        r.add("mimimumPrice", p.get("minimumPrice"));
        r.add("packages", p.get("packages"));
        return r;
    }

    private JsonObject chargeCredit(JsonObject u, JsonObject q) {
        int min = num(db.getAsJsonObject("chargePackages"), "minimumPrice");
        if (num(q, "amount") < min) return fail("حداقل مبلغ شارژ " + min + " تومان است");
        JsonObject c = new JsonObject();
        c.addProperty("id", next());
        c.add("mobile", u.get("mobile"));
        c.addProperty("amount", num(q, "amount"));
        c.addProperty("paid", false);
        db.getAsJsonArray("charges").add(c);
        JsonObject r = ok("");
        r.add("chargeId", c.get("id"));
        r.addProperty("bankLink", base + "bank?for=charge&id=" + num(c, "id"));
        return r;
    }

    private JsonObject chargeStatus(JsonObject u, JsonObject q) {
        JsonObject c = find(db.getAsJsonArray("charges"), "id", num(q, "chargeId"));
        if (c == null || !str(c, "mobile").equals(str(u, "mobile"))) return fail("شارژی با این شماره یافت نشد");
        JsonObject r = c.get("paid").getAsBoolean() ? ok("حساب شما شارژ شد") : fail("پرداخت انجام نشده است");
        r.add("chargeId", c.get("id"));
        r.add("totalPrice", c.get("amount"));
        return r;
    }

    // Documents: one slot per fileType in the data; an upload fills the slot of its fileType, else adds one.

    private void documents(JsonObject u) {
        if (u.has("documents")) return;
        JsonArray docs = new JsonArray();
        for (Map.Entry<String, JsonElement> t : db.getAsJsonObject("documentTitles").entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("id", next());
            d.add("title", t.getValue());
            d.addProperty("fileType", Integer.parseInt(t.getKey()));
            d.addProperty("status", 0);
            d.addProperty("slot", true);
            docs.add(d);
        }
        u.add("documents", docs);
    }

    private JsonObject uploadDocument(JsonObject u, int fileType, byte[] file) {
        if (file == null) return fail("فایلی ارسال نشد");
        JsonObject d = find(u.getAsJsonArray("documents"), "fileType", fileType);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("id", next());
            d.addProperty("fileType", fileType);
            d.addProperty("title", "سایر مدارک");
            u.getAsJsonArray("documents").add(d);
        }
        d.addProperty("status", 1);
        d.addProperty("imagePath", keep(file));
        return ok("مدرک شما ارسال شد و در حال بررسی است");
    }

    private JsonObject deleteDocument(JsonObject u, JsonObject q) {
        JsonArray docs = u.getAsJsonArray("documents");
        JsonObject d = find(docs, "id", num(q, "documentId"));
        if (d == null) return fail("مدرک یافت نشد");
        if (d.has("slot")) {
            d.addProperty("status", 0);
            d.remove("imagePath");
        } else docs.remove(d);
        return ok("مدرک حذف شد");
    }

    // Helpers.

    private String keep(byte[] file) {
        String name = next() + ".jpg";
        files.put(name, file);
        return base + "files/" + name;
    }

    private int next() {
        int id = num(db, "lastId") + 1;
        db.addProperty("lastId", id);
        return id;
    }

    private String url(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : base + name;
    }

    static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("isSuccessful", true);
        r.addProperty("message", message);
        return r;
    }

    static JsonObject fail(String message) {
        JsonObject r = ok(message);
        r.addProperty("isSuccessful", false);
        return r;
    }

    /** Adds key/value pairs to r. */
    private static JsonObject with(JsonObject r, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) r.add((String) pairs[i], (JsonElement) pairs[i + 1]);
        return r;
    }

    /** Adds the list under key unless it is empty: the screens show their empty page for a missing list. */
    private static JsonObject list(JsonObject r, String key, JsonArray list) {
        if (list.size() > 0) r.add(key, list);
        return r;
    }

    /** The element whose key equals value (booleans count as 1 and 0). */
    private static JsonObject find(JsonArray all, String key, int value) {
        for (JsonElement e : all) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && (v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() ? 1 : 0 : num(e.getAsJsonObject(), key)) == value)
                return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** A number sent as a number or as text; -1 when missing or not a number. */
    static int num(JsonObject o, String key) {
        String v = str(o, key).trim();
        return v.matches("-?\\d+") ? Integer.parseInt(v) : -1;
    }
}
