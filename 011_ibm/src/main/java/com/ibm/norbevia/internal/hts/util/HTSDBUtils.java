/*
 * Creates or upgrades the database schema for the human task persistence unit, starting from the
 * schema version stored in the server properties. It initialises OpenJPA, opens a session, makes
 * it the current transaction handler in AbstractContext, and builds a JDBC configuration.
 * SchemaUtil then receives the version updater, a plugin-property update factory and that
 * configuration to run the update. Any exception is logged and swallowed, so callers get no
 * failure signal. The finally block closes whatever was opened and clears the context handler.
 */
package com.ibm.norbevia.internal.hts.util;

import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.serverinst.InstanceUtil;
import com.norbevia.jsmcommon.util.JSMCommonCategory;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.properties.HTSServerProperties;
import com.ibm.norbevia.internal.hts.schema.PluginPropertySchemaVersionUpdateFactory;
import com.ibm.norbevia.internal.hts.schema.SchemaUtil;
import com.ibm.norbevia.internal.hts.schema.SchemaVersionChangeFactory;
import com.ibm.norbevia.internal.hts.schema.VersionUpdate;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import org.apache.openjpa.jdbc.conf.JDBCConfigurationImpl;

public class HTSDBUtils {   
	
	/**
	 * Create the HTS schema and/or perform DDL necessary to upgrade the HTS schema if necessary.
	 */
	public void createOrUpgradeHTSSchema() {		
		
		// Both start as null so the finally block can tell which resources were actually created
		// before a failure.
		JDBCConfigurationImpl conf = null;
		ITransactionHandler trx = null;
		try {
		    OpenJPAUtil.initialise();
			
			String oldversion = HTSServerProperties.getInstance().getProperty("humanTaskService.version");			
			// A missing version property is treated as version 1.
			int oldversion_number = 1;
					
			if (oldversion != null) {
				// A non-numeric value such as "2a" throws NumberFormatException, which the generic
				// catch logs, and the schema is left untouched; "3" yields 3.
				oldversion_number = Integer.valueOf(oldversion);
			}
			
			VersionUpdate versionUpdater = new VersionUpdate();					

			conf = null;
			
			// initialize the infrastructure
			trx = new OpenJPAUtil(PersistenceUnit.HUMANTASK_SERVICE);
			trx.openSession();
			// Registered before any schema work; the finally block resets it to null so the
			// handler does not outlive its closed session.
			AbstractContext.setCurrentTransactionHandler(trx);			

			// create a config
			conf = OpenJPAUtil.createConfig();					
				 
			
			// Do the necessary DDL on the tables
			
	        SchemaVersionChangeFactory updateFactory = new PluginPropertySchemaVersionUpdateFactory(OpenJPAUtil.getNamedEntityManagerFactory(PersistenceUnit.HUMANTASK_SERVICE), PersistenceUnit.HUMANTASK_SERVICE);			
			SchemaUtil util = new SchemaUtil(versionUpdater, updateFactory, conf);
			util.update(oldversion_number, PersistenceUnit.HUMANTASK_SERVICE);						
			
		} catch (HumanTaskServiceException ex) {			
			//Error has occurred during creation / upgrade of HTS schema
			//Log error
			Utils.logException(ex);
			SDSLogger.getLogger(JSMCommonCategory.TRACE).debug("HTSDBUtils : There was a problem during HTS schema create / upgrade on dispatcher with id: " + InstanceUtil.getLocalDispatcherNodeIDGuid());
			SDSLogger.getLogger(JSMCommonCategory.TRACE).log(SDSLevel.ERROR, UsI18NCode.MSG_US_SCHEMA_UPDATE_FAILED, new Object[] { ex.getMessage() });			
			// The finally block still runs after this return, releasing the configuration and
			// session.
			return;				
		}
		 catch (Exception ex) {			
			//Error has occurred during creation / upgrade of HTS schema
			//Log error
			Utils.logException(ex);
			SDSLogger.getLogger(JSMCommonCategory.TRACE).debug("HTSDBUtils : There was a problem during HTS schema create / upgrade on dispatcher with id: " + InstanceUtil.getLocalDispatcherNodeIDGuid());
			SDSLogger.getLogger(JSMCommonCategory.TRACE).log(SDSLevel.ERROR, UsI18NCode.MSG_US_SCHEMA_UPDATE_FAILED, new Object[] { ex.getMessage() });
			return;				
		} finally{
			if (conf != null) {
				conf.close();
			}

			if (trx != null) {
				trx.closeSession();
			}
			
			// Runs even when no handler was ever set.
			AbstractContext.setCurrentTransactionHandler(null);			
		}			
	}
	
	
}
