/*
 * Stand-in for the shop's server (for tests and tries), not the shop's own server: a small HTTP server
 * (the JDK's com.sun.net.httpserver) that answers the app's calls from Shop, serves the data's pictures
 * as plain placeholders, the uploaded files, a stand-in update download and the bank gateway's
 * stand-in page, which always shows the payment unpaid.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=shopserver.ShopServer -Dexec.args=8080
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ShopServer {
    /** The system property ServiceHelper reads its endpoint from. */
    public static final String ENDPOINT_PROPERTY = "digidental.endpoint";
    private static ShopServer shared;

    private final HttpServer http;
    private Shop shop = new Shop(seed());
    private final List<String> calls = new ArrayList<>();

    /** Starts on the port (0 for a free one), on every interface, so a phone on the network can reach it. */
    public ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(Integer.parseInt(args[0]));
        System.out.println("[shop server] stand-in listening at " + server.url());
    }

    /** One server for the whole test run, started on a free port; points the app's endpoint at it. */
    public static synchronized ShopServer shared() throws IOException {
        if (shared == null) shared = new ShopServer(0);
        System.setProperty(ENDPOINT_PROPERTY, shared.url());
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last activation code sent to the mobile, as its SMS would carry it. */
    public synchronized String activationCode(String mobile) {
        return shop.codes.get(mobile);
    }

    /** The store: the seed data and all state, for a test to read or change (synchronize on the server). */
    public synchronized JsonObject db() {
        return shop.db;
    }

    /** The paths called since the last reset, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Back to the seed data, with no logins, orders or uploads. */
    public synchronized void reset() {
        shop = new Shop(seed());
        calls.clear();
    }

    public void stop() {
        http.stop(0);
    }

    private static JsonObject seed() {
        InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json");
        return new JsonParser().parse(new InputStreamReader(in, UTF_8)).getAsJsonObject();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            calls.add(path);
            byte[] body = readAll(ex.getRequestBody());
            shop.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", placeholder(path));
            } else if (path.startsWith("/files/") && shop.files.containsKey(path.substring(7))) {
                send(ex, 200, "image/jpeg", shop.files.get(path.substring(7)));
            } else if (path.equals("/download/digidental.apk")) {
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"digidental.apk\"");
                send(ex, 200, "application/vnd.android.package-archive", "stand-in update, not an app".getBytes(UTF_8));
            } else if (path.equals("/bank")) {
                send(ex, 200, "text/html; charset=utf-8", bankPage(query(ex.getRequestURI().getRawQuery())).getBytes(UTF_8));
            } else {
                JsonObject q = new JsonObject();
                Map<String, byte[]> files = new HashMap<>();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/form-data")) {
                    multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), q, files);
                } else if (body.length > 0) {
                    q = new JsonParser().parse(new String(body, UTF_8)).getAsJsonObject();
                }
                String token = ex.getRequestHeaders().getFirst("token");
                if (token != null && !q.has("token")) q.addProperty("token", token);
                JsonElement answer = shop.answer(path, q, files);
                if (answer == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 400, "application/json; charset=utf-8", Shop.fail("درخواست نامعتبر است").toString().getBytes(UTF_8));
        }
    }

    /** The gateway's stand-in: the payment stays unpaid; the link goes back to the app's deep link. */
    private String bankPage(Map<String, String> q) {
        boolean charge = "charge".equals(q.get("for"));
        JsonObject item = null;
        for (JsonElement e : shop.db.getAsJsonArray(charge ? "charges" : "orders"))
            if (Shop.str(e.getAsJsonObject(), "id").equals(q.get("id"))) item = e.getAsJsonObject();
        String state = item == null ? "پرداختی با این شماره یافت نشد"
                : item.get("paid").getAsBoolean() ? "این پرداخت انجام شده است" : "پرداخت انجام نشد";
        String amount = item == null ? "" : "<p>مبلغ: " + Shop.str(item, charge ? "amount" : "totalPrice") + " تومان</p>";
        return "<!doctype html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>درگاه پرداخت</title></head><body>"
                + "<h3>درگاه پرداخت (نمونه آزمایشی)</h3>" + amount + "<p>" + state + "</p>"
                + "<a href=\"digidental://" + (charge ? "charge" : "payment") + "?id=" + q.get("id") + "\">بازگشت به برنامه</a></body></html>";
    }

    /** A small image of one colour, told apart by its name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xfff) / 4096f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Text parts become fields of q, file parts go to files by part name. */
    private static void multipart(byte[] body, String boundary, JsonObject q, Map<String, byte[]> files) {
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0 || !part.endsWith("\r\n")) continue;
            String head = part.substring(0, start);
            byte[] value = part.substring(start + 4, part.length() - 2).getBytes(ISO_8859_1);
            Matcher m = name.matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) files.put(m.group(1), value);
            else q.addProperty(m.group(1), new String(value, UTF_8));
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
        ex.close();
    }
}
