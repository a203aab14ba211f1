/*
 * Tests reading database metadata from an in-memory Derby database into a JMD model, along with
 * the selector, model equality and memory counting that work around it. shop() opens one static
 * connection before any test and creates schema SHOP with two tables, a named foreign key and an
 * index. Both import tests read that connection through JDBCConnection, and close() releases it
 * after the last test. The helpers child and names walk the resulting tree by object type and NAME
 * attribute. The remaining tests cover selector encoding and sorting, child-order-independent
 * equality of JMDModelObject, and MemoryCounter on a long chain.
 */
package com.ibm.norbevia.jmd.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.derby.jdbc.EmbeddedDriver;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.norbevia.jdbc.adaptor.ConnectionFactory;
import com.ibm.norbevia.jmd.connection.JDBCConnection;
import com.ibm.norbevia.jmd.exception.JMDException;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.model.JMDModel;
import com.ibm.norbevia.jmd.model.JMDModelObject;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.JMDSelector;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;
import com.ibm.norbevia.jmd.util.JSONCodec;
import com.ibm.norbevia.jmd.util.MemoryCounter;

/** JDBCImporter reads a Derby schema, through the adaptor connection, into a JMD model. */
class JDBCImporterTest {

    /**
     * Shared by both import tests; it is opened once in shop and closed once in close, so no test
     * may close it itself.
     */
    private static Connection con;

    @BeforeAll
    static void shop() throws Exception {
        // getResource gives null when the file is absent from the test class path, which would
        // fail here with a NullPointerException; its parent directory becomes
        // AdaptorFactory.resources, which must be set before createAndWrapConnection runs.
        File res = new File(JDBCImporterTest.class.getResource("/res/EmbeddedDriverDerbyAdaptorFactory.xml").toURI());
        System.setProperty("AdaptorFactory.resources", res.getParent());
        // create=true makes Derby build the in-memory database jmd on first connect; it lives as
        // long as the JVM, so the CREATE statements below run once per JVM.
        con = ConnectionFactory.createAndWrapConnection(new EmbeddedDriver(), "jdbc:derby:memory:jmd;create=true", new Properties());
        try (Statement st = con.createStatement()) {
            st.executeUpdate("CREATE SCHEMA SHOP");
            st.executeUpdate("CREATE TABLE SHOP.CUSTOMERS (ID INT PRIMARY KEY, NAME VARCHAR(40) NOT NULL)");
            // DECIMAL(9,2) gives AMOUNT the scale 2 asserted later, and the constraint name
            // ORDERS_CUSTOMER is the name the importer must give the IMPORTED_KEY it finds on
            // ORDERS.
            st.executeUpdate("CREATE TABLE SHOP.ORDERS (ID INT PRIMARY KEY, ITEM VARCHAR(20), AMOUNT DECIMAL(9,2),"
                    + " CUSTOMER_ID INT CONSTRAINT ORDERS_CUSTOMER REFERENCES SHOP.CUSTOMERS (ID))");
            st.executeUpdate("CREATE INDEX SHOP.ORDERS_ITEM ON SHOP.ORDERS (ITEM)");
        }
    }

    @AfterAll
    static void close() throws Exception {
        con.close();
    }

    /**
     * Scans only the direct children and returns the first one matching both type and NAME;
     * name.equals keeps a child without a NAME from throwing, and a miss throws AssertionError
     * with the type, name and parent, so the test fails with context instead of a null.
     */
    private static JMDModelObject child(JMDModelObject parent, ObjectType type, String name) {
        for (JMDModelObject c : parent.getChildren()) {
            if (c.getObjectType() == type && name.equals(c.getAttributes().getString(AttributeType.NAME))) {
                return c;
            }
        }
        throw new AssertionError(type + " " + name + " not under " + parent);
    }

    /**
     * Keeps getChildren order, so comparing its result with List.of also checks the order in which
     * the importer added the children.
     */
    private static List<String> names(JMDModelObject parent) {
        return parent.getChildren().stream().map(c -> c.getAttributes().getString(AttributeType.NAME)).collect(Collectors.toList());
    }

