package com.ibm.norbevia.internal.hts.schema;

import com.norbevia.jsmcommon.jdbc.props.DatabaseType;
import com.norbevia.jsmcommon.jdbc.props.JDBCConnectionProperties;
import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.serverinst.InstanceUtil;
import com.norbevia.jsmcommon.util.JSMCommonCategory;
import com.norbevia.jsmcommon.version.repository.DBType;
import com.ibm.norbevia.internal.annotations.dao.AnnotationDAO;
import com.ibm.norbevia.internal.annotations.dao.impl.DAOFactory;
import com.ibm.norbevia.internal.annotations.schema.AnnotationVersion;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.properties.HTSServerProperties;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.persistence.EntityManager;

import org.apache.openjpa.jdbc.conf.JDBCConfigurationImpl;
import org.apache.openjpa.jdbc.meta.MappingTool;
import org.apache.openjpa.jdbc.schema.SchemaTool;
import org.apache.openjpa.lib.util.Options;
import org.apache.openjpa.persistence.OpenJPAEntityManager;
import org.apache.openjpa.persistence.OpenJPAPersistence;

/*
 * SchemaUtil is a wrapper around the open jpa MappingTool.  This can fire that 
 * tool, using the JDBCConfigurationImpl passed in the constructor, dropping
 * creating or adjusting tables as necessary.  This will also make calls to the IVersionUpdate
 * passed in the constructor and update the schema version.
 *
 */
public class SchemaUtil {
    /**
     * Option names passed to the OpenJPA MappingTool and SchemaTool command-line parser.
     */
    private static final String SCHEMA_ACTION = "-schemaAction";

    private static final String ACTION = "-a";

    private static final String PERSISTENCE_UNIT_OPTION = "-p";

    private static final String PESISTENCE_UNIT_ROOT = "META-INF/hts_ans_openjpa.xml#";
    
    private static final String TEST_PESISTENCE_UNIT_ROOT = "META-INF/hts_ans_test_openjpa.xml#";

    private static final String BUILD_SCHEMAS_PROP = "humanTaskService_annotations.openJpaBuildSchemas";

    private IVersionUpdate versionTool;

    private JDBCConfigurationImpl config;

    /**
     * Stays 0 when the stored version cannot be read through JDBC.
     */
    private int current_version = 0;

    SchemaVersionChangeFactory updateFactory;

