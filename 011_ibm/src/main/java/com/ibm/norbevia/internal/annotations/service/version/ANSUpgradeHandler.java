/*
 * Runs the annotation service's database schema create-or-upgrade when the handler is initialized,
 * then validates the schema and stores the result in a static flag that
 * isDBSchemaValidationSuccessful exposes to other code. A failed upgrade is logged as a trace
 * entry and as a localized runtime warning, but it does not stop initialization, and the
 * validation still runs afterwards. The request-handling method is empty, so all of the handler's
 * work happens in initialize.
 */
package com.ibm.norbevia.internal.annotations.service.version;

import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.serverinst.InstanceUtil;
import com.norbevia.jsmcommon.util.JSMCommonCategory;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.i18n.MessageResourceProvider;
import com.ibm.norbevia.internal.annotations.i18n.MessageResources;
import com.ibm.norbevia.internal.annotations.service.ANSDbUtils;
import com.ibm.norbevia.internal.annotations.service.AnnotationLogger;
import com.ibm.norbevia.internal.annotations.service.AnnotationLoggerProvider;
import com.ibm.norbevia.jsmcommon.dbschemavalidator.DBSchemaValidator;
import com.ibm.norbevia.jsmcommon.dbschemavalidator.DBSchemaValidatorUtil;

/**
 * ANS upgrade handler for the data base schema management.
 * 
 * 
 */

public class ANSUpgradeHandler extends BasicHandler
{

	/**
	 * Shared by all instances. It starts as true, so callers see success until initialize has run
	 * a validation; after that it holds the latest validation result.
	 */
	protected static boolean isDBSchemaValidationSuccessful = true;

	public ANSUpgradeHandler()
	{
		super(null);

		SDSLogger.getLogger(JSMCommonCategory.TRACE).debug(
			"In the Constructor of ANSUpgradeHandler() ");
	}

	public void invokeImpl(MessageContext context) throws PogoException
	{
	}

	public void initialize()
	{
		// Parent initialization runs first, outside the class-level lock taken below.
		super.initialize();

		// Runs schema creation/upgrade. Only one such attempt runs at a time
		// within this class loader

		synchronized (ANSUpgradeHandler.class)
		{
			// Any failure, errors included, is turned into a warning here instead of escaping
			// initialize.
			try
			{
				SDSLogger.getLogger(JSMCommonCategory.TRACE).debug(
					"In the initialize() method of ANSUpgradeHandler(), before upgrade : "
						+ "dispatcherID:" + InstanceUtil.getLocalDispatcherNodeIDGuid());

				ANSDbUtils ansDBUtils = new ANSDbUtils();
				ansDBUtils.createOrUpgradeSchema();

				SDSLogger.getLogger(JSMCommonCategory.TRACE).debug(
					"In the initialize() method of HTSUpgradeHandler(), upgrade successful : "
						+ "dispatcherID:" + InstanceUtil.getLocalDispatcherNodeIDGuid());

			}
			catch (Throwable e)
			{
				SDSLogger.getLogger(JSMCommonCategory.TRACE).debug(
					"ANSDBUtils : There was a problem during ANS schema create / upgrade on dispatcher with id: "+ InstanceUtil.getLocalDispatcherNodeIDGuid());
				SDSLogger.getLogger(JSMCommonCategory.TRACE).debug(e);

				// The warning message is built in the server's locale rather than the requester's,
				// since no request is in scope during initialization.
				AnnotationLoggerProvider logger = AnnotationLogger.getInstance();
				MessageResourceProvider mess = MessageResources.getInstance();
				String message = mess.getServerLocaleResMessage(
					AnnotationI18NCode.MSG_SCHEMA_UPDATE_FAILED, new Object[]{name});
				logger.logRuntimeWarning(message, null,
					null, null, null);
			}
			// Runs after the try/catch whether or not the upgrade succeeded. It is inside the
			// lock, so only one initializer at a time writes the flag.
			isDBSchemaValidationSuccessful = DBSchemaValidatorUtil.validateDBSchema(
				DBSchemaValidator.ComponentName.ANN, true);
		}
	}
	
	/**
	 * Tells the caller whether the validation of annotation schema was successful or not.
	 * @return boolean indicating if the annotation schema validation was successful. 
	 */
	public static boolean isDBSchemaValidationSuccessful()
	{
		return isDBSchemaValidationSuccessful;
	}

}
