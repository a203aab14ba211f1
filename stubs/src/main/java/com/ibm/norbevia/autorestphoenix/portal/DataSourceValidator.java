// Stand-in for the REST connector SDK: tries a connection URL for the portal and reports what it found.
package com.ibm.norbevia.autorestphoenix.portal;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

public class DataSourceValidator
{
    /** Connects to the validation URL: "valid", the "tables" found, or the "error". */
    public static void check(String url, String validationUrl, Map<String, Object> map, Properties info) throws URISyntaxException
    {
        if (url != null && url.startsWith("http"))
            new URI(url);
        map.put("connection", validationUrl);
        try (Connection con = DriverManager.getConnection(validationUrl, info == null ? new Properties() : info);
             ResultSet rs = con.getMetaData().getTables(null, null, "%", null)) {
            int tables = 0;
            while (rs.next())
                tables++;
            map.put("valid", true);
            map.put("tables", tables);
        }
        catch (SQLException e) {
            map.put("valid", false);
            map.put("error", e.getMessage());
        }
    }

    public static ObjectNode toNode(Map<String, Object> map) { return JsonUtil.MAPPER.valueToTree(map); }
}