    @Test
    void importsASchemaWithProgressAndEncodesIt() throws Exception {
        List<String> progress = new ArrayList<>();
        List<JMDException> exceptions = new ArrayList<>();
        // The spec carries the schema filter, the connection, a list that collects per-object
        // failures, the import depth, the iterative mode and the progress callback into
        // importTables.
        JDBCImporter.ImportSpec spec = new JDBCImporter.ImportSpec();
        spec.setSchema("SHOP");
        spec.setConnection(new JDBCConnection(con));
        spec.setExceptions(exceptions);
        spec.setImportOption(JDBCImporter.ImportOption.TABLES_COLUMNS_KEYS_INDEXES);
        spec.setImportMode(JDBCImporter.ImportMode.ITERATIVE);
        // isCancelled always answers false so the import runs to the end, and estimate is recorded
        // with a prefix so its call can be told apart from the per-table update messages in one
        // list.
        spec.setCallback(new IJMDProgressCallback() {
            public void update(String message) { progress.add(message); }
            public boolean isCancelled() { return false; }
            public void estimate(int objectCount) { progress.add("estimate " + objectCount); }
        });

        IJMDModel model = JDBCImporter.importTables(spec);

        assertTrue(exceptions.isEmpty(), exceptions.toString());
        // Progress must be one estimate with the table count, 2, followed by one update per table,
        // CUSTOMERS then ORDERS.
        assertEquals(List.of("estimate 2", "CUSTOMERS", "ORDERS"), progress);
        // The schema is taken as the first child of the root's first child, two levels down.
        JMDModelObject schema = model.getRoot().getChildren().get(0).getChildren().get(0);
        assertEquals("SHOP", schema.getAttributes().getString(AttributeType.NAME));
        assertEquals(List.of("CUSTOMERS", "ORDERS"), names(schema));

        JMDModelObject orders = child(schema, ObjectType.TABLE, "ORDERS");
        assertEquals("TABLE", orders.getAttributes().getString(AttributeType.TABLE_TYPE));
        JMDModelObject amount = child(orders, ObjectType.COLUMN, "AMOUNT");
        assertEquals("DECIMAL", amount.getAttributes().getString(AttributeType.DATA_TYPE));
        assertEquals(2, amount.getAttributes().getInt(AttributeType.SCALE));
        // The foreign key is looked up by its constraint name; its column child records the
        // referenced table and column, CUSTOMERS.ID.
        JMDModelObject fk = child(orders, ObjectType.IMPORTED_KEY, "ORDERS_CUSTOMER");
        JMDModelObject fkColumn = child(fk, ObjectType.IMPORTED_KEY_COLUMN, "CUSTOMER_ID");
        assertEquals("CUSTOMERS", fkColumn.getAttributes().getString(AttributeType.TABLE));
        assertEquals("ID", fkColumn.getAttributes().getString(AttributeType.COLUMN));
        // No assertion is needed: child throws if the index or its ITEM column is missing.
        child(child(orders, ObjectType.INDEX, "ORDERS_ITEM"), ObjectType.INDEX_COLUMN, "ITEM");
        // The primary key has no name in the DDL, so it is found by type alone; get() throws if
        // there is none.
        JMDModelObject pk = orders.getChildren().stream().filter(c -> c.getObjectType() == ObjectType.PRIMARY_KEY).findFirst().get();
        assertEquals(List.of("ID"), names(pk));

        // The JSON must contain the index and key names, and decoding it into a fresh JMDModel
        // must give the same table names at the same depth.
        String json = model.encode(new JSONCodec());
        assertTrue(json.contains("\"ORDERS_ITEM\"") && json.contains("\"ORDERS_CUSTOMER\""), json);
        JMDModel decoded = new JMDModel();
        decoded.decode(new JSONCodec(), json);
        assertEquals(names(schema), names(decoded.getRoot().getChildren().get(0).getChildren().get(0)));
    }

