package com.ibm.norbevia.internal.hts.logging;

import java.util.ResourceBundle;

public class LogOperations
{

	private static final String		AUDIT_BUNDLE_NAME			= "com.ibm.norbevia.internal.hts.logging.auditLogOperations";		//$NON-NLS-N$
	/**
	 * Both bundles load during class initialization, so if either properties file is missing, the
	 * first use of LogOperations fails with an initialization error.
	 */
	private static final ResourceBundle	AUDIT_RESOURCE_BUNDLE		= ResourceBundle.getBundle(AUDIT_BUNDLE_NAME);
	private static final String		IPF_BUNDLE_NAME				= "com.ibm.norbevia.internal.hts.logging.ipfLogOperations";       //$NON-NLS-N$
	private static final ResourceBundle	IPF_RESOURCE_BUNDLE			= ResourceBundle.getBundle(IPF_BUNDLE_NAME);


	private LogOperations()
	{
	}

	/**
	 * This method checks if the operation has to be IPF logged and if yes then
	 * what is the logging level. If the given operation is configured for IPF
	 * logging then this method will return the appropriate logging level as
	 * configured. Otherwise, this method will return -1.
	 * 
	 * @param operation
	 *            a particular operation i.e. createAgentUserTask
	 * @return int -the logging level configured for the operation
	 */
	public static int getIPFLevel(String operation)
	{
		int level = -1;
		try
		{
			// A null operation causes a NullPointerException here, and that is caught below like a
			// missing key.
			String val = IPF_RESOURCE_BUNDLE.getString(operation);

			level = Integer.parseInt(val);
		} catch (Throwable e)
		{
			level = -1;
		}
		return level;
	}

	/**
	 * This method checks if the operation has to be Audit logged and if yes
	 * then what is the logging level. If the given operation is configured for
	 * Audit logging then this method will return the appropriate logging level
	 * as configured. Otherwise, this method will return -1.
	 * 
	 * @param operation
	 *            a particular operation i.e. createAgentUserTask
	 * @return int -the logging level configured for the operation
	 */
	public static int getAuditLevel(String operation)
	{

		int level = -1;
		try
		{
			String val = AUDIT_RESOURCE_BUNDLE.getString(operation);

			level = Integer.parseInt(val);
		} catch (Throwable e)
		{
			level = -1;
		}
		return level;
	}
}
