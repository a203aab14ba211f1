package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.cogHelperLibs.c10.C10ConnectionException;
import com.norbevia.cogHelperLibs.c10.NamespaceLogin;
import com.ibm.norbevia.sdk.app.c11AuditExtension.core.OperationResult;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogContext;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import java.util.Calendar;

//-----------------------------------------------------------------------------------------------
// CLASS:  AuditEngine
// PURPOSE: This is the key class that does the work of running a Norbevia 10 authorisations
//          audit.  It retrieves all of the relevant information from C10 into memory.
//-----------------------------------------------------------------------------------------------
public class AuditEngine {	
	
	private static final LogEngine _logger = new LogEngine();

	// Database engine for writing rows to the database (action layer)
	private DatabaseEngine _dbEngine = null;
	
	// Constructor
	public AuditEngine() {
		_logger.debug("CVS ID: $Id: AuditEngine.java,v 1.4 2011/06/27 10:06:15 jdoe Exp $");
	}

	//-----------------------------------------------------------------------------------------------
	// METHOD: runAudit()
	// PURPOSE: Runs an audit for all configured servers
	//-----------------------------------------------------------------------------------------------
	public OperationResult runAudit() {		
		_logger.debug("Method runAudit() called with Debug activated using no server specified (all servers) overload");
		OperationResult overallResult = new OperationResult();
		try {
			//--- Open database connection (if haven't been passed an already opened on to use)
			if (_dbEngine == null) {
				_dbEngine = new DatabaseEngine();
				if (!_dbEngine.isInit()) {
					//--- Not been able to initialise the database connection/engine so can't continue
					_logger.error("Unable to initialise the database connection - cannot continue");
					// The engine is destroyed and cleared so that a later call on this instance
					// tries a fresh connection instead of reusing a failed one.
					_dbEngine.destroy();
					_dbEngine = null;
					// Populate return status
					overallResult.setStatusCode(1);
					overallResult.setMessage("Can't initialise database connection - check settings");
					return overallResult;
				}
				// The logger writes to the database only after the engine is known to be
				// initialised.
				_logger.setDatabaseEngine(_dbEngine);
			}
			//--- Log to info
			LogContext logContextProgress = new LogContext(-1, 0, 1);
			_logger.info("Beginning audit run for all configured servers.",	logContextProgress);			
			
			// Initialise the return status
			overallResult.setStatusCode(0);
			overallResult.setMessage("The audit run was successful.");
			//--- Get all of the servers to process
			ServerDesc[] servers = _dbEngine.getServers();
			if ((servers == null) || (servers.length == 0)) {
				//Does not need to be an error - could be an instantiation with no servers yet
				overallResult.setStatusCode(1);
				overallResult.setMessage("Unable to get any configured servers to process.");
				return overallResult;
			}
			else {
				//--- Create new audit for the group
				AuditRunDescriptor rundesc = null;
				// The first server to get past the checks below creates the audit group and every
				// later server joins it. If the first call returns no rundesc, the next server
				// tries to create the group again.
				for (int i=0; i < servers.length; i++) {
					OperationResult thisResult;
					// Only the group-creating call skips the version filter below. It relies on
					// its own check of version 84 or higher, which matches that filter.
					if ((i == 0) || (rundesc == null)) {
						// ---First audit so need to create new rundesc
						thisResult = runAudit(servers[i].getServerId());
						rundesc = thisResult.getRundesc();
						overallResult.setRundesc(rundesc);
					} 	
					else {
						// Existing rundesc, so no need to create new one
						String serverId = servers[i].getServerId();
						// check: only run audit on supported versions - skip any servers with unsupported versions
						int serverVersionId = servers[i].getServerVersionId();
						// Later servers below version 84 are skipped without affecting the
						// overall status, so they never count as failures.
						if (serverVersionId < ServerDesc.SERVER_VERSION_ID_C84) {
							_logger.info("Ignoring server '" + serverId + "' with unsupported version: " + serverVersionId);
							continue;
						}						
						//Set the audit descriptor to indicate it's not a new run, and to pick the types of audit to run
						// from that configured for that server
						int[] auditTypes = _dbEngine.getAuditTypes(serverId);
						boolean isRoleAudit = false;
						boolean isContentAudit = false;
						for (int j=0; j < auditTypes.length; j++) {
							// 1 = role audit
							if (auditTypes[j] == 1)	{
								isRoleAudit = true;
							}
							// 2 = content audit
							if (auditTypes[j] == 2) {
								isContentAudit = true;
							}
						}
						rundesc.setIsRoleAudit(isRoleAudit);
						rundesc.setIsContentAudit(isContentAudit);
						thisResult = runAudit(serverId, rundesc);
					}
					
					// Merge this result to overall result status (to return to caller)
					if (thisResult.getStatusCode() != 0) {
						// Note that it's an 'or' logic so if any one (or more) fails the whole engine run will fail
						overallResult.setStatusCode(thisResult.getStatusCode());
						overallResult.setMessage("One or more failures occurred.  Last to fail was for server '"
										+ servers[i].getServerId() + "' with message: " + thisResult.getMessage());
					}
				}
				// This line assumes rundesc is non-null. If every call returned no rundesc, it
				// throws and the catch below reports the run as an unhandled exception.
				_logger.info("Finished all server audit run.  Audit group ID was: " + rundesc.getAuditRunId(),
						logContextProgress);
			}
		} 
		catch (Exception e) {
			//--- Unrecoverable error - so log it
			LogContext logContextException = new LogContext(-1, 0, 3);
			_logger.error("Exception: " + e.getMessage(), e, logContextException);
			overallResult.setStatusCode(1);
			overallResult.setMessage("An unhandled exception occured during audit processing.  Check log file.");
			overallResult.setAssociatedException(e);
		}
		return overallResult;
	}

