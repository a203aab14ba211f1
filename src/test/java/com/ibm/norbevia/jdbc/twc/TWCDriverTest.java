/*
 * Drives the twc JDBC driver through DriverManager against a WeatherApiServer started once on a
 * free port. The shared URL carries an API key, FORECAST as the default schema and a new temporary
 * cache directory. Tests share the server and that cache; each historical query here uses its own
 * postal key and date range, so the cache test's request count is not affected by the others.
 */
package com.ibm.norbevia.jdbc.twc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.weather.WeatherApiServer;

class TWCDriverTest {

    static WeatherApiServer api;
    static String url;

    @BeforeAll
    static void start() throws Exception {
        api = new WeatherApiServer(0);
        api.start();
        Path cache = Files.createTempDirectory("twc-cache");
        // Options follow the host and port after ';'; CACHE_DIR is where historical results are
        // stored between queries.
        url = "jdbc:twc://localhost:" + api.getPort() + ";PASSWORD=testkey;SCHEMA=FORECAST;CACHE_DIR=" + cache;
    }

    @AfterAll
    static void stop() {
        api.stop();
    }

    @Test
    void connectsWithApiKey() throws Exception {
        try (Connection c = DriverManager.getConnection(url)) {
            assertInstanceOf(TWCConnection.class, c);
            assertFalse(c.isClosed());
        }
    }

    @Test
    void selectsForecastForPostalKey() throws Exception {
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT postalKey, date, temperatureMax, precipChance FROM daily WHERE postalKey = '10001'")) {
            int rows = 0;
            while (rs.next()) {
                assertEquals("10001", rs.getString(1));
                // The column types are fixed per field: date as java.sql.Date, temperatureMax as
                // Double and precipChance as Integer.
                assertInstanceOf(java.sql.Date.class, rs.getObject(2));
                assertInstanceOf(Double.class, rs.getObject(3));
                assertInstanceOf(Integer.class, rs.getObject(4));
                rows++;
            }
            // The daily forecast for one postal key must yield exactly five rows.
            assertEquals(5, rows);
        }
    }

    @Test
    void secondHistoricalQueryIsServedFromAvroCache() throws Exception {
        String sql = "SELECT date, temperatureAvg FROM HISTORICAL.dailysummary"
                + " WHERE postalKey = '30301' AND date BETWEEN DATE '2024-01-01' AND DATE '2024-01-03'";
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            // The count is read before the first run: that run must cost exactly one API request,
            // and the second, identical run none, because its rows come from the cache directory.
            int before = api.getRequestCount();
            List<String> first = rows(s.executeQuery(sql));
            assertEquals(List.of("2024-01-01", "2024-01-02", "2024-01-03"),
                    first.stream().map(r -> r.split(" ")[0]).collect(java.util.stream.Collectors.toList()));
            assertEquals(before + 1, api.getRequestCount());
            assertEquals(first, rows(s.executeQuery(sql)));
            assertEquals(before + 1, api.getRequestCount());
        }
    }

    @Test
    void strictModeReadsHistoricalRows() throws Exception {
        String sql = "SELECT date, temperatureAvg FROM HISTORICAL.dailysummary"
                + " WHERE postalKey = '60601' AND date BETWEEN DATE '2024-03-01' AND DATE '2024-03-02'";
        // STRICT_MODE is appended as one more ';' option; a two-day inclusive BETWEEN must give
        // two rows.
        try (Connection c = DriverManager.getConnection(url + ";STRICT_MODE=true"); Statement s = c.createStatement()) {
            assertEquals(2, rows(s.executeQuery(sql)).size());
        }
    }

    @Test
    void dateFilterOrKeepsClosedBoundOfEqualBegins() throws Exception {
        // date <= the third day, AND (date > the first day OR date BETWEEN the first and second
        // day). The strict > excludes the first day, but the closed BETWEEN starting at the same
        // day keeps it, so the result is days one to three.
        String sql = "SELECT date, temperatureAvg FROM HISTORICAL.dailysummary WHERE postalKey = '94105' AND date <= DATE '2024-02-03'"
                + " AND (date > DATE '2024-02-01' OR date BETWEEN DATE '2024-02-01' AND DATE '2024-02-02')";
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            assertEquals(List.of("2024-02-01", "2024-02-02", "2024-02-03"),
                    rows(s.executeQuery(sql)).stream().map(r -> r.split(" ")[0]).collect(java.util.stream.Collectors.toList()));
        }
    }

    /**
     * try (rs) closes the passed result set when reading ends. Each row is the date and the
     * temperature joined by a space; callers split on the space to keep the date.
     */
    private static List<String> rows(ResultSet rs) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (rs) {
            while (rs.next()) {
                rows.add(rs.getDate(1) + " " + rs.getDouble(2));
            }
        }
        return rows;
    }

    @Test
    void metadataListsSchemasAndTables() throws Exception {
        try (Connection c = DriverManager.getConnection(url)) {
            DatabaseMetaData md = c.getMetaData();
            List<String> schemas = new ArrayList<>();
            try (ResultSet rs = md.getSchemas()) {
                while (rs.next()) {
                    schemas.add(rs.getString("TABLE_CATALOG") + "." + rs.getString("TABLE_SCHEM"));
                }
            }
            // One catalog, V3, holds both schemas, listed as catalog.schema.
            assertEquals(List.of("V3.FORECAST", "V3.HISTORICAL"), schemas);
            List<String> tables = new ArrayList<>();
            try (ResultSet rs = md.getTables("V3", "FORECAST", "%", null)) {
                while (rs.next()) {
                    tables.add(rs.getString("TABLE_NAME"));
                }
            }
            // FORECAST holds a single table, daily.
            assertEquals(List.of("daily"), tables);
        }
    }

    @Test
    void syntaxErrorGetsErrorEntityMessage() throws Exception {
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            SQLException e = assertThrows(SQLException.class, () -> s.executeQuery("SELECT FROM daily WHERE"));
            StringBuilder all = new StringBuilder();
            // The whole cause chain is collected because the parser's message may sit on any level
            // under the thrown SQLException.
            for (Throwable t = e; t != null; t = t.getCause()) {
                all.append(t.getMessage()).append('\n');
            }
            // In the failing SQL, offset 7 counted from zero is where FROM follows SELECT with no
            // column list.
            assertTrue(all.toString().contains("Syntax error at line 1:7"), all.toString());
        }
    }
}
