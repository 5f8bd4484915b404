// Stand-in for the shop back end (part of ShopServer): its state and endpoints, seeded from shop-data.json, kept in memory.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** State and endpoints of the shop back-end stand-in (see ShopServer): seeded from shop-data.json, kept in memory. */
class Shop {
    private static final String[][] STATES = {{"unpaid", "待支付"}, {"offline", "线下支付"}, {"cod", "货到付款"}, {"paid", "已支付"}};
    private final JSONObject d;
    private final Map<String, JSONObject> users = new HashMap<>(), shops = new LinkedHashMap<>(), goods = new LinkedHashMap<>(),
            skus = new HashMap<>(), spuOfSku = new HashMap<>(), sessions = new HashMap<>(), posts = new HashMap<>();
    private final Map<String, String> parent = new HashMap<>();
    private final Map<String, List<JSONObject>> carts = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, Integer> hot = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 1000;
    String base;

    Shop(JSONObject data) {
        d = data;
        for (Object o : d.getJSONArray("users")) users.put(((JSONObject) o).getString("userId"), (JSONObject) o);
        for (Object o : d.getJSONArray("shops")) {
            JSONObject s = (JSONObject) o;
            shops.put(s.getString("shopId"), s);
            tree(s.getJSONArray("categories"), "categoryId", null);
        }
        tree(d.getJSONArray("sorts"), "sortId", null);
        for (Object o : d.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            goods.put(g.getString("spuId"), g);
            for (Object k : g.getJSONArray("skus")) {
                skus.put(((JSONObject) k).getString("sku_id"), (JSONObject) k);
                spuOfSku.put(((JSONObject) k).getString("sku_id"), g);
            }
        }
        for (Object o : d.getJSONArray("posts")) posts.put(((JSONObject) o).getString("momentId"), (JSONObject) o);
        for (Map.Entry<String, Object> e : d.getJSONObject("hotWords").entrySet()) hot.put(e.getKey(), (Integer) e.getValue());
    }

    private void tree(JSONArray nodes, String id, String up) {
        if (nodes == null) return;
        for (Object o : nodes) {
            parent.put(((JSONObject) o).getString(id), up);
            tree(((JSONObject) o).getJSONArray("sons"), id, ((JSONObject) o).getString(id));
        }
    }

    /** Answers the request: a JSONObject, an HTML page (String), or null for an unknown path. */
    Object handle(String path, Map<String, String> p, List<Object[]> files) {
        JSONObject ses = sessions.get(String.valueOf(p.get("token")));
        String uid = ses == null ? null : ses.getString("userId");
        switch (path) {
            case "/api/user/login": return login(p);
            case "/api/sort/list": return ok(nodes(d.getJSONArray("sorts"), "sortId", "sortCover", true, true));
            case "/api/goods_spu/list": return goodsList(p, uid);
            case "/api/index/recommendWithShop": return recommend(uid);
            case "/api/ad/get": return ads(q(p, "type"));
            case "/api/flash_sale/list": return flashSales(uid);
            case "/api/search/hot": return hotWords();
            case "/api/shop/get": return shop(q(p, "shopId"));
            case "/api/shop/list": return shopList(p, uid);
            case "/api/shop/category": return ok(d.getJSONArray("shopCategories"));
            case "/api/category/list": return categories(q(p, "shopId"), "children".equals(q(p, "type")));
            case "/api/moment/list": return moments(p, uid);
            case "/api/moment/create": return createPost(p, files, uid);
            case "/redsys/pay": return redsys(p);
        }
        if (path.startsWith("/share/")) return sharePage(path.substring(7));
        if (!path.startsWith("/api/")) return null;
        if (uid == null) return fail("请先登录");
        switch (path) {
            case "/api/user/info": return ok(user(users.get(uid), ses));
            case "/api/user/update": return updateUser(p, uid, ses);
            case "/api/share/create": return share(uid);
            case "/api/cart/add": return cartAdd(q(p, "skuId"), q(p, "num"), uid);
            case "/api/cart/renew": return cartRenew(q(p, "data"), uid);
            case "/api/cart/list": return cartList(uid);
            case "/api/order/create": return createOrder(q(p, "ids"), uid);
            case "/api/order/readyToPay": return readyToPay(p, uid);
            case "/api/order/offlinePay": return setState(q(p, "orderId"), uid, "offline");
            case "/api/order/payto": return setState(q(p, "orderId"), uid, "cod");
            case "/api/order/pay": return pay(p, uid);
            case "/api/order/list": return orderList(q(p, "status"), uid);
            case "/api/moment/love": return love(q(p, "momentId"), uid, true);
            case "/api/moment/cancelLove": return love(q(p, "momentId"), uid, false);
            case "/api/moment/comment": return comment(q(p, "momentId"), q(p, "content"), uid);
        }
        return null;
    }