    @Test
    void selectorFiltersTheImportToOneTable() throws Exception {
        JMDSelector selector = new JMDSelector();
        selector.addTableSelection("\ufffds", "SHOP", "ORDERS", "TABLE", AttributeType.ALL);
        selector.addColumnSelection("\ufffds", "SHOP", "ORDERS", "\ufffds", AttributeType.NAME);
        IJMDModel model = new JMDModel();
        // This form fills the model passed in instead of returning one, and it uses only what the
        // selector chooses.
        new JDBCImporter().execute(new JDBCConnection(con), selector, model, null, IJMDImporter.CachingLevel.BEST, 1);

        JMDModelObject schema = model.getRoot().getChildren().get(0).getChildren().get(0);
        assertEquals(List.of("ORDERS"), names(schema));
        // Only ORDERS is imported, but with all four columns in DDL order, because the column
        // selection asks for every column of that table.
        assertEquals(List.of("ID", "ITEM", "AMOUNT", "CUSTOMER_ID"), names(schema.getChildren().get(0)));
    }

    @Test
    void selectAllSelectsTheKindsItsFlagsName() {
        JMDSelector selector = new JMDSelector();
        // The set comparison ignores order and duplicates, so it checks only which eight object
        // types the two true flags produce.
        selector.selectAll(true, false, true, false, false, AttributeType.NAME);
        assertEquals(EnumSet.of(ObjectType.CATALOG, ObjectType.SCHEMA, ObjectType.TABLE, ObjectType.PROCEDURE, ObjectType.INDEX,
                ObjectType.PRIMARY_KEY, ObjectType.IMPORTED_KEY, ObjectType.EXPORTED_KEY),
                selector.getSelectionCriteria().stream().map(SelectionCriteria::getObjectType).collect(Collectors.toSet()));
    }

    @Test
    void modelObjectsWithChildrenInAnotherOrderHashAlike() {
        JMDModelObject a = new JMDModelObject(ObjectType.TABLE);
        a.addChild(new JMDModelObject(ObjectType.COLUMN));
        a.addChild(new JMDModelObject(ObjectType.INDEX));
        JMDModelObject b = new JMDModelObject(ObjectType.TABLE);
        b.addChild(new JMDModelObject(ObjectType.INDEX));
        b.addChild(new JMDModelObject(ObjectType.COLUMN));
        // a and b hold the same children added in opposite order; both equals and hashCode must
        // ignore that order, and the HashSet lookup checks hashCode.
        assertEquals(a, b);
        assertTrue(new HashSet<>(List.of(a)).contains(b));
    }

    @Test
    void decodedSelectorIsSortedOnRequest() throws Exception {
        JMDSelector selector = new JMDSelector();
        // The column selection is added before the table selection, so TABLE comes first after the
        // JSON round trip only if sortSelections reorders them.
        selector.addColumnSelection("\ufffds", "SHOP", "ORDERS", "\ufffds", AttributeType.NAME);
        selector.addTableSelection("\ufffds", "SHOP", "ORDERS", "TABLE", AttributeType.NAME);
        JMDSelector decoded = new JMDSelector();
        decoded.decode(new JSONCodec(), selector.encode(new JSONCodec()));
        decoded.sortSelections();
        assertEquals(ObjectType.TABLE, decoded.getSelectionCriteria().get(0).getObjectType());
    }

    /**
     * A node with one reference field, which gives a chain whose size per link is fixed.
     */
    static final class Link {
        Link next;
    }

    @Test
    void memoryCounterMeasuresALongChain() {
        // Links are prepended, so head reaches all 200,000 of them and MemoryCounter must follow
        // next through the whole chain; 200,000 × 16 gives 3,200,000 bytes.
        Link head = null;
        for (int i = 0; i < 200_000; i++) {
            Link link = new Link();
            link.next = head;
            head = link;
        }
        // Each link is 8 bytes of header and a 4-byte reference, rounded up to 16.
        assertEquals(200_000L * 16, new MemoryCounter(head).getMemoryUsed());
    }
}
