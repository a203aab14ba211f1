package com.ibm.norbevia.internal.hts.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.internal.annotations.service.version.ANSUpgradeHandler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** The upgrade handlers create the schemas of both persistence units in the embedded Derby of humanTaskService.properties. */
public class SchemaUpgradeTest {

    @Test
    public void upgradeHandlersCreateTheSchemas() throws Exception {
        new HTSUpgradeHandler().initialize();
        assertTrue(HTSUpgradeHandler.isDBSchemaValidationSuccessful());
        new ANSUpgradeHandler().initialize();
        assertTrue(ANSUpgradeHandler.isDBSchemaValidationSuccessful());
        // a second start finds the schema in place and keeps its version
        new HTSUpgradeHandler().initialize();
        // No create=true, so this connects only if the upgrade handlers already created the
        // in-memory database "hts".
        try (Connection c = DriverManager.getConnection("jdbc:derby:memory:hts");
             Statement s = c.createStatement()) {
            for (String table : new String[] { "HTS_TASK", "HTS_HUMANROLE", "HTS_DEADLINE", "ANN_ANNOTATION", "ANN_CONTEXT" }) {
                // Names are upper case because Derby stores unquoted identifiers that way.
                try (ResultSet rs = c.getMetaData().getTables(null, null, table, null)) {
                    assertTrue(rs.next(), table);
                }
            }
            try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM HTS_VERSION")) {
                rs.next();
                // Exactly one row: the second initialize must find the schema and add no further
                // version row.
                assertEquals(1, rs.getInt(1));
            }
        }
    }
}
