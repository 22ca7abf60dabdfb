// Stand-in for the ad network (webservice<N> hosts, ports 80 and 443) and the push service
// (push.lansatec.example): one small HTTP server on 127.0.0.1:80, and the same over TLS on 443 with the
// certificate the build makes for those hosts (target/stubs/keys.p12). It answers from the data
// files in stubs/data and keeps every report it receives, so that a run or a test can read it.
package com.pelrovan.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {
    static final Path DATA = Path.of(System.getProperty("stubs.data", "stubs/data"));
    static final List<Map<String, String>> received = new ArrayList<>();
    // While set, every call is answered 503 and kept nowhere, as by a server that is down.
    public static volatile boolean down;
    private static HttpServer server;

    public static synchronized void start() throws Exception {
        received.clear();
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        context.createSSLEngine(); // readies the JDK's TLS before Robolectric puts Conscrypt first, whose EC curves it can't read
        tls.setHttpsConfigurator(new HttpsConfigurator(context));
        for (HttpServer each : new HttpServer[]{server, tls}) {
            each.createContext("/", AdServer::handle);
            each.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            each.start();
        }
    }

    // What the app sent to one call (savi, alaci, le, opened, ...), oldest first.
    public static synchronized List<Map<String, String>> received(String call) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> fields : received) {
            if (call.equals(fields.get("call"))) {
                out.add(fields);
            }
        }
        return out;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> fields = new LinkedHashMap<>();
        String call = path.replaceAll("^/(ads\\.svc/)?|/$", "");
        fields.put("call", call);
        fields.put("host", host);
        fields.put("scheme", exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http");
        for (String header : new String[]{"SID", "sessionid"}) {
            if (exchange.getRequestHeaders().containsKey(header)) {
                fields.put(header, exchange.getRequestHeaders().getFirst(header));
            }
        }
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
        synchronized (AdServer.class) {
            if (!down) {
                received.add(fields);
            }
        }
        byte[] body = down ? null : answer(call, host, fields);
        exchange.sendResponseHeaders(down ? 503 : body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    // Ads, banner pages and visibility codes are kept for each app, under its package name.
    private static byte[] answer(String call, String host, Map<String, String> fields) throws IOException {
        if (call.startsWith("files/")) {
            return file(call.substring(6));
        }
        switch (call) {
            case "gsi":
            case "gali":
            case "goi":
            case "gbm":
                return read(fields.get("packageName") + "/" + call, host);
            case "ad.aspx":
                return read(fields.get("pn") + "/" + call, host);
            case "push/register":
                String sid = fields.get("SID");
                return sid == null || sid.isEmpty() ? null : UUID.nameUUIDFromBytes(sid.getBytes(StandardCharsets.UTF_8)).toString().getBytes(StandardCharsets.UTF_8);
            default:
                return "ok".getBytes(StandardCharsets.UTF_8);
        }
    }

    // Images are drawn for their name, apks are packed for it; other names are not there.
    private static byte[] file(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, name.hashCode() & 0x7f7f7f);
                }
            }
            ImageIO.write(image, "png", out);
        } else if (name.endsWith(".apk")) {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
        } else {
            return null;
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static byte[] read(String name, String host) throws IOException {
        Path file = DATA.resolve(name);
        return Files.isRegularFile(file) ? Files.readString(file).replace("{host}", host).getBytes(StandardCharsets.UTF_8) : null;
    }
}
