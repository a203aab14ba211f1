/*
 * Uses an in-memory Derby database: creates the HTS schema, deploys the manual task classes,
 * exports everything to a password-protected file, deletes all HTS rows, and checks that import
 * with a wrong password fails while import with the right one restores the task class count. Each
 * DeploymentTool is built after a fresh OpenJPA transaction handler is installed and opened, and
 * the session is closed after each operation so the JDBC counts see its work. A second test checks
 * how MetaDataUtils.getPropertyValue finds boolean getters through OpenJPA metadata.
 */
package com.ibm.norbevia.internal.hts.deployment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.ws_ht.deployment.DeployManualTasks;
import com.ibm.norbevia.internal.hts.util.HTSDBUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.openjpa.conf.OpenJPAConfigurationImpl;
import org.apache.openjpa.meta.ClassMetaData;
import org.apache.openjpa.meta.MetaDataRepository;
import org.apache.openjpa.meta.NoneMetaDataFactory;
import org.junit.jupiter.api.Test;

import stubs.bibus.BiServer;

/**
 * DeploymentTool exports the human task service's data (the deployed task classes) to an encrypted
 * file in ../deployment, and imports it into the emptied database; a wrong password is refused.
 */
class DeploymentToolTest
{
    private static int count(Statement s, String table) throws SQLException
    {
        // COUNT(*) always returns one row, so next() is called once without a check.
        try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM " + table))
        {
            rs.next();
            return rs.getInt(1);
        }
    }

    /** Deletes the rows of every HTS table (tables that others still refer to on a later round). */
    private static void empty(Statement s) throws SQLException
    {
        // Gathers the names of all tables whose names match HTS_%, from the JDBC metadata.
        List<String> tables = new ArrayList<String>();
        try (ResultSet rs = s.getConnection().getMetaData().getTables(null, null, "HTS_%", new String[] { "TABLE" }))
        {
            while (rs.next())
                tables.add(rs.getString(3));
        }
        // A DELETE that fails because other rows still refer to the table is ignored and tried
        // again in a later round; with tables A and B where B refers to A, round one clears B and
        // round two clears A. Running as many rounds as there are tables lets every link in such a
        // chain clear.
        for (int round = 0; round < tables.size(); round++)
            for (String table : tables)
                try
                {
                    s.executeUpdate("DELETE FROM " + table);
                }
                catch (SQLException referenced)
                {
                }
    }

    private static DeploymentTool tool() throws HumanTaskServiceException
    {
        // The handler must be the current one and have an open session before DeploymentTool is
        // built; callers close that session after each operation.
        OpenJPAUtil trx = new OpenJPAUtil(PersistenceUnit.HUMANTASK_SERVICE);
        AbstractContext.setCurrentTransactionHandler(trx);
        trx.openSession();
        return new DeploymentTool(PersistenceUnit.HUMANTASK_SERVICE);
    }

    @Test
    void exportAndImportIntoAnEmptyDatabase() throws Exception
    {
        // Starts a stubbed BI server with anonymous access for the service code to talk to.
        BiServer.start("http://localhost:9300/p2pd/servlet/dispatch").setAnonymousAccess(true);
        new HTSDBUtils().createOrUpgradeHTSSchema();
        new DeployManualTasks().initialize();
        // The file lives in ../deployment relative to the working directory; it is deleted
        // beforehand so an old export cannot be imported by mistake.
        File file = new File(".." + File.separator + "deployment", "htsDeploymentTest.xml.gz");
        file.delete();
        try (Connection c = DriverManager.getConnection("jdbc:derby:memory:hts"); Statement s = c.createStatement())
        {
            // The count before export is kept so the import can be compared against it.
            int classes = count(s, "HTS_TASKCLASS");
            tool().exportAll("htsDeploymentTest", "secret1");
            AbstractContext.getCurrentTransactionHandler().closeSession();
            empty(s);
            assertEquals(0, count(s, "HTS_TASKCLASS"));

            // The refused import must leave the table empty, so nothing is written before the
            // password is checked.
            assertThrows(HumanTaskServiceException.class, () -> tool().importAll("htsDeploymentTest", "wrong", "true"));
            AbstractContext.getCurrentTransactionHandler().closeSession();
            assertEquals(0, count(s, "HTS_TASKCLASS"));

            tool().importAll("htsDeploymentTest", "secret1", "true");
            AbstractContext.getCurrentTransactionHandler().closeSession();
            assertEquals(classes, count(s, "HTS_TASKCLASS"));
            // Setting up the manual tasks created three task classes.
            assertEquals(3, classes);
        }
        finally
        {
            // Clears the shared handler even if the test fails, so no later test inherits it.
            AbstractContext.setCurrentTransactionHandler(null);
            file.delete();
        }
    }

    /** A deployed object with a boolean property named with its "is" prefix and one named without it. */
    public static class Flags
    {
        public boolean isOpen() { return true; }
        public boolean isVisible() { return true; }
    }

    @Test
    void booleanPropertiesAreReadWithOrWithoutTheirPrefixInTheName() throws Exception
    {
        // The NoneMetaDataFactory reads no metadata by itself, so the Flags metadata is added by
        // hand below.
        MetaDataRepository repository = new MetaDataRepository();
        repository.setConfiguration(new OpenJPAConfigurationImpl());
        repository.setMetaDataFactory(new NoneMetaDataFactory());
        ClassMetaData flags = repository.addMetaData(Flags.class);
        // The field named isOpen has to resolve to isOpen(), with the prefix in the field name.
        assertEquals(true, MetaDataUtils.getPropertyValue(flags.addDeclaredField("isOpen", boolean.class), new Flags()));
        // The field named visible has to resolve to isVisible(), adding the prefix.
        assertEquals(true, MetaDataUtils.getPropertyValue(flags.addDeclaredField("visible", boolean.class), new Flags()));
    }
}
