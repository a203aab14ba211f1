/*
 * Creates a SALES schema with two related tables in an in-memory Derby database, runs
 * JDBCMetadataProvider on it and checks the physical module it builds. The module must have one
 * data source for the schema, both tables by name, the ORDERS columns in declaration order and a
 * foreign key on ORDERS. Problems gathered during the import go into the exceptions list, which is
 * shown when no module comes back.
 */
package com.ibm.bi.platform.moser.core.provider.jdbc.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.Table;
import com.ibm.bi.platform.moser.core.provider.jdbc.JDBCProviderProperties;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** JDBCMetadataProvider (with MoserJDBCImporter) builds the physical module of a Derby schema. */
class JDBCMetadataProviderTest {

    /**
     * create=true lets the first connection create the in-memory database. The provider later
     * connects with the same URL and so sees the tables created here.
     */
    private static final String URL = "jdbc:derby:memory:moserJdbc;create=true";

    @Test
    void buildsThePhysicalModuleOfASchema() throws Exception {
        // The setup connection is closed before the provider runs; Derby keeps an in-memory
        // database and its tables after its connections close.
        try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
            s.execute("CREATE SCHEMA SALES");
            s.execute("CREATE TABLE SALES.CUSTOMERS (ID INT PRIMARY KEY, NAME VARCHAR(40))");
            s.execute("CREATE TABLE SALES.ORDERS (ID INT PRIMARY KEY, CUSTOMER_ID INT REFERENCES SALES.CUSTOMERS(ID),"
                    + " AMOUNT DECIMAL(10,2), ORDERED DATE)");
        }
        JDBCProviderProperties props = new JDBCProviderProperties();
        props.setUrl(URL);
        props.setDriverClass("org.apache.derby.jdbc.EmbeddedDriver");
        props.setUncertifiedAllowed(true);
        props.setSchema("SALES");
        // Import of primary and foreign keys is switched on so that the last assertion can find
        // the key from ORDERS to CUSTOMERS.
        props.setImportPrimaryForeignKeys(true);
        List<Exception> exceptions = new ArrayList<>();
        Map<String, Object> cancelJob = new HashMap<>();

        Module module = new JDBCMetadataProvider(new TaskStatus(), Locale.ENGLISH).getPhysicalModule(props, exceptions, cancelJob);

        assertNotNull(module, exceptions.toString());
        DataSource ds = module.getDataSource().get(0);
        assertEquals("SALES", ds.getSchema());
        // Collectors.toMap throws IllegalStateException on a duplicate key, so two tables of the
        // same name would fail here before the size check.
        Map<String, Table> tables = ds.getTable().stream().collect(Collectors.toMap(Table::getName, t -> t));
        assertEquals(2, tables.size(), tables.keySet().toString());
        List<String> columns = tables.get("ORDERS").getTableItem().stream().map(i -> i.getColumn().getName())
                .collect(Collectors.toList());
        // The order of List.of matters: columns must come back in the order of the CREATE TABLE.
        assertEquals(List.of("ID", "CUSTOMER_ID", "AMOUNT", "ORDERED"), columns);
        assertTrue(!tables.get("ORDERS").getForeignKey().isEmpty(), "the foreign key to CUSTOMERS");
    }
}
