/*
 * Tests that ConnectionFactory wraps an embedded Derby driver in the adaptor classes of the
 * generic certified adaptor factory, whose property files are located before any test runs.
 * Statements, prepared statements, result sets and metadata all come back as adaptors. A trace
 * records the JDBC calls made, the Derby property overrides change metadata answers, and driver
 * errors map to typed exceptions. Each test opens its own named in-memory database.
 */
package com.ibm.norbevia.jdbc.adaptor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.apache.derby.jdbc.EmbeddedDriver;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.norbevia.jdbc.adaptor.generic.CertifiedAdaptorFactory;
import com.ibm.norbevia.jdbc.adaptor.sqlexception.SQLNorbeviaInvalidLogonException;

/** ConnectionFactory wraps embedded Derby in the adaptors of the generic factory and its Derby properties. */
class ConnectionFactoryTest {

    @BeforeAll
    static void adaptorResources() throws Exception {
        // The adaptor factory finds its property files through this system property. It is set to
        // the directory holding EmbeddedDriverDerbyAdaptorFactory.xml and must be in place before
        // any connection is created.
        File res = new File(ConnectionFactoryTest.class.getResource("/res/EmbeddedDriverDerbyAdaptorFactory.xml").toURI());
        System.setProperty("AdaptorFactory.resources", res.getParent());
    }

    @Test
    void sqlRunsThroughTheAdaptors() throws Exception {
        try (Connection con = ConnectionFactory.createAndWrapConnection(new EmbeddedDriver(),
                "jdbc:derby:memory:adaptors;create=true", new Properties())) {
            BaseConnectionAdaptor adaptor = assertInstanceOf(BaseConnectionAdaptor.class, con);
            // The extra information records which factory class and which property file the
            // connection was built with.
            assertEquals(CertifiedAdaptorFactory.class.getName(), adaptor.getExtraInformation().get(IAdaptorConnection.EXTRA_INFO_ADAPTOR_CLASS));
            assertEquals("EmbeddedDriverDerbyAdaptorFactory", adaptor.getExtraInformation().get(IAdaptorConnection.EXTRA_INFO_PROPERTY_FILENAME));

            Statement st = assertInstanceOf(BaseStatementAdaptor.class, con.createStatement());
            // The XML column NOTE stays empty. It exists only for the metadata override checked at
            // the end.
            st.executeUpdate("CREATE TABLE ORDERS (ID INT PRIMARY KEY, ITEM VARCHAR(20), NOTE XML)");
            try (PreparedStatement ps = con.prepareStatement("INSERT INTO ORDERS (ID, ITEM) VALUES (?, ?)")) {
                assertInstanceOf(BasePreparedStatementAdaptor.class, ps);
                ps.setInt(1, 7);
                ps.setString(2, "pen");
                ps.executeUpdate();
            }
            try (ResultSet rs = st.executeQuery("SELECT ID, ITEM FROM ORDERS")) {
                assertInstanceOf(BaseResultSetAdaptor.class, rs);
                assertInstanceOf(BaseResultSetMetaDataAdaptor.class, rs.getMetaData());
                assertTrue(rs.next());
                assertEquals(7, rs.getInt("ID"));
                assertEquals("pen", rs.getString(2));
            }

            // a trace logs the JDBC calls made through the connection's proxies
            List<String> traced = new ArrayList<>();
            // Records the source method name of each log record, so the assertion below checks
            // JDBC method names rather than message text.
            adaptor.startTrace(new Handler() {
                public void publish(LogRecord r) { traced.add(r.getSourceMethodName()); }
                public void flush() { }
                public void close() { }
            }, true, null);
            // Only calls made between startTrace and stopTrace are traced. containsAll lets other
            // calls appear in the list as well.
            try (Statement traceSt = con.createStatement(); ResultSet rs = traceSt.executeQuery("SELECT COUNT(*) FROM ORDERS")) {
                assertTrue(rs.next());
            }
            adaptor.stopTrace();
            assertTrue(traced.containsAll(List.of("createStatement", "executeQuery", "next")), traced.toString());

            // the Derby properties' overrides: the SQL for the default schema, XML columns reported as LONGVARCHAR
            DatabaseMetaData md = con.getMetaData();
            // The Derby properties supply the SQL for the default catalog and schema. The result
            // is no catalog and schema APP, where the unquoted CREATE TABLE placed ORDERS.
            assertArrayEquals(new String[] {null, "APP"}, ((IAdaptorDBMetadata) md).getDefaultCatalogSchemaName("ORDERS"));
            try (ResultSet cols = md.getColumns(null, "APP", "ORDERS", "NOTE")) {
                assertTrue(cols.next());
                // The type code is overridden to LONGVARCHAR, while the type name still reads XML.
                assertEquals(Types.LONGVARCHAR, cols.getInt("DATA_TYPE"));
                assertEquals("XML", cols.getString("TYPE_NAME"));
            }
        }
    }

    @Test
    void aMappedColumnOfAMetadataRowIsNotReportedNullWhenItsScaleIs() throws Exception {
        try (Connection con = ConnectionFactory.createAndWrapConnection(new EmbeddedDriver(),
                "jdbc:derby:memory:metadata;create=true", new Properties())) {
            con.createStatement().executeUpdate("CREATE TABLE ITEMS (ITEM VARCHAR(20))");
            try (ResultSet cols = con.getMetaData().getColumns(null, "APP", "ITEMS", "ITEM")) {
                assertTrue(cols.next());
                assertEquals(Types.VARCHAR, cols.getInt("DATA_TYPE"));
                // The scale column of a VARCHAR row is null. The mapped DATA_TYPE must still read
                // as non-null, so wasNull right after getInt has to be false.
                assertFalse(cols.wasNull());
            }
        }
    }

    @Test
    void aNullParameterOfAnOverrideSqlIsFormattedAsAnEmptyString() throws Exception {
        try (Connection con = ConnectionFactory.createAndWrapConnection(new EmbeddedDriver(),
                "jdbc:derby:memory:nulls;create=true", new Properties())) {
            BaseDatabaseMetadataAdaptor md = assertInstanceOf(BaseDatabaseMetadataAdaptor.class, con.getMetaData());
            // Overrides getSchemas with a format string that uses its second argument.
            // getSchemas(null, null) passes null there, which must be formatted as an empty
            // string. That gives VALUES 'x' and one row holding x.
            md.getAdaptorFactory().getAdaptorProperties().setProperty(AbstractAdaptor.OVERRIDE_PROP_PREFIX + ".getSchemas", "VALUES 'x%2$s'");
            try (ResultSet rs = md.getSchemas(null, null)) {
                assertTrue(rs.next());
                assertEquals("x", rs.getString(1));
            }
        }
    }

    @Test
    void driverErrorsAreClassifiedByTheProperties() {
        // Without create=true, a database that does not exist cannot be opened. The properties
        // classify that driver error as an invalid connection string.
        SQLNorbeviaInvalidLogonException e = assertThrows(SQLNorbeviaInvalidLogonException.class,
                () -> ConnectionFactory.createAndWrapConnection(new EmbeddedDriver(), "jdbc:derby:memory:missing", new Properties()));
        assertEquals(SQLNorbeviaInvalidLogonException.SubCode.INVALID_CONN_STRING, e.getSubCode());
    }
}
