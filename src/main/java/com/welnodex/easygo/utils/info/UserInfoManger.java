/*
 * Wraps the stored login and builds signed request parameters. Each public signing method ends in
 * signPairs or sign. signPairs stamps the current time in seconds and signs with the stored secret
 * key and token, while signUpdateCart signs with a key the caller passes. saveLogin must run
 * before signing, since the stored secret key and token feed every signature made through
 * signPairs.
 */
package com.welnodex.easygo.utils.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.welnodex.easygo.cart.bean.cartShop.Cart;
import com.welnodex.easygo.cart.bean.cartShop.CartBean;
import com.welnodex.easygo.mine.bean.UserBean;
import com.welnodex.easygo.utils.AuthPreferences;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The login (token, secret key, user) kept through AuthPreferences, and the request signing:
 * sign = md5 of the fields and time sorted by key as "k=v&" followed by "key=" + secret key.
 */
public class UserInfoManger {

    /**
     * A null or empty token counts as logged out; the stored user JSON is not consulted.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return AuthPreferences.getToken();
    }

    public static String getSecretKey() {
        return AuthPreferences.getSecretKey();
    }

    public static void saveLogin(UserBean user) {
        AuthPreferences.setToken(user.getToken());
        AuthPreferences.setSecretKey(user.getSecretKey());
        AuthPreferences.setUser(JSON.toJSONString(user));
    }

    /**
     * Without a token this returns null, even if user JSON is still stored.
     */
    public static UserBean getUser() {
        return isLogin() ? JSON.parseObject(AuthPreferences.getUser(), UserBean.class) : null;
    }

    public static void logout() {
        AuthPreferences.setToken(null);
        AuthPreferences.setSecretKey(null);
        AuthPreferences.setUser(null);
    }

    /**
     * A new list: the given pairs followed by sign, time and token.
     */
    public static List<KeyValuePair> getSignList(List<KeyValuePair> params) {
        // The params are copied, so the caller's list is not changed; sign, time and token are
        // appended after them in that order.
        List<KeyValuePair> list = new ArrayList<>(params);
        list.addAll(signPairs(params));
        return list;
    }

    public static List<KeyValuePair> getSignListPay(List<KeyValuePair> params) {
        return getSignList(params);
    }

    public static List<KeyValuePair> getSignList1() {
        return signPairs(Collections.<KeyValuePair>emptyList());
    }

    public static List<KeyValuePair> getSignList2(String momentId) {
        return signPairs(Collections.<KeyValuePair>singletonList(new BasicKeyValuePair("momentId", momentId)));
    }

    /**
     * {sign, time, token} for the given fields.
     */
    public static String[] getSignRetrofit(Map<String, ?> params) {
        List<KeyValuePair> pairs = new ArrayList<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Non-null values become strings through String.valueOf; null stays null, so sign
            // leaves that key out.
            pairs.add(new BasicKeyValuePair(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue())));
        }
        List<KeyValuePair> sign = signPairs(pairs);
        // Indexes 0, 1 and 2 follow the order signPairs builds: sign, time, token.
        return new String[]{sign.get(0).getValue(), sign.get(1).getValue(), sign.get(2).getValue()};
    }

    /**
     * {time, sign, data}: data is the whole cart as CartBean JSON with the spuId's quantity one up
     * (add) or one down; an entry that comes to 0 is left out.
     */
    public static String[] signUpdateCart(String secretKey, List<Cart> allCarts, String spuId, boolean add) {
        List<CartBean> beans = new ArrayList<>();
        for (Cart cart : allCarts) {
            // Quantities must be integer text; anything else throws NumberFormatException.
            int num = Integer.parseInt(cart.getNum());
            if (spuId.equals(cart.getSpuId())) {
                num += add ? 1 : -1;
            }
            // With carts at 1 and 3, the first matching and add false, the first drops to 0 and is
            // left out, so data holds only the second.
            if (num > 0) {
                beans.add(new CartBean(cart.getCartId(), String.valueOf(num), cart.getSpuId()));
            }
        }
        String data = JSON.toJSONString(beans);
        // Seconds since the epoch; the same string is both signed and returned.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = sign(Collections.<KeyValuePair>singletonList(new BasicKeyValuePair("data", data)), time, secretKey);
        return new String[]{time, sign, data};
    }

    private static List<KeyValuePair> signPairs(List<KeyValuePair> params) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return Arrays.<KeyValuePair>asList(new BasicKeyValuePair("sign", sign(params, time, getSecretKey())),
                new BasicKeyValuePair("time", time), new BasicKeyValuePair("token", getToken()));
    }

    private static String sign(List<KeyValuePair> params, String time, String secretKey) {
        // The TreeMap orders keys by String order, so uppercase keys sort before lowercase ones.
        TreeMap<String, String> sorted = new TreeMap<>();
        for (KeyValuePair pair : params) {
            // Null values are skipped, and a repeated key keeps its last value.
            if (pair.getValue() != null) {
                sorted.put(pair.getKey(), pair.getValue());
            }
        }
        // It is put after the params, so a caller field named time is replaced by this one.
        sorted.put("time", time);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // With a=1 and b=2 at time 100, this gives a=1&b=2&time=100&, followed by key= and the
            // secret.
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(secretKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the result is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
