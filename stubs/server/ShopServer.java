// Stand-in for the shop back end that every URL in the app names: a small local HTTP server (see the class comment).
package server;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stands in for the shop back end that every URL in the app names (api.example, shop.example, …): an HTTP server
 * on 127.0.0.1 serving the /api endpoints the app calls, generated images under /img/, the share page and the
 * card gateway's page (/redsys/pay, which never takes a payment). State: Shop, seeded from stubs/server/shop-data.json.
 */
public class ShopServer {
    private final Shop shop;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shop-server");
        t.setDaemon(true);
        return t;
    });

    private ShopServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        shop = new Shop(JSONObject.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/shop-data.json")), StandardCharsets.UTF_8)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println("Shop server: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).url());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            byte[] b;
            synchronized (shop) {
                b = shop.uploads.get(path.substring(5, path.length() - 4));
            }
            if (b == null) b = solid(path);
            send(ex, 200, b[0] == (byte) 0x89 ? "image/png" : "image/jpeg", b);
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
        Map<String, String> p = new LinkedHashMap<>();
        List<Object[]> files = new ArrayList<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && m.find()) multipart(body.toByteArray(), m.group(1), p, files);
        else form(new String(body.toByteArray(), StandardCharsets.ISO_8859_1), p);
        Object r;
        synchronized (shop) {
            shop.base = host == null ? url() : "http://" + host + "/";
            r = shop.handle(path, p, files);
        }
        if (r == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else if (r instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) r).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/json; charset=utf-8", ((JSONObject) r).toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.putIfAbsent(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts go to p (first value wins), file parts (with a filename) to files as {name, bytes}. */
    private static void multipart(byte[] b, String boundary, Map<String, String> p, List<Object[]> files) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        for (int i = indexOf(b, sep, 0), next; i >= 0 && i + sep.length + 1 < b.length && b[i + sep.length] != '-'; i = next) {
            int start = i + sep.length + 2, head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            next = indexOf(b, sep, start);
            if (next < 0 || head < 0 || head > next) return;
            String h = new String(b, start, head - start, StandardCharsets.UTF_8), name = attr(h, "name"), file = attr(h, "filename");
            byte[] data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
            if (file != null) files.add(new Object[]{name, data});
            else if (name != null) p.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }

    static boolean isImage(byte[] b) {
        try {
            return ImageIO.read(new ByteArrayInputStream(b)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] png(BufferedImage im) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] solid(String name) {
        BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) im.setRGB(x, y, rgb);
        return png(im);
    }

    static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage im = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) im.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            return png(im);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
