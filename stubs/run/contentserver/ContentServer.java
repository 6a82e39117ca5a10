// Stand-in for the content server and the weather service that the app calls (neither can be had
// here): a small HTTP server on localhost, no part of the app, started by tests and by the README's
// start.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Serves the files of a folder at the address of util/Constants' content server, and answers the
 * weather request that Constants.WEATHER_API begins (lat, lon, appid) in the weather service's
 * JSON, for the place of the folder's weather_places.csv nearest to the coordinates asked. A line of
 * that file is: name,latitude,longitude,temperature in Kelvin,condition,icon code.
 */
public class ContentServer implements HttpHandler {

    public static final int PORT = 8765;
    /** What the default SharedPreferences' setting "weather_api" takes to point the app at this server. */
    public static final String WEATHER_API = "http://localhost:" + PORT + "/data/2.5/weather?lat=";

    private final File root;
    private final HttpServer server;

    public ContentServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/data/2.5/weather")) {
            answerWeather(exchange, exchange.getRequestURI().getQuery());
            return;
        }
        File file = new File(root, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, path.endsWith(".json") ? "application/json" : "image/png", Files.readAllBytes(file.toPath()));
        }
    }

    private void answerWeather(HttpExchange exchange, String query) throws IOException {
        double lat = Double.NaN, lon = Double.NaN;
        String appid = null;
        for (String parameter : (query == null ? "" : query).split("&")) {
            String[] pair = parameter.split("=", 2);
            if (pair.length == 2 && pair[0].equals("lat")) {
                lat = Double.parseDouble(pair[1]);
            } else if (pair.length == 2 && pair[0].equals("lon")) {
                lon = Double.parseDouble(pair[1]);
            } else if (pair.length == 2 && pair[0].equals("appid") && !pair[1].isEmpty()) {
                appid = pair[1];
            }
        }
        if (appid == null || Double.isNaN(lat) || Double.isNaN(lon)) {
            send(exchange, 401, "application/json", "{\"cod\":401,\"message\":\"lat, lon and appid are needed\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        List<String> places = Files.readAllLines(new File(root, "weather_places.csv").toPath(), StandardCharsets.UTF_8);
        for (String line : places) {
            String[] place = line.split(",");
            double dLat = Double.parseDouble(place[1]) - lat;
            double dLon = (Double.parseDouble(place[2]) - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < nearestDistance) {
                nearestDistance = dLat * dLat + dLon * dLon;
                nearest = place;
            }
        }
        String body = String.format("{\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},\"main\":{\"temp\":%s},\"weather\":[{\"main\":\"%s\",\"icon\":\"%s\"}]}",
                nearest[0], nearest[1], nearest[2], nearest[3], nearest[4], nearest[5]);
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
