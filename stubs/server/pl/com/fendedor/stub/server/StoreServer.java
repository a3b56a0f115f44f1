// Stand-in for the store's REST server (BuildConfig.API_ENDPOINT): answers the app's api/calls from catalogue.json, state in memory.
package pl.com.fendedor.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.com.fendedor.stub.server.Catalogue.Cat;
import pl.com.fendedor.stub.server.Catalogue.Prod;
import pl.com.fendedor.stub.server.Catalogue.Shop;
import pl.com.fendedor.stub.server.Catalogue.Stock;
import pl.com.fendedor.stub.server.Catalogue.Val;

/**
 * Run: java pl.com.fendedor.stub.server.StoreServer [port, 0 = any free] [catalogue.json path].
 * Tests: start(port) returns the base URL to use as the app's endpoint; stop() ends it.
 */
public class StoreServer {
    private static final String COOKIE = "FSESSION";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mPYSyJgGNUwqmH4agAAbew3HwtzIAkAAAAASUVORK5CYII=");
    private static final String[][] ADDRESS = {{"name", "imię"}, {"surname", "nazwisko"}, {"street", "adres"},
            {"city", "miasto"}, {"code", "kod pocztowy"}, {"phone", "telefon"}};
    private static final Map<String, Pattern> ROUTES = new ConcurrentHashMap<>();
    private static StoreServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Catalogue catalogue;
    private final HttpServer http;
    private final String base;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private long seq;

    static class Entry { long id; Stock s; long qty; }

    static class Order { Map<String, Object> json; List<Entry> lines; }

    static class User {
        String login;
        Map<String, Boolean> settings = new LinkedHashMap<>();
        LinkedHashMap<Long, String> liked = new LinkedHashMap<>();
        List<Entry> cart = new ArrayList<>();
        Map<String, Order> orders = new LinkedHashMap<>();
        LinkedList<String> queries = new LinkedList<>();
    }

    private static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    StoreServer(int port, Reader data) throws IOException {
        catalogue = new Gson().fromJson(data, Catalogue.class).index();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server (ending one started before) with catalogue.json from the class path or stubs/server; returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        stop();
        InputStream in = StoreServer.class.getResourceAsStream("catalogue.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/pl/com/fendedor/stub/server/catalogue.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            running = new StoreServer(port, r);
        }
        return running.base;
    }

    public static synchronized void stop() {
        if (running != null) running.http.stop(0);
        running = null;
    }

