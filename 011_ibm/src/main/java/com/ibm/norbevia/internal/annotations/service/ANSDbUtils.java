/*
 * Creates or upgrades the annotations database schema at start-up. It reads a target version from
 * server properties, then builds an AnnotationVersion updater and a
 * PluginPropertySchemaVersionUpdateFactory for the ANNOTATIONS persistence unit and passes them to
 * SchemaUtil. SchemaUtil.update runs inside a session whose transaction handler is made current
 * through AbstractContext. Failures are logged and not rethrown, so start-up carries on.
 */
package com.ibm.norbevia.internal.annotations.service;

import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.serverinst.InstanceUtil;
import com.norbevia.jsmcommon.util.JSMCommonCategory;
import com.ibm.norbevia.internal.annotations.dao.impl.DAOFactory;
import com.ibm.norbevia.internal.annotations.schema.AnnotationVersion;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.properties.HTSServerProperties;
import com.ibm.norbevia.internal.hts.schema.PluginPropertySchemaVersionUpdateFactory;
import com.ibm.norbevia.internal.hts.schema.SchemaUtil;
import com.ibm.norbevia.internal.hts.schema.SchemaVersionChangeFactory;
import com.ibm.norbevia.internal.hts.util.Utils;

import org.apache.openjpa.jdbc.conf.JDBCConfigurationImpl;

public class ANSDbUtils {

	/**
	 * Check the local dispatchers at start-up time to see if database schema
	 * needs to be created or upgraded.
	 */
	public void createOrUpgradeSchema() {
		JDBCConfigurationImpl conf = null;
		ITransactionHandler trx = null;
		try {
			// Initialisation runs first, before any factory lookup or session open below.
			OpenJPAUtil.initialise();
			String versionStr = HTSServerProperties.getInstance().getProperty(
					"annotations.version");
			// When the property is absent the target is version 1. A non-numeric value throws
			// NumberFormatException, which the catch below logs, and no update runs.
			int version = 1;
			if (versionStr != null) {
				version = Integer.valueOf(versionStr);
			}

			AnnotationVersion versionUpdater = new AnnotationVersion(
					OpenJPAUtil
							.getNamedEntityManagerFactory(PersistenceUnit.ANNOTATIONS),
					new DAOFactory());
			conf = null;
			trx = new OpenJPAUtil(PersistenceUnit.ANNOTATIONS);
			trx.openSession();
			// The open session is published as the current handler while update runs. The finally
			// block resets it to null so it does not outlive the session.
			AbstractContext.setCurrentTransactionHandler(trx);
			conf = OpenJPAUtil.createConfig();
			SchemaVersionChangeFactory updateFactory = new PluginPropertySchemaVersionUpdateFactory(
					OpenJPAUtil
							.getNamedEntityManagerFactory(PersistenceUnit.ANNOTATIONS),
					PersistenceUnit.ANNOTATIONS);
			SchemaUtil util = new SchemaUtil(versionUpdater, updateFactory, conf);
			util.update(version, PersistenceUnit.ANNOTATIONS);

		}
		catch (Exception ex) {
			// The failure is logged twice: as a debug trace carrying the local dispatcher id, and
			// as a localized error carrying the exception message.
			Utils.logException(ex);
			SDSLogger
					.getLogger(JSMCommonCategory.TRACE)
					.debug(
							"ANSDBUtils : There was a problem during ANS schema create / upgrade on dispatcher with id: "
									+ InstanceUtil
											.getLocalDispatcherNodeIDGuid());
			SDSLogger
					.getLogger(JSMCommonCategory.TRACE)
					.log(
							SDSLevel.ERROR,
							UsI18NCode.MSG_US_SCHEMA_UPDATE_FAILED,
							new Object[] { ex.getMessage() });
		}
		finally {
			// Both resources are null-checked because an exception can occur before either one is
			// assigned.
			if (conf != null) {
				conf.close();
			}
			if (trx != null) {
				trx.closeSession();
			}
			AbstractContext
					.setCurrentTransactionHandler((ITransactionHandler) null);
		}
	}
}
