package com.welnodex.easygo;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.welnodex.easygo.cart.api.HttpCall;
import com.welnodex.easygo.cart.api.HttpRequest;
import com.welnodex.easygo.mine.bean.UserInfoBean;
import com.welnodex.easygo.utils.AuthPreferences;
import com.welnodex.easygo.utils.info.UserInfoManger;
import com.welnodex.easygo.utils.net.BasicKeyValuePair;
import com.welnodex.easygo.utils.net.KeyValuePair;
import com.welnodex.easygo.utils.net.NetExcutor;
import com.welnodex.easygo.utils.net.listener.CommonNetUIListener;
import com.welnodex.easygo.utils.net.request.NetRequestConfig;
import com.welnodex.easygo.utils.net.tools.NetUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the shop server (one per test sandbox, easygo.server pointing at it), waiting and login. */
public final class TestShop {
    private static ShopServer server;

    public static synchronized ShopServer server() {
        if (server == null) {
            server = ShopServer.start(0);
        }
        System.setProperty("easygo.server", server.url());
        AuthPreferences.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs a step with the server down, as when the network fails; the server then comes back on its port with the seed data. */
    public static void offline(Runnable step) {
        int port = server().getPort();
        server.stop();
        try {
            step.run();
        } finally {
            server = ShopServer.start(port);
        }
    }

    /** Runs the main looper until the condition holds: the server's answers arrive from other threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets posted work and a little emulated time run. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts form fields to the server directly (for setting up state) and returns the answer. */
    public static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a seed user in and keeps the login as LoginActivity does. */
    public static void login(String account) {
        UserInfoBean bean = JSON.parseObject(post("api/user/login", "account=" + account + "&password=123456"), UserInfoBean.class);
        UserInfoManger.saveLogin(bean.getData());
    }

    /** Sends an HttpCall through the app's HttpRequest and returns what onResponse got. */
    public static String httpRequest(int method, String url, Map<String, String> params) {
        HttpCall call = new HttpCall();
        call.setMethodtype(method);
        call.setUrl(url);
        call.setParams(params);
        String[] result = new String[1];
        new HttpRequest() {
            @Override
            public void onResponse(String r) {
                result[0] = r;
            }
        }.execute(call);
        waitUntil(url, () -> result[0] != null);
        return result[0];
    }

    /** A signed POST of the given field pairs through NetExcutor, as the screens send it: {@code new Req<Bean>(url, k, v...) {}.run()}. */
    public abstract static class Req<T> extends CommonNetUIListener<T> {
        private final String url;
        private final String[] form;
        public T bean;
        public NetUtils.NetRequestStatus status;

        public Req(String url, String... form) {
            this.url = url;
            this.form = form;
        }

        @Override
        public void onComplete(T bean, NetUtils.NetRequestStatus status) {
            this.bean = bean;
            this.status = status;
        }

        @Override
        public NetRequestConfig.Method getMethod() {
            return NetRequestConfig.Method.POST;
        }

        @Override
        public Object submitNetParams() {
            List<KeyValuePair> params = new ArrayList<>();
            for (int i = 0; i < form.length; i += 2) params.add(new BasicKeyValuePair(form[i], form[i + 1]));
            return UserInfoManger.getSignList(params);
        }

        @Override
        public String createUrl() {
            return url;
        }

        public T run() {
            NetExcutor.executorCommonRequest(RuntimeEnvironment.getApplication(), this);
            waitUntil(url, () -> status != null);
            return bean;
        }
    }
}
