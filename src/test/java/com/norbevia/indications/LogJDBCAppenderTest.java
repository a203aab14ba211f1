/*
 * Builds a fresh in-memory Derby database from auditdb.sql, points LogIPFControl at ipf-jdbc.xml
 * with ipf.audit.url naming that database, logs two audit indications through LogTypedLogger, and
 * reads the rows back. The successful logon lands in COGIPF_USERLOGON with its user and namespace
 * taken from the log data; the failed move lands in COGIPF_ACTION and its parameter in
 * COGIPF_PARAMETER. LogIPFControl is stopped before any read. The second test calls
 * truncateStringTest directly for two size cases.
 */
package com.norbevia.indications;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** LogJDBCAppender, named in a log4j 1.x configuration, writes audit rows into Derby. */
class LogJDBCAppenderTest {

    @Test
    void writesAuditRowsIntoTheAuditTables() throws Exception {
        // nanoTime in the name gives each run its own in-memory database, and create=true creates
        // it on first connect.
        String url = "jdbc:derby:memory:ipfaudit" + System.nanoTime();
        try (Connection c = DriverManager.getConnection(url + ";create=true"); Statement st = c.createStatement()) {
            String ddl = new String(Files.readAllBytes(Paths.get("src/test/resources/indications/auditdb.sql")), StandardCharsets.UTF_8);
            // Strips each -- comment up to the end of its line, then splits on semicolons and
            // skips blank pieces, so the script may use a semicolon only to end a statement.
            for (String sql : ddl.replaceAll("--[^\n]*", "").split(";"))
                if (sql.trim().length() > 0)
                    st.execute(sql);
        }
        // Set before initialize, so the configuration loaded there can find this database.
        System.setProperty("ipf.audit.url", url);
        assertTrue(LogIPFControl.initialize(Paths.get("src/test/resources/indications/ipf-jdbc.xml").toAbsolutePath().toString()));
        try {
            LogTypedLogger audit = LogTypedLogger.getInstance("Audit.RTUsage.CM.Audit", LogAuditAccessIndication.class);
            LogAuditAccessIndication logon = new LogAuditAccessIndication("CAM", 12);
            // The session level shows up as COGIPF_LOG_LEVEL 2 in the logon row checked below; the
            // request level of the move shows up as 3.
            logon.setLevel(LogAuditIndication.LogAuditSession);
            logon.setRequestID("req-1");
            logon.setOperation(LogAuditIndication.LOGON);
            logon.setStatus(LogAuditIndication.SUCCESS);
            // The username and namespace items of this XML become the COGIPF_USERID and
            // COGIPF_NAMESPACE columns, checked as alice and LDAP.
            logon.setLogData("<logdata><item name='username'>alice</item><item name='namespace'>LDAP</item></logdata>");
            audit.log(logon);

            LogAuditAccessIndication move = new LogAuditAccessIndication("CM", 12);
            move.setLevel(LogAuditIndication.LogAuditRequest);
            move.setRequestID("req-2");
            move.setOperation(LogAuditIndication.MOVE);
            move.setObjectType(LogAuditAccessIndication.FOLDER);
            move.setObjectPath("/content/folder[@name='Sales']");
            move.setStatus(LogAuditIndication.FAILURE);
            move.setErrorMessage("access denied");
            // The item target under parameters is expected back as a COGIPF_PARAMETER row with
            // request ID req-2.
            move.setLogData("<parameters><item name='target'>/content/folder[@name='Old']</item></parameters>");
            audit.log(move);
        } finally {
            // Stopped in finally, so logging is shut down even when a log call throws, and always
            // before the reads below.
            LogIPFControl.stop();
        }
        // The same URL without create=true reopens the database made above; an in-memory Derby
        // database lasts as long as the JVM unless it is dropped.
        try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
            ResultSet rs = st.executeQuery("SELECT COGIPF_REQUESTID, COGIPF_USERID, COGIPF_NAMESPACE, COGIPF_STATUS, COGIPF_LOG_LEVEL, COGIPF_COMPONENTID FROM COGIPF_USERLOGON");
            assertTrue(rs.next());
            assertEquals("req-1", rs.getString(1));
            assertEquals("alice", rs.getString(2));
            assertEquals("LDAP", rs.getString(3));
            assertEquals("Success", rs.getString(4));
            assertEquals(2, rs.getInt(5));
            assertEquals("CAM", rs.getString(6));
            // Exactly one logon row, because only the logon indication goes to this table.
            assertFalse(rs.next());

            rs = st.executeQuery("SELECT COGIPF_OPERATION, COGIPF_TARGET_TYPE, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_LOG_LEVEL FROM COGIPF_ACTION");
            assertTrue(rs.next());
            assertEquals("Move", rs.getString(1));
            assertEquals("Folder", rs.getString(2));
            assertEquals("Failure", rs.getString(3));
            assertEquals("access denied", rs.getString(4));
            assertEquals(3, rs.getInt(5));

            rs = st.executeQuery("SELECT COGIPF_PARAMETER_NAME, COGIPF_PARAMETER_VALUE FROM COGIPF_PARAMETER WHERE COGIPF_REQUESTID = 'req-2'");
            assertTrue(rs.next());
            assertEquals("target", rs.getString(1));
        }
    }

    @Test
    void valuesAreCutOnlyToAKnownColumnSize() {
        // The first call keeps the whole value when the size is unknown; in the second, é takes
        // two bytes, so it cannot fit in one and nothing is left.
        LogJDBCAppender appender = new LogJDBCAppender();
        // getColumnSize gives -1 when the column metadata could not be read
        assertEquals("/content/folder[@name='Sales']", appender.truncateStringTest("/content/folder[@name='Sales']", -1, true));
        // a package or model value is cut from the left: one two-byte character in a one-byte column
        assertEquals("", appender.truncateStringTest("\u00e9", 1, false));
    }
}
