/*
 * Turns audit calls into indication objects and hands each one to the LogTypedLogger given at
 * construction. Every public logging method starts from one of two builders, which copy the
 * request, session and step contexts and the hop count from the LogContext. The method then fills
 * in the operation, object type, path, status and error text. It finishes in the private log
 * method, which stamps the level, operation and log data text before writing. The two
 * logon-failure methods first localize a message and then share logLogonFailure.
 */
package com.ibm.norbevia.camaaa.internal.common.logging;

import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.Locale;

/**
 * This is the production AuditLogger which is used for auditing user activity. This logger needs to be
 * configured.
 * 
 */
public class AuditLoggerImpl implements AuditLogger {

	/**
	 * Every audit event ends here; isEnabled delegates to it, so callers can check the level
	 * before paying for a LogData.
	 */
	private final LogTypedLogger logger;

	/**
	 * Constructor.
	 * 
	 * @param theTypedLogger
	 * 				-This is the logger that will be used to write the log events.
	 */
	public AuditLoggerImpl(LogTypedLogger theTypedLogger) {
		logger = theTypedLogger;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.AuditLogger#getLogData()
	 */
	public LogData getLogData() {
		// Each call returns a new, empty LogDataImpl that the caller fills and passes back into
		// one of the log methods; nothing is kept here.
		return new LogDataImpl();
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.AuditLogger#isEnabled(int)
	 */
	public boolean isEnabled(int theLevel) {
		return logger.isEnabled(theLevel);
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.AuditLogger#logAuthenticationEvent(com.ibm.cognos.camaaa.internal.common.logging.LogContext, com.ibm.cognos.camaaa.internal.common.logging.Component, int, com.ibm.cognos.camaaa.internal.common.logging.LogData, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void logAuthenticationEvent(LogContext theLogContext, Component theComponent, int theLevel,
			LogData theLogData, String targetNS, String userId, String operation, String status, String errorMessage) {

		LogAuditAccessIndication indication = getLogAuditAccessIndication(theLogContext, theComponent);
		// The path is built by plain concatenation, so targetNS "ns1" and userId "u7" give
		// "/directory/ns1/account/u7"; a null value appears as the text "null".
		String objectPath = "/directory/" + targetNS + "/account/" + userId;

		indication.setOperation(operation);
		indication.setObjectType("Account");
		indication.setObjectPath(objectPath);
		indication.setStatus(status);
		// The error message is only set when one is given, so a successful event carries no error
		// text.
		if (errorMessage != null) {
			indication.setErrorMessage(errorMessage);
		}

		log(indication, theLevel, operation, theLogData);
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.AuditLogger#logEnter(com.ibm.cognos.camaaa.internal.common.logging.LogContext, com.ibm.cognos.camaaa.internal.common.logging.Component, int, com.ibm.cognos.camaaa.internal.common.logging.LogData)
	 */
	public void logEnter(LogContext theLogContext, Component theComponent, int theLevel, LogData theLogData) {
		LogAuditIndication indication = getLogAuditIndication(theLogContext, theComponent);
		// Enter and exit events use the plain audit indication with no object type, path or
		// status; only the fixed operation name tells them apart.
		log(indication, theLevel, "CallStart", theLogData);
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.AuditLogger#logExit(com.ibm.cognos.camaaa.internal.common.logging.LogContext, com.ibm.cognos.camaaa.internal.common.logging.Component, int, com.ibm.cognos.camaaa.internal.common.logging.LogData)
	 */
	public void logExit(LogContext theLogContext, Component theComponent, int theLevel, LogData theLogData) {
		LogAuditIndication indication = getLogAuditIndication(theLogContext, theComponent);
		log(indication, theLevel, "CallEnd", theLogData);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.AuditLogger#logRenewTCFailure(com.ibm.cognos.camaaa.internal.common.logging.LogContext, com.ibm.cognos.camaaa.internal.common.logging.Component, com.ibm.cognos.camaaa.internal.common.logging.LogData, java.lang.String, java.lang.String)
	 */
	public void logRenewTCFailure(LogContext theLogContext, Component theComponent, LogData theLogData, String credentialPath, String errorMessage) {
		LogAuditAccessIndication indication = getLogAuditAccessIndication(theLogContext, theComponent);
		String operation = "Trusted Credential";
		indication.setOperation(operation);
		indication.setObjectType("Credential");
		indication.setObjectPath(credentialPath);
		indication.setStatus("Failure");
		if (errorMessage != null) {
			indication.setErrorMessage(errorMessage);
		}
		// The level is fixed at LEVEL3 here rather than taken from the caller, unlike the
		// authentication and session methods.
		log(indication, Logger.LEVEL3, operation, theLogData);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.AuditLogger#logSessionTerminate(com.ibm.cognos.camaaa.internal.common.logging.LogContext, com.ibm.cognos.camaaa.internal.common.logging.Component, int, com.ibm.cognos.camaaa.internal.common.logging.LogData, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void logSessionTerminate(LogContext theLogContext, Component theComponent, int theLevel, LogData theLogData, String sessionSearchPath, String status, String errorMessage) {
		LogAuditAccessIndication indication = getLogAuditAccessIndication(theLogContext, theComponent);
		String operation = "Terminate";
		indication.setOperation(operation);
		indication.setObjectType("Session");
		indication.setObjectPath(sessionSearchPath);
		indication.setStatus(status);
		if (errorMessage != null) {
			indication.setErrorMessage(errorMessage);
		}
		log(indication, theLevel, operation, theLogData);
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.AuditLogger#logLogonFailureDisabledTenant(com.ibm.cognos.camaaa.internal.common.logging.LogContext, com.ibm.cognos.camaaa.internal.common.logging.Component, com.ibm.cognos.camaaa.internal.common.logging.LogData, java.lang.String, java.lang.String, java.util.Locale)
	 */
	public void logLogonFailureDisabledTenant(LogContext theLogContext, Component theComponent, LogData theLogData, String tenantId, String userId, Locale productLocale) {
		// The message arguments are passed as userId first, then tenantId, and are localized with
		// the product locale rather than a user locale.
		Message message = new Message("AAA_AUT_MT_TENANT_DISABLED_AUDIT",
				new Object[] { userId, tenantId});
		String errorMessage = message.getLocalizedMessage(productLocale);
		// Both tenant-failure methods end in logLogonFailure, which fixes the operation to
		// "Logon", the status to "Failure" and the level to LEVEL2.
		logLogonFailure(theLogContext, theComponent, theLogData, errorMessage);		
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.AuditLogger#logLogonFailureNonExistentTenant(com.ibm.cognos.camaaa.internal.common.logging.LogContext, com.ibm.cognos.camaaa.internal.common.logging.Component, com.ibm.cognos.camaaa.internal.common.logging.LogData, java.lang.String, java.lang.String, java.util.Locale)
	 */
	public void logLogonFailureNonExistentTenant(LogContext theLogContext, Component theComponent, LogData theLogData, String tenantId, String userId, Locale productLocale) {
		Message message = new Message("AAA_AUT_MT_TENANT_DOESNT_EXIST_AUDIT",
				new Object[] { userId, tenantId});
		String errorMessage = message.getLocalizedMessage(productLocale);
		logLogonFailure(theLogContext, theComponent, theLogData, errorMessage);
	}
	
	@SuppressWarnings("deprecation")
	private LogAuditAccessIndication getLogAuditAccessIndication(LogContext theLogContext, Component theComponent) {
		// The component supplies the ID and build number; with ComponentImpl the build number is
		// its build-major part.
		LogAuditAccessIndication indication = new LogAuditAccessIndication(theComponent.getID(), theComponent.getBuildNumber());
		indication.setRequestID(theLogContext.getRequestContext());
		indication.setSessionID(theLogContext.getSessionContext());
		indication.setStepID(theLogContext.getStepContext());
		// The hop count is sent as text; with LogContextImpl a missing hop count comes back as 0,
		// giving "0".
		indication.setSubRequestID(theLogContext.getHopCount().toString());
		return indication;
	}
	
	@SuppressWarnings("deprecation")
	private LogAuditIndication getLogAuditIndication(LogContext theLogContext, Component theComponent) {
		// Same context copying as the access builder, but for the plainer indication type used by
		// the enter and exit events.
		LogAuditIndication indication = new LogAuditIndication(theComponent.getID(), theComponent.getBuildNumber());
		indication.setRequestID(theLogContext.getRequestContext());
		indication.setSessionID(theLogContext.getSessionContext());
		indication.setStepID(theLogContext.getStepContext());
		indication.setSubRequestID(theLogContext.getHopCount().toString());
		return indication;
	}

	@SuppressWarnings("deprecation")
	private void logLogonFailure(LogContext theLogContext, Component theComponent, LogData theLogData, String errorMessage) {
		// Unlike the other access events, no object type or path is set, so only the status, error
		// text and operation describe the failure.
		LogAuditAccessIndication indication = getLogAuditAccessIndication(theLogContext, theComponent);
		indication.setStatus("Failure");
		indication.setErrorMessage(errorMessage);
		log(indication, Logger.LEVEL2, "Logon", theLogData);
	}
	
	@SuppressWarnings("deprecation")
	private void log(LogAuditIndication theIndication, int level, String theOperation, LogData theLogData) {
		// Level and operation are set here, after the callers' own setup, so the operation passed
		// to log is the one that is written; every caller passes the same string it may already
		// have set.
		theIndication.setLevel(level);
		theIndication.setOperation(theOperation);
		String logData = null;
		// A null LogData leaves the log data text null; otherwise its toString is used, which for
		// LogDataImpl is compact XML without a declaration.
		if (theLogData != null) {
			logData = theLogData.toString();
		}
		theIndication.setLogData(logData);
		logger.log(theIndication);
	}
	
}
