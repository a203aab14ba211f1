package com.ibm.norbevia.internal.hts.schema;

import com.norbevia.jsmcommon.version.repository.DBType;
import com.norbevia.jsmcommon.version.repository.DBVersionDocument;
import com.norbevia.jsmcommon.version.repository.InstallType;
import com.norbevia.jsmcommon.version.repository.SQLStatementExecutor;
import com.norbevia.jsmcommon.version.repository.ScriptMetadata;
import com.norbevia.jsmcommon.version.repository.ScriptValidator;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Runs the versioned install, update and drop scripts for the HTS or annotations schema, picking
 * the script set by persistence unit.
 */
public class HTSRoboRepository implements SchemaVersionInstall
{
    private static final boolean VERBOSE = true;
    private PersistenceUnit pu;

    private boolean failOnError;

    public HTSRoboRepository(PersistenceUnit pu, boolean failOnError)
    {
        this.pu = pu;
        this.failOnError = failOnError;
    }

    public HTSRoboRepository(PersistenceUnit pu)
    {
        this(pu, false);
    }

    /**
     * Runs CREATE scripts newer than the given version; a version of -1 runs them all.
     */
    public void install(int version) throws HumanTaskServiceException
    {
        execute(version, InstallType.CREATE);
    }

    private void execute(int version, InstallType installType) throws HumanTaskServiceException
    {
        // Stays false if the executor reports failure, which only raises an error when failOnError
        // is set.
        boolean success = false;
        
        try
        {
            // The annotations unit uses the "ans" script root; every other unit uses "hts".
            String scriptRootExtension = (pu == PersistenceUnit.ANNOTATIONS) ? "ans"
                    : "hts";
            DBType dbType = new DBType("HTS", scriptRootExtension);

            DBVersionDocument dbVer = new DBVersionDocument(dbType.getXmlFile(), VERBOSE);

            //get all the script metadata from the xml file.
            //check that it succeeds in validation.
            ScriptMetadata[] smda = dbVer.getScriptMetadata(installType);
            // Drops scripts at or below the version so an update does not rerun steps already
            // applied.
            smda = trimMetaDataToVersion(smda, version);
            ScriptValidator sv = new ScriptValidator(dbType, VERBOSE, smda);

            //now execute the script, and check it executes without error.
            SQLStatementExecutor sqlExec = new SQLStatementExecutor(sv
                    .getSQLStringList(), VERBOSE, "HTS");
            success = sqlExec.execute(installType);

        }
        catch (Exception e)
        {            
            // Any failure while loading, validating or running scripts is wrapped, whatever
            // failOnError says.
            throw new HumanTaskServiceException(
                    UsI18NCode.MSG_US_INVALID_SCHEMA_LIST, e);
        }
        // A false result from the executor is silently ignored unless failOnError is true.
        if (!success && failOnError)
        {
            throw new HumanTaskServiceException(
                    UsI18NCode.MSG_US_INVALID_SCHEMA_LIST);
        }
    }

    public void update(int fromVersion) throws HumanTaskServiceException
    {
        execute(fromVersion, InstallType.UPDATE);
    }

    public void drop() throws HumanTaskServiceException
    {
        // Version 0 keeps every script whose version is above 0.
        execute(0, InstallType.DROP);
    }

    public boolean isFailOnError()
    {
        return failOnError;
    }

    public void setFailOnError(boolean failOnError)
    {
        this.failOnError = failOnError;
    }

    /**
     * Trims meta data that has versions less than or equal to a specified version.
     * 
     * For update support, any installs or updates with a version less than or equal
     * to the current version will be trimmed.  The result will be a trimmed list of metadata
     * ie:  if the current version is 2, and the metadata contains installs and
     * updates for 1, 2, 3, and 4, the resulting meta data will only have the
     * installs and updates for 3 and 4.  A version of -1 trims nothing.
     * 
     * @param meta_data The meta data to trim
     * @param from_version The version up to which meta data is trimmed
     * @return The trimmed metadata. 
     */
	private ScriptMetadata[] trimMetaDataToVersion(ScriptMetadata[] meta_data,
			int from_version) {

		ArrayList<ScriptMetadata> meta_data_list = new ArrayList<ScriptMetadata>();
		// Copied into an ArrayList because the list from Arrays.asList does not support iterator
		// removal.
		meta_data_list.addAll(Arrays.asList(meta_data));

		Iterator<ScriptMetadata> iter = meta_data_list.iterator();

		while (iter.hasNext()) {
			ScriptMetadata one_meta_data = iter.next();
			// Example: with from_version 2, scripts for 1 and 2 are removed and 3 and 4 are kept.
			if (from_version != -1 && one_meta_data.getVersion() <= from_version) {
				iter.remove();
			}
		}

		ScriptMetadata[] trimmed_meta_data = new ScriptMetadata[meta_data_list
				.size()];
		meta_data_list.toArray(trimmed_meta_data);
		return trimmed_meta_data;
	}
}
