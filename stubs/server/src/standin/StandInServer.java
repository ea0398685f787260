// Stand-in server for the app's backend on this machine: the REST API (plain HTTP), PubNub (TLS),
// NTP (UDP) and placeholder images, with state in memory seeded from stubs/server/seed.json.
// This file holds the start-up and the HTTP plumbing shared by the REST and PubNub parts.
package standin;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** Snake_case JSON names from camelCase fields; nulls are left out. */
    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    static final int HTTP_PORT = Integer.getInteger("standin.httpPort", 18080);
    static final int PUBNUB_PORT = Integer.getInteger("standin.pubnubPort", 18443);
    static final int NTP_PORT = Integer.getInteger("standin.ntpPort", 18123);
    static final String SEED = System.getProperty("standin.seed", "stubs/server/seed.json");
    static final String KEYSTORE = System.getProperty("standin.keystore", "stubs/server/localhost.jks");
    static final String BASE_URL = "http://localhost:" + HTTP_PORT + "/";

    private static boolean sStarted;

    /** Starts REST/images, PubNub, NTP and the auction clock once in this JVM, on daemon threads. */
    public static synchronized void start() {
        if (sStarted) {
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        final Exception[] failure = new Exception[1];
        // Threads inherit the daemon flag of the thread that creates them, so the servers'
        // dispatcher threads made here are daemons too.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Model.load(SEED);

                    HttpServer http = HttpServer.create(new InetSocketAddress("localhost", HTTP_PORT), 100);
                    http.createContext("/", new HttpHandler() {
                        @Override
                        public void handle(HttpExchange exchange) throws IOException {
                            serve(exchange, false);
                        }
                    });
                    http.setExecutor(daemonPool("standin-http"));
                    http.start();

                    HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", PUBNUB_PORT), 100);
                    https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                    https.createContext("/", new HttpHandler() {
                        @Override
                        public void handle(HttpExchange exchange) throws IOException {
                            serve(exchange, true);
                        }
                    });
                    https.setExecutor(daemonPool("standin-pubnub"));
                    https.start();

                    Ntp.start(NTP_PORT);
                    Auctions.startClock();
                } catch (Exception e) {
                    failure[0] = e;
                }
                latch.countDown();
            }
        }, "standin-start");
        starter.setDaemon(true);
        starter.start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) {
            throw new IllegalStateException("stand-in server failed to start", failure[0]);
        }
        sStarted = true;
        System.out.println("stand-in server: http://localhost:" + HTTP_PORT + "/ pubnub https://localhost:"
                + PUBNUB_PORT + "/ ntp udp " + NTP_PORT);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private static ExecutorService daemonPool(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange, boolean pubnub) throws IOException {
        Req req = new Req(exchange);
        Resp resp;
        try {
            resp = pubnub ? PubNub.handle(req) : Rest.handle(req);
        } catch (IllegalArgumentException e) {
            resp = Resp.json(400, Collections.singletonMap("message", e.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(500, Collections.singletonMap("message", e.toString()));
        }
        try {
            send(exchange, resp);
        } catch (IOException e) {
            // The client went away (a PubNub long poll it cancelled, for example).
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, Resp resp) throws IOException {
        if (resp.body == null) {
            exchange.sendResponseHeaders(resp.code, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", resp.contentType);
        exchange.sendResponseHeaders(resp.code, resp.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(resp.body);
        out.flush();
    }

    /** One request: method, decoded path segments, decoded query, body text, session token. */
    static class Req {
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final String body;
        final String token;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(decode(segment));
                }
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq < 0) {
                        query.put(decode(pair), "");
                    } else {
                        query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            body = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            token = exchange.getRequestHeaders().getFirst("X-Session-Token");
        }

        String seg(int i) {
            return i < path.size() ? path.get(i) : null;
        }

        <T> T body(Class<T> type) {
            T value = body.isEmpty() ? null : GSON.fromJson(body, type);
            if (value == null) {
                throw new IllegalArgumentException("missing body");
            }
            return value;
        }

        int intQuery(String key, int fallback) {
            String value = query.get(key);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                return text;
            }
        }
    }

    /** One response: status, body bytes (null for none) and content type. */
    static class Resp {
        final int code;
        final byte[] body;
        final String contentType;

        Resp(int code) {
            this(code, null, null);
        }

        Resp(int code, String json) {
            this(code, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        Resp(int code, byte[] body, String contentType) {
            this.code = code;
            this.body = body;
            this.contentType = contentType;
        }

        static Resp json(int code, Object value) {
            return new Resp(code, GSON.toJson(value));
        }
    }

    // ---- ids and dates shared by the parts ----

    private static final AtomicInteger ID_COUNTER = new AtomicInteger(0x100000);

    /** A 24-hex object id whose first 8 hex digits are the creation time in seconds. */
    static String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000L, (long) ID_COUNTER.incrementAndGet());
    }

    /** ISO 8601 with milliseconds and offset, e.g. 2026-12-17T14:10:54.123Z. */
    static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static String now() {
        return iso(System.currentTimeMillis());
    }
}