    public static synchronized String baseUrl() { return running == null ? null : running.base; }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String base;
        if (args.length > 1) {
            try (Reader r = Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)) {
                running = new StoreServer(port, r);
            }
            base = running.base;
        } else base = start(port);
        System.out.println("listening on " + base);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        int code = 200;
        byte[] out = null;
        String type = "application/json; charset=utf-8";
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = x.getRequestBody().read(b)) > 0; ) buf.write(b, 0, n);
            String body = buf.toString("UTF-8").trim(), path = x.getRequestURI().getRawPath().substring(1);
            Map<String, String> q = new HashMap<>();
            if (x.getRequestURI().getRawQuery() != null) for (String kv : x.getRequestURI().getRawQuery().split("&")) {
                String[] p = kv.split("=", 2);
                q.put(dec(p[0]), p.length > 1 ? dec(p[1]) : "");
            }
            JsonObject json = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
            if (path.startsWith("img/")) {
                out = PNG; type = "image/png";
            } else if (path.matches("regulations(/\\d+)?")) {
                Shop s = path.contains("/") ? catalogue.shop(Long.parseLong(path.substring(12))) : null;
                if (path.contains("/") && s == null) throw new Fail(404, path);
                String title = s == null ? "Regulamin" : "Regulamin: " + s.name;
                out = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>" + (s == null ? catalogue.regulations : s.terms) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.equals("login") && x.getRequestMethod().equals("POST")) {
                String login = Catalogue.str(json, "uuid");
                if (login == null || login.isEmpty()) throw new Fail(400, "uuid");
                String sid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sid, login);
                users.computeIfAbsent(login, this::newUser);
                x.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/; HttpOnly");
                out = gson.toJson(m("login", login)).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("logout") && x.getRequestMethod().equals("GET")) {
                sessions.remove(sid(x));
            } else {
                String login = sessions.get(sid(x));
                if (login == null) throw new Fail(401, "no session");
                Object r = route(x.getRequestMethod(), path, q, json, users.get(login));
                if (r != null) out = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = f.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } catch (RuntimeException e) {
            code = 400;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        x.getResponseHeaders().add("Content-Type", type);
        x.sendResponseHeaders(code, out == null ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) {
            if (out != null) os.write(out);
        }
    }

    private static String sid(HttpExchange x) {
        for (String h : x.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList()))
            for (String c : h.split(";")) if (c.trim().startsWith(COOKIE + "=")) return c.trim().substring(COOKIE.length() + 1);
        return null;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private User newUser(String login) {
        User u = new User();
        u.login = login;
        for (String k : new String[]{"periodic", "occasional", "cart", "liked"}) u.settings.put(k, true);
        return u;
    }

    private Object route(String method, String path, Map<String, String> q, JsonObject b, User u) {
        String[] g = new String[3];
        if (is(method, path, "GET users/current", g)) return userRO(u);
        if (is(method, path, "PUT users/settings", g)) {
            for (String k : u.settings.keySet()) if (b.has(k)) u.settings.put(k, b.get(k).getAsBoolean());
            return userRO(u);
        }
        if (is(method, path, "GET users/current/containers", g)) {
            return Arrays.asList(m("containerType", "CART", "count", u.cart.stream().mapToLong(e -> e.qty).sum()),
                    m("containerType", "LIKED", "count", u.liked.size()));
        }
        if (is(method, path, "GET categories", g)) {
            return cats(new ArrayList<>(catalogue.cats.values()), catalogue.products);
        }
        if (is(method, path, "GET categories/tree", g)) return cats(catalogue.categories, catalogue.products);
        if (is(method, path, "GET categories/(\\d+)", g)) return catRO(category(g[1]), catalogue.products);
        if (is(method, path, "GET home", g)) {
            List<Object> l = new ArrayList<>();
            for (Cat c : catalogue.categories) l.add(homeRO(c, catalogue.products, true, u));
            if ("true".equals(q.get("additionalCategories")))
                for (Cat c : catalogue.categories) for (Cat k : c.children) l.add(homeRO(k, catalogue.products, false, u));
            return l;
        }
        if (is(method, path, "GET home/", g)) {
            List<Object> shops = new ArrayList<>(), main = new ArrayList<>();
            for (Shop s : catalogue.shops) shops.add(shopRO(s));
            for (Cat c : catalogue.categories) main.add(catRO(c, catalogue.products));
            main.add(m("id", 0L, "name", "Promocje", "type", "PROMO", "icon", abs("img/promo.png")));
            return m("upperCategoriesSection", cats(catalogue.categories, catalogue.products), "mainCategoriesSection", main, "shopsSection", shops);
        }
        if (is(method, path, "POST home/scroll", g)) {
            Set<Long> skip = new HashSet<>();
            for (long id : Catalogue.longs(b, "excludedCategoryIds")) skip.add(id);
            List<Cat> left = new ArrayList<>();
            for (Cat c : catalogue.cats.values()) if (c.parent != null && !skip.contains(c.id)) left.add(c);
            List<Object> l = new ArrayList<>();
            for (Cat c : page(left, (int) Catalogue.num(b, "pageNum"), (int) Catalogue.num(b, "pageSize"))) l.add(homeRO(c, catalogue.products, false, u));
            return l;
        }
        if (is(method, path, "POST products(/search)?", g)) return categoryPage(b, u);
        if (is(method, path, "GET products/(\\d+)", g)) {
            Prod p = product(g[1]);
            Stock s = q.get("stockId") != null ? catalogue.stocks.get(q.get("stockId")) : null;
            return fullProduct(p, s != null && s.p == p ? s : catalogue.stockFor(p, null), u);
        }
        if (is(method, path, "POST products/(\\d+)/stock", g)) {
            Stock s = catalogue.stockFor(product(g[1]), b);
            if (s == null) throw new Fail(404, "no such stock");
            return stockRO(s);
        }
        if (is(method, path, "GET search-prompt/([^/]+)", g)) return prompt(dec(g[1]), u);
        if (is(method, path, "POST filter(/searchParameters)?", g)) return catalogue.filter(b);
        if (is(method, path, "GET filter/searchParameters/([^/]+)", g)) {
            String name = dec(g[1]);
            Map<String, Object> f = catalogue.facet(name, catalogue.products, Collections.<String>emptySet());
            if (((List<?>) f.get("allValues")).isEmpty()) throw new Fail(404, name);
            return f;
        }
        if (is(method, path, "GET filter/exampleProductNames", g)) {
            List<String> names = new ArrayList<>();
            for (Prod p : page(byViews(catalogue.products), 0, 3)) names.add(p.name);
            return names;
        }
        if (is(method, path, "GET liked", g)) return liked(u);
        if (is(method, path, "POST liked/(\\d+)", g)) {
            Prod p = product(g[1]);
            String sid = q.get("stockId");
            if (sid != null && (catalogue.stocks.get(sid) == null || catalogue.stocks.get(sid).p != p)) throw new Fail(404, sid);
            u.liked.put(p.id, sid);
            return liked(u);
        }
        if (is(method, path, "DELETE liked/(\\d+)", g)) {
            u.liked.remove(Long.parseLong(g[1]));
            return liked(u);
        }
        if (is(method, path, "GET cart/entries", g)) return cart(u);
        if (is(method, path, "POST cart/entries", g)) {
            String sid = Catalogue.str(b, "stockId");
            Stock s = sid != null ? catalogue.stocks.get(sid)
                    : catalogue.stockFor(product(String.valueOf((long) Catalogue.num(b, "productId"))), b.getAsJsonObject("options"));
            long qty = b.has("quantity") && !b.get("quantity").isJsonNull() ? b.get("quantity").getAsLong() : 1;
            if (s == null) throw new Fail(404, "no such stock");
            if (qty <= 0) throw new Fail(400, "quantity");
            Entry e = u.cart.stream().filter(c -> c.s == s).findFirst().orElse(null);
            if (e == null) {
                e = new Entry();
                e.id = ++seq; e.s = s;
                u.cart.add(e);
            }
            e.qty += qty;
            return cart(u);
        }
        if (is(method, path, "PUT cart/entries/(\\d+)", g)) {
            Entry e = entry(u, g[1]);
            Stock s = catalogue.stocks.get(Catalogue.str(b, "stockId"));
            if (s != null && s.p == e.s.p) e.s = s;
            e.qty = (long) Catalogue.num(b, "quantity");
            if (e.qty <= 0) u.cart.remove(e);
            return null;
        }
        if (is(method, path, "DELETE cart/entries/(\\d+)", g)) {
            u.cart.remove(entry(u, g[1]));
            return cart(u);
        }
        if (is(method, path, "POST cart/buy", g)) return buy(b, u);
        if (is(method, path, "GET orders/([^/]+)/status", g)) return order(u, g[1]).json;
        if (is(method, path, "PUT orders/([^/]+)/cancel", g)) {
            Order o = order(u, g[1]);
            if ("PAYMENT_CONFIRMED".equals(o.json.get("status"))) throw new Fail(409, "already paid");
            o.json.put("status", "CANCELLED");
            return null;
        }
        throw new Fail(404, method + " " + path);
    }

    private static boolean is(String method, String path, String route, String[] g) {
        Matcher mt = ROUTES.computeIfAbsent(route, Pattern::compile).matcher(method + " " + path);
        if (!mt.matches()) return false;
        for (int i = 1; i <= mt.groupCount(); i++) g[i] = mt.group(i);
        return true;
    }

    private static <T> List<T> page(List<T> l, int num, int size) {
        if (size <= 0) size = l.isEmpty() ? 1 : l.size();
        int from = Math.min(l.size(), num * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    private String abs(String rel) { return rel == null || rel.startsWith("http") ? rel : base + rel; }

    private Cat category(String id) {
        Cat c = catalogue.cats.get(Long.parseLong(id));
        if (c == null) throw new Fail(404, "category " + id);
        return c;
    }

    private Prod product(String id) {
        Prod p = catalogue.prod(Long.parseLong(id));
        if (p == null) throw new Fail(404, "product " + id);
        return p;
    }

    private Entry entry(User u, String id) {
        for (Entry e : u.cart) if (e.id == Long.parseLong(id)) return e;
        throw new Fail(404, "entry " + id);
    }

    private Order order(User u, String hash) {
        Order o = u.orders.get(hash);
        if (o == null) throw new Fail(404, "order " + hash);
        return o;
    }

    private Map<String, Object> userRO(User u) {
        Map<String, Object> r = m("regulationsUrl", abs("regulations"));
        r.putAll(u.settings);
        return r;
    }

    /** CategoryRO with its children; the counts are of the products in scope. */
    private Map<String, Object> catRO(Cat c, List<Prod> scope) {
        int n = 0, promo = 0;
        for (Prod p : scope) if (catalogue.under(p.cat, c, true)) { n++; if (p.promo > 0) promo++; }
        return m("id", c.id, "name", c.name, "parentId", c.parent == null ? 0L : c.parent.id, "displayable", true,
                "priority", c.priority, "path", catalogue.path(c), "contentCount", n, "promoContentCount", promo, "icon", abs(c.icon),
                "discounted", false, "type", c.children.isEmpty() ? "DETAILED" : "MAIN", "children", cats(c.children, scope), "shopId", 0L);
    }

    private List<Object> cats(List<Cat> l, List<Prod> scope) {
        List<Object> r = new ArrayList<>();
        for (Cat c : l) r.add(catRO(c, scope));
        return r;
    }

    /** HomeRO: the category and its four most viewed products in scope. */
    private Map<String, Object> homeRO(Cat c, List<Prod> scope, boolean main, User u) {
        List<Prod> in = new ArrayList<>();
        for (Prod p : scope) if (catalogue.under(p.cat, c, true)) in.add(p);
        return m("category", catRO(c, scope), "products", products(page(byViews(in), 0, 4), u), "historical", false, "main", main);
    }

    /** A copy of the products, most viewed first. */
    private static List<Prod> byViews(List<Prod> products) {
        List<Prod> l = new ArrayList<>(products);
        l.sort((x, y) -> y.views - x.views);
        return l;
    }

    private Map<String, Object> shopRO(Shop s) {
        Map<String, String> links = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : s.links.entrySet()) links.put(e.getKey(), abs(e.getValue()));
        return m("id", s.id, "name", s.name, "regulationsUrl", abs(s.regulationsUrl), "shopLinks", links, "icon", abs(s.icon), "prompts", prompts(s));
    }

    private List<Object> prompts(Shop s) {
        List<Object> l = new ArrayList<>();
        for (Map<String, String> p : s.prompts) l.add(m("text", p.get("text"), "url", abs(p.get("url"))));
        return l;
    }

    /** ProductRO; s gives the variant (cart and liked entries), the counters add what the sessions did. */
    private Map<String, Object> productRO(Prod p, Stock s, User u) {
        int likes = p.likes, carted = 0, orders = 0, ordered = 0;
        for (User x : users.values()) {
            if (x.liked.containsKey(p.id)) likes++;
            for (Entry e : x.cart) if (e.s.p == p) carted += e.qty;
            for (Order o : x.orders.values()) {
                boolean has = false;
                for (Entry e : o.lines) if (e.s.p == p) { has = true; ordered += e.qty; }
                if (has) orders++;
            }
        }
        Shop shop = catalogue.shop(p.shop);
        return m("id", p.id, "name", p.name, "price", p.price, "discountPrice", p.promo, "producer", p.producer,
                "image", abs(p.images.get(0)), "views", p.views, "likes", likes, "carted", carted, "orders", orders, "orderCount", ordered,
                "categoryId", p.cat, "shopId", p.shop, "variant", s == null ? null : variant(s), "liked", u.liked.containsKey(p.id),
                "shopName", shop.name, "shopPrompts", prompts(shop));
    }

    private List<Object> products(List<Prod> l, User u) {
        List<Object> r = new ArrayList<>();
        for (Prod p : l) r.add(productRO(p, null, u));
        return r;
    }

    private static String variant(Stock s) {
        StringBuilder b = new StringBuilder();
        for (Val v : s.vals) b.append(b.length() > 0 ? ", " : "").append(v.name);
        return b.length() == 0 ? null : b.toString();
    }

    /** CategoryPageRO of a SearchRequestRO: one page in the asked order, the total, the category or shop and their sub-categories. */
    private Map<String, Object> categoryPage(JsonObject rq, User u) {
        String query = Catalogue.str(rq, "query");
        if (query != null && !query.trim().isEmpty()) {
            u.queries.remove(query.trim());
            u.queries.addFirst(query.trim());
            while (u.queries.size() > 10) u.queries.removeLast();
        }
        List<Prod> all = catalogue.match(rq, null);
        Catalogue.sort(all, Catalogue.obj(rq, "sortingParams", null));
        int size = (int) Catalogue.num(rq, "pageSize");
        long[] cs = Catalogue.longs(rq, "categoryIds"), ss = Catalogue.longs(rq, "shopIds");
        Cat c = cs.length == 1 ? catalogue.cats.get(cs[0]) : null;
        Shop shop = ss.length == 1 ? catalogue.shop(ss[0]) : null;
        List<Object> subs = new ArrayList<>(), categories = new ArrayList<>();
        if (c != null) {
            JsonObject wide = rq.deepCopy();
            wide.remove("categoryIds");
            wide.remove("filterCategoryIds");
            List<Prod> scope = catalogue.match(wide, null);
            for (Cat k : c.children) subs.add(homeRO(k, scope, false, u));
        } else {
            Set<Long> seen = new LinkedHashSet<>();
            for (Prod p : all) seen.add(p.cat);
            for (long id : seen) {
                Map<String, Object> r = catRO(catalogue.cats.get(id), all);
                if (shop != null) r.put("shopId", shop.id);
                categories.add(r);
            }
        }
        return m("products", products(page(all, (int) Catalogue.num(rq, "pageNum"), size > 0 ? size : 20), u),
                "productListSize", all.size(), "category", c == null ? null : catRO(c, catalogue.products), "categories", categories,
                "subcategories", subs, "shop", shop == null ? null : shopRO(shop));
    }

    private Map<String, Object> priceRO(Prod p) {
        return m("gross", priceDetails(p.price, p.effectivePrice()), "net", priceDetails(p.price / 1.23, p.effectivePrice() / 1.23));
    }

    private static Map<String, Object> priceDetails(double base, double promo) {
        base = Math.round(base * 100) / 100.0;
        promo = Math.round(promo * 100) / 100.0;
        Locale pl = new Locale("pl", "PL");
        return m("base", String.format(pl, "%.2f zł", base), "base_float", base, "promo", String.format(pl, "%.2f zł", promo), "promo_float", promo);
    }

    private Map<String, Object> stockRO(Stock s) {
        Map<String, Long> options = new LinkedHashMap<>();
        for (Val v : s.vals) options.put(String.valueOf(v.opt.id), v.id);
        List<String> images = images(s.p);
        return m("id", s.id, "productId", s.p.id, "options", options, "price", priceRO(s.p), "imagePath", images.get(0),
                "additionalImages", images.subList(1, images.size()), "delivery", s.qty > 0 ? catalogue.shop(s.p.shop).delivery : null, "canBuy", s.qty > 0);
    }

    private List<String> images(Prod p) {
        List<String> images = new ArrayList<>();
        for (String i : p.images) images.add(abs(i));
        return images;
    }

    /** ProductWithAllDataRO with the given stock; the options offered are the values found among the product's stocks. */
    private Map<String, Object> fullProduct(Prod p, Stock s, User u) {
        List<Object> attributes = new ArrayList<>(), configs = new ArrayList<>();
        for (Map.Entry<String, String> e : p.features.entrySet()) attributes.add(m("name", e.getKey(), "value", e.getValue()));
        for (Catalogue.Opt o : catalogue.options) {
            List<Object> values = new ArrayList<>();
            for (Val v : o.values) if (p.all.stream().anyMatch(x -> x.vals.contains(v)))
                values.add(m("id", v.id, "name", v.name, "color", v.color, "configurationName", o.name));
            if (!values.isEmpty()) configs.add(m("id", o.id, "name", o.name, "type", o.type, "values", values));
        }
        List<String> images = images(p);
        Map<String, Object> shop = shopRO(catalogue.shop(p.shop));
        return m("name", p.name, "producer", p.producer, "description", p.description, "mainImage", images.get(0), "images", images,
                "shopId", p.shop, "shopName", shop.get("name"), "shopLinks", shop.get("shopLinks"), "shopPrompts", shop.get("prompts"),
                "liked", u.liked.containsKey(p.id), "stock", stockRO(s), "attributes", attributes, "optionsConfiguration", configs);
    }

    /** SearchPromptRO: categories and product names containing the text, name words starting with its last word, past queries. */
    private Map<String, Object> prompt(String text, User u) {
        String t = text.toLowerCase().trim(), last = t.substring(t.lastIndexOf(' ') + 1);
        List<Object> categories = new ArrayList<>();
        for (Cat c : catalogue.cats.values()) if (c.name.toLowerCase().contains(t)) categories.add(catRO(c, catalogue.products));
        Set<String> lexemes = new TreeSet<>();
        List<String> names = new ArrayList<>(), queries = new ArrayList<>();
        for (Prod p : byViews(catalogue.products)) {
            for (String w : p.name.toLowerCase().split("\\s+")) if (!last.isEmpty() && w.startsWith(last)) lexemes.add(w);
            if (p.name.toLowerCase().contains(t) && names.size() < 5) names.add(p.name);
        }
        for (String s : u.queries) if (s.toLowerCase().contains(t) && queries.size() < 5) queries.add(s);
        return m("categories", categories, "lexemesProductsNames", new ArrayList<>(lexemes), "suggesterProductNames", names,
                "userLastSearchQueries", queries);
    }

    private List<Object> liked(User u) {
        List<Object> l = new ArrayList<>();
        for (Map.Entry<Long, String> e : u.liked.entrySet()) {
            Stock s = e.getValue() == null ? null : catalogue.stocks.get(e.getValue());
            l.add(m("id", e.getKey(), "product", productRO(catalogue.prod(e.getKey()), s, u), "stockId", e.getValue(), "quantity", 1L));
        }
        return l;
    }

    /** The cart as ContainerShopEntryRO per shop, with the shop's shippings (the first one selected). */
    private List<Object> cart(User u) {
        Map<Long, List<Object>> byShop = new LinkedHashMap<>();
        for (Entry e : u.cart) {
            String err = e.qty <= e.s.qty ? null : e.s.qty == 0 ? "Produkt niedostępny." : "Dostępne tylko " + e.s.qty + " szt.";
            byShop.computeIfAbsent(e.s.p.shop, k -> new ArrayList<>())
                    .add(m("id", e.id, "product", productRO(e.s.p, e.s, u), "stockId", e.s.id, "quantity", e.qty, "errorMessage", err));
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<Long, List<Object>> e : byShop.entrySet()) {
            Shop s = catalogue.shop(e.getKey());
            List<Object> ships = new ArrayList<>();
            for (Catalogue.Ship sh : s.shippings) ships.add(m("id", sh.id, "name", sh.name, "price", sh.price, "selected", ships.isEmpty()));
            l.add(m("id", s.id, "shop", shopRO(s), "entries", e.getValue(), "shippings", ships, "delivery", s.delivery));
        }
        return l;
    }

    /** Order from the cart (OrderDetails in b): refused with a status and problem, or WAITING_FOR_PAYMENT with one entry per shop. */
    private Map<String, Object> buy(JsonObject b, User u) {
        if (u.cart.isEmpty()) return m("status", "PRODUCT_PROBLEM", "problem", "Koszyk jest pusty.");
        Set<String> missing = new LinkedHashSet<>();
        if (Catalogue.str(b, "email") == null || Catalogue.str(b, "email").trim().isEmpty()) missing.add("e-mail");
        JsonObject bill = Catalogue.obj(b, "billingAddress", new JsonObject());
        for (String a : new String[]{"billingAddress", "shippingAddress"}) {
            JsonObject ad = Catalogue.obj(b, a, bill);
            for (String[] f : ADDRESS) if (Catalogue.str(ad, f[0]) == null || Catalogue.str(ad, f[0]).trim().isEmpty()) missing.add(f[1]);
        }
        if (!missing.isEmpty()) return m("status", "NEW", "problem", "Brakujące dane: " + String.join(", ", missing) + ".");
        List<String> unavailable = new ArrayList<>();
        for (Entry e : u.cart) if (e.qty > e.s.qty) unavailable.add(e.s.p.name + " (dostępne: " + e.s.qty + ")");
        if (!unavailable.isEmpty()) return m("status", "PRODUCT_PROBLEM", "problem", "Niedostępne: " + String.join(", ", unavailable) + ".");
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()), hash = UUID.randomUUID().toString().replace("-", "");
        JsonObject chosen = Catalogue.obj(b, "shopsShippings", new JsonObject());
        Map<Long, List<Entry>> byShop = new LinkedHashMap<>();
        for (Entry e : u.cart) byShop.computeIfAbsent(e.s.p.shop, k -> new ArrayList<>()).add(e);
        List<Object> entries = new ArrayList<>();
        double total = 0;
        for (Map.Entry<Long, List<Entry>> se : byShop.entrySet()) {
            Shop s = catalogue.shop(se.getKey());
            Catalogue.Ship ship = s.shippings.get(0);
            JsonElement id = chosen.get(String.valueOf(s.id));
            for (Catalogue.Ship sh : s.shippings) if (id != null && !id.isJsonNull() && sh.id == id.getAsLong()) ship = sh;
            double sum = ship.price;
            List<Object> lines = new ArrayList<>();
            for (Entry e : se.getValue()) {
                double price = Math.round(e.s.p.effectivePrice() * e.qty * 100) / 100.0;
                String v = variant(e.s);
                lines.add(m("name", e.s.p.name + (v == null ? "" : " (" + v + ")") + " x" + e.qty, "price", price));
                sum += price;
            }
            sum = Math.round(sum * 100) / 100.0;
            total += sum;
            entries.add(m("id", ++seq, "created", now, "modified", now, "createdBy", u.login, "modifiedBy", u.login, "shopId", s.id,
                    "shippingId", ship.id, "shippingPrice", ship.price, "entries", lines, "sum", sum, "posId", s.posId,
                    "provision", s.provision, "shopName", s.name));
        }
        Order o = new Order();
        o.lines = new ArrayList<>(u.cart);
        o.json = m("hash", hash, "status", "WAITING_FOR_PAYMENT", "email", Catalogue.str(b, "email"), "totalPrice", Math.round(total * 100) / 100.0,
                "commodityPosId", catalogue.commodityPosId, "paymentAckUrl", abs("orders/" + hash + "/status"), "billingAddress", bill, "entries", entries);
        u.orders.put(hash, o);
        u.cart.clear();
        return o.json;
    }
}
