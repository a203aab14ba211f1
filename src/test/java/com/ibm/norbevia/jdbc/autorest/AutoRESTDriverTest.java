/*
 * Tests the AutoREST JDBC driver against an HTTP server bound to the loopback address on a free
 * port before all tests run. The root context serves city rows as JSON for /api/cities and its
 * /secure/ variant, and records each request URI in a shared list. It answers 401 without the
 * right Basic credentials and 404 for other paths. The /xml/ context returns a fixed price
 * document. Tests connect through DriverManager with URL options and check column inference, query
 * parameter pushdown, authentication and error codes, the portal's HTTP endpoints, and the adaptor
 * factory wrapping.
 */
package com.ibm.norbevia.jdbc.autorest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.autorestphoenix.portal.PortalServer;
import com.ibm.norbevia.jdbc.adaptor.ConnectionFactory;
import com.ibm.norbevia.jdbc.adaptor.IAdaptorConnection;
import com.ibm.norbevia.jdbc.adaptor.BaseConnectionAdaptor;
import com.ibm.norbevia.jdbc.autorest.norbevia.adaptor.AutoRESTDriverIbmcognosAdaptorFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The AutoREST driver against a small REST service on localhost that answers JSON built from the request. */
class AutoRESTDriverTest
{
    static HttpServer server;
    static String base;
    /**
     * Every URI the root context receives, in arrival order. Access is synchronized on the list
     * because the handler runs on server threads. Tests clear the list before the queries they
     * check.
     */
    static final List<String> requests = new ArrayList<>();

