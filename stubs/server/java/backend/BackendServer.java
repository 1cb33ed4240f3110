/*
 * Stand-in for the app's backend, the web.php API (no server of it can be had here): the JDK
 * HTTP(S) server on 127.0.0.1:80 and :443, its state in memory, seeded from stubs/server/seed.json.
 */
package backend;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's web.php backend: one handler on 127.0.0.1:80 (http) and :443 (https),
 * state in memory (Api) seeded from stubs/server/seed.json, uploads kept in memory.
 */
public class BackendServer {
    static final Map<String, byte[]> files = new HashMap<>();
    private static HttpServer http;
    private static String failing, garbling;

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        if (http != null) return;
        try {
            reset();
            char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            for (HttpServer s : new HttpServer[]{plain, https}) {
                s.createContext("/", BackendServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r);
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            http = plain;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized void reset() {
        try {
            String f = System.getProperty("backend.seed", "stubs/server/seed.json");
            Api.load(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(f)), StandardCharsets.UTF_8)).getAsJsonObject());
            files.clear();
            failing = garbling = null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Answers the next request to the given route (module/action) with a server error, as a failing network would. */
    public static synchronized void fail(String route) {
        failing = route;
    }

    /** Answers the next request to the given route with a success whose body is no JSON, as a broken server would. */
    public static synchronized void garble(String route) {
        garbling = route;
    }

    static void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            byte[] body = x.getRequestBody().readAllBytes();
            String type = "application/json; charset=utf-8";
            byte[] out;
            int code = 200;
            synchronized (BackendServer.class) {
                if (path.startsWith("/web.php")) {
                    Map<String, String> q = new HashMap<>();
                    form(x.getRequestURI().getRawQuery(), q);
                    String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
                    if (ct.contains("multipart/")) multipart(body, ct, q);
                    else form(new String(body, StandardCharsets.UTF_8), q);
                    String[] seg = path.split("/");
                    String route = seg.length > 3 ? seg[2] + "/" + seg[3] : q.get("m") + "/" + q.get("a");
                    if (route.equals(failing)) {
                        failing = null;
                        x.sendResponseHeaders(500, -1);
                        return;
                    }
                    if (route.equals(garbling)) {
                        garbling = null;
                        x.sendResponseHeaders(200, 6);
                        x.getResponseBody().write("<html>".getBytes());
                        return;
                    }
                    Object r = Api.call(route, q);
                    if (r instanceof String) type = "text/html; charset=utf-8";
                    out = r.toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    out = files.get(path);
                    type = "image/" + (path.endsWith(".png") ? "png" : "jpeg");
                    if (out == null && path.matches("/upload/[\\w.-]+\\.(png|jpg)")) out = png(path.hashCode());
                    if (out == null) {
                        code = 404;
                        type = "text/plain";
                        out = "not found".getBytes();
                    }
                }
            }
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(code, out.length);
            x.getResponseBody().write(out);
        } finally {
            x.close();
        }
    }

    static void form(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Text parts become parameters; a file part is kept under /upload/ and its path becomes the parameter. */
    static void multipart(byte[] body, String ct, Map<String, String> q) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : s.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            Matcher n = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            byte[] v = val.getBytes(StandardCharsets.ISO_8859_1);
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) {
                String p = "/upload/up" + (files.size() + 1) + (f.group(1).toLowerCase().endsWith(".png") ? ".png" : ".jpg");
                files.put(p, v);
                q.put(n.group(1), p);
            } else {
                q.put(n.group(1), new String(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** A small solid placeholder image for a seeded path. */
    static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, seed & 0x7f7f7f | 0x404040);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }
}