    public SchemaUtil(IVersionUpdate versionUpdater, SchemaVersionChangeFactory updateFactory, JDBCConfigurationImpl config) {
        versionTool = versionUpdater;
        this.updateFactory = updateFactory;
        this.config = config;
        try
        {
            // A failed read is ignored, so the object is still built and current_version remains
            // 0.
            current_version = versionUpdater.getDBVersionViaJdbc();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Checks the properties file to see if schemas should be build by Open Jpa.
     * 
     * @return True if we should execute Open Jpa to build scripts, false otherwise
     */
    private boolean buildSchemas()
    {
        // check properties to see if we want to build the schemas
        String updateDbProp = HTSServerProperties.getInstance().getProperty(BUILD_SCHEMAS_PROP);

        //we must also exclude this script from z-OS.  Z tables need to be built manually. 
        DBType dbType = new DBType("HTS", null);
        
        boolean ret_val = Boolean.parseBoolean(updateDbProp);
        // Schemas are built by OpenJPA only when the property is "true" and the database is not
        // DB2 on z/OS.
        return ret_val && !DatabaseType.DB2_ZOS.equals(dbType.getType());
    }

    /**
     * Fires Open JPA to build the schema.  If a version tool is defined, it will
     * also tell the version tool to update the version for the appropriate component
     * @param version
     * @param persistenceUnit
     */
    public boolean update(int version, PersistenceUnit persistenceUnit) throws HumanTaskServiceException {
        // Without schema building, the scripts are run through the repository and the stored
        // version is left unchanged.
        if (!buildSchemas()) {
            HTSRoboRepository robo = new HTSRoboRepository(persistenceUnit);
            robo.install(current_version);
            return true;
        }
        SchemaVersionUpdate versionUpdate = null;
        if (updateFactory != null)
        {
            versionUpdate = updateFactory.getSchemaVersionUpdate(current_version);
        }
        else
        {
            versionUpdate = new SchemaVersionNoUpdate();
        }

        try
        {
            // Pre-refresh steps are skipped when no version was stored, and their errors are
            // ignored.
            if (current_version > 0)
                versionUpdate.updatePreRefresh(current_version);
        }
        catch (HumanTaskServiceException e)
        {
            // version prior to annotations
        }

        // first validate that our mapping is good; refresh only if the validation fails
        boolean dBVersionExists;
        // Validation does not throw, so a failure just triggers a refresh, which does throw on
        // failure.
        dBVersionExists = runMappingTool(persistenceUnit, "validate", false);
        if (!dBVersionExists) {
            runMappingTool(persistenceUnit, "refresh", true);
            //Special MSSQL dateTime fix
            if(PersistenceUnit.ANNOTATIONS == persistenceUnit) {
                Object vendorObj = OpenJPAUtil.getConfigProperties().get("mssql.2008.and.up");
                // The MSSQL date fix runs only right after a refresh of the annotations unit, when
                // the config flag is true.
                if (vendorObj!=null && vendorObj instanceof Boolean && (Boolean)vendorObj)
                    updateMSSQLdateTime();
            }
        }       
        // Post-refresh steps run whether or not a refresh happened, before the new version is
        // stored.
        versionUpdate.updatePostRefresh();
        return versionTool.updateDBVersion(version);
    }
    
    //This needs to be called after open jpa synch. For MSSQL it alters the annotations table
    //so that milliseconds are trimmed from existing dates. Without this older date times
    //would not match newer date times when running a query.
    private void updateMSSQLdateTime()
    {
        try {
            AnnotationDAO dao = new DAOFactory().buildDAO(AnnotationDAO.class);
            EntityManager em = OpenJPAUtil.getNamedEntityManagerFactory(PersistenceUnit.ANNOTATIONS).createEntityManager();
            OpenJPAEntityManager kem = OpenJPAPersistence.cast(em);
            Connection conn = (Connection) kem.getConnection();
            // Auto-commit is turned off before the DAO call; the connection is not closed here.
            conn.setAutoCommit(false);
            dao.updateMSSQLdateTime(conn);
        }
        catch (Exception ex) {
            Utils.logException(ex);
            SDSLogger.getLogger(JSMCommonCategory.TRACE).debug("SchemaUtil : There was a problem during MSSQL annotation dateTime update on dispatcher with id: " + InstanceUtil.getLocalDispatcherNodeIDGuid());
            SDSLogger.getLogger(JSMCommonCategory.TRACE).log(SDSLevel.ERROR, UsI18NCode.MSG_US_SCHEMA_UPDATE_FAILED, new Object[] { ex.getMessage() });            
        }
    }

    /**
     * When barf is true, failures are logged and raised as an exception; otherwise they just
     * return false.
     */
    public boolean runMappingTool(PersistenceUnit persistenceUnit, String actions, boolean barf)
            throws HumanTaskServiceException {
        boolean succeeded = false;
        try {
            String persistenceUnitName = OpenJPAUtil.getPersistenceUnitName(persistenceUnit);
            // Points the tool at a named unit inside the production persistence file.
            String[] args = { ACTION, actions, PERSISTENCE_UNIT_OPTION,
                    new String(PESISTENCE_UNIT_ROOT + persistenceUnitName) };

            succeeded = fireMappingTool(args);
        } catch (Throwable e) {
            if (barf)
                Utils.logException(e);
        }
        if (!succeeded && barf)
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_SCHEMA_UPDATE_FAILED, new Object[0]);
        return succeeded;
    }

    /**
     * Deletes all data from all tables...
     * @throws HumanTaskServiceException 
     */
    public void cleanTables() throws HumanTaskServiceException {

        fireMappingTool(new String[] { SCHEMA_ACTION, "deleteTableContents" });
    }

    /**
     * Drops all tables and related constraints and views in the specificed {@link PersistenceUnit}.
     * @param persistenceUnit the {@link PersistenceUnit} to clean up 
     * @throws HumanTaskServiceException 
     */
    public void dropTables(PersistenceUnit persistenceUnit) throws HumanTaskServiceException {
        fireMappingTool(new String[] { SCHEMA_ACTION, "refresh,drop", "-i" });
    }

    private boolean fireMappingTool(String[] options) throws HumanTaskServiceException {
        boolean succeeded = false;

        try {
            Options opts = new Options();
            String[] toolArgs = opts.setFromCmdLine(options);

            // Runs against the config given in the constructor, not a config built from the
            // options.
            succeeded = MappingTool.run(config, toolArgs, opts, SchemaUtil.class.getClassLoader());

        } catch (IOException ex) {
            // Only IO and SQL errors are converted; a false result from the tool is returned to
            // the caller.
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_SCHEMA_UPDATE_FAILED, new Object[] { ex
                    .getMessage() });
        } catch (SQLException ex) {
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_SCHEMA_UPDATE_FAILED, new Object[] { ex
                    .getMessage() });
        }
        return succeeded;
    }

    /**
     * Drops all tables of the annotations unit, then writes the create SQL for the test unit to a
     * file.
     */
    public static void main(String args[]) {

        dropAllTables(PersistenceUnit.ANNOTATIONS);

        dumpc10(PersistenceUnit.ANNOTATIONS, "db21ANNcreate.sql");
    }

    private static void reflectSchema(PersistenceUnit pu, String file) {
        try {

            Options opts = new Options();
            String[] toolArgs = opts.setFromCmdLine(new String[] { PERSISTENCE_UNIT_OPTION,
                    new String(PESISTENCE_UNIT_ROOT + pu.getName()), SCHEMA_ACTION, "reflect", "-file",
                    "C:\\development\\cognos\\colorado_rp1\\src\\hts\\prod\\schema\\" + file });

            OpenJPAUtil.initialise();
            JDBCConfigurationImpl conf = OpenJPAUtil.createConfig();
            SchemaTool.run(conf, toolArgs, opts);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void dropAllTables(PersistenceUnit pu) {
        try {

            // Uses the in-memory database so the dump does not touch a configured instance.
            JDBCConnectionProperties.setInstanceInMemoryDb();
            OpenJPAUtil.initialise();
            new OpenJPAUtil(pu);
            JDBCConfigurationImpl conf = null;

            AnnotationVersion version = new AnnotationVersion(OpenJPAUtil.getNamedEntityManagerFactory(pu),
                    new DAOFactory());
            conf = OpenJPAUtil.createConfig();
            SchemaUtil sutil = new SchemaUtil(version, null, conf);
            sutil.fireMappingTool(new String[] { PERSISTENCE_UNIT_OPTION,
                    new String(PESISTENCE_UNIT_ROOT + pu.getName()), SCHEMA_ACTION, "drop" });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dump(PersistenceUnit pu, String file) {
        try {

            JDBCConnectionProperties.setInstanceInMemoryDb();
            OpenJPAUtil.initialise();
            new OpenJPAUtil(pu);
            JDBCConfigurationImpl conf = null;

            AnnotationVersion version = new AnnotationVersion(OpenJPAUtil.getNamedEntityManagerFactory(pu),
                    new DAOFactory());
            conf = OpenJPAUtil.createConfig();
            SchemaUtil sutil = new SchemaUtil(version, null, conf);
            sutil.fireMappingTool(new String[] { PERSISTENCE_UNIT_OPTION,
                    new String(PESISTENCE_UNIT_ROOT + pu.getName()), SCHEMA_ACTION, "refresh", "-sqlFile",
                    "C:\\development\\cognos\\colorado_rp1\\src\\hts\\prod\\schema\\" + file });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dumpc10(PersistenceUnit pu, String file) {
        try {

            JDBCConnectionProperties.setInstanceInMemoryDb();
            OpenJPAUtil.initialise();
            new OpenJPAUtil(pu);
            JDBCConfigurationImpl conf = null;

            AnnotationVersion version = new AnnotationVersion(OpenJPAUtil.getNamedEntityManagerFactory(pu),
                    new DAOFactory());
            conf = OpenJPAUtil.createConfig();
            SchemaUtil sutil = new SchemaUtil(version, null, conf);
            sutil.fireMappingTool(new String[] { PERSISTENCE_UNIT_OPTION,
                    new String(TEST_PESISTENCE_UNIT_ROOT + pu.getName()), SCHEMA_ACTION, "refresh", "-sqlFile",
                    "C:\\development\\cognos\\colorado_rp1\\src\\hts\\prod\\schema\\" + file });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