    private static JSONObject ok(Object data) {
        return answer("0", "SUCCESSS", "成功", data);
    }

    private static JSONObject fail(String msg) {
        return answer("1", "fail", msg, null);
    }

    private static JSONObject answer(String code, String status, String msg, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("status", status);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String q(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v.trim();
    }

    private static int num(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String img(String name) {
        return base + "img/" + name + ".png";
    }

    private static <T> List<T> page(List<T> l, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + Math.max(1, limit)));
    }

    private JSONArray nodes(JSONArray in, String id, String cover, boolean deep, boolean emptyLeaves) {
        JSONArray out = new JSONArray();
        for (Object o : in) {
            JSONObject n = new JSONObject(true);
            n.putAll((JSONObject) o);
            n.put(cover, img("cat" + n.getString(id)));
            JSONArray sons = n.getJSONArray("sons");
            n.remove("sons");
            if (deep && sons != null) n.put("sons", nodes(sons, id, cover, true, emptyLeaves));
            else if (emptyLeaves) n.put("sons", new JSONArray());
            out.add(n);
        }
        return out;
    }

    private boolean under(String id, String ancestor) {
        for (; id != null; id = parent.get(id)) if (id.equals(ancestor)) return true;
        return false;
    }

    // ---- users
    private JSONObject user(JSONObject u, JSONObject ses) {
        return obj("userId", u.getString("userId"), "account", u.getString("account"), "nickName", u.getString("nickName"),
                "avator", avatar(u), "sex", u.getString("sex"), "age", u.getString("age"),
                "token", ses.getString("token"), "secretKey", ses.getString("secretKey"));
    }

    private String avatar(JSONObject u) {
        return img(u.containsKey("avatar") ? u.getString("avatar") : "avatar" + u.getString("userId"));
    }

    private JSONObject login(Map<String, String> p) {
        for (JSONObject u : users.values())
            if (u.getString("account").equals(q(p, "account")) && u.getString("password").equals(p.get("password"))) {
                JSONObject ses = obj("userId", u.getString("userId"), "token", UUID.randomUUID().toString().replace("-", ""),
                        "secretKey", UUID.randomUUID().toString().replace("-", ""));
                sessions.put(ses.getString("token"), ses);
                return ok(user(u, ses));
            }
        return fail("账号或密码错误");
    }