	//-----------------------------------------------------------------------------------------------
	// METHOD: runAudit()
	// PURPOSE: Runs an audit for the single server, with a call to just create a new audit identifier
	//			and auditrundate
	//-----------------------------------------------------------------------------------------------	
	public OperationResult runAudit(String serverIdentifier) {
		return runAudit(serverIdentifier, null);
	}

	//-----------------------------------------------------------------------------------------------
	// METHOD: runAudit()
	// PURPOSE: Runs an audit for the single server.  If the rundesc is specified, it is taken as
	//			belonging to an existing audit group.  If null is provided, then a new group is created.
	//----------------------------------------------------------------------------------------------
	public OperationResult runAudit(String serverIdentifier, AuditRunDescriptor rundesc) {
		_logger.debug("Method runAudit() called with Debug activated using single server overload");
		// Initialise the return status
		OperationResult result = new OperationResult();
		result.setRundesc(rundesc);
		int auditId = -1;   // audit ID as used in the database
		try {			
			//--- Check input for minimal information
			if ((serverIdentifier == null) || (serverIdentifier.length() == 0)) {
				_logger.error("Method runAudit() called with null/empty server identifier");
				result.setStatusCode(1);
				result.setMessage("Insufficient information supplied");
				return result;
			}
			//--- Open database connection (if haven't been passed an already opened on to use)
			if (_dbEngine == null) {
				_dbEngine = new DatabaseEngine();
				if (!_dbEngine.isInit()) {
					//--- Not been able to initialise the database connection/engine so can't continue
					_logger.error("Unable to initialise the database connection - cannot continue");
					_dbEngine.destroy();
					_dbEngine = null;
					// Populate return status
					result.setStatusCode(1);
					result.setMessage("Can't initialise database connection - check settings");
					return result;
				}
				_logger.setDatabaseEngine(_dbEngine);
			}
			//--- Get server cache entry
			ServerDesc theServer = _dbEngine.getServer(serverIdentifier);
			if (theServer == null) {
				// Log error - nothing to do
				_logger.error("Unable to get server object for ID: " + serverIdentifier);
				result.setStatusCode(1);
				result.setMessage("Server '" + serverIdentifier + "' was not found in the database.  Check that you have configured it.");
				return result;
			}
			//--- Get the actual server URL to connect to
			String serverUrl = theServer.getServerUrl();
			if ((serverUrl == null) || (serverUrl.length() == 0)) {
				_logger.error("Unable to retrieve server URL for server identifier: " + serverIdentifier);
				result.setStatusCode(1);
				result.setMessage("Can't get server URL for server '" + serverIdentifier + "'.  Check configuration.");
				return result;
			}
			//--- Check version of C8 server to ensure supported before we get any further
			if (theServer.getServerVersionId() < ServerDesc.SERVER_VERSION_ID_C84) {
				String errorMsg = "Unsupported server version for server '" + serverIdentifier
								  + "' - only Norbevia 8.4 and above is supported: " + theServer.getServerVersionDesc();
				_logger.error(errorMsg);
				result.setStatusCode(1);
				result.setMessage(errorMsg);						
				return result;
			}			
			//--- Reflect progress
			LogContext logContextProgress = new LogContext(auditId, 0, 1);
			_logger.info("Processing audit for server: " + serverIdentifier + " (" + serverUrl + ")", logContextProgress);
			//--- Get the namespace logins for the server, which we'll use to create the Norbevia client
			NamespaceLogin[] namespaces = _dbEngine.getNamespaceLogins(serverIdentifier);
			if ((namespaces == null) || (namespaces.length == 0)) {
				// Log error
				_logger.error("Unable to get saved namespace logins for server object for ID: " + serverIdentifier);
				result.setStatusCode(1);
				result.setMessage("No saved namespace logins were found for server '"
						+ serverIdentifier + "'");
				return result;
			}
			//--- Create new audit entry in the database
			if (rundesc == null) {
				rundesc = _dbEngine.initNewAudit(serverIdentifier,serverUrl);
				auditId = rundesc.getAuditId();
			}
			else {
				auditId = _dbEngine.initNewAudit(serverIdentifier, serverUrl, rundesc.getAuditRunId(),
						rundesc.getAuditRunDate(), rundesc.getIsRoleAudit(), rundesc.getIsContentAudit(),
						rundesc.getIsAccountAudit(), rundesc.getIsStatusAudit()).getAuditId();
			}
			// Store the audit RunDescriptor
			result.setRundesc(rundesc);
			// Values below 1 mean the database could not create the audit record. No audit is
			// closed, because none exists.
			if (auditId < 1) {
				// Couldn't create it, so no need to do anymore for this entry
				LogContext logContextError = new LogContext(auditId, 0, 6);
				_logger.error("Unable to create new audit entry", logContextError);
				result.setStatusCode(1);
				result.setMessage("A database error occurred when initialising the new audit record.  Check log file.");
				return result;
			}
			// initTimeMs stays -1 if the connection fails, so the status audit on that path
			// records -1 rather than a measured time.
			long initTimeMs = -1;
			Norbevia10Client norbeviaClient = null;
			try {
				//--- Initialise Norbevia client
				Calendar cBeforeInit = Calendar.getInstance();
				norbeviaClient = new Norbevia10Client();
				norbeviaClient.init(namespaces, serverUrl);
				if (!norbeviaClient.isInit()) {
					// Failing to initialise is turned into the same exception type, so one catch
					// closes the audit for both cases.
					throw new C10ConnectionException(1);
				}
				Calendar cAfterInit = Calendar.getInstance();
				// The elapsed connection time is measured in milliseconds. For example, 1000
				// before and 1350 after gives 350.
				initTimeMs = cAfterInit.getTimeInMillis() - cBeforeInit.getTimeInMillis();
				//--- Store server version for later use - version id is well defined as opposed to the free text description value
				norbeviaClient.setServerVersionId(theServer.getServerVersionId());
				// Store the server identifier
				norbeviaClient.setServerId(serverIdentifier);
				// Apply global time-out setting
				norbeviaClient.setTimeout(0);
			}
			catch (C10ConnectionException e) {
				// Note that this audit is marked as 'in progress' in the database, but we need to clear it
				if (rundesc.getIsStatusAudit() == true) {
					// norbeviaClient is null here if the Norbevia10Client constructor itself threw. It
					// is non-null when init failed or isInit was false.
					norbeviaClient.setDbEngine(_dbEngine);
					// Process the status audit (server is no longer available)
					norbeviaClient.processStatusAudit(auditId, initTimeMs);
				}
				
				//--- Exception - not likely to be recoverable problem
				if (e.getId() == 3) {
					//--- Can't create connection to server, because SDK API does not match C8 version
					// Close off the audit entry for this
					LogContext logContextError = new LogContext(auditId, 0, 5);
					_dbEngine.closeAudit(auditId, false, 
							"Unable to make connection to Norbevia server (possible SDK client version mismatch): " + serverUrl);
					_logger.error("Exception: " + e.getMessage(), e, logContextError);
					// Update return status
					result.setStatusCode(1);
					result.setMessage("Unable to make connection to Norbevia server - this error is likely to be caused by" +
							" connecting to a more recent version of C8 than supported by this application.  Check log file for more details.");
				} 
				else {
					// Close off the audit entry for this
					LogContext logContextError = new LogContext(auditId, 0, 4);
					_dbEngine.closeAudit(auditId, false, "Unable to make connection to Norbevia server: " + serverUrl);
					_logger.error("Exception: " + e.getMessage(), e, logContextError);
					// Update return status
					result.setStatusCode(1);
					result.setMessage("Unable to make connection to Norbevia server.  Check log file.");
				}
				result.setAssociatedException(e);
				// Don't need to process this entry any futher
				return result;
			}
			_logger.debug("Norbevia client initialised");
			// The database engine is attached only after a successful connection. The subtype
			// processors below depend on it.
			norbeviaClient.setDbEngine(_dbEngine);
			//--- Do the audit subtypes
			int auditsRun = 0;
			//--- Status audit
			if (rundesc.getIsStatusAudit()) {				
				// Set context for this audit subtype, for later
				LogContext logContextAudit = new LogContext(auditId, 4, 1);
				logContextAudit.setObjectId(serverIdentifier);
				logContextAudit.setObjectName(serverUrl);
				
				_logger.info("Processing audit sub-type STATUS AUDIT for audit ID "
						+ auditId + " and audit group ID " + rundesc.getAuditRunId() + " on server: "
						+ serverIdentifier, logContextAudit);
				norbeviaClient.processStatusAudit(auditId, initTimeMs);
				auditsRun++;
				if (norbeviaClient.isErrorProcessStatusAudit()) {
					// Log to warning
					_logger.warn("Status audit for server '" + serverIdentifier + "' experienced errors", logContextAudit);
				}
			}
			//--- Role audit
			if (rundesc.getIsRoleAudit()) {				
				// Set context for this audit subtype, for later
				LogContext logContextAudit = new LogContext(auditId, 1, 1);
				logContextAudit.setObjectId(serverIdentifier);
				logContextAudit.setObjectName(serverUrl);
				
				_logger.info("Processing audit sub-type ROLE AUDIT for audit ID "
						+ auditId + " and audit group ID " + rundesc.getAuditRunId() + " on server: "
						+ serverIdentifier, logContextAudit);
				norbeviaClient.processRoleAudit(auditId);
				auditsRun++;
				
				if (norbeviaClient.isErrorProcessRoleAudit()) {
					// Log to warning
					_logger.warn("Role audit for server '" + serverIdentifier + "' experienced errors", logContextAudit);
				}
			}
			//--- Content audit
			if (rundesc.getIsContentAudit()) {
				// Set context for this audit subtype, for later
				LogContext logContextAudit = new LogContext(auditId, 2, 1);
				logContextAudit.setObjectId(serverIdentifier);
				logContextAudit.setObjectName(serverUrl);
								
				_logger.info("Processing audit sub-type CONTENT AUDIT for audit ID "
						+ auditId + " and audit group ID " + rundesc.getAuditRunId() + " on server: "
						+ serverIdentifier, logContextAudit);
				
				norbeviaClient.processContentAudit(auditId, theServer.getFilterContentAudit());
				
				auditsRun++;
				
				if (norbeviaClient.isErrorProcessContentAudit()) {
					// Log to warning
					_logger.warn("Content audit for server '" + serverIdentifier + "' experienced errors", logContextAudit);
				}
			}
			//--- Account audit
			if (rundesc.getIsAccountAudit()) {
				// Set context for this audit subtype, for later
				LogContext logContextAudit = new LogContext(auditId, 3, 1);
				logContextAudit.setObjectId(serverIdentifier);
				logContextAudit.setObjectName(serverUrl);
				
				_logger.info("Processing audit sub-type ACCOUNT AUDIT for audit ID "
						+ auditId + " and audit group ID " + rundesc.getAuditRunId() + " on server: "
						+ serverIdentifier, logContextAudit);
				
				norbeviaClient.processAccountAudit(auditId, theServer.getFilterAccountAudit());
				auditsRun++;
				
				if (norbeviaClient.isErrorProcessAccountAudit()) {
					// Log to warning
					_logger.warn("Account audit for server '" + serverIdentifier + "' experienced errors", logContextAudit);
				}
			}
			//--- Now add in the missing security (un-referenced members) for Content or Account audits
			if (rundesc.getIsContentAudit() || rundesc.getIsAccountAudit()) {
				// Set context for this audit subtype, for later
				LogContext logContextAudit = new LogContext(auditId, 2, 1);
				logContextAudit.setObjectId(serverIdentifier);
				logContextAudit.setObjectName(serverUrl);
				// Run it
				_logger.info("Processing security members for audit ID "
						+ auditId + " and audit group ID " + rundesc.getAuditRunId() + " on server: "
						+ serverIdentifier, logContextAudit);
				norbeviaClient.addSecurityMembers(auditId);				
			}
			
			//--- Closeoff the audit entry as it has now run
			if (auditsRun == 0) {
				// No audits ran for this run entry, so just close it off, and don't do anymore processing
				LogContext logContextAudit = new LogContext(auditId, 0, 1);
				logContextAudit.setObjectId(serverIdentifier);
				logContextAudit.setObjectName(serverUrl);
				_dbEngine.closeAudit(auditId, true, "Complete");
				_logger.info("Audit for server '" + serverIdentifier + "' completed with no audit types run!", logContextAudit);
				result.setStatusCode(1);
				result.setMessage("The audit completed but no audit types were configured to run - check settings for server");
				return result;
			}
			else if (norbeviaClient.isErrorProcessRoleAudit() || norbeviaClient.isErrorProcessContentAudit() 
										|| norbeviaClient.isErrorProcessAccountAudit() || norbeviaClient.isErrorProcessStatusAudit()) {
				// Errors occurred during the audit, so close it off as failed
				LogContext logContextAudit = new LogContext(auditId, 0, 1);
				logContextAudit.setObjectId(serverIdentifier);
				logContextAudit.setObjectName(serverUrl);
				_dbEngine.closeAudit(auditId, false, "Errors encountered during audit - check logs");
				_logger.info("Audit for server '" + serverIdentifier + "' completed with errors (audit ID " + auditId + ", audit group ID " +
						rundesc.getAuditRunId() + ")", logContextAudit);
				result.setStatusCode(1);
				result.setMessage("One or more errors occurred during the audit run.  Check log file.");
				return result;
			}
			else {
				LogContext logContextAudit = new LogContext(auditId, 0, 1);
				logContextAudit.setObjectId(serverIdentifier);
				logContextAudit.setObjectName(serverUrl);

				_dbEngine.closeAudit(auditId, true, "Complete");
				_logger.info("Audit for server '" + serverIdentifier + "' completed successfully (audit ID " + auditId + ", audit group ID " +
						rundesc.getAuditRunId() + ")", logContextAudit);
				result.setStatusCode(0);
				result.setMessage("The audit run was successful.");
				return result;
			}		
		}
		catch (Exception e) {
			// Log the exception
			LogContext logContextException = new LogContext(auditId, 0, 3);
			logContextException.setObjectId(serverIdentifier);
			_logger.error("Exception: " + e.getMessage(), e, logContextException);
			// Update return status
			result.setStatusCode(1);
			result.setMessage("An unhandled exception occured during audit processing.  Check log file.");
			result.setAssociatedException(e);
			if (_dbEngine != null) {
				// If the failure happened before an audit record was created, auditId is still -1
				// here. Closing the audit happens inside the catch, so an exception thrown from it
				// propagates to the caller.
				_dbEngine.closeAudit(auditId, false, "Errors encountered during audit - check logs");
			}
			return result;
		}
	}
}
