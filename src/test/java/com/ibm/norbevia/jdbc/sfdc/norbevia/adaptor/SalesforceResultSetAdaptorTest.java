/*
 * Checks that a connection built by ConnectionFactory.createAndWrapConnection around SFDCDriver
 * yields SalesforceResultSetAdaptor result sets. For a datetime column, getExtendedData(-1001,
 * column) must render the value in the JVM default time zone with that zone's offset at that
 * instant. The adaptor factory XML is found through the AdaptorFactory.resources system property,
 * set to the directory of the resource file.
 */
package com.ibm.norbevia.jdbc.sfdc.norbevia.adaptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.ibm.norbevia.jdbc.adaptor.ConnectionFactory;
import com.ibm.norbevia.jdbc.adaptor.IAdaptorResultSet;
import com.ibm.norbevia.jdbc.sfdc.SFDCDriver;
import com.sforce.soap.partner.FieldType;

import stubs.sfdc.SObjectType;
import stubs.sfdc.SalesforceServer;

/** The Salesforce driver through ConnectionFactory: its adaptor formats timestamps with their time zone. */
class SalesforceResultSetAdaptorTest {

    @Test
    void timestampWithTimeZoneIsFormatted() throws Exception {
        File res = new File(getClass().getResource("/res/SFDCDriverSfdcAdaptorFactory.xml").toURI());
        // The system property is global and stays set after the test ends.
        System.setProperty("AdaptorFactory.resources", res.getParent());
        SalesforceServer server = SalesforceServer.start(0);
        // TimeZone.setDefault changes the zone for the whole JVM, so the old default is saved here
        // and restored in finally.
        TimeZone zone = TimeZone.getDefault();
        try {
            server.addUser("bob@example.com", "pw", "TK");
            SObjectType deals = server.addObject("Opportunity").field("Name", FieldType.string).field("CloseDate", FieldType.datetime);
            deals.insert("Name", "Big deal", "CloseDate", "2014-11-14T09:24:08Z");
            deals.insert("Name", "Summer deal", "CloseDate", "2014-07-14T09:24:08Z");
            // The zone is switched only after the rows are stored in UTC. In standard time,
            // 09:24:08Z becomes 04:24:08 at -05:00.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            Properties info = new Properties();
            info.setProperty("user", "bob@example.com");
            info.setProperty("password", "pwTK");
            try (Connection con = ConnectionFactory.createAndWrapConnection(new SFDCDriver(),
                    "jdbc:sfdc://" + server.getLoginUrl(), info);
                 ResultSet rs = con.createStatement().executeQuery("SELECT Name, CloseDate FROM Opportunity")) {
                assertInstanceOf(SalesforceResultSetAdaptor.class, rs);
                assertTrue(rs.next());
                assertEquals("2014-11-14 04:24:08.0-05:00", ((IAdaptorResultSet) rs).getExtendedData(-1001, 2));
                // in daylight saving time, the offset in effect then
                assertTrue(rs.next());
                // The same UTC time in summer becomes 05:24:08 at -04:00, so the offset comes from
                // the instant, not from the current date.
                assertEquals("2014-07-14 05:24:08.0-04:00", ((IAdaptorResultSet) rs).getExtendedData(-1001, 2));
            }
        } finally {
            TimeZone.setDefault(zone);
            server.stop();
        }
    }
}
