// Stand-in for the store server's catalogue database: the data of catalogue.json, searches and filter facets over it.
package pl.com.fendedor.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

class Catalogue {
    static class Val { long id; String name, color; transient Opt opt; }
    static class Opt { long id; String name, type; List<Val> values; }
    static class Cat { long id; String name, icon; List<Cat> children = new ArrayList<>(); transient Cat parent; transient int priority; }
    static class Ship { long id; String name; double price; }
    static class Shop {
        long id; String name, icon, regulationsUrl, delivery, terms; int posId; double provision;
        LinkedHashMap<String, String> links; List<Map<String, String>> prompts; List<Ship> shippings;
    }
    static class Stock { String id; Prod p; List<Val> vals = new ArrayList<>(); int qty; }
    static class Prod {
        long id, cat, shop; String name, producer, created, description; double price, promo; int views, likes;
        LinkedHashMap<String, String> features; List<String> images; LinkedHashMap<String, Integer> stocks; Integer stock;
        transient List<Stock> all = new ArrayList<>();
        double effectivePrice() { return promo > 0 ? promo : price; }
    }

    long commodityPosId; String regulations; List<Opt> options; List<Cat> categories; List<Shop> shops; List<Prod> products;
    transient Map<Long, Cat> cats; transient Map<Long, Val> vals; transient Map<String, Stock> stocks;

    /** Links parents, option values and stocks after Gson has read the file. */
    Catalogue index() {
        cats = new LinkedHashMap<>(); vals = new HashMap<>(); stocks = new LinkedHashMap<>();
        for (Cat c : categories) link(c, null);
        for (Opt o : options) for (Val v : o.values) { v.opt = o; vals.put(v.id, v); }
        for (Prod p : products) {
            Map<String, Integer> m = p.stocks != null ? p.stocks : Collections.singletonMap("", p.stock == null ? 0 : p.stock);
            for (Map.Entry<String, Integer> e : m.entrySet()) {
                Stock s = new Stock();
                s.p = p; s.qty = e.getValue();
                s.id = p.id + (e.getKey().isEmpty() ? "" : "-" + e.getKey().replace(',', '-'));
                if (!e.getKey().isEmpty()) for (String v : e.getKey().split(",")) s.vals.add(vals.get(Long.parseLong(v.trim())));
                p.all.add(s); stocks.put(s.id, s);
            }
        }
        return this;
    }

    private void link(Cat c, Cat parent) {
        c.parent = parent; c.priority = cats.size(); cats.put(c.id, c);
        for (Cat k : c.children) link(k, c);
    }

    Prod prod(long id) { for (Prod p : products) if (p.id == id) return p; return null; }
    Shop shop(long id) { for (Shop s : shops) if (s.id == id) return s; return null; }

    String path(Cat c) { return (c.parent == null ? "" : path(c.parent)) + c.name + "/"; }

    boolean under(long catId, Cat c, boolean deep) {
        for (Cat x = cats.get(catId); x != null; x = deep ? x.parent : null) if (x == c) return true;
        return false;
    }

    /** Products that match a SearchRequestRO body; the filter on feature except is left out. */
    List<Prod> match(JsonObject rq, String except) {
        boolean deep = !rq.has("deep") || rq.get("deep").getAsBoolean();
        long[] cs = longs(rq, "categoryIds"), fcs = longs(rq, "filterCategoryIds"), ss = longs(rq, "shopIds");
        double min = num(rq, "minPrice"), max = num(rq, "maxPrice");
        String q = str(rq, "query");
        List<Prod> out = new ArrayList<>();
        next:
        for (Prod p : products) {
            if (!inCats(p, cs, deep) || !inCats(p, fcs, deep)) continue;
            if (ss.length > 0 && Arrays.stream(ss).noneMatch(s -> s == p.shop)) continue;
            if (bool(rq, "discountOnly") && p.promo <= 0) continue;
            if (min > 0 && p.effectivePrice() < min || max > 0 && p.effectivePrice() > max) continue;
            if (q != null) {
                Cat c = cats.get(p.cat);
                String text = (p.name + " " + p.producer + " " + c.name + " " + (c.parent == null ? "" : c.parent.name) + " " + shop(p.shop).name).toLowerCase();
                for (String t : q.toLowerCase().trim().split("\\s+")) if (!text.contains(t)) continue next;
            }
            if (rq.has("filters") && rq.get("filters").isJsonArray()) for (JsonElement f : rq.getAsJsonArray("filters")) {
                String name = str(f.getAsJsonObject(), "name");
                Set<String> wanted = values(f.getAsJsonObject());
                if (name == null || name.equals(except) || wanted.isEmpty()) continue;
                if (!wanted.contains(p.features.get(name))) continue next;
            }
            out.add(p);
        }
        return out;
    }

