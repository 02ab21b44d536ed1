package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which cannot be had. On loopback it answers the calls of
 * ComService, UserService and NewAdService from its data file (adverts by package, coupon codes,
 * phoneEvent) and what it receives; serves the files beside that file under /files/; lists what it
 * received under /records; and relays a chat message posted to /chat/send (touid, fuid, content)
 * to the chat socket that named touid on its first line.
 * "{server}" in the data file stands for its own address.
 * Run: AusServer [data.json [httpPort socketPort]], by default stubs/server/data.json on 8765 and 8766.
 */
public class AusServer {
    public final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> exports = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> downloads = new CopyOnWriteArrayList<>();
    private final Set<String> boundCodes = ConcurrentHashMap.newKeySet();
    private final Map<String, Socket> chatSockets = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ServerSocket chat;
    private final File files;
    private final JsonObject data;

    public AusServer(File dataFile, int httpPort, int socketPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        chat = new ServerSocket(socketPort, 50, loopback);
        files = new File(dataFile.getParentFile(), "files");
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{server}", getUrl())).getAsJsonObject();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        new Thread(this::acceptChats).start();
    }

    public String getUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public int getSocketPort() {
        return chat.getLocalPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        chat.close();
        for (Socket s : chatSockets.values()) {
            s.close();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Object reply;
        switch (ex.getRequestURI().getPath()) {
            case "/com/checkMobile":
                devices.add(form);
                reply = result(true);
                break;
            case "/user/phoneEvent":
                reply = result(data.get("phoneEvent").getAsBoolean());
                break;
            case "/com/sendRecord":
                exports.add(form);
                reply = result(true);
                break;
            case "/com/bindCoupon":
                String code = form.get("code");
                reply = result(code != null && data.getAsJsonArray("coupons").contains(new JsonPrimitive(code))
                        && boundCodes.add(code));
                break;
            case "/com/downloadRecord":
                JsonObject ad = advert("id", form.get("adId"));
                if (ad != null) {
                    downloads.add(form);
                }
                reply = adResult(ad == null || !ad.has("couponUrl") ? null : ad.get("couponUrl").getAsString());
                break;
            case "/ad/checkCoupon":
                reply = adResult(advert("couponUrl", form.get("url")) == null ? null : form.get("url"));
                break;
            case "/ad/getAdvert":
                reply = adverts(form.get("packageName"));
                break;
            case "/chat/send":
                reply = result(send(form.get("touid"), form.get("fuid"), form.get("content")));
                break;
            case "/records":
                reply = Map.of("devices", devices, "exports", exports, "downloads", downloads);
                break;
            default:
                serveFile(ex);
                return;
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, Object> result(boolean ok) {
        return Map.of("error", !ok);
    }

    /** ok with data {url} when url is not null. */
    private static Map<String, Object> adResult(String url) {
        return url == null ? Map.of("ok", false) : Map.of("ok", true, "data", Map.of("url", url));
    }

    /** The package's adverts grouped by type, without their coupon urls. */
    private Map<String, Object> adverts(String packageName) {
        Map<Integer, List<JsonElement>> byType = new LinkedHashMap<>();
        JsonElement ads = data.getAsJsonObject("adverts").get(packageName);
        if (ads != null) {
            for (JsonElement e : ads.getAsJsonArray()) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                ad.remove("couponUrl");
                byType.computeIfAbsent(ad.get("type").getAsInt(), t -> new ArrayList<>()).add(ad);
            }
        }
        List<Map<String, Object>> typeAdverts = new ArrayList<>();
        byType.forEach((type, list) -> typeAdverts.add(Map.of("type", type, "adverts", list)));
        return Map.of("ok", true, "data", Map.of("typeAdverts", typeAdverts));
    }

    /** The first advert, of any package, whose field holds value. */
    private JsonObject advert(String field, String value) {
        for (Map.Entry<String, JsonElement> pkg : data.getAsJsonObject("adverts").entrySet()) {
            for (JsonElement e : pkg.getValue().getAsJsonArray()) {
                JsonElement v = e.getAsJsonObject().get(field);
                if (v != null && v.getAsString().equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File file = new File(files, path.substring(path.lastIndexOf('/') + 1));
        if (!path.startsWith("/files/") || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, file.length());
            Files.copy(file.toPath(), ex.getResponseBody());
        }
        ex.close();
    }

    private void acceptChats() {
        while (!chat.isClosed()) {
            try {
                Socket s = chat.accept();
                String uid = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                if (uid != null) {
                    chatSockets.put(uid.trim(), s);
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Pushes a chat message to touid's socket; false when touid has none open.
     */
    public boolean send(String touid, String fuid, String content) {
        Socket s = chatSockets.get(touid);
        if (s == null) {
            return false;
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("fuid", fuid);
        msg.addProperty("content", content);
        try {
            OutputStream out = s.getOutputStream();
            synchronized (s) {
                out.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            return true;
        } catch (IOException e) {
            chatSockets.remove(touid);
            return false;
        }
    }

    public static void main(String[] args) throws IOException {
        AusServer server = new AusServer(new File(args.length > 0 ? args[0] : "stubs/server/data.json"), args.length > 2 ? Integer.parseInt(args[1]) : 8765,
                args.length > 2 ? Integer.parseInt(args[2]) : 8766);
        System.out.println("backend stand-in at " + server.getUrl() + ", chat socket on port " + server.getSocketPort());
    }
}
