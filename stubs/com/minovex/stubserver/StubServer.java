/*
 * Stand-in for the app's own HTTP server (paint API, picture host, upload host, A/B config, feedback
 * and device-id services), which can't be had here. A small JDK HTTP server on 127.0.0.1 (free
 * port) that answers the requests the app makes, computed from its store (StubStore) and the
 * request: paging by offset/limit, lookups by id/key, day and timestamp; posted data is kept and
 * returned later. Prices come from the store's catalogue (unknown goods and other prices are
 * refused); coin claims must carry the app's sign. Payments create orders that stay unpaid unless a
 * test calls markPaid; sign-in is refused unless a test calls setSignInAccepted(true).
 *
 * start() sets the system properties the app reads for its hosts (pbn.api.base, pbn.abtest.url,
 * pbn.feedback.url, pbn.luid.url, pbn.luid.debug.url, pbn.probe.host), so call it before the app's
 * classes load.
 */
package com.minovex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.net.retrofit.entity.LotteryDetailEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static HttpServer server;
    private static ExecutorService executor;
    private static StubStore store;
    private static volatile boolean signInAccepted;
    private static final AtomicInteger counter = new AtomicInteger();

    private StubServer() {
    }

    /** Starts the server once (later calls keep it) and points the app's host settings at it. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        store = new StubStore();
        store.setBase(baseUrl());
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StubServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", StubServer::handle);
        server.start();
        System.setProperty("pbn.api.base", baseUrl());
        System.setProperty("pbn.abtest.url", baseUrl() + "/matrix/v4.3/abtest/getConfig");
        System.setProperty("pbn.feedback.url", baseUrl() + "/feedback");
        System.setProperty("pbn.luid.url", baseUrl());
        System.setProperty("pbn.luid.debug.url", baseUrl());
        // NetworkChecker probes this host over plain HTTP (port 80).
        System.setProperty("pbn.probe.host", "127.0.0.1");
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        store = null;
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public static synchronized String baseUrl() {
        if (server == null) throw new IllegalStateException("StubServer not started");
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Test hook: a test marks one of the created orders paid; false when there is no such order. */
    public static boolean markPaid(String orderId) {
        StubStore.Order o = store.orders.get(orderId);
        if (o == null) return false;
        o.paid = true;
        return true;
    }

    /** Test hook: order ids created so far, oldest first. */
    public static List<String> orderIds() {
        List<String> ids = new ArrayList<>(store.orders.keySet());
        ids.sort(String::compareTo);
        return ids;
    }

    /** Test hook: whether sign-in answers as a signed-in user (default: refused). */
    public static void setSignInAccepted(boolean accepted) {
        signInAccepted = accepted;
    }

    // ---- HTTP plumbing ----

    private static final class Req {
        String method, path, user;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body;
        Matcher m;

        String q(String k, String def) {
            String v = query.get(k);
            return v == null || v.isEmpty() ? def : v;
        }

        int qi(String k, int def) {
            try {
                return Integer.parseInt(q(k, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        StubStore.User u() {
            return store.user(user);
        }
    }

    static final class Resp {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new HashMap<>();
    }

    private interface Handler {
        Resp run(Req r) throws Exception;
    }

    private static final List<Object[]> routes = new ArrayList<>();

    private static void route(String method, String regex, Handler h) {
        routes.add(new Object[]{method, Pattern.compile(regex), h});
    }

    private static void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String kv : rawQuery.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) r.query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                    else if (!kv.isEmpty()) r.query.put(dec(kv), "");
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            r.user = "guest";
            String cookie = r.headers.get("cookie");
            if (cookie != null) {
                Matcher m = Pattern.compile("pbn_uid=([\\w-]+)").matcher(cookie);
                if (m.find()) r.user = m.group(1);
            }
            r.body = readAll(ex.getRequestBody());
            resp = null;
            for (Object[] route : routes) {
                String method = (String) route[0];
                Matcher m = ((Pattern) route[1]).matcher(r.path);
                boolean methodOk = method.equals(r.method) || ("GET".equals(method) && "HEAD".equals(r.method));
                if (methodOk && m.matches()) {
                    r.m = m;
                    resp = ((Handler) route[2]).run(r);
                    break;
                }
            }
            if (resp == null) resp = fail(404, 404, "no such path: " + r.method + " " + r.path);
        } catch (Exception e) {
            resp = fail(500, 500, String.valueOf(e));
        }
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", resp.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        byte[] body = resp.body == null ? new byte[0] : resp.body;
        ex.sendResponseHeaders(resp.code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The envelope both BaseResp2 and BaseResponse read: status code 0 is success. */
    private static Resp ok(JsonElement data) {
        return envelope(200, 0, "ok", data);
    }

    private static Resp fail(int http, int code, String message) {
        return envelope(http, code, message, JsonNull.INSTANCE);
    }

    private static Resp envelope(int http, int code, String message, JsonElement data) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("status", status);
        o.add("data", data);
        Resp r = new Resp();
        r.code = http;
        r.body = o.toString().getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Resp bytes(byte[] data, String type) {
        Resp r = new Resp();
        r.body = data;
        r.type = type;
        // As a CDN does: the file's MD5 as its ETag (the preload keeps it as the file's md5).
        r.headers.put("ETag", "\"" + PictureMaker.md5(data) + "\"");
        return r;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String newId(String prefix) {
        return prefix + String.format("%08d", counter.incrementAndGet());
    }

    private static final String V = "/paint/v1";

    static {
        // ---- pictures and their files ----
        route("GET", "/(?:imageView/(\\d+)/(\\d+)/)?res/(\\w+)/(png|region|colored|zip)", r -> {
            StubStore.Pic p = store.picById.get(r.m.group(3));
            if (p == null) return fail(404, 404, "no picture");
            String kind = r.m.group(4);
            if ("zip".equals(kind)) return bytes(store.zip(p), "application/zip");
            int w = r.m.group(1) == null ? PictureMaker.SIZE : Math.min(2048, Integer.parseInt(r.m.group(1)));
            int h = r.m.group(2) == null ? PictureMaker.SIZE : Math.min(2048, Integer.parseInt(r.m.group(2)));
            return bytes(p.maker.png(kind, Math.max(1, w), Math.max(1, h)), "image/png");
        });
        route("GET", V + "/paintCategory", r -> {
            JsonArray a = new JsonArray();
            for (int i = 0; i < store.cats.size(); i++) a.add(store.catJson(store.cats.get(i), i));
            return ok(a);
        });
        route("GET", V + "/paintCategory/([^/]+)/paints", r -> {
            StubStore.Cat c = store.findCat(r.m.group(1));
            if (c == null) return fail(200, 404, "no category");
            List<String> ids = new ArrayList<>(c.pics);
            int day = r.qi("day", Integer.MAX_VALUE);
            if (c.daily) ids.removeIf(id -> store.picById.get(id).day > day);
            if (c.daily || "day".equals(r.q("update_type", "")) || "releaseDate".equals(r.q("update_type", ""))) {
                ids.sort((a, b) -> Integer.compare(store.picById.get(b).day, store.picById.get(a).day));
            } else if ("userValue".equals(r.q("pic_sort", ""))) {
                ids.sort((a, b) -> Integer.compare(favoriteCount(b), favoriteCount(a)));
            } else {
                ids.sort((a, b) -> Long.compare(store.picById.get(b).sort, store.picById.get(a).sort));
            }
            return ok(obj("total", ids.size(), "paintList", store.picsJson(ids, r.qi("offset", 0), r.qi("limit", 20))));
        });
        route("GET", V + "/categoryTree", r -> {
            JsonArray tree = new JsonArray();
            store.tree.forEach((name, childIds) -> {
                JsonArray children = new JsonArray();
                for (String cid : childIds) {
                    StubStore.Cat c = store.findCat(cid);
                    children.add(obj("id", c.id, "name", c.name, "thumbnail", store.url("/res/" + c.pics.get(0) + "/colored")));
                }
                tree.add(obj("id", "tree-" + name.toLowerCase(), "name", name, "children", children));
            });
            return ok(obj("categoryTree", tree));
        });
        route("GET", V + "/categoryTree/([^/]+)/paints", r -> {
            List<String> ids = new ArrayList<>();
            StubStore.Cat c = store.findCat(r.m.group(1));
            if (c != null) ids.addAll(c.pics);
            store.tree.forEach((name, childIds) -> {
                if (("tree-" + name.toLowerCase()).equals(r.m.group(1))) {
                    for (String cid : childIds) for (String id : store.findCat(cid).pics) if (!ids.contains(id)) ids.add(id);
                }
            });
            if (ids.isEmpty()) return fail(200, 404, "no category");
            return ok(obj("total", ids.size(), "paintList", store.picsJson(ids, r.qi("offset", 0), r.qi("limit", 20))));
        });
        route("GET", V + "/daily", r -> {
            int tomorrow = r.qi("day", 0) + 1;
            for (StubStore.Pic p : store.pics) {
                if (p.day == tomorrow) return ok(obj("tomorrow", store.picJson(p)));
            }
            return ok(new JsonObject());
        });
        route("GET", V + "/opetation/bonus/([^/]+)", r -> {
            List<String> ids = store.bonusLinks.get(r.m.group(1));
            if (ids == null) return fail(200, 404, "no such link");
            return ok(obj("paintList", store.picsJson(ids, 0, 0), "preViewImg", store.url("/res/" + ids.get(0) + "/colored")));
        });
        route("GET", V + "/opetation/news", r -> {
            JsonArray news = new JsonArray();
            for (StubStore.Theme t : store.themes) {
                news.add(obj("id", "news-" + t.id, "figure", store.url("/res/" + t.pics.get(0) + "/colored"),
                        "link", "", "title", "New theme: " + t.name, "description", t.pics.size() + " pictures",
                        "buttonText", "Open"));
            }
            Resp resp = ok(obj("newsList", news));
            resp.headers.put("ETag", PictureMaker.md5(news.toString()));
            return resp;
        });
        route("GET", V + "/operation/pack", r -> {
            StubStore.Pack p = store.findPack("pack-jigsaw-1");
            JsonArray levels = new JsonArray();
            for (int i = 0; i < p.pics.size(); i++) {
                JsonObject l = store.picJson(store.picById.get(p.pics.get(i)));
                l.addProperty("unlockCount", i);
                levels.add(l);
            }
            long dayStart = now() - now() % 86400;
            JsonObject pack = obj("id", p.packId, "name", p.name, "type", 1, "startTime", dayStart, "duration", 24 * 7,
                    "banner", store.url("/res/" + p.pics.get(0) + "/colored"), "layout", "2x2", "awardType", 1,
                    "award", obj("finalPic", store.url("/res/" + p.pics.get(p.pics.size() - 1) + "/colored")),
                    "levelList", levels);
            JsonArray list = new JsonArray();
            list.add(pack);
            return ok(obj("packList", list));
        });
        route("GET", V + "/operation/banner", r -> {
            JsonArray list = new JsonArray();
            for (StubStore.Theme t : store.themes) {
                String pic = store.url("/res/" + t.pics.get(0) + "/colored");
                // A theme link without an id opens the free-picture campaign (MainActivity).
                String link = ThemeManager.FIRST_THEME_ID.equals(t.id) ? "pbn://theme" : "pbn://theme?themeid=" + t.id;
                list.add(obj("id", "banner-" + t.id, "lan", "en", "description", t.name, "link", link,
                        "android_phone_pic", pic, "android_pad_pic", pic));
            }
            return ok(obj("bannerList", list));
        });
        route("GET", V + "/misc/conf", r -> {
            JsonArray home = new JsonArray();
            JsonArray collections = new JsonArray();
            // One collection a pack (jigsaws and challenges have screens of their own): it opens the
            // pack (ThemePackLoader), three pictures at first and one more each day after install.
            for (StubStore.Topic t : store.topics) {
                if (t.type == 20 || t.type == 50) continue;
                for (StubStore.Pack p : t.packs) {
                    JsonArray names = new JsonArray();
                    for (String id : p.pics) {
                        for (String cid : store.picById.get(id).categories) {
                            JsonElement name = new JsonPrimitive(store.findCat(cid).name);
                            if (!names.contains(name)) names.add(name);
                        }
                    }
                    collections.add(obj("id", p.packId, "title", p.name, "subTitle", p.pics.size() + " pictures",
                            "description", p.pics.size() + " pictures",
                            "coverUrl", store.url("/res/" + p.pics.get(0) + "/colored"), "categoryList", names,
                            "paintList", store.picsJson(p.pics, 0, 0), "priority", collections.size(),
                            "explorePackID", p.packId, "exploreThemeID", t.id, "totalPicCount", p.pics.size(),
                            "startPicCount", Math.min(3, p.pics.size()), "startDay", 1, "updateFrequency", 1));
                }
            }
            home.add(obj("type", 50, "id", "collections", "title", "Collections", "uiType", 1000, "collectionList", collections));
            JsonArray themes = new JsonArray();
            for (StubStore.Theme t : store.themes) {
                themes.add(obj("id", t.id, "themeId", t.id, "isTheme", true, "title", t.name,
                        "coverUrl", store.url("/res/" + t.pics.get(0) + "/colored"),
                        "paintList", store.picsJson(t.pics, 0, 0), "themeEntity", store.themeJson(t, r.u()),
                        "description", t.pics.size() + " pictures", "totalPicCount", t.pics.size()));
            }
            home.add(obj("type", 20, "id", "themes", "title", "Themes", "collectionList", themes));
            return ok(home);
        });
        route("GET", V + "/misc/timestamp", r -> ok(obj("timestamp", String.valueOf(now()))));
        route("GET", V + "/paint/blacklist", r -> {
            long since = parseLong(r.q("timestamp", "0"));
            JsonArray list = new JsonArray();
            store.blacklist.forEach((id, t) -> {
                if (t > since) list.add(obj("id", id, "uTime", t, "show", false));
            });
            return ok(obj("blacklist", list, "timestamp", now()));
        });
        route("GET", V + "/paint/resource_update", r -> {
            long since = parseLong(r.q("timestamp", "0"));
            JsonArray list = new JsonArray();
            for (StubStore.Pic p : store.pics) if (p.uTime > since) list.add(obj("id", p.id, "uTime", p.uTime));
            return ok(obj("resourceList", list, "timestamp", now()));
        });
        route("GET", V + "/paint/(\\w+)", r -> {
            StubStore.Pic p = store.picById.get(r.m.group(1));
            return p == null ? fail(200, 404, "no picture") : ok(store.picJson(p));
        });
        route("POST", V + "/paint/colored_img", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : array(r.json(), "paint_id_list")) {
                StubStore.Pic p = store.picById.get(e.getAsString());
                if (p != null) out.add(obj("id", p.id, "url", store.url("/res/" + p.id + "/colored")));
            }
            return ok(obj("paint_list", out));
        });
        route("GET", V + "/misc/hot_update", r -> ok(obj("packageList", new JsonArray())));

        // ---- special topics and packs ----
        route("GET", V + "/specialTopic", r -> {
            int offset = Math.max(0, r.qi("offset", 0)), limit = r.qi("limit", 10);
            JsonArray list = new JsonArray();
            for (int i = offset; i < store.topics.size() && i < offset + limit; i++) list.add(topicJson(store.topics.get(i), 0, 10));
            return ok(obj("specialTopicList", list));
        });
        route("GET", V + "/specialTopic/([^/]+)", r -> {
            StubStore.Topic t = store.findTopic(r.m.group(1));
            if (t == null) return fail(200, 404, "no topic");
            JsonArray packs = new JsonArray();
            int offset = Math.max(0, r.qi("offset", 0)), limit = r.qi("limit", 20);
            for (int i = offset; i < t.packs.size() && i < offset + limit; i++) {
                JsonObject p = store.packJson(t.packs.get(i));
                p.add("paintList", store.picsJson(t.packs.get(i).pics, 0, 0));
                packs.add(p);
            }
            String key = t.type == 10 ? "artistPackList" : t.type == 20 ? "jigsawPackList" : "paintGroupPackList";
            return ok(obj("total", t.packs.size(), "topicName", t.name, key, packs));
        });
        route("GET", V + "/specialTopic/([^/]+)/([^/]+)", r -> {
            StubStore.Pack p = store.findPack(r.m.group(2));
            if (p == null || !p.topicId.equals(r.m.group(1))) return fail(200, 404, "no pack");
            JsonObject o = store.packJson(p);
            o.addProperty("activityName", p.name);
            o.addProperty("summary", p.name);
            o.add("paintList", store.picsJson(p.pics, r.qi("offset", 0), r.qi("limit", 20)));
            if (!p.levels.isEmpty()) {
                // A challenge (ActivitiesEntity): its levels in order, and the pictures its screen shows.
                JsonArray levels = new JsonArray();
                for (int i = 0; i < p.levels.size(); i++) {
                    List<String> ids = p.levels.get(i);
                    levels.add(obj("type", "normal", "levelId", p.packId + "-" + (i + 1), "levelTitle", "Level " + (i + 1),
                            "levelName", ids.size() + " pictures", "unlockCount", ids.size(), "paintList", store.picsJson(ids, 0, 0)));
                }
                o.add("levelList", levels);
                String first = store.url("/res/" + p.pics.get(0) + "/colored");
                String last = store.url("/res/" + p.pics.get(p.pics.size() - 1) + "/colored");
                o.add("UIData", obj("cover", first, "topBanner", first, "topBG", first, "bottomPic", last, "bottomBG", last,
                        "labelPic", store.url("/imageView/48/48/res/" + p.pics.get(0) + "/colored")));
            }
            return ok(o);
        });

        // ---- themes ----
        route("GET", V + "/theme", r -> {
            int offset = Math.max(0, r.qi("offset", 0)), limit = r.qi("limit", 20);
            JsonArray list = new JsonArray();
            for (int i = offset; i < store.themes.size() && i < offset + limit; i++) list.add(store.themeJson(store.themes.get(i), r.u()));
            return ok(obj("themeList", list, "total", store.themes.size(), "updateTime", store.created));
        });
        route("GET", V + "/theme/([^/]+)", r -> {
            StubStore.Theme t = store.findTheme(r.m.group(1));
            return t == null ? fail(200, 404, "no theme") : ok(store.themeJson(t, r.u()));
        });
        route("GET", V + "/theme/([^/]+)/paint", r -> {
            StubStore.Theme t = store.findTheme(r.m.group(1));
            if (t == null) return fail(200, 404, "no theme");
            return ok(obj("paintList", store.picsJson(t.pics, r.qi("offset", 0), r.qi("limit", 20))));
        });

        // ---- account: sign-in, user, sync, chaos, favourites ----
        route("POST", V + "/sign_in", r -> {
            if (!signInAccepted) return fail(403, 403, "sign-in refused");
            JsonObject login = r.json();
            String token = login.has("idToken") && !login.get("idToken").isJsonNull() ? login.get("idToken").getAsString() : "";
            String uid = "u" + PictureMaker.md5(str(login, "type") + ":" + token).substring(0, 16);
            StubStore.User u = store.user(uid);
            if (u.name == null) u.name = "User " + uid.substring(1, 7);
            Resp resp = ok(obj("userInfo", obj("id", u.id, "name", u.name, "avatar", ""), "lastSync", u.lastSync,
                    "workCount", u.works.size()));
            resp.headers.put("Set-Cookie", "pbn_uid=" + uid + "; Path=/");
            return resp;
        });
        route("GET", V + "/sign_out", r -> {
            Resp resp = ok(new JsonObject());
            resp.headers.put("Set-Cookie", "pbn_uid=; Path=/; Max-Age=0");
            return resp;
        });
        route("POST", V + "/guest/sign_in", r -> ok(obj("guest_id", newId("guest"))));
        route("GET", V + "/user/me", r -> ok(userJson(r.u())));
        route("PUT", V + "/user/me", r -> {
            JsonObject b = r.json();
            StubStore.User u = r.u();
            if (b.has("gender")) u.gender = str(b, "gender");
            if (b.has("birth_date")) u.birthDate = str(b, "birth_date");
            return ok(new JsonObject());
        });
        route("GET", V + "/user/sync", r -> ok(syncJson(r.u(), true)));
        route("GET", V + "/user/bonus", r -> ok(syncJson(r.u(), false)));
        route("POST", V + "/user/sync", r -> {
            StubStore.User u = r.u();
            synchronized (u) {
                u.works.clear();
                u.bonus.clear();
                u.bonusIds.clear();
                mergeSync(u, r.json());
            }
            return ok(obj("lastSync", u.lastSync));
        });
        route("PUT", V + "/user/sync", r -> {
            StubStore.User u = r.u();
            synchronized (u) {
                mergeSync(u, r.json());
            }
            return ok(obj("lastSync", u.lastSync));
        });
        route("DELETE", V + "/user/mywork/([^/]+)", r -> {
            StubStore.User u = r.u();
            synchronized (u) {
                return u.works.remove(r.m.group(1)) != null ? ok(new JsonObject()) : fail(200, 404, "no such work");
            }
        });
        route("POST", V + "/user/chaos", r -> {
            JsonObject b = r.json();
            r.u().chaos = b.has("chaos") ? b.get("chaos") : b;
            return ok(new JsonObject());
        });
        route("GET", V + "/user/chaos", r -> ok(r.u().chaos == null ? new JsonObject() : obj("chaos", r.u().chaos)));
        route("GET", V + "/user/favorites", r -> {
            List<String> ids = new ArrayList<>(r.u().favorites);
            java.util.Collections.reverse(ids);
            return ok(obj("paint_list", store.picsJson(ids, r.qi("offset", 0), r.qi("limit", 20))));
        });
        route("GET", V + "/user/favorites/([^/]+)", r -> ok(obj("is_favorite", r.u().favorites.contains(r.m.group(1)))));
        route("PUT", V + "/user/favorites/([^/]+)", r -> {
            if (!store.picById.containsKey(r.m.group(1))) return fail(200, 404, "no picture");
            JsonObject b = r.json();
            boolean fav = b.has("is_favorite") && b.get("is_favorite").getAsBoolean();
            if (fav) r.u().favorites.add(r.m.group(1));
            else r.u().favorites.remove(r.m.group(1));
            return ok(obj("is_favorite", fav));
        });

        // ---- shop: products, orders (unpaid), coins ----
        route("GET", V + "/sku/virtual_product", r -> {
            JsonArray list = new JsonArray();
            boolean novice = r.qi("type", 0) == 1;
            for (StubStore.Goods g : store.catalogue.values()) {
                if (g.hints == 0 || g.novice != novice) continue;
                JsonArray product = new JsonArray();
                product.add(obj("rights_type", 4, "payload", obj("numbers", g.hints)));
                list.add(obj("id", g.id, "name", g.hints + " hints", "img", strings(store.url("/res/" + store.pics.get(0).id + "/colored")),
                        "pay_hint_num", g.hints, "is_have", false, "original_virtual_currency", g.coinPrice,
                        "current_virtual_currency", g.coinPrice, "novice_pack", novice, "product", product,
                        "description", strings(g.hints + " hints")));
            }
            return ok(obj("VirtualProductList", list));
        });
        route("GET", V + "/sku/virtual_currency", r -> {
            JsonArray list = new JsonArray();
            for (StubStore.Goods g : store.catalogue.values()) {
                if (g.coins == 0) continue;
                list.add(obj("id", g.id, "price", g.moneyPrice, "numbers", g.coins, "desc", g.coins + " coins",
                        "img", store.url("/res/" + store.pics.get(1).id + "/colored")));
            }
            return ok(obj("VirtualCurrencyList", list));
        });
        route("POST", V + "/payment", r -> {
            JsonObject b = r.json();
            String goods = firstString(b, "sku");
            StubStore.Order o = new StubStore.Order(newId("order"), r.user, goods, b);
            store.orders.put(o.id, o);
            JsonObject prepay = obj("appid", "stub", "partnerid", "stub", "prepayid", o.id, "package", "Sign=WXPay",
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", now(), "sign", PictureMaker.md5(o.id));
            return ok(obj("order_id", o.id, "order_info", o.request.toString(), "prepay_arguments", prepay));
        });
        route("GET", V + "/order/([^/]+)", r -> {
            StubStore.Order o = store.orders.get(r.m.group(1));
            if (o == null) return fail(200, 404, "no order");
            settle(o);
            return ok(obj("id", o.id, "status", o.paid ? "SUCCESS" : "NOTPAY", "rights", rightsJson(store.user(o.user))));
        });
        route("GET", V + "/pay", r -> {
            JsonArray list = new JsonArray();
            for (StubStore.Order o : store.orders.values()) {
                if (o.paid && o.user.equals(r.user)) list.add(obj("id", o.goodsId, "type", goodsType(o.goodsId)));
            }
            return ok(obj("orderList", list, "total", list.size()));
        });
        route("POST", V + "/sync/purchase_info", r -> {
            JsonObject info = r.json().has("productInfo") && r.json().get("productInfo").isJsonObject()
                    ? r.json().getAsJsonObject("productInfo") : new JsonObject();
            boolean any = false;
            for (Map.Entry<String, JsonElement> e : info.entrySet()) {
                for (StubStore.Order o : store.orders.values()) {
                    boolean match = o.id.equals(e.getKey()) || (e.getValue().isJsonPrimitive() && o.id.equals(e.getValue().getAsString()));
                    if (match && o.paid) {
                        settle(o);
                        any = true;
                    }
                }
            }
            return ok(obj("status", any));
        });
        route("POST", V + "/payment/recharge", r -> {
            JsonObject b = r.json();
            int n = b.has("amount") ? b.get("amount").getAsInt() : 0;
            // Signed as the app signs it: md5(body + timestamp + key), with a key the app's code names.
            boolean signed = false;
            for (String key : store.signKeys) {
                signed |= PictureMaker.md5(new String(r.body, StandardCharsets.UTF_8) + r.q("timestamp", "") + key).equals(r.q("sign", ""));
            }
            if (!signed || Math.abs(now() - r.qi("timestamp", 0)) > 600) return fail(200, 403, "bad sign");
            StubStore.User u = r.u();
            synchronized (u) {
                u.coins += Math.max(0, n);
            }
            return ok(obj("virtual_currency_count", u.coins));
        });
        route("POST", V + "/pay", r -> {
            JsonObject b = r.json();
            String goods = firstString(b, "skuId", "resource_id");
            int price = store.coinPrice(goods);
            int asked = b.has("price") ? b.get("price").getAsInt() : price;
            StubStore.User u = r.u();
            synchronized (u) {
                // Unknown goods, or a price other than the catalogue's, buy nothing; a theme may
                // cost less by the app's own discounts (unlocked pictures, a theme offer), never
                // more or nothing.
                boolean theme = store.findTheme(goods) != null;
                if (price < 0 || (theme ? asked <= 0 || asked > price : asked != price)) return ok(obj("status", "FAILURE", "rights", rightsJson(u), "virtual_currency_count", u.coins));
                price = asked;
                if (u.coins < price) return ok(obj("status", "NOTPAY", "rights", rightsJson(u), "virtual_currency_count", u.coins));
                u.coins -= price;
                grant(u, goods);
                return ok(obj("status", "SUCCESS", "rights", rightsJson(u), "virtual_currency_count", u.coins));
            }
        });

        // ---- operations: lottery, hint gifts, popups ----
        route("GET", V + "/operation/lottery/([^/]+)", r -> {
            Integer left = store.lotteries.get(r.m.group(1));
            if (left == null) return fail(200, 4003, "expired");
            return ok(obj("allowed_repeat_time", 1, "is_repeatable", false, "user_repeat_left", left));
        });
        route("POST", V + "/operation/lottery/([^/]+)", r -> {
            String id = r.m.group(1);
            int left;
            synchronized (store.lotteries) {
                Integer l = store.lotteries.get(id);
                if (l == null) return fail(200, 4003, "expired");
                if (l <= 0) return fail(200, 4001, "claimed");
                left = l;
                store.lotteries.put(id, left - 1);
            }
            StubStore.Theme t = store.themes.get(Math.abs(id.hashCode()) % store.themes.size());
            JsonObject data = store.themeJson(t, r.u());
            data.addProperty("count", 1);
            data.addProperty("ttl", 86400);
            data.addProperty("is_rare", false);
            data.addProperty("paint_id", t.pics.get(0));
            data.addProperty("paint_name", t.name);
            grantTheme(r.u(), t);
            JsonArray prizes = new JsonArray();
            prizes.add(obj("type", LotteryDetailEntity.THEME, "repeat_left", left - 1, "data", data));
            return ok(obj("prize_list", prizes));
        });
        route("GET", V + "/operation/hint/([^/]+)", r -> {
            int[] h = store.hintLinks.get(r.m.group(1));
            if (h == null) return fail(200, 1001, "ended");
            JsonArray prob = new JsonArray();
            prob.add(obj("hint", h[0], "probability", 1.0));
            return ok(obj("user_count", 50 - h[1], "remaining_count", h[1], "hint_count", h[0],
                    "description", h[0] + " free hints", "hint_probability", prob));
        });
        route("POST", V + "/operation/hint/([^/]+)", r -> {
            int[] h = store.hintLinks.get(r.m.group(1));
            if (h == null) return fail(200, 1001, "ended");
            synchronized (h) {
                if (h[1] <= 0) return fail(200, 1001, "ended");
                h[1]--;
            }
            StubStore.User u = r.u();
            synchronized (u) {
                u.hint += r.json().has("hint_num") ? r.json().get("hint_num").getAsInt() : h[0];
            }
            return ok(new JsonObject());
        });
        route("GET", V + "/operation/popup", r -> {
            JsonArray list = new JsonArray();
            String country = r.q("country", "").toUpperCase();
            if (!country.isEmpty()) {
                StubStore.Theme t = store.themes.get(0);
                list.add(obj("id", "popup-" + country.toLowerCase() + "-" + t.id, "img", store.url("/res/" + t.pics.get(0) + "/colored"),
                        "link", "", "description", t.name,
                        "start_counts", obj("id", "starts", "days", obj("operator", ">=", "numbers", 1), "times", obj("operator", ">=", "numbers", 3))));
            }
            return ok(obj("popupList", list));
        });

        // ---- misc: uploads, feedback, A/B config, device id ----
        route("POST", V + "/misc/signUploadRequest", r -> {
            String key = str(r.json(), "key");
            if (key == null || key.isEmpty()) return fail(200, 400, "no key");
            return ok(obj("url", store.url("/upload/" + key)));
        });
        route("PUT", "/upload/(.+)", r -> {
            store.uploads.put(r.m.group(1), r.body);
            Resp resp = new Resp();
            resp.headers.put("ETag", "\"" + PictureMaker.md5(r.body) + "\"");
            return resp;
        });
        route("GET", "/upload/(.+)", r -> {
            byte[] b = store.uploads.get(r.m.group(1));
            return b == null ? fail(404, 404, "no upload") : bytes(b, "application/octet-stream");
        });
        route("POST", V + "/misc/paintFeedback", r -> {
            store.feedback.add(r.json().toString());
            return ok(new JsonObject());
        });
        route("POST", "/feedback", r -> {
            store.feedback.add(new String(r.body, StandardCharsets.UTF_8));
            return ok(new JsonObject());
        });
        route("GET", "/matrix/v4\\.3/abtest/getConfig", r -> {
            String group = r.q("abTestGroupId", "0");
            String versionCode = PictureMaker.md5("config:" + group).substring(0, 8);
            JsonObject o = obj("abTestTag", "stub_" + group, "versionCode", versionCode, "userLayer", "");
            o.add("data", versionCode.equals(r.q("versionCode", "")) ? JsonNull.INSTANCE : new JsonObject());
            // HttpUtils.readResponse hands on the envelope's "data": the config itself.
            return ok(o);
        });
        route("POST", "/luid", r -> ok(obj("luid", PictureMaker.md5(r.body).substring(0, 24))));
    }

    // ---- record helpers ----

    private static int favoriteCount(String picId) {
        int n = 0;
        for (StubStore.User u : store.users.values()) if (u.favorites.contains(picId)) n++;
        return n;
    }

    private static JsonObject topicJson(StubStore.Topic t, int offset, int limit) {
        JsonObject o = obj("id", t.id, "name", t.name, "type", t.type, "packId", t.packs.isEmpty() ? "" : t.packs.get(0).packId,
                "total", t.type == 40 || t.type == -10 ? t.pics.size() : t.packs.size());
        if (t.type == -10) o.add("dailyHeaderList", store.picsJson(t.pics, offset, limit));
        if (t.type == 40) o.add("paintList", store.picsJson(t.pics, offset, limit));
        JsonArray packs = new JsonArray();
        for (StubStore.Pack p : t.packs) {
            JsonObject pj = store.packJson(p);
            pj.add("paintList", store.picsJson(p.pics, 0, 0));
            packs.add(pj);
        }
        if (t.type == 10) o.add("artistPackList", packs);
        if (t.type == 20) o.add("jigsawPackList", packs);
        if (t.type == 30) o.add("paintGroupPackList", packs);
        if (t.type == 50) o.add("challengeList", packs);
        return o;
    }

    private static JsonObject userJson(StubStore.User u) {
        return obj("user_info", obj("rights", rightsJson(u), "virtual_currency_count", u.coins,
                "birth_date", u.birthDate, "gender", u.gender));
    }

    private static JsonArray rightsJson(StubStore.User u) {
        JsonArray a = new JsonArray();
        for (int right : u.rights) a.add(right);
        return a;
    }

    /** An order's type as the app compares it (OrderInfo): "THEME" or "PAINT". */
    private static String goodsType(String goodsId) {
        return store.picById.containsKey(goodsId) ? "PAINT" : store.findTheme(goodsId) != null ? "THEME" : "goods";
    }

    /** A paid order gives its goods to its user once. */
    private static void settle(StubStore.Order o) {
        synchronized (o) {
            if (o.paid && !o.granted) {
                grant(store.user(o.user), o.goodsId);
                o.granted = true;
            }
        }
    }

    /** What a paid order or a coin purchase gives: a theme, or a catalogue pack's hints or coins. */
    private static void grant(StubStore.User u, String goodsId) {
        if (goodsId == null) return;
        StubStore.Theme t = store.findTheme(goodsId);
        if (t == null) {
            for (StubStore.Theme th : store.themes) if (th.iap.equals(goodsId)) t = th;
        }
        StubStore.Goods g = store.catalogue.get(goodsId);
        synchronized (u) {
            if (t != null) grantTheme(u, t);
            else if (g != null) {
                u.hint += g.hints;
                u.coins += g.coins;
            }
        }
    }

    private static void grantTheme(StubStore.User u, StubStore.Theme t) {
        u.themes.add(t.id);
    }

    /** Works and bonus claims as posted (WorkDetailBoxed), kept per user. */
    private static void mergeSync(StubStore.User u, JsonObject b) {
        if (b.has("installedTimestamp") && !b.get("installedTimestamp").isJsonNull()) u.installedTimestamp = b.get("installedTimestamp").getAsLong();
        if (b.has("groupNumber") && !b.get("groupNumber").isJsonNull()) u.groupNumber = b.get("groupNumber").getAsString();
        if (b.has("hint") && !b.get("hint").isJsonNull()) u.hint = b.get("hint").getAsInt();
        if (b.has("badge") && !b.get("badge").isJsonNull()) {
            JsonElement badge = b.get("badge").isJsonArray() ? b.get("badge") : JsonParser.parseString(b.get("badge").getAsString());
            if (badge.isJsonArray()) u.badge = badge.getAsJsonArray();
        }
        for (JsonElement e : array(b, "work")) {
            JsonObject w = e.getAsJsonObject();
            String id = str(w, "paintId");
            if (id != null) u.works.put(id, w);
        }
        for (JsonElement e : array(b, "bonus")) {
            JsonObject c = e.getAsJsonObject();
            String id = str(c, "paintId");
            if (id != null) u.bonus.put(id, c.has("claimTime") ? c.get("claimTime").getAsLong() : now());
        }
        for (JsonElement e : array(b, "bonusIdList")) u.bonusIds.add(e.getAsString());
        u.lastSync = System.currentTimeMillis();
    }

    /** WorkDetail: the user's works and bonus claims, each with its picture joined in. */
    private static JsonObject syncJson(StubStore.User u, boolean withWorks) {
        synchronized (u) {
            JsonArray work = new JsonArray();
            if (withWorks) {
                for (JsonObject w : u.works.values()) {
                    StubStore.Pic p = store.picById.get(str(w, "paintId"));
                    JsonObject item = w.deepCopy();
                    item.remove("paintId");
                    item.add("paint", p != null ? store.picJson(p) : obj("id", str(w, "paintId")));
                    work.add(item);
                }
            }
            JsonArray bonus = new JsonArray();
            u.bonus.forEach((id, time) -> {
                StubStore.Pic p = store.picById.get(id);
                if (p != null) bonus.add(obj("paint", store.picJson(p), "claimTime", time));
            });
            JsonArray ids = new JsonArray();
            for (String id : u.bonusIds) ids.add(id);
            return obj("installedTimestamp", u.installedTimestamp, "groupNumber", u.groupNumber, "hint", u.hint,
                    "work", work, "bonusIdList", ids, "bonus", bonus, "badge", u.badge);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private static String firstString(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