    private boolean inCats(Prod p, long[] ids, boolean deep) {
        if (ids.length == 0) return true;
        for (long id : ids) if (cats.containsKey(id) && under(p.cat, cats.get(id), deep)) return true;
        return false;
    }

    /** Sorts by SortingParametersRO: price is the price paid, views and weights are the views. */
    static void sort(List<Prod> list, JsonObject sp) {
        if (sp == null) return;
        String col = str(sp, "sortedColumn");
        Comparator<Prod> c;
        if ("price".equals(col)) c = Comparator.comparingDouble(Prod::effectivePrice);
        else if ("created".equals(col) || "modified".equals(col)) c = Comparator.comparing(p -> p.created);
        else if ("id".equals(col)) c = Comparator.comparingLong(p -> p.id);
        else if ("views".equals(col) || "weights".equals(col)) c = Comparator.comparingInt(p -> p.views);
        else return;
        if ("desc".equals(str(sp, "sortDir"))) c = c.reversed();
        list.sort(c.thenComparingLong(p -> p.id));
    }

    /** FilterFullRO for a SearchRequestRO: facets with counts, price bounds and the match count. */
    Map<String, Object> filter(JsonObject rq) {
        JsonObject noPrice = rq.deepCopy();
        noPrice.remove("minPrice"); noPrice.remove("maxPrice"); noPrice.remove("filters");
        List<Prod> base = match(noPrice, null);
        double omin = base.stream().mapToDouble(Prod::effectivePrice).min().orElse(0), omax = base.stream().mapToDouble(Prod::effectivePrice).max().orElse(0);
        double min = num(rq, "minPrice"), max = num(rq, "maxPrice");
        Set<String> names = new LinkedHashSet<>();
        for (Prod p : base) names.addAll(p.features.keySet());
        List<Object> params = new ArrayList<>();
        for (String n : names) {
            Map<String, Object> f = facet(n, match(rq, n), selected(rq, n));
            if (!((List<?>) f.get("allValues")).isEmpty()) params.add(f);
        }
        return StoreServer.m("parameters", params, "minPrice", min > 0 ? min : omin, "maxPrice", max > 0 ? max : omax,
                "originalMinPrice", omin, "originalMaxPrice", omax, "count", match(rq, null).size());
    }

    /** FilterRO of one feature: values by count (the first five in values), selected ones kept at count 0. */
    Map<String, Object> facet(String name, List<Prod> scope, Set<String> keep) {
        Map<String, Integer> counts = new HashMap<>();
        for (String k : keep) counts.put(k, 0);
        int count = 0;
        for (Prod p : scope) {
            String v = p.features.get(name);
            if (v != null) { counts.merge(v, 1, Integer::sum); count++; }
        }
        List<Map<String, Object>> all = new ArrayList<>();
        counts.entrySet().stream().sorted((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue())
                .forEach(e -> all.add(StoreServer.m("value", e.getKey(), "count", e.getValue())));
        return StoreServer.m("name", name, "values", all.subList(0, Math.min(5, all.size())), "allValues", all,
                "count", count, "hasMore", all.size() > 5);
    }

    private static Set<String> selected(JsonObject rq, String name) {
        if (rq.has("filters") && rq.get("filters").isJsonArray()) for (JsonElement f : rq.getAsJsonArray("filters"))
            if (name.equals(str(f.getAsJsonObject(), "name"))) return values(f.getAsJsonObject());
        return Collections.emptySet();
    }

    private static Set<String> values(JsonObject f) {
        Set<String> s = new HashSet<>();
        if (f.has("values") && f.get("values").isJsonArray())
            for (JsonElement v : f.getAsJsonArray("values")) if (str(v.getAsJsonObject(), "value") != null) s.add(str(v.getAsJsonObject(), "value"));
        return s;
    }

    /** The stock of p whose option values include every chosen {configuration id: value id}, an available one first. */
    Stock stockFor(Prod p, JsonObject chosen) {
        Stock found = null;
        next:
        for (Stock s : p.all) {
            if (chosen != null) for (Map.Entry<String, JsonElement> e : chosen.entrySet()) {
                Val v = vals.get(e.getValue().getAsLong());
                if (v == null || v.opt.id != Long.parseLong(e.getKey()) || !s.vals.contains(v)) continue next;
            }
            if (s.qty > 0) return s;
            if (found == null) found = s;
        }
        return found;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static double num(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0; }

    static JsonObject obj(JsonObject o, String k, JsonObject otherwise) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : otherwise;
    }

    static boolean bool(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean(); }

    static long[] longs(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) return new long[0];
        JsonArray a = o.getAsJsonArray(k);
        long[] r = new long[a.size()];
        for (int i = 0; i < r.length; i++) r[i] = a.get(i).getAsLong();
        return r;
    }
}