    /** /api/cities?country=XX: the cities of that country under data/items; /secure/cities wants alice:secret. */
    @BeforeAll
    static void startServer() throws Exception
    {
        // Rows per country code, in the order id, name, population, updated. The id and population
        // strings go into the JSON unquoted, as numbers.
        Map<String, String[][]> cities = new LinkedHashMap<>();
        cities.put("FR", new String[][] { { "1", "Paris", "2148000.5", "2024-05-01T10:15:30" }, { "2", "Lyon", "513000", "2024-05-02T08:00:00" } });
        cities.put("IT", new String[][] { { "3", "Rome", "2873000", "2024-05-03T09:30:00" } });
        // Port 0 lets the system pick a free port. The bound port is read back after start to
        // build base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            synchronized (requests) {
                requests.add(uri);
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            boolean secure = uri.startsWith("/secure/");
            int status = 200;
            StringBuilder json = new StringBuilder();
            // Secure paths need exactly the header "Basic " followed by the base64 of
            // alice:secret. Anything else, including a missing header, gets 401 with a challenge.
            if (secure && !("Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes())).equals(auth)) {
                status = 401;
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"test\"");
            }
            else if (!uri.matches("/(secure/)?api/cities\\?country=\\w+"))
                status = 404;
            else {
                // The country is everything after the first '='. An unknown code such as xx, or fr
                // in lower case, has no rows and produces {"data":{"items":[]}}.
                String[][] rows = cities.getOrDefault(uri.substring(uri.indexOf('=') + 1), new String[0][]);
                json.append("{\"data\":{\"items\":[");
                for (int i = 0; i < rows.length; i++)
                    json.append(i == 0 ? "" : ",").append("{\"id\":").append(rows[i][0]).append(",\"name\":\"").append(rows[i][1])
                        .append("\",\"population\":").append(rows[i][2]).append(",\"updated\":\"").append(rows[i][3]).append("\"}");
                json.append("]}}");
            }
            byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Non-200 answers send no body, which the length -1 signals.
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200)
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            exchange.close();
        });
        // Requests under /xml/ reach this context instead of the root one, because HttpServer
        // chooses the longest matching context path.
        server.createContext("/xml/", exchange -> {
            byte[] body = "<prices><price currency=\"EUR\">12.5</price><price currency=\"USD\">13.25</price></prices>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/xml");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            exchange.close();
        });
        server.start();
        java.io.File res = new java.io.File(AutoRESTDriverTest.class.getResource("/res/AutoRESTDriverIbmcognosAdaptorFactory.xml").toURI());
        // Points the adaptor factory at the directory holding the AutoREST adaptor property file.
        System.setProperty("AdaptorFactory.resources", res.getParent());
        // Uses the host name localhost, while the server itself is bound to the loopback address.
        base = "http://localhost:" + server.getAddress().getPort();
        // Loads and initializes the driver class before any DriverManager lookup.
        Class.forName(AutoRESTDriver.class.getName());
    }

    @AfterAll
    static void stopServer()
    {
        server.stop(0);
    }

    static Connection connect(String options) throws SQLException
    {
        // Options are appended to the driver's URL prefix as ;Name=value pairs.
        return DriverManager.getConnection(AutoRESTDriver.URL_PREFIX + options);
    }

    @Test
    void scansTheSampleUriIntoATable() throws Exception
    {
        // Sample names the URI whose answer is sampled for columns, and Table names the table
        // those columns form.
        try (Connection con = connect(";Sample=" + base + "/api/cities?country=FR;Table=CITIES");
             ResultSet rs = con.getMetaData().getColumns(null, null, "CITIES", null)) {
            Map<String, String> columns = new LinkedHashMap<>();
            while (rs.next())
                columns.put(rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME") + "(" + rs.getString("COLUMN_SIZE") + ")");
            // Types are inferred from the sampled values: 2148000.5 makes population DOUBLE, and
            // the date-time text makes updated a TIMESTAMP. The country column comes from the
            // sample URI's query parameter and is listed last.
            assertEquals("{id=INTEGER(10), name=VARCHAR(64), population=DOUBLE(15), updated=TIMESTAMP(19), country=VARCHAR(64)}", columns.toString());
        }
    }

    @Test
    void anXmlElementKeepsItsTextBesideItsAttributes() throws Exception
    {
        try (Connection con = connect(";Sample=" + base + "/xml/prices;Table=PRICES");
             ResultSet rs = con.createStatement().executeQuery("SELECT * FROM PRICES")) {
            StringBuilder rows = new StringBuilder();
            while (rs.next())
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                    rows.append(rs.getMetaData().getColumnName(i)).append('=').append(rs.getString(i)).append(i < rs.getMetaData().getColumnCount() ? ", " : "; ");
            // For each price element, the attribute becomes the CURRENCY column and the element's
            // text becomes the VALUE column, giving one row per element.
            assertEquals("CURRENCY=EUR, VALUE=12.5; CURRENCY=USD, VALUE=13.25; ", rows.toString());
        }
    }

    @Test
    void selectSendsTheFilterAsAQueryParameter() throws Exception
    {
        try (Connection con = connect(";Sample=" + base + "/api/cities?country=FR;Table=CITIES"); Statement st = con.createStatement()) {
            // Cleared after connecting, so only requests made by the queries below are counted.
            requests.clear();
            try (ResultSet rs = st.executeQuery("SELECT NAME, COUNTRY FROM CITIES WHERE COUNTRY = 'IT'")) {
                assertTrue(rs.next());
                assertEquals("Rome", rs.getString("NAME"));
                assertEquals("IT", rs.getString(2));
                assertTrue(!rs.next());
            }
            // The WHERE on COUNTRY is sent as the query parameter country=IT in place of the
            // sample's FR, so the service returns only Rome.
            assertEquals(List.of("/api/cities?country=IT"), requests);
            try (ResultSet rs = st.executeQuery("SELECT ID FROM CITIES WHERE POPULATION > 1000000")) {
                assertTrue(rs.next());
                assertEquals(1, rs.getInt(1));
                assertTrue(!rs.next());
            }
            // The POPULATION filter is not sent: the second request keeps the sample's country=FR.
            // Only Paris passes, with 2148000.5 above 1000000, while Lyon at 513000 does not.
            assertEquals("/api/cities?country=FR", requests.get(1));
        }
    }

    @Test
    void connectsWithBasicAuthentication() throws Exception
    {
        String url = ";Sample=" + base + "/secure/api/cities?country=IT;AuthenticationMethod=Basic";
        try (Connection con = DriverManager.getConnection(AutoRESTDriver.URL_PREFIX + url, "alice", "secret");
             ResultSet rs = con.createStatement().executeQuery("SELECT NAME FROM CITIES")) {
            assertTrue(rs.next());
            assertEquals("Rome", rs.getString(1));
        }
        // A wrong password gets 401 from the server, and the connection fails with error code
        // 9501.
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(AutoRESTDriver.URL_PREFIX + url, "alice", "wrong"));
        assertEquals(9501, e.getErrorCode());
    }

    @Test
    void aUriAnswering404GetsTheConnectorsError()
    {
        // /api/towns does not match the service's path pattern, so the sample request gets 404.
        // The code is 9501 again, and the message carries the status.
        SQLException e = assertThrows(SQLException.class, () -> connect(";Sample=" + base + "/api/towns"));
        assertEquals(9501, e.getErrorCode());
        assertTrue(e.getMessage().contains("404"), e.getMessage());
    }

    @Test
    void thePortalServesTheSavedConfiguration() throws Exception
    {
        String saved = "{\"Sample\":\"" + base + "/api/cities?country=FR\",\"Table\":\"CITIES\"}";
        PortalServer portal = new PortalServer(new AutoRESTDriver(), AutoRESTDriver.URL_PREFIX, false,
            com.ibm.norbevia.autorestphoenix.api.core.JsonUtil.MAPPER.readTree(saved), 0, 30);
        portal.start();
        try {
            // /options returns the saved configuration JSON unchanged.
            assertEquals(saved, get(portal.getPort(), "/options"));
            assertTrue(get(portal.getPort(), "/form").contains("\"urlPrefix\": \"jdbc:ibmcognos:autorest:\""));
            String form = "dv=" + java.net.URLEncoder.encode(AutoRESTDriver.URL_PREFIX + ";Sample=" + base + "/api/cities?country=FR;Table=CITIES", "UTF-8");
            // POST /connect takes the form field dv holding a full connection URL and answers with
            // the table list. URL encoding keeps the form ASCII, so its char length equals the
            // Content-Length in bytes.
            String tables = request(portal.getPort(), "POST /connect HTTP/1.1\r\nContent-Length: " + form.length() + "\r\n\r\n" + form);
            assertTrue(tables.contains("\"rows\":[[\"AUTOREST\",\"CITIES\"]]"), tables);
            // /relay fetches the given URL and passes the body through. For country=xx that body
            // is the service's empty item list.
            assertEquals("{\"data\":{\"items\":[]}}", get(portal.getPort(), "/relay?url=" + base + "/api/cities?country=xx"));
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), portal.getPort())) {
                s.getOutputStream().write(("GET /relay?url=http://127.0.0.1:" + server.getAddress().getPort()
                    + "/api/cities?country=fr HTTP/1.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                assertTrue(new String(s.getInputStream().readAllBytes(), StandardCharsets.US_ASCII).startsWith("HTTP/1.1 500"));
            }
        }
        finally {
            portal.quit();
        }
    }

    /** A request to the portal: the body of a 200 answer, unzipped when it comes gzipped. */
    static String get(int port, String path) throws Exception
    {
        // Minimal HTTP/1.1 GET with a Host header.
        return request(port, "GET " + path + " HTTP/1.1\r\nHost: localhost\r\n\r\n");
    }

    /**
     * Sends the raw request and reads until the server closes the socket. The answer is decoded as
     * ISO-8859-1 so that each byte maps to one char, making split a valid byte offset into answer.
     * The body is unzipped only when the head contains Content-Encoding:gzip with no space after
     * the colon.
     */
    static String request(int port, String request) throws Exception
    {
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
            s.getOutputStream().write(request.getBytes(StandardCharsets.US_ASCII));
            byte[] answer = s.getInputStream().readAllBytes();
            String text = new String(answer, StandardCharsets.ISO_8859_1);
            int split = text.indexOf("\r\n\r\n") + 4;
            // Any status other than 200 fails the test, with the whole answer as the message.
            assertTrue(text.startsWith("HTTP/1.1 200"), text);
            InputStream body = new ByteArrayInputStream(answer, split, answer.length - split);
            if (text.substring(0, split).contains("Content-Encoding:gzip"))
                body = new GZIPInputStream(body);
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void theAdaptorFactoryUnlocksTheConnection() throws Exception
    {
        // The driver is handed straight to ConnectionFactory instead of going through
        // DriverManager. The extra information must name the AutoREST adaptor factory class.
        try (Connection con = ConnectionFactory.createAndWrapConnection(new AutoRESTDriver(),
                AutoRESTDriver.URL_PREFIX + ";Sample=" + base + "/api/cities?country=IT", new Properties(), false);
             ResultSet rs = con.createStatement().executeQuery("SELECT NAME FROM CITIES")) {
            assertEquals(AutoRESTDriverIbmcognosAdaptorFactory.class.getName(),
                ((BaseConnectionAdaptor)con).getExtraInformation().get(IAdaptorConnection.EXTRA_INFO_ADAPTOR_CLASS));
            assertTrue(rs.next());
            assertEquals("Rome", rs.getString(1));
        }
    }
}