    private JSONObject updateUser(Map<String, String> p, String uid, JSONObject ses) {
        JSONObject u = users.get(uid);
        String sex = q(p, "sex"), age = q(p, "age"), nick = q(p, "nickName"), pic = q(p, "avatorData");
        if (sex != null && !sex.matches("男|女")) return fail("性别只能是男或女");
        if (age != null && !age.matches("\\d{1,3}")) return fail("年龄格式错误");
        if (pic != null) {
            byte[] b;
            try {
                b = Base64.getMimeDecoder().decode(pic.substring(pic.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                b = null;
            }
            if (b == null || !ShopServer.isImage(b)) return fail("头像图片无效");
            String name = "up" + ++seq;
            uploads.put(name, b);
            u.put("avatar", name);
        }
        if (sex != null) u.put("sex", sex);
        if (age != null) u.put("age", age);
        if (nick != null) u.put("nickName", nick);
        return ok(user(u, ses));
    }

    private JSONObject share(String uid) {
        String link = base + "share/u" + uid;
        uploads.put("qr" + uid, ShopServer.qr(link));
        return ok(obj("qrcode", img("qr" + uid), "url", link));
    }

    private String sharePage(String code) {
        JSONObject u = code.startsWith("u") ? users.get(code.substring(1)) : null;
        return u == null ? null : "<html><meta charset=\"utf-8\"><body><h3>" + u.getString("nickName")
                + " 邀请你一起购物</h3><p>邀请码：" + code + "</p></body></html>";
    }

    // ---- catalogue
    private String price(JSONObject g) {
        return g.getJSONArray("skus").getJSONObject(0).getString("price");
    }

    private JSONObject item(JSONObject g, String uid) {
        JSONObject o = new JSONObject(true);
        o.putAll(g);
        o.remove("labels");
        int stock = 0, inCart = 0;
        JSONArray ks = new JSONArray();
        for (Object x : g.getJSONArray("skus")) {
            JSONObject k = (JSONObject) x;
            stock += k.getIntValue("stock");
            JSONObject e = entry(uid, k.getString("sku_id"));
            if (e != null) inCart += e.getIntValue("num");
            ks.add(obj("sku_id", k.getString("sku_id"), "skuId", k.getString("sku_id"), "skuName", k.getString("skuName"),
                    "price", k.getString("price"), "stock", k.getString("stock")));
        }
        o.put("skus", ks);
        o.put("cover", img("spu" + g.getString("spuId")));
        o.put("price", price(g));
        o.put("stock", String.valueOf(stock));
        o.put("saleTotal", g.getString("saleTotal"));
        o.put("shopName", shops.get(g.getString("shopId")).getString("shopName"));
        o.put("addCartNum", inCart);
        return o;
    }

    private JSONObject goodsList(Map<String, String> p, String uid) {
        String sortId = q(p, "sortId"), cat = q(p, "category_Id"), kw = q(p, "keyword"), shopId = q(p, "shopId"),
                label = q(p, "labelId"), spuId = q(p, "spuId"), order = q(p, "order");
        int page = num(q(p, "page"), 1), limit = num(q(p, "pageLimit"), 10);
        if (kw != null && page == 1) hot.merge(kw, 1, Integer::sum);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : goods.values())
            if ((sortId == null || under(g.getString("sortId"), sortId))
                    && (cat == null || under(g.getString("sortId"), cat) || under(g.getString("categoryId"), cat))
                    && (kw == null || g.getString("spuName").contains(kw) || g.getString("intro").contains(kw))
                    && (shopId == null || shopId.equals(g.getString("shopId")))
                    && (label == null || g.getJSONArray("labels").contains(num(label, 0)))
                    && (spuId == null || spuId.equals(g.getString("spuId")))) l.add(g);
        if (order != null && order.startsWith("price")) l.sort(Comparator.comparing(g -> new BigDecimal(price(g))));
        if (order != null && order.startsWith("onsale")) l.sort(Comparator.comparing(g -> g.getString("createTime")));
        if (order != null && order.startsWith("sales")) l.sort(Comparator.comparing(g -> g.getIntValue("saleTotal")));
        if (order != null && order.endsWith("Desc")) Collections.reverse(l);
        JSONArray list = new JSONArray();
        for (JSONObject g : page(l, page, limit)) list.add(item(g, uid));
        return ok(obj("page", page, "pageLimit", limit, "total", l.size(), "list", list));
    }

    private JSONObject recommend(String uid) {
        JSONArray out = new JSONArray();
        for (Object o : d.getJSONArray("sorts")) {
            String id = ((JSONObject) o).getString("sortId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : goods.values()) if (under(g.getString("sortId"), id)) l.add(g);
            if (l.isEmpty()) continue;
            l.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("saleTotal")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject g : page(l, 1, 6)) list.add(item(g, uid));
            out.add(obj("recommendPic", img("rec" + id), "sortId", id, "sortName", ((JSONObject) o).getString("sortName"), "list", list));
        }
        return ok(out);
    }

    private JSONObject ads(String type) {
        JSONArray out = new JSONArray(), all = d.getJSONArray("ads");
        for (int i = 0; i < all.size(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (type == null || type.equals(a.getString("type")))
                out.add(obj("img", img("ad" + i), "linkType", a.getString("linkType"), "linkId", a.getString("linkId"), "adName", a.getString("adName")));
        }
        return ok(out);
    }

    private JSONObject flashSales(String uid) {
        JSONArray out = new JSONArray();
        for (Object o : d.getJSONArray("flashSales")) {
            JSONObject f = (JSONObject) o;
            if (f.getString("endTime").compareTo(now()) <= 0) continue;
            JSONArray list = new JSONArray();
            for (Object id : f.getJSONArray("spuIds")) list.add(item(goods.get(id), uid));
            out.add(obj("endTime", f.getString("endTime"), "goods", list));
        }
        return ok(out);
    }

    private JSONObject hotWords() {
        List<Map.Entry<String, Integer>> l = new ArrayList<>(hot.entrySet());
        l.sort((a, b) -> b.getValue().equals(a.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue());
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Integer> e : page(l, 1, 10)) out.add(e.getKey());
        return ok(out);
    }

    private JSONObject shop(String shopId) {
        JSONObject s = shops.get(shopId);
        if (s == null) return fail("店铺不存在");
        JSONObject o = new JSONObject(true);
        o.putAll(s);
        o.remove("categories");
        o.put("logo", img("logo" + shopId));
        o.put("bg", img("bg" + shopId));
        return ok(o);
    }

    private JSONObject shopList(Map<String, String> p, String uid) {
        String cat = q(p, "shop_category_id");
        int page = num(q(p, "page"), 1), limit = num(q(p, "pageLimit"), 10);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : shops.values()) if (cat == null || cat.equals(s.getString("shopCategoryId"))) l.add(s);
        JSONArray list = new JSONArray();
        for (JSONObject s : page(l, page, limit)) {
            JSONArray gs = new JSONArray();
            int sales = 0;
            for (JSONObject g : goods.values())
                if (g.getString("shopId").equals(s.getString("shopId"))) {
                    sales += g.getIntValue("saleTotal");
                    if (gs.size() < 4) gs.add(item(g, uid));
                }
            list.add(obj("shopId", s.getString("shopId"), "shopName", s.getString("shopName"), "logo", img("logo" + s.getString("shopId")),
                    "saleTotal", String.valueOf(sales), "classLevel", s.getString("classLevel"), "goods", gs));
        }
        return ok(obj("totalPages", (l.size() + limit - 1) / Math.max(1, limit), "pageLimit", limit, "page", page, "list", list));
    }

    private JSONObject categories(String shopId, boolean children) {
        JSONObject s = shops.get(shopId);
        return s == null ? fail("店铺不存在") : ok(nodes(s.getJSONArray("categories"), "categoryId", "categoryCover", children, false));
    }

    // ---- cart
    private List<JSONObject> cart(String uid) {
        return carts.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private JSONObject entry(String uid, String skuId) {
        if (uid != null) for (JSONObject e : cart(uid)) if (e.getString("skuId").equals(skuId)) return e;
        return null;
    }

    private static int min(JSONObject g) {
        return Math.max(1, g.getIntValue("minToBuy"));
    }

    private JSONObject cartItem(String cartId, String skuId, int num) {
        JSONObject k = skus.get(skuId), g = spuOfSku.get(skuId);
        return obj("cartId", cartId, "spuId", g.getString("spuId"), "skuId", skuId, "spuName", g.getString("spuName"),
                "skuName", k.getString("skuName"), "cover", img("spu" + g.getString("spuId")), "price", k.getString("price"),
                "num", String.valueOf(num), "stock", k.getString("stock"), "minToBuy", g.getString("minToBuy"), "unit", g.getString("unit"));
    }

    private JSONObject cartAdd(String skuId, String n, String uid) {
        JSONObject k = skus.get(skuId);
        int add = num(n, 0);
        if (k == null) return fail("商品不存在");
        if (add == 0) return fail("数量错误");
        JSONObject g = spuOfSku.get(skuId), e = entry(uid, skuId);
        int want = (e == null ? 0 : e.getIntValue("num")) + add;
        if (add > 0) {
            if (want > k.getIntValue("stock")) return fail("库存不足");
            if (want < min(g)) return fail("起购数量为" + min(g) + g.getString("unit"));
            if (e == null) cart(uid).add(obj("cartId", String.valueOf(++seq), "skuId", skuId, "num", want));
            else e.put("num", want);
            return answer("0", "SUCCESSS", "已加入购物车", null);
        }
        if (e == null) return fail("购物车中没有该商品");
        if (want >= min(g)) e.put("num", want);
        else cart(uid).remove(e);
        return answer("0", "SUCCESSS", want >= min(g) ? "已减少" : "已移出购物车", null);
    }

    private JSONObject cartRenew(String data, String uid) {
        Map<String, Integer> keep = new HashMap<>();
        try {
            for (Object o : JSON.parseArray(data)) keep.put(((JSONObject) o).getString("cart_id"), ((JSONObject) o).getIntValue("num"));
        } catch (RuntimeException e) {
            return fail("参数错误");
        }
        List<JSONObject> cart = cart(uid);
        for (JSONObject e : cart) {
            Integer n = keep.get(e.getString("cartId"));
            if (n != null && n > e.getIntValue("num") && n > skus.get(e.getString("skuId")).getIntValue("stock")) return fail("库存不足");
        }
        cart.removeIf(e -> {
            Integer n = keep.get(e.getString("cartId"));
            return n == null || n < min(spuOfSku.get(e.getString("skuId")));
        });
        for (JSONObject e : cart) e.put("num", keep.get(e.getString("cartId")));
        return answer("0", "SUCCESSS", "购物车已更新", null);
    }

    private JSONObject cartList(String uid) {
        Map<String, JSONObject> byShop = new LinkedHashMap<>();
        for (JSONObject e : cart(uid)) {
            JSONObject s = shops.get(spuOfSku.get(e.getString("skuId")).getString("shopId"));
            JSONObject grp = byShop.computeIfAbsent(s.getString("shopId"), id -> obj("shopId", id, "shopName", s.getString("shopName"),
                    "logo", img("logo" + id), "minBuyMomeny", s.getString("minBuyMomeny"), "totalAmount", BigDecimal.ZERO, "carts", new JSONArray()));
            int n = e.getIntValue("num");
            grp.getJSONArray("carts").add(cartItem(e.getString("cartId"), e.getString("skuId"), n));
            grp.put("totalAmount", grp.getBigDecimal("totalAmount").add(new BigDecimal(skus.get(e.getString("skuId")).getString("price")).multiply(BigDecimal.valueOf(n))));
        }
        return ok(obj("list", new ArrayList<>(byShop.values())));
    }

    // ---- orders
    private JSONObject createOrder(String ids, String uid) {
        Set<String> want = new HashSet<>();
        try {
            for (Object id : JSON.parseArray(ids)) want.add(String.valueOf(id));
        } catch (RuntimeException e) {
            return fail("请选择商品");
        }
        if (want.isEmpty()) return fail("请选择商品");
        JSONArray items = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (Iterator<JSONObject> it = cart(uid).iterator(); it.hasNext(); ) {
            JSONObject e = it.next(), k = skus.get(e.getString("skuId")), g = spuOfSku.get(e.getString("skuId"));
            int take = Math.min(e.getIntValue("num"), k.getIntValue("stock"));
            if (!want.remove(e.getString("cartId")) || take <= 0) continue;
            it.remove();
            k.put("stock", k.getIntValue("stock") - take);
            g.put("saleTotal", g.getIntValue("saleTotal") + take);
            items.add(cartItem(e.getString("cartId"), e.getString("skuId"), take));
            total = total.add(new BigDecimal(k.getString("price")).multiply(BigDecimal.valueOf(take)));
        }
        if (items.isEmpty()) return fail(want.isEmpty() ? "商品库存不足，无法下单" : "购物车中没有这些商品");
        String id = String.valueOf(++seq);
        JSONObject o = obj("orderId", id, "sn", "SN" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id, "userId", uid,
                "totalAmount", total.setScale(2).toPlainString(), "status", "unpaid", "createTime", now(), "goods", items);
        orders.add(o);
        return ok(obj("orderId", id, "sn", o.get("sn"), "totalAmount", o.get("totalAmount"), "paymentMethod", Arrays.asList("1", "2", "3"), "goods", items));
    }

    private JSONObject order(String id, String uid) {
        for (JSONObject o : orders) if (o.getString("orderId").equals(id) && o.getString("userId").equals(uid)) return o;
        return null;
    }

    /**
     * Signs with one fixed key as a plain HMAC-SHA256 over the encoded parameters; real Redsys
     * HMAC_SHA256_V1 first derives a per-order key by 3DES-encrypting the order number with the
     * merchant key.
     */
    private static String sign(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("stand-in-merchant-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject readyToPay(Map<String, String> p, String uid) {
        JSONObject o = order(q(p, "orderId"), uid);
        String method = q(p, "paymentMethod");
        if (o == null) return fail("订单不存在");
        if (!"unpaid".equals(o.getString("status"))) return fail("订单不是待支付状态");
        // The form posts back to this server's own /redsys/pay, not to the Redsys payment gateway,
        // so no bank page is ever shown.
        if ("redsys".equals(method)) {
            String params = Base64.getEncoder().encodeToString(obj("DS_MERCHANT_ORDER", o.get("sn"),
                    "DS_MERCHANT_AMOUNT", new BigDecimal(o.getString("totalAmount")).movePointRight(2).toPlainString(),
                    "DS_MERCHANT_CURRENCY", "978", "DS_MERCHANT_TRANSACTIONTYPE", "0").toJSONString().getBytes(StandardCharsets.UTF_8));
            return ok(obj("redsys", obj("form_action", base + "redsys/pay", "Ds_MerchantParameters", params,
                    "Ds_Signature", sign(params), "Ds_SignatureVersion", "HMAC_SHA256_V1")));
        }
        if ("stripe".equals(method)) {
            // Stripe creates PaymentIntents and their client secrets on its servers; here both are
            // made up locally, as the intent id, then _secret_, then a random part, which the
            // Stripe client splits back into the id.
            o.put("intent", "pi_" + o.getString("orderId") + Long.toHexString(new Random().nextLong() & 0xffffffffL));
            return ok(obj("amount", o.getString("totalAmount"), "orderId", o.getString("orderId"), "sn", o.getString("sn"),
                    "stripeClientSecret", o.getString("intent") + "_secret_" + UUID.randomUUID().toString().replace("-", "")));
        }
        // The client token is an HMAC string made here, not a Braintree client token obtained from
        // Braintree's servers; seq++ makes each one differ, and a missing paymentMethod also lands
        // here.
        if (method == null || "paypal".equals(method)) return ok(obj("clientToken", sign("paypal" + o.getString("sn") + seq++)));
        return fail("不支持的支付方式");
    }

    /**
     * Only the signature is checked: the page always reports the payment as not made, no card is
     * asked for and the order keeps its status, whereas Redsys takes the card and reports the
     * outcome back to the merchant.
     */
    private String redsys(Map<String, String> p) {
        String params = q(p, "Ds_MerchantParameters");
        if (params == null || !sign(params).equals(p.get("Ds_Signature")))
            return "<html><meta charset=\"utf-8\"><body><h3>Error: firma no válida</h3></body></html>";
        JSONObject m = JSON.parseObject(new String(Base64.getDecoder().decode(params), StandardCharsets.UTF_8));
        return "<html><meta charset=\"utf-8\"><body><h3>Pago no realizado</h3><p>Pedido " + m.getString("DS_MERCHANT_ORDER") + ": "
                + new BigDecimal(m.getString("DS_MERCHANT_AMOUNT")).movePointLeft(2) + " €</p></body></html>";
    }

    private JSONObject setState(String id, String uid, String state) {
        JSONObject o = order(id, uid);
        if (o == null) return fail("订单不存在");
        if (!"unpaid".equals(o.getString("status"))) return fail("订单不是待支付状态");
        o.put("status", state);
        return answer("0", "SUCCESSS", "提交成功", null);
    }

    private JSONObject pay(Map<String, String> p, String uid) {
        JSONObject o = order(q(p, "orderId"), uid);
        if (o == null) return fail("订单不存在");
        if (o.getString("intent") == null || !o.getString("intent").equals(q(p, "stripPaymentIntentId"))) return fail("支付未完成");
        try {
            if (new BigDecimal(q(p, "amount")).compareTo(new BigDecimal(o.getString("totalAmount"))) != 0) return fail("支付金额不符");
        } catch (RuntimeException e) {
            return fail("支付金额不符");
        }
        return setState(o.getString("orderId"), uid, "paid");
    }

    private JSONObject orderList(String status, String uid) {
        JSONArray list = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.get(i);
            if (!o.getString("userId").equals(uid) || !(status == null || "all".equals(status) || status.equals(o.getString("status")))) continue;
            String name = "";
            for (String[] s : STATES) if (s[0].equals(o.getString("status"))) name = s[1];
            list.add(obj("orderId", o.get("orderId"), "sn", o.get("sn"), "totalAmount", o.get("totalAmount"), "status", o.get("status"),
                    "statusName", name, "createTime", o.get("createTime"), "goods", o.get("goods")));
        }
        return ok(obj("list", list));
    }

    // ---- moments
    private JSONObject who(String userId) {
        JSONObject u = users.get(userId);
        return u == null ? obj("userId", "0", "name", "访客", "avatar", img("guest")) : obj("userId", userId, "name", u.getString("nickName"), "avatar", avatar(u));
    }

    private JSONObject post(JSONObject m, String uid) {
        JSONObject o = obj("momentId", m.getString("momentId"), "type", m.getString("type"), "shopId", m.getString("shopId"));
        if ("shop".equals(m.getString("type"))) {
            JSONObject s = shops.get(m.getString("shopId"));
            o.put("shop", obj("shopName", s.getString("shopName")));
            o.put("user", obj("name", s.getString("shopName"), "avatar", img("logo" + s.getString("shopId"))));
        } else o.put("user", who(m.getString("userId")));
        o.put("content", m.getString("content"));
        o.put("createTime", m.getString("createTime"));
        JSONArray pics = new JSONArray(), loves = new JSONArray(), comments = new JSONArray();
        for (Object x : m.getJSONArray("pics")) pics.add(img((String) x));
        for (Object x : m.getJSONArray("loves")) loves.add(who((String) x));
        for (Object x : m.getJSONArray("comments")) {
            JSONObject c = (JSONObject) x, w = who(c.getString("userId"));
            comments.add(obj("commentId", c.get("commentId"), "name", w.get("name"), "avatar", w.get("avatar"), "content", c.get("content"), "createTime", c.get("createTime")));
        }
        o.put("pics", pics);
        o.put("loveTotal", String.valueOf(loves.size()));
        o.put("commentTotal", String.valueOf(comments.size()));
        o.put("hasLoved", uid != null && m.getJSONArray("loves").contains(uid) ? 1 : 0);
        o.put("momentLove", loves);
        o.put("comments", comments);
        return o;
    }

    private JSONObject moments(Map<String, String> p, String uid) {
        int page = num(q(p, "page"), 1), limit = num(q(p, "pageLimit"), 10);
        JSONArray list = new JSONArray();
        for (Object m : page(d.getJSONArray("posts"), page, limit)) list.add(post((JSONObject) m, uid));
        return ok(obj("page", page, "pageLimit", limit, "list", list));
    }

    private JSONObject love(String id, String uid, boolean on) {
        JSONObject m = posts.get(id);
        if (m == null) return fail("动态不存在");
        JSONArray loves = m.getJSONArray("loves");
        if (loves.contains(uid) == on) return fail(on ? "已经点过赞了" : "还没有点赞");
        if (on) loves.add(uid);
        else loves.remove(uid);
        return ok(obj("list", Collections.singletonList(post(m, uid))));
    }

    private JSONObject comment(String id, String content, String uid) {
        JSONObject m = posts.get(id);
        if (m == null) return fail("动态不存在");
        if (content == null) return fail("评论内容不能为空");
        m.getJSONArray("comments").add(obj("commentId", String.valueOf(++seq), "userId", uid, "content", content, "createTime", now()));
        return ok(post(m, uid));
    }

    private JSONObject createPost(Map<String, String> p, List<Object[]> files, String uid) {
        String content = q(p, "content");
        if (content == null && files.isEmpty()) return fail("内容不能为空");
        JSONArray pics = new JSONArray();
        for (Object[] f : files) if (!ShopServer.isImage((byte[]) f[1])) return fail("图片格式错误");
        for (Object[] f : files) {
            String name = "up" + ++seq;
            uploads.put(name, (byte[]) f[1]);
            pics.add(name);
        }
        JSONObject m = obj("momentId", String.valueOf(++seq), "type", "user", "userId", uid == null ? "0" : uid,
                "content", content == null ? "" : content, "createTime", now(), "pics", pics, "loves", new JSONArray(), "comments", new JSONArray());
        d.getJSONArray("posts").add(0, m);
        posts.put(m.getString("momentId"), m);
        return answer("0", "SUCCESSS", "发布成功", obj("list", Collections.singletonList(post(m, uid))));
    }
}
