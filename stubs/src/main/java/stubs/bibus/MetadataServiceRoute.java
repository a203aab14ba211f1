// Stand-in for the BI server's metadata service (/bi/v1/metadata/datasources: the schemas and tables of a data source's database), a route of the BI server stand-in.
package stubs.bibus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.bi.platform.commons.crypto.JCAMCrypto;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.norbevia.developer.schemas.bibus._3.DataSourceConnection;
import com.norbevia.developer.schemas.bibus._3.DataSourceSignon;

/**
 * Reads a data source's database over JDBC, through its first connection ({@code URL=} and
 * {@code DRIVER_NAME=} of its connection string) with its first signon's credentials (the
 * encrypted credential XML, decrypted with the installation's key), answering JSON API documents:
 * <ul>
 * <li>{@code POST /bi/v1/metadata/datasources/<id>/schemas}: {@code {"data": [{"type": "schemas",
 * "id": "<data source>.<catalog>.<schema>", "attributes": {"catalog", "schema", "schemaType": "user"}}]}};</li>
 * <li>{@code POST …/<id>/tables?catalog=c&schema=s}: {@code {"data": [{"type": "tables", "id": "",
 * "attributes": {"tables": [...]}}]}}, the tables and views of that schema.</li>
 * </ul>
 * An unknown data source gets 404, a database that refuses the connection 400 with its message
 * ({@code {"errors": [{"status": "400", "title": …}]}}). Add it with {@link #addTo(BiServer)}.
 */
public class MetadataServiceRoute implements BiRoute {

    public static final String DATASOURCES = "/bi/v1/metadata/datasources/";

    public static void addTo(BiServer server) {
        server.addRoute(DATASOURCES, new MetadataServiceRoute());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void serve(BiServer server, BiHttpExchange ex) throws IOException {
        String[] path = ex.path.substring(DATASOURCES.length()).split("/");
        ContentStore.Node dataSource = null;
        try {
            dataSource = path.length == 2 ? server.contentStore().findOne("storeID(\"" + path[0] + "\")", null) : null;
        } catch (BiFault unknown) {
            // answered below
        }
        ContentStore.Node connection = child(dataSource, DataSourceConnection.class);
        if (connection == null || !(path[1].equals("schemas") || path[1].equals("tables"))) {
            ex.respond(404, "application/json; charset=UTF-8", "{\"errors\":[{\"status\":\"404\",\"title\":\"No data source " + path[0] + ".\"}]}");
            return;
        }
        Map<String, String> q = ex.parameters();
        JSONArray data = new JSONArray();
        try (Connection c = open(connection)) {
            DatabaseMetaData md = c.getMetaData();
            if (path[1].equals("schemas")) {
                try (ResultSet rs = md.getSchemas()) {
                    while (rs.next()) {
                        JSONObject attributes = new JSONObject();
                        attributes.put("catalog", rs.getString("TABLE_CATALOG"));
                        attributes.put("schema", rs.getString("TABLE_SCHEM"));
                        attributes.put("schemaType", "user");
                        data.add(item("schemas", dataSource.name() + "." + rs.getString("TABLE_CATALOG") + "." + rs.getString("TABLE_SCHEM"), attributes));
                    }
                }
            } else {
                JSONArray tables = new JSONArray();
                try (ResultSet rs = md.getTables(q.get("catalog"), q.get("schema"), "%", new String[] {"TABLE", "VIEW"})) {
                    while (rs.next()) {
                        tables.add(rs.getString("TABLE_NAME"));
                    }
                }
                JSONObject attributes = new JSONObject();
                attributes.put("tables", tables);
                data.add(item("tables", "", attributes));
            }
        } catch (SQLException | RuntimeException e) {
            JSONObject error = new JSONObject();
            error.put("status", "400");
            error.put("title", String.valueOf(e.getMessage()));
            JSONArray errors = new JSONArray();
            errors.add(error);
            JSONObject answer = new JSONObject();
            answer.put("errors", errors);
            ex.respond(400, "application/json; charset=UTF-8", answer.serialize());
            return;
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        ex.respond(200, "application/json; charset=UTF-8", answer.serialize());
    }

    @SuppressWarnings("unchecked")
    private static JSONObject item(String type, String id, JSONObject attributes) {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("id", id);
        o.put("attributes", attributes);
        return o;
    }

    private static ContentStore.Node child(ContentStore.Node parent, Class<?> type) {
        for (ContentStore.Node c : parent == null ? List.<ContentStore.Node>of() : parent.children()) {
            if (type.isInstance(c.object())) {
                return c;
            }
        }
        return null;
    }

    /** A JDBC connection of a data source connection, as its first signon's user. */
    private static Connection open(ContentStore.Node connection) throws SQLException {
        String text = ((DataSourceConnection) connection.object()).getConnectionString().getValue();
        Matcher url = Pattern.compile("URL=([^;]*)").matcher(text);
        Matcher driver = Pattern.compile("DRIVER_NAME=([^;]*)").matcher(text);
        if (!url.find()) {
            throw new SQLException("Not a JDBC connection: " + text);
        }
        try {
            if (driver.find()) {
                Class.forName(driver.group(1));
            }
        } catch (ClassNotFoundException e) {
            throw new SQLException("No JDBC driver " + driver.group(1), e);
        }
        Properties credentials = new Properties();
        ContentStore.Node signon = child(connection, DataSourceSignon.class);
        if (signon != null && ((DataSourceSignon) signon.object()).getCredentials() != null) {
            String xml = decrypt(((DataSourceSignon) signon.object()).getCredentials().getValue());
            put(credentials, "user", xml, "username");
            put(credentials, "password", xml, "password");
        }
        return DriverManager.getConnection(url.group(1), credentials);
    }

    /** The credential XML inside a signon's {@code <encryptedValue>}. */
    private static String decrypt(String credentials) throws SQLException {
        Matcher m = Pattern.compile("<encryptedValue>([^<]*)</encryptedValue>").matcher(credentials);
        try {
            return m.find() ? new String(JCAMCrypto.createEncryptingSession().decryptData(Base64.getDecoder().decode(m.group(1))), StandardCharsets.UTF_8)
                    : credentials;
        } catch (Exception e) {
            throw new SQLException("The signon's credentials cannot be decrypted: " + e.getMessage(), e);
        }
    }

    private static void put(Properties p, String key, String xml, String element) {
        Matcher m = Pattern.compile("<" + element + ">([^<]*)</" + element + ">").matcher(xml);
        if (m.find()) {
            p.setProperty(key, m.group(1));
        }
    }
}
