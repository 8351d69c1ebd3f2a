/*
 * Stand-in for the ad server (not rebuilt here): an HTTP server on 127.0.0.1 that answers "/ad"
 * with the ad data a test or try put for the slot asked (404 without), and records every request
 * it gets (ad requests, stat and click URLs, "/log" reports).
 */
package adserver;

import com.my.android.adman.factories.RequestsFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdServer {

    private static final Map<String, String> ads = new ConcurrentHashMap<String, String>();
    private static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;

    /**
     * Starts on a free port and points the project's ad server setting at it.
     */
    public static String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                received.add(exchange.getRequestURI().toString());
                String body = "";
                if (exchange.getRequestURI().getPath().equals("/ad")) {
                    body = ads.get(param(query, "slot"));
                }
                byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        RequestsFactory.serverUrl = url();
        return url();
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The JSON answer for the slot: {"sections": [{"name", "type", "banners": [{"id", "title",
     * "description", "trackingLink", "hasNotification", "stats": {"show": [urls], ...}}]}]}.
     */
    public static void put(int slot, String json) {
        ads.put(String.valueOf(slot), json);
    }

    /**
     * Paths and queries of the requests received so far, in order.
     */
    public static List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /**
     * Stops the server and forgets its data and requests.
     */
    public static void reset() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        ads.clear();
        received.clear();
    }
}
