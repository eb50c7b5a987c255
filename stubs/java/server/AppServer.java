/*
 * Replacement of the app's server, which can't be had here: a small in-memory server seeded from
 * stubs/seed.json that answers the requests the app's controllers make (JSON API under /api,
 * web pages under /m, images under /images). The user is the one whose token a request carries.
 * Run: AppServer <port> <seed file>.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class AppServer {
    static final int PER_PAGE = 10;
    private final JSONObject data;
    private HttpServer http;

    public AppServer(String seedFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int port = new AppServer(args[1]).start(Integer.parseInt(args[0]));
        System.out.println("server replacement listening on http://localhost:" + port);
    }

    /** Starts on the port (0: a free one) of this machine's loopback and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/images/")) {
            body = image(path);
            type = "image/png";
        } else if (path.startsWith("/m/")) {
            String title = data.getJSONObject("pages").getString(path);
            status = title == null ? 404 : 200;
            body = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            JSONObject user = findOne("users", u -> u.getString("token").equals(params.get("token")));
            JSONObject answer = user == null ? error("请先登录") : api(path, params, user);
            status = answer == null ? 404 : 200;
            body = JSON.toJSONBytes(answer == null ? error("no such request: " + path) : answer);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject api(String path, Map<String, String> params, JSONObject user) {
        switch (path) {
            case "/api/cp_histories":
                return page("cp_histories", params, withUsers("cp_histories", "user_id", user.getIntValue("id"), "other_user_id"));
            default:
                return null;
        }
    }

    /** The entries of a seed list whose key has the value, each with the user it names under userKey. */
    private JSONArray withUsers(String list, String key, int value, String userKey) {
        JSONArray result = new JSONArray();
        for (Object o : data.getJSONArray(list)) {
            JSONObject entry = (JSONObject) o;
            if (entry.getIntValue(key) == value) {
                JSONObject other = findOne("users", u -> u.getIntValue("id") == entry.getIntValue(userKey));
                JSONObject joined = new JSONObject(new HashMap<>(entry));
                joined.put("nickname", other.getString("nickname"));
                joined.put("avatar_small_url", other.getString("avatar_url"));
                result.add(joined);
            }
        }
        return result;
    }

    /** One page (param "page", from 1) of the list, under name, with the paging fields. */
    static JSONObject page(String name, Map<String, String> params, JSONArray all) {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        JSONObject answer = ok();
        answer.put(name, new JSONArray(all.subList(Math.min(all.size(), (page - 1) * PER_PAGE), Math.min(all.size(), page * PER_PAGE))));
        answer.put("current_page", page);
        answer.put("total_page", (all.size() + PER_PAGE - 1) / PER_PAGE);
        answer.put("total_entries", all.size());
        answer.put("per_page", PER_PAGE);
        return answer;
    }

    private JSONObject findOne(String list, Predicate<JSONObject> test) {
        for (Object o : data.getJSONArray(list)) {
            if (test.test((JSONObject) o)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject ok() {
        JSONObject answer = new JSONObject();
        answer.put("error", 0);
        return answer;
    }

    static JSONObject error(String reason) {
        JSONObject answer = new JSONObject();
        answer.put("error", -1);
        answer.put("error_reason", reason);
        return answer;
    }

    /** A plain square in a colour of its own for each image name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
