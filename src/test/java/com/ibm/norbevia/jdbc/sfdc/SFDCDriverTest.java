/*
 * Runs SFDCDriver against a SalesforceServer started once on a free port. The server has one user,
 * a batch size of two, an Account object with six rows and an empty Contact object. connect()
 * builds the JDBC URL from the login URL with maximumRetries=0, so a refused login fails at once.
 * All tests only read the shared server state.
 */
package com.ibm.norbevia.jdbc.sfdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sforce.soap.partner.FieldType;

import stubs.sfdc.SObjectType;
import stubs.sfdc.SalesforceServer;

/** The driver against the Salesforce stand-in: log in, query page by page, metadata, errors. */
class SFDCDriverTest {

    private static SalesforceServer server;

    @BeforeAll
    static void organization() throws Exception {
        server = SalesforceServer.start(0);
        // The password the driver must send is this password followed by the token; sending the
        // password alone is refused in badPasswordAndUnknownObjectGiveSQLException.
        server.addUser("ann@example.com", "secret", "TOKEN1");
        // Two rows per batch make any result of more than two rows need more than one fetch.
        server.setBatchSize(2);
        SObjectType account = server.addObject("Account").field("Name", FieldType.string)
            .field("Employees", FieldType._int).field("Active", FieldType._boolean);
        String[] names = { "Vandelay", "Acme", "Globex", "Initech", "Umbrella", "Hooli" };
        for (int i = 0; i < names.length; i++) {
            // Employees is 10 * i: Vandelay 0, Acme 10, Globex 20, Initech 30, Umbrella 40, Hooli
            // 50. Active is false only at i == 3, which is Initech.
            account.insert("Name", names[i], "Employees", 10 * i, "Active", i != 3);
        }
        server.addObject("Contact").field("LastName", FieldType.string);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    static Connection connect(String password) throws SQLException {
        Properties info = new Properties();
        info.setProperty("user", "ann@example.com");
        info.setProperty("password", password);
        // Options follow the login URL after ';', and the user and password go in the Properties.
        return new SFDCDriver().connect("jdbc:sfdc://" + server.getLoginUrl() + ";maximumRetries=0", info);
    }

    @Test
    void connectsWithPasswordAndToken() throws Exception {
        try (Connection con = connect("secret" + "TOKEN1")) {
            assertInstanceOf(SFDCConnection.class, con);
            assertEquals(server.getLoginUrl(), con.getMetaData().getURL());
            // A timeout of 0 means no time limit in JDBC's isValid.
            assertTrue(con.isValid(0));
        }
    }

    @Test
    void selectsWithWherePageByPage() throws Exception {
        try (Connection con = connect("secretTOKEN1");
             PreparedStatement ps = con.prepareStatement(
                 "SELECT Name, Employees FROM Account WHERE Employees >= ? AND Active = true ORDER BY Name")) {
            // Employees >= 10 drops Vandelay (0) and Active = true drops Initech, leaving four
            // rows sorted by name; Hooli:50 precedes Umbrella:40 because the order is by Name, not
            // Employees.
            ps.setInt(1, 10);
            List<String> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                // The _int field is reported as BIGINT in the result metadata, while
                // integerFieldIsReadAsInt shows getInt still works on it.
                assertEquals(Types.BIGINT, rs.getMetaData().getColumnType(2));
                while (rs.next()) {
                    rows.add(rs.getString("Name") + ":" + rs.getLong(2));
                }
            }
            // four rows in batches of two: the last ones come through queryMore
            assertEquals(List.of("Acme:10", "Globex:20", "Hooli:50", "Umbrella:40"), rows);
        }
    }

    @Test
    void integerFieldIsReadAsInt() throws Exception {
        try (Connection con = connect("secretTOKEN1");
             ResultSet rs = con.createStatement().executeQuery("SELECT Employees FROM Account WHERE Name = 'Globex'")) {
            assertTrue(rs.next());
            assertEquals(20, rs.getInt(1));
            assertEquals(20, rs.getInt("Employees"));
        }
    }

    @Test
    void numberIsReadAsString() throws Exception {
        try (Connection con = connect("secretTOKEN1");
             ResultSet rs = con.createStatement().executeQuery("SELECT Employees FROM Account WHERE Name = 'Globex'")) {
            assertTrue(rs.next());
            assertEquals("20", rs.getString(1));
        }
    }

    @Test
    void queryNamingGroupAndByReadsEveryBatch() throws Exception {
        List<String> rows = new ArrayList<>();
        // The WHERE literal contains "group" and the statement contains "BY". All six names, which
        // take three batches of two, must arrive within thirty seconds, or the test fails instead
        // of hanging.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            try (Connection con = connect("secretTOKEN1");
                 ResultSet rs = con.createStatement().executeQuery(
                     "SELECT Name FROM Account WHERE Name != 'Workgroup' ORDER BY Name")) {
                while (rs.next()) {
                    rows.add(rs.getString(1));
                }
            }
        });
        assertEquals(List.of("Acme", "Globex", "Hooli", "Initech", "Umbrella", "Vandelay"), rows);
    }

    @Test
    void metadataListsObjectsAndFields() throws Exception {
        try (Connection con = connect("secretTOKEN1")) {
            DatabaseMetaData md = con.getMetaData();
            List<String> tables = new ArrayList<>();
            try (ResultSet rs = md.getTables(null, null, "%", null)) {
                while (rs.next()) {
                    tables.add(rs.getString("TABLE_NAME") + "/" + rs.getString("TABLE_TYPE"));
                }
            }
            // The % pattern matches every object, and each is typed TABLE.
            assertEquals(List.of("Account/TABLE", "Contact/TABLE"), tables);
            List<String> columns = new ArrayList<>();
            try (ResultSet rs = md.getColumns(null, null, "Acc%", null)) {
                while (rs.next()) {
                    columns.add(rs.getString("COLUMN_NAME") + " " + rs.getString("TYPE_NAME") + " "
                        + rs.getInt("DATA_TYPE") + " " + rs.getString("IS_NULLABLE"));
                }
            }
            // DATA_TYPE holds java.sql.Types codes: VARCHAR 12, BIGINT -5, BOOLEAN 16. Id and the
            // boolean field are reported as not nullable, the others as nullable.
            assertEquals(List.of("Id VARCHAR 12 NO", "Name VARCHAR 12 YES", "Employees BIGINT -5 YES",
                "Active BOOLEAN 16 NO"), columns);
        }
    }

    @Test
    void badPasswordAndUnknownObjectGiveSQLException() throws Exception {
        // The password without its token must fail login with a message naming the failed log in.
        SQLException login = assertThrows(SQLException.class, () -> connect("secret"));
        assertTrue(login.getMessage().contains("could not log in"), login.getMessage());
        try (Connection con = connect("secretTOKEN1")) {
            SQLException query = assertThrows(SQLException.class,
                () -> con.createStatement().executeQuery("SELECT Name FROM Opportunity"));
            // The unknown object's name appears in the cause's message rather than the wrapper's.
            assertTrue(query.getCause().getMessage().contains("Opportunity"), query.getCause().getMessage());
            // A statement that ends after FROM must fail too.
            assertThrows(SQLException.class, () -> con.createStatement().executeQuery("SELECT Name FROM"));
        }
    }
}
