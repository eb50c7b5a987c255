/*
 * Replacement of the app's server, which can't be had here: a small in-memory server seeded from
 * stubs/seed.json that answers the requests the app's controllers make (JSON API under /api,
 * web pages under /m, images under /images, and unread notices over a WebSocket). The user is the
 * one whose token a request carries.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Each HTTP request runs through handle, which merges query and form-body parameters with the
 * request method and then answers one of three ways: /images/ paths get a generated PNG, /m/ paths
 * get a title page from the seed's pages, and every other path goes to api once a user is found by
 * token, with a 404 when api has no case for the path. All state is the parsed seed JSON, which
 * requests change in place. handle, notify and the WebSocket's token lookup all take this object's
 * lock before touching it. Relations such as follows, friends and blacklist are lists of
 * user_id/other_id pairs: has reads them and link rewrites them. List answers are cut into pages
 * of PER_PAGE by page.
 */
public class AppServer {
    static final int PER_PAGE = 10;
    /** The request's method, kept among its params. */
    private static final String METHOD = "_method";
    private final JSONObject data;
    private HttpServer http;
    private Notices notices;

    public AppServer(String seedFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
    }

    /** Run: AppServer <http port> <WebSocket port> <seed file>. */
    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args[2]);
        int port = server.start(Integer.parseInt(args[0]));
        int wsPort = server.startNotices(Integer.parseInt(args[1]));
        System.out.println("server replacement on http://localhost:" + port + " and ws://localhost:" + wsPort);
    }

    /** Starts on the port (0: a free one) of this machine's loopback and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    /** Starts the WebSocket the app hears notices on, on the port (0: a free one), and returns the port. */
    public int startNotices(int port) {
        notices = new Notices(port);
        notices.start();
        try {
            notices.started.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return notices.getPort();
    }

    public void stop() {
        http.stop(0);
        if (notices != null) {
            try {
                notices.stop();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A new unread notice for the user: kept, and pushed to the user's open WebSockets with the unread count. */
    public synchronized void notify(int userId) {
        data.getJSONArray("notices").add(with(with(new JSONObject(), "user_id", userId), "read", false));
        JSONObject notice = with(with(new JSONObject(), "action", "unread_message_notice"), "type", "feed_message");
        notice.put("message_num", count("notices", n -> n.getIntValue("user_id") == userId && !n.getBooleanValue("read")));
        for (WebSocket socket : notices.getConnections()) {
            if (userId == socket.<Integer>getAttachment()) {
                socket.send(notice.toJSONString());
            }
        }
    }

    /** The WebSocket of notices; a connection belongs to the user whose token it opens with. */
    private class Notices extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Notices(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            String token = params(URI.create(handshake.getResourceDescriptor()).getRawQuery()).get("token");
            synchronized (AppServer.this) {
                JSONObject user = findOne("users", u -> u.getString("token").equals(token));
                if (user == null) {
                    socket.close();
                } else {
                    socket.setAttachment(user.getIntValue("id"));
                }
            }
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        params.put(METHOD, exchange.getRequestMethod());
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/images/")) {
            body = image(path);
            type = "image/png";
        } else if (path.startsWith("/m/")) {
            String title = data.getJSONObject("pages").getString(path.replaceAll("/+", "/"));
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

    private JSONObject api(String path, Map<String, String> params, JSONObject me) {
        int myId = me.getIntValue("id");
        int userId = params.containsKey("user_id") && !"0".equals(params.get("user_id")) ? Integer.parseInt(params.get("user_id")) : myId;
        JSONObject user = findOne("users", u -> u.getIntValue("id") == userId);
        int roomId = Integer.parseInt(params.getOrDefault("room_id", "0"));
        JSONObject room = findOne("rooms", r -> r.getIntValue("id") == roomId);
        String today = LocalDate.now().toString();
        switch (path) {
            case "/api/cp_histories":
                return page("cp_histories", params, withUsers("cp_histories", "user_id", myId, "other_user_id"));
            case "/api/users/detail":
                return userDetail(me, user);
            case "/api/home":
                return with(ok(), data.getJSONObject("home"));
            case "/api/oss_config":
                return with(ok(), data.getJSONObject("oss_config"));
            case "/api/menu_config":
                return with(ok(), "menu_config", data.getJSONArray("menu_config"));
            case "/api/users/unread":
                return with(with(ok(), "unread_num", count("notices", n -> n.getIntValue("user_id") == myId && !n.getBooleanValue("read"))),
                        "new_friend_num", count("friend_requests", n -> n.getIntValue("user_id") == myId));
            case "/api/rooms":
                return page("rooms", params, rooms(me, r -> r.getString("type").equals(params.get("type"))));
            case "/api/rooms/followed": {
                JSONObject answer = page("rooms", params, rooms(me, r -> has("room_follows", myId, r.getIntValue("id"))));
                return with(answer, "recommend_rooms", answer.getIntValue("current_page") > 1 ? new JSONArray()
                        : rooms(me, r -> !has("room_follows", myId, r.getIntValue("id"))));
            }
            case "/api/rooms/follow":
            case "/api/rooms/unfollow":
                link("room_follows", myId, roomId, path.endsWith("/follow"));
                return ok();
            case "/api/rooms/create": {
                if (findOne("rooms", r -> r.getIntValue("user_id") == myId) != null) {
                    return error("你已经有房间了");
                }
                JSONObject created = new JSONObject();
                created.put("id", nextId("rooms"));
                created.put("user_id", myId);
                created.put("name", me.getString("nickname") + "的房间");
                created.put("type", "new");
                created.put("room_tags", new JSONArray(Arrays.asList((Object[]) params.getOrDefault("tags", "").split(","))));
                created.put("avatar_small_url", me.getString("avatar_url"));
                created.put("user_num", 0);
                data.getJSONArray("rooms").add(created);
                return with(ok(), "room_id", created.getIntValue("id"));
            }
            case "/api/rooms/enter":
                if (room == null) {
                    return error("房间不存在");
                }
                if (room.getBooleanValue("lock") && room.getIntValue("user_id") != myId) {
                    return error("房间已上锁");
                }
                me.put("current_room_id", roomId);
                return with(with(with(ok(), "room_id", roomId), "channel_id", roomId), "channel_name", "room_" + roomId);
            case "/api/rooms/quit":
                me.put("current_room_id", 0);
                return ok();
            case "/api/users/room":
                return with(ok(), "room_id", user.getIntValue("current_room_id"));
            case "/api/posters/click": {
                JSONObject poster = data.getJSONObject("home").getJSONObject("poster");
                poster.put("clicks", poster.getIntValue("clicks") + 1);
                return ok();
            }
            case "/api/treasure_box":
                return with(with(ok(), "available", !today.equals(me.getString("treasure_opened_on"))), "message", "今日宝箱可以开启啦");
            case "/api/treasure_box/open":
                if (today.equals(me.getString("treasure_opened_on"))) {
                    return error("今天已经开过宝箱了，明天再来吧");
                }
                me.put("treasure_opened_on", today);
                addGift(myId, 1, 1);
                return with(ok(), "message", "恭喜获得玫瑰x1");
            case "/api/sign_in":
                if (!"POST".equals(params.get(METHOD))) {
                    return with(with(ok(), "signed_in", today.equals(me.getString("signed_in_on"))), "message", "今日签到可获得玫瑰x1");
                }
                if (today.equals(me.getString("signed_in_on"))) {
                    return error("今天已经签到过了");
                }
                me.put("signed_in_on", today);
                addGift(myId, 1, 1);
                return with(ok(), "message", "签到成功，获得玫瑰x1");
            case "/api/im/register":
                return with(with(ok(), "id", myId), "im_password", me.getString("im_password"));
            case "/api/users/gifts": {
                JSONArray gifts = owned("user_gifts", "gifts", userId);
                JSONObject answer = page("gifts", params, gifts);
                return with(answer, "total_gift_num", gifts.stream().mapToInt(g -> ((JSONObject) g).getIntValue("num")).sum());
            }
            case "/api/users/cars":
                return with(ok(), "user_car_gifts", owned("user_cars", "cars", userId));
            case "/api/users/follow":
            case "/api/users/unfollow":
                link("follows", myId, userId, path.endsWith("/follow"));
                return ok();
            case "/api/blacklist/add":
            case "/api/blacklist/remove":
                link("blacklist", myId, userId, path.endsWith("/add"));
                return ok();
            case "/api/friends/delete":
                link("friends", myId, userId, false);
                link("friends", userId, myId, false);
                return ok();
            case "/api/friends/note":
                link("notes", myId, userId, false);
                data.getJSONArray("notes").add(with(with(with(new JSONObject(), "user_id", myId), "other_id", userId), "note", params.get("note")));
                return ok();
            case "/api/calls":
                return with(ok(), "call_info", with(with(with(new JSONObject(), "action", "voice"), "account", String.valueOf(userId)),
                        "chanle_name", "call_" + myId + "_" + userId));
            case "/api/gifts/give": {
                JSONObject gift = findOne("gifts", g -> g.getString("id").equals(params.get("gift_id")));
                int num = Integer.parseInt(params.getOrDefault("num", "1"));
                if (gift == null) {
                    return error("礼物不存在");
                }
                int price = gift.getIntValue("amount") * num;
                if (me.getIntValue("coins") < price) {
                    return with(error("余额不足"), "pay_url", "/m/pay");
                }
                me.put("coins", me.getIntValue("coins") - price);
                addGift(userId, gift.getIntValue("id"), num);
                return ok();
            }
            case "/api/search/users": {
                String keyword = params.getOrDefault("keyword", "");
                return page("users", params, select("users", u -> u.getString("nickname").contains(keyword) || u.getString("uid").equals(keyword))
                        .stream().map(u -> searchedUser((JSONObject) u)).collect(Collectors.toCollection(JSONArray::new)));
            }
            case "/api/search/rooms": {
                String keyword = params.getOrDefault("keyword", "");
                String type = params.getOrDefault("search_type", "");
                return page("rooms", params, rooms(me, r -> (r.getString("name").contains(keyword) || r.getString("id").equals(keyword))
                        && (type.isEmpty() || type.equals(r.getString("type")))));
            }
            case "/api/search/hot":
                return with(ok(), data.getJSONObject("hot_search"));
            case "/api/users/followings":
                return page("users", params, select("users", u -> has("follows", myId, u.getIntValue("id"))).stream()
                        .map(u -> brief((JSONObject) u)).collect(Collectors.toCollection(JSONArray::new)));
            case "/api/group_chats":
                return page("group_chats", params, data.getJSONArray("group_chats").stream()
                        .map(g -> groupChat((JSONObject) g, myId)).collect(Collectors.toCollection(JSONArray::new)));
            case "/api/group_chats/apply": {
                JSONObject group = findOne("group_chats", g -> g.getString("id").equals(params.get("group_id")));
                if (group == null) {
                    return error("群聊不存在");
                }
                link("group_members", myId, group.getIntValue("id"), true);
                return with(ok(), "group_chats", new JSONArray(Arrays.asList(groupChat(group, myId))));
            }
            case "/api/users/musics":
                return with(ok(), "musics", select("musics", m -> m.getIntValue("user_id") == myId));
            case "/api/cars/use": {
                JSONObject car = ownedCar(myId, params.get("gift_id"));
                for (Object o : select("user_cars", c -> c.getIntValue("user_id") == myId)) {
                    ((JSONObject) o).put("status", o == car ? 1 : 0);
                }
                return car == null ? error("没有这个座驾") : ok();
            }
            case "/api/cars/prepare_purchase":
            case "/api/cars/buy": {
                JSONObject car = findOne("cars", c -> c.getString("id").equals(params.get("gift_id")));
                if (car == null || ownedCar(myId, params.get("gift_id")) == null || car.getIntValue("amount") == 0) {
                    return error("该座驾暂不支持续费");
                }
                if (path.endsWith("/buy")) {
                    if (me.getIntValue("coins") < car.getIntValue("amount")) {
                        return error("金币不足，无法续费");
                    }
                    me.put("coins", me.getIntValue("coins") - car.getIntValue("amount"));
                    JSONObject owned = ownedCar(myId, params.get("gift_id"));
                    owned.put("expire_day", owned.getIntValue("expire_day") + 30);
                }
                return ok();
            }
            default:
                return null;
        }
    }

    /** A user in a list: who, and the room they are in. */
    private static JSONObject brief(JSONObject user) {
        JSONObject brief = with(with(new JSONObject(), "id", user.get("id")), "nickname", user.get("nickname"));
        return with(with(brief, "avatar_small_url", user.get("avatar_url")), "current_room_id", user.getIntValue("current_room_id"));
    }

    /** A user found by a search: who, and whether the room they are in is locked. */
    private JSONObject searchedUser(JSONObject user) {
        JSONObject room = findOne("rooms", r -> r.getIntValue("id") == user.getIntValue("current_room_id"));
        JSONObject found = with(with(brief(user), "uid", user.get("uid")), "monologue", user.get("monologue"));
        return with(found, "current_room_lock", room != null && room.getBooleanValue("lock"));
    }

    /** A group chat as its owner shows it, with whether the user is a member. */
    private JSONObject groupChat(JSONObject group, int userId) {
        JSONObject owner = findOne("users", u -> u.getIntValue("id") == group.getIntValue("user_id"));
        JSONObject chat = with(with(brief(owner), "group_id", group.get("id")), "group_name", group.get("name"));
        return with(chat, "is_member", has("group_members", userId, group.getIntValue("id")));
    }

    private JSONObject ownedCar(int userId, String carId) {
        return findOne("user_cars", c -> c.getIntValue("user_id") == userId && c.getString("item_id").equals(carId));
    }

    /** A user as the viewer sees them: counts, follow, friend and blacklist state, note, albums and items. */
    private JSONObject userDetail(JSONObject viewer, JSONObject user) {
        int id = user.getIntValue("id");
        int viewerId = viewer.getIntValue("id");
        JSONObject detail = with(ok(), user);
        detail.remove("token");
        if (id != viewerId) {
            detail.remove("im_password");
        }
        JSONObject own = findOne("rooms", r -> r.getIntValue("user_id") == id);
        JSONObject note = findOne("notes", n -> n.getIntValue("user_id") == viewerId && n.getIntValue("other_id") == id);
        JSONArray medals = owned("user_medals", "medals", id);
        detail.put("room_id", own == null ? 0 : own.getIntValue("id"));
        detail.put("follow_num", count("follows", f -> f.getIntValue("user_id") == id));
        detail.put("followed_num", count("follows", f -> f.getIntValue("other_id") == id));
        detail.put("is_follow", has("follows", viewerId, id));
        detail.put("is_friend", has("friends", viewerId, id));
        detail.put("is_blacked", has("blacklist", viewerId, id));
        detail.put("friend_note", note == null ? null : note.getString("note"));
        detail.put("albums", select("albums", a -> a.getIntValue("user_id") == id));
        detail.put("user_ornaments", owned("user_ornaments", "ornaments", id));
        detail.put("user_medals", medals);
        detail.put("medal_image_urls", medals.stream().map(m -> ((JSONObject) m).getString("image_url")).collect(Collectors.toList()));
        return detail;
    }

    /** The rooms that pass the test, each with whether the viewer follows it. */
    private JSONArray rooms(JSONObject viewer, Predicate<JSONObject> test) {
        JSONArray result = new JSONArray();
        for (Object o : select("rooms", test)) {
            JSONObject room = with(new JSONObject(), (JSONObject) o);
            room.put("is_follow", has("room_follows", viewer.getIntValue("id"), room.getIntValue("id")));
            result.add(room);
        }
        return result;
    }

    /** What a user owns (entries of user_id, item_id and the owner's state), each with its catalogue entry. */
    private JSONArray owned(String list, String catalogue, int userId) {
        JSONArray result = new JSONArray();
        for (Object o : select(list, e -> e.getIntValue("user_id") == userId)) {
            JSONObject entry = (JSONObject) o;
            JSONObject item = findOne(catalogue, c -> c.getIntValue("id") == entry.getIntValue("item_id"));
            JSONObject joined = with(with(new JSONObject(), item), entry);
            joined.put("gift_id", item.getIntValue("id"));
            result.add(joined);
        }
        return result;
    }

    private void addGift(int userId, int giftId, int num) {
        JSONObject owned = findOne("user_gifts", g -> g.getIntValue("user_id") == userId && g.getIntValue("item_id") == giftId);
        if (owned == null) {
            data.getJSONArray("user_gifts").add(with(with(with(new JSONObject(), "user_id", userId), "item_id", giftId), "num", num));
        } else {
            owned.put("num", owned.getIntValue("num") + num);
        }
    }

    /** Whether the relation list links a to b. */
    private boolean has(String list, int a, int b) {
        return findOne(list, e -> e.getIntValue("user_id") == a && e.getIntValue("other_id") == b) != null;
    }

    /** Links a to b in the relation list, or unlinks them. */
    private void link(String list, int a, int b, boolean on) {
        data.getJSONArray(list).removeIf(e -> ((JSONObject) e).getIntValue("user_id") == a && ((JSONObject) e).getIntValue("other_id") == b);
        if (on) {
            data.getJSONArray(list).add(with(with(new JSONObject(), "user_id", a), "other_id", b));
        }
    }

    private JSONArray select(String list, Predicate<JSONObject> test) {
        JSONArray result = new JSONArray();
        for (Object o : data.getJSONArray(list)) {
            if (test.test((JSONObject) o)) {
                result.add(o);
            }
        }
        return result;
    }

    private int count(String list, Predicate<JSONObject> test) {
        return select(list, test).size();
    }

    private int nextId(String list) {
        return data.getJSONArray(list).stream().mapToInt(o -> ((JSONObject) o).getIntValue("id")).max().orElse(0) + 1;
    }

    static JSONObject with(JSONObject target, JSONObject values) {
        target.putAll(values);
        return target;
    }

    static JSONObject with(JSONObject target, String name, Object value) {
        target.put(name, value);
        return target;
    }

    /** The entries of a seed list whose key has the value, each with the user it names under userKey. */
    private JSONArray withUsers(String list, String key, int value, String userKey) {
        JSONArray result = new JSONArray();
        for (Object o : select(list, e -> e.getIntValue(key) == value)) {
            JSONObject other = findOne("users", u -> u.getIntValue("id") == ((JSONObject) o).getIntValue(userKey));
            JSONObject joined = with(new JSONObject(), (JSONObject) o);
            joined.put("nickname", other.getString("nickname"));
            joined.put("avatar_small_url", other.getString("avatar_url"));
            result.add(joined);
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
        int rgb = Color.HSBtoRGB(new Random(path.hashCode()).nextFloat(), 0.5f, 0.9f);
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
