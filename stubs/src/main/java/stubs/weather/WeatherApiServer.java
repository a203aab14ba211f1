// Stands in for the weather-data REST API that the weather JDBC driver (014_ibm) calls: CSV answers at /v3/forecast and /v3/historical/analytical.
package stubs.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A plain HTTP server on localhost. Each answer is CSV with a header line and rows made from the
 * request's parameters: one row a postal key (comma-separated in postalKey) and day, the days being
 * the next five for a forecast and startDate to endDate (yyyyMMdd) for history; the values are
 * worked out from the postal key and the date. A request without apiKey gets 401. It counts the
 * data requests it answered.
 */
public class WeatherApiServer {

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    public WeatherApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v3/forecast", ex -> answer(ex, false));
        server.createContext("/v3/historical", ex -> answer(ex, true));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The number of data requests answered so far. */
    public int getRequestCount() {
        return requests.get();
    }

    private void answer(HttpExchange ex, boolean historical) throws IOException {
        try {
            Map<String, String> params = parameters(ex.getRequestURI().getRawQuery());
            // Any non-empty apiKey is accepted here, unlike the real service, which checks the key
            // itself.
            if (null == params.get("apiKey") || params.get("apiKey").isEmpty()) {
                send(ex, 401, "text/plain", "Unauthorized");
                return;
            }
            String postalKey = params.get("postalKey");
            if (null == postalKey || postalKey.isEmpty()) {
                send(ex, 400, "text/plain", "postalKey is required");
                return;
            }
            requests.incrementAndGet();
            boolean metric = !"e".equalsIgnoreCase(params.get("units"));
            StringBuilder csv = new StringBuilder();
            if (historical) {
                csv.append("geoTypeId,date,temperatureAvg,precip24Hour,relativeHumidityAvg\n");
                LocalDate start = LocalDate.parse(params.getOrDefault("startDate", today()), DateTimeFormatter.BASIC_ISO_DATE);
                LocalDate end = LocalDate.parse(params.getOrDefault("endDate", today()), DateTimeFormatter.BASIC_ISO_DATE);
                for (String key : postalKey.split(",")) {
                    for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                        int seed = seed(key, d);
                        csv.append(key).append(',').append(d).append(',')
                           .append(temperature(seed, 0, metric)).append(',')
                           .append((seed % 50) / 10.0).append(',')
                           .append(40 + seed % 50).append('\n');
                    }
                }
            } else {
                csv.append("postalKey,date,temperatureMax,temperatureMin,precipChance,narrative\n");
                LocalDate first = LocalDate.now();
                for (String key : postalKey.split(",")) {
                    for (int i = 0; i < 5; i++) {
                        LocalDate d = first.plusDays(i);
                        int seed = seed(key, d);
                        csv.append(key).append(',').append(d).append(',')
                           .append(temperature(seed, 5, metric)).append(',')
                           .append(temperature(seed, -5, metric)).append(',')
                           .append(seed % 101).append(',')
                           .append(seed % 2 == 0 ? "Sunny" : "Showers").append('\n');
                    }
                }
            }
            send(ex, 200, "text/csv", csv.toString());
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /**
     * The numbers come only from a hash of the postal key and date, so a given key and day always
     * give the same values in this stub, unlike the real service, which returns observed and
     * forecast weather.
     */
    private static int seed(String key, LocalDate d) {
        return Math.abs((key + d).hashCode() % 1000);
    }

    private static double temperature(int seed, int offset, boolean metric) {
        double c = 10 + (seed % 200) / 10.0 + offset;
        return metric ? c : Math.round((c * 9 / 5 + 32) * 10) / 10.0;
    }

    private static Map<String, String> parameters(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (null != rawQuery) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                               URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in: {@code --port N} (default 8090). */
    public static void main(String[] args) throws IOException {
        int port = 8090;
        for (int i = 0; i + 1 < args.length; i++) {
            if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            }
        }
        WeatherApiServer s = new WeatherApiServer(port);
        s.start();
        System.out.println("Weather API stand-in on http://localhost:" + s.getPort() + "/v3/");
    }
}
