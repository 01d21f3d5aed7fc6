/*
 * Stand-in for the app's HTTP server (part of StubServer): its store. A handful of generated
 * pictures (PictureMaker), the categories, category tree, themes, special topics, packs, bonus
 * links, banner, news, blacklist and resource updates that list them, the shop's catalogue (hint
 * and coin packs; themes carry their own prices), and what clients post: users' works, bonus
 * claims, chaos params, favourites, orders (never paid unless a test marks one), coins, uploads and
 * feedback. Records are rendered in the JSON shapes the app's beans read.
 */
package com.minovex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minovex.business.library.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class StubStore {

    static final class Pic {
        final String id;
        final int index, day, access;
        final long sort;
        long uTime;
        String themeId;
        final List<String> categories = new ArrayList<>();
        final PictureMaker maker;
        private String plan, center;

        Pic(int index, long created, String id) {
            this.index = index;
            this.id = id;
            this.day = index;
            this.sort = created + index * 60L;
            this.uTime = created;
            this.access = index % 4 == 3 ? 10 : 0;
            this.maker = new PictureMaker(index);
        }

        synchronized String plan() {
            if (plan == null) plan = maker.plan();
            return plan;
        }

        synchronized String center() {
            if (center == null) center = maker.centers();
            return center;
        }
    }

    static final class Cat {
        final String id, name, key;
        final boolean daily;
        final List<String> pics = new ArrayList<>();

        Cat(String id, String name, String key, boolean daily) {
            this.id = id;
            this.name = name;
            this.key = key;
            this.daily = daily;
        }
    }

    static final class Theme {
        final String id, name, iap;
        final int price, coins;
        final List<String> pics = new ArrayList<>();

        Theme(String id, String name, String iap, int price, int coins) {
            this.id = id;
            this.name = name;
            this.iap = iap;
            this.price = price;
            this.coins = coins;
        }
    }

    static final class Pack {
        final String packId, topicId, name;
        final List<String> pics = new ArrayList<>();
        /** A challenge's levels, each a run of its pictures (FlexibleActivitiesActivity's levelList). */
        final List<List<String>> levels = new ArrayList<>();

        Pack(String packId, String topicId, String name) {
            this.packId = packId;
            this.topicId = topicId;
            this.name = name;
        }
    }

    static final class Topic {
        final String id, name;
        final int type; // DailyFragment: -10 header, 10 artist, 20 jigsaw, 30 cover, 40 paints, 50 challenge
        final List<Pack> packs = new ArrayList<>();
        final List<String> pics = new ArrayList<>();

        Topic(String id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    /** A shop item sold for coins (hint packs) or money (coin packs): what it gives and its price. */
    static final class Goods {
        final String id;
        final boolean novice;
        final int hints, coins, coinPrice, moneyPrice;

        Goods(String id, boolean novice, int hints, int coins, int coinPrice, int moneyPrice) {
            this.id = id;
            this.novice = novice;
            this.hints = hints;
            this.coins = coins;
            this.coinPrice = coinPrice;
            this.moneyPrice = moneyPrice;
        }
    }

    static final class Order {
        final String id, user, goodsId;
        final JsonObject request;
        volatile boolean paid;
        boolean granted;

        Order(String id, String user, String goodsId, JsonObject request) {
            this.id = id;
            this.user = user;
            this.goodsId = goodsId;
            this.request = request;
        }
    }

    static final class User {
        final String id;
        String name, gender, birthDate;
        long installedTimestamp, lastSync;
        String groupNumber;
        int hint, coins;
        final Map<String, JsonObject> works = new LinkedHashMap<>();
        final Map<String, Long> bonus = new LinkedHashMap<>();
        final Set<String> bonusIds = new LinkedHashSet<>();
        final Set<String> favorites = new LinkedHashSet<>();
        final Set<Integer> rights = new LinkedHashSet<>();
        final Set<String> themes = new LinkedHashSet<>();
        JsonElement chaos;
        /** Achievement badges as uploaded (the app sends them as JSON text, reads them back as an array). */
        com.google.gson.JsonArray badge = new com.google.gson.JsonArray();

        User(String id) {
            this.id = id;
        }
    }

    final long created = System.currentTimeMillis() / 1000;
    final List<Pic> pics = new ArrayList<>();
    final Map<String, Pic> picById = new LinkedHashMap<>();
    final List<Cat> cats = new ArrayList<>();
    final Map<String, List<String>> tree = new LinkedHashMap<>(); // tree node name -> child category ids
    final List<Theme> themes = new ArrayList<>();
    final List<Topic> topics = new ArrayList<>();
    final Map<String, Goods> catalogue = new LinkedHashMap<>();
    /** The keys the app signs coin claims with, as its code gives them (TreasureRewardDialog.SIGN_SECRET, RewardDoubleDialog.SIGN_KEY). */
    final List<String> signKeys = Arrays.asList("SIGN_SECRET_PLACEHOLDER", "YOUR_SIGN_KEY");
    final Map<String, List<String>> bonusLinks = new LinkedHashMap<>();
    final Map<String, Long> blacklist = new LinkedHashMap<>();
    final Map<String, Integer> lotteries = new ConcurrentHashMap<>();   // link id -> draws left
    final Map<String, int[]> hintLinks = new ConcurrentHashMap<>();     // link id -> {hints, left}
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
    final Map<String, byte[]> zips = new ConcurrentHashMap<>();
    private String base;

    StubStore() {
        // The campaign's pictures carry the ids whose flip-card art LibraryThemeDetailGirlFragment
        // names (showFlipCard's resMapLine / resMapColored).
        String[] campaign = {"5de72caced05be0001a49e3b", "5dedb24a0777f198c3137609", "5de4a257d91fa70001981bf7",
                "5df8a52ecc0ea66f79e86338", "5dde79f0b0dce90001e3046a", "5dfc6f2e18f1866b54c81a53",
                "5dedbf880777f198c31376bc", "5de08b2cac32df000126d924"};
        for (int i = 0; i < 12 + campaign.length; i++) {
            Pic p = new Pic(i, created - 86400L * 30, i < 12 ? String.format("5e0000000000000000%06x", i + 1) : campaign[i - 12]);
            pics.add(p);
            picById.put(p.id, p);
        }
        // Category ids are the app's own (data/repository/CategoryID).
        Cat daily = cat("5ba31d31fe401a000102966f", "Daily", "daily", true);
        Cat news = cat("5ba31d31fe401a000102966e", "New", "new", false);
        Cat popular = cat("5ba31db9fe401a00010298f1", "Popular", "popular", false);
        Cat animal = cat("5ba31e06fe401a0001029a78", "Animal", "animal", false);
        Cat flower = cat("5ba31da4fe401a0001029887", "Flower", "flower", false);
        Cat mandala = cat("5ba31d79fe401a0001029790", "Mandala", "mandala", false);
        for (Pic p : pics.subList(0, 12)) {
            if (p.index < 9) add(daily, p);
            if (p.index >= 6 && p.index < 9) add(news, p);
            if (p.index % 2 == 0) add(popular, p);
            add(p.index % 3 == 0 ? animal : p.index % 3 == 1 ? flower : mandala, p);
        }
        tree.put("Nature", Arrays.asList(animal.id, flower.id));
        tree.put("Patterns", Arrays.asList(mandala.id, popular.id));

        Theme garden = new Theme("5f1000000000000000000001", "Garden", "theme_garden", 600, 120);
        Theme ocean = new Theme("5f1000000000000000000002", "Ocean", "theme_ocean", 1200, 200);
        for (int i = 9; i < 12; i++) {
            Theme t = i < 11 ? garden : ocean;
            t.pics.add(pics.get(i).id);
            pics.get(i).themeId = t.id;
        }
        ocean.pics.add(pics.get(2).id);
        // The free-picture campaign (ThemeManager.FIRST_THEME_ID): one picture a server day.
        Theme courtship = new Theme(ThemeManager.FIRST_THEME_ID, "Courtship", "theme_courtship", 1800, 400);
        for (Pic p : pics.subList(12, pics.size())) {
            courtship.pics.add(p.id);
            p.themeId = courtship.id;
        }
        themes.add(garden);
        themes.add(ocean);
        themes.add(courtship);

        Topic header = new Topic("topic-today", "Today", -10);
        header.pics.addAll(daily.pics.subList(0, 3));
        Topic artists = new Topic("topic-artists", "Artists", 10);
        pack(artists, "pack-artist-1", "Lines and Light", 0, 1, 2, 3);
        pack(artists, "pack-artist-2", "Quiet Shapes", 4, 5, 6);
        Topic groups = new Topic("topic-groups", "Picture groups", 30);
        pack(groups, "pack-group-1", "Rings", 2, 5, 8);
        Topic jigsaw = new Topic("topic-jigsaw", "Jigsaw", 20);
        pack(jigsaw, "pack-jigsaw-1", "Four pieces", 1, 3, 5, 7);
        Topic paints = new Topic("topic-paints", "Picks", 40);
        Pack picks = pack(paints, "pack-picks-1", "Picks");
        picks.pics.addAll(popular.pics);
        paints.pics.addAll(picks.pics);
        Topic challenges = new Topic("topic-challenge", "Challenges", 50);
        Pack steps = pack(challenges, "pack-challenge-1", "Three steps", 0, 3, 6, 1, 4, 7, 2, 5);
        steps.levels.addAll(Arrays.asList(steps.pics.subList(0, 2), steps.pics.subList(2, 5), steps.pics.subList(5, 8)));
        topics.addAll(Arrays.asList(header, artists, groups, jigsaw, paints, challenges));

        for (Goods g : Arrays.asList(new Goods("hints-10", false, 10, 0, 60, 0), new Goods("hints-30", false, 30, 0, 150, 0),
                new Goods("novice-hints-5", true, 5, 0, 30, 0), new Goods("coins-100", false, 0, 100, 0, 600),
                new Goods("coins-300", false, 0, 300, 0, 1500))) {
            catalogue.put(g.id, g);
        }

        bonusLinks.put("gift-1", Arrays.asList(pics.get(1).id, pics.get(4).id));
        bonusLinks.put("gift-2", Collections.singletonList(pics.get(7).id));
        // A retired picture, not listed anywhere, and a refreshed one.
        blacklist.put("5e0000000000000000ffffff", created - 86400L);
        pics.get(4).uTime = created;
        lotteries.put("lucky-1", 1);
        hintLinks.put("hints-1", new int[]{3, 50});
    }

    private Cat cat(String id, String name, String key, boolean daily) {
        Cat c = new Cat(id, name, key, daily);
        cats.add(c);
        return c;
    }

    private static void add(Cat c, Pic p) {
        c.pics.add(p.id);
        p.categories.add(c.id);
    }

    private Pack pack(Topic t, String id, String name, int... picIndexes) {
        Pack p = new Pack(id, t.id, name);
        for (int i : picIndexes) p.pics.add(pics.get(i).id);
        t.packs.add(p);
        return p;
    }

    void setBase(String base) {
        this.base = base;
    }

    String url(String path) {
        return base + path;
    }

    Cat findCat(String idOrKey) {
        for (Cat c : cats) {
            if (c.id.equals(idOrKey) || c.key.equals(idOrKey)) return c;
        }
        return null;
    }

    Theme findTheme(String id) {
        for (Theme t : themes) if (t.id.equals(id)) return t;
        return null;
    }

    Topic findTopic(String id) {
        for (Topic t : topics) if (t.id.equals(id)) return t;
        return null;
    }

    /** The coin price of goods bought with coins (a theme or a hint pack); -1 for anything else. */
    int coinPrice(String id) {
        Theme t = findTheme(id);
        Goods g = id == null ? null : catalogue.get(id);
        return t != null ? t.coins : g != null && g.coinPrice > 0 ? g.coinPrice : -1;
    }

    Pack findPack(String packId) {
        for (Topic t : topics) for (Pack p : t.packs) if (p.packId.equals(packId)) return p;
        return null;
    }

    User user(String id) {
        return users.computeIfAbsent(id, User::new);
    }

    byte[] zip(Pic p) throws java.io.IOException {
        byte[] z = zips.get(p.id);
        if (z == null) {
            z = p.maker.zip(p.id);
            zips.put(p.id, z);
        }
        return z;
    }

    // ---- JSON records ----

    JsonObject picJson(Pic p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("type", "normal");
        o.addProperty("size", "normal");
        o.addProperty("business_type", p.themeId != null ? 20 : p.access);
        o.addProperty("png", url("/res/" + p.id + "/png"));
        o.addProperty("thumbnail", url("/res/" + p.id + "/colored"));
        o.addProperty("region", url("/res/" + p.id + "/region"));
        o.addProperty("zip_file", url("/res/" + p.id + "/zip"));
        JsonArray colored = new JsonArray();
        colored.add(url("/res/" + p.id + "/colored"));
        o.add("colored_imgurl_list", colored);
        JsonArray plans = new JsonArray();
        plans.add(p.plan());
        o.add("plans", plans);
        o.addProperty("center", p.center());
        o.addProperty("sort", p.sort);
        o.addProperty("day", p.day);
        o.addProperty("uTime", p.uTime);
        if (p.themeId != null) o.addProperty("themeId", p.themeId);
        JsonArray cs = new JsonArray();
        for (String cid : p.categories) {
            Cat c = findCat(cid);
            JsonObject co = new JsonObject();
            co.addProperty("id", c.id);
            co.addProperty("name", c.name);
            cs.add(co);
        }
        o.add("category", cs);
        return o;
    }

    JsonArray picsJson(List<String> ids, int offset, int limit) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, offset); i < ids.size() && (limit <= 0 || i < offset + limit); i++) {
            Pic p = picById.get(ids.get(i));
            if (p != null) a.add(picJson(p));
        }
        return a;
    }

    JsonObject catJson(Cat c, int pos) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("key", c.key);
        o.addProperty("pos", pos);
        o.addProperty("isDaily", c.daily);
        o.addProperty("split_flag", 0);
        o.addProperty("origin_id", c.id);
        return o;
    }

    JsonObject themeJson(Theme t, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("description", t.pics.size() + " pictures");
        o.addProperty("cover", url("/res/" + t.pics.get(0) + "/colored"));
        o.addProperty("bg_color", "#FFFFFF");
        o.addProperty("price", t.price);
        o.addProperty("IAP_ID", t.iap);
        o.addProperty("category", t.id);
        o.addProperty("is_have", u != null && u.themes.contains(t.id));
        o.addProperty("original_virtual_currency", t.coins);
        o.addProperty("current_virtual_currency", t.coins);
        o.addProperty("single_purchase", true);
        o.add("link_list", new JsonArray());
        return o;
    }

    JsonObject packJson(Pack p) {
        Pic first = picById.get(p.pics.get(0));
        JsonObject o = new JsonObject();
        o.addProperty("packId", p.packId);
        o.addProperty("id", p.packId);
        o.addProperty("topicName", p.name);
        o.addProperty("cover", url("/res/" + first.id + "/colored"));
        o.addProperty("banner", url("/res/" + first.id + "/colored"));
        o.addProperty("avatar", url("/res/" + first.id + "/png"));
        o.addProperty("artistName", "Studio " + p.packId.substring(p.packId.length() - 1));
        o.addProperty("artistDescription", p.name);
        o.addProperty("description", p.pics.size() + " pictures");
        o.addProperty("packDescription", p.name);
        o.addProperty("label", "");
        o.addProperty("total", p.pics.size());
        o.addProperty("showLeaderBoard", false);
        return o;
    }
}
