package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.ibm.norbevia.sdk.app.c11AuditExtension.core.OperationResult;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

//-----------------------------------------------------------------------------------------------------
// CLASS: AuditService
// PURPOSE: This is the service class, which simply presents a nice method wrapper for running an audit
//-----------------------------------------------------------------------------------------------------
public class AuditService {	
	
	private static final LogEngine _logger = new LogEngine();
	
	//------------------------------------------------------------------------------------------
	// METHOD: runAudit()
	// PURPOSE:  Runs the audit for all configure server entries in the database
	//			This method returns true if everything was successful, otherwise false.	
	//------------------------------------------------------------------------------------------
	public boolean runAuditAll() {
		return runAudit(null);
	}

	//------------------------------------------------------------------------------------------
	// METHOD: runAudit()
	// PURPOSE:  Runs the audit only for the specific server entry in the database
	//			This method returns true if everything was successful, otherwise false.
	//-------------------------------------------------------------------------------------------
	public boolean runAudit(String serverIdentifier) {
		_logger.debug("Method runAudit called for server ID: " + serverIdentifier);
		// If we've got a null server identifier then we'll assume the caller wants all servers to be audited
		if ((serverIdentifier == null) || (serverIdentifier.length() == 0)) {
			_logger.debug("Method runAudit called with null or empty missing server identifier");
			serverIdentifier = null;
		}
		
		OperationResult result;
		AuditEngine engine;
		try {
			_logger.info("Audit run started for server identifier: " + serverIdentifier);
			// Run the audit for the requested server (or all servers)
			engine = new AuditEngine();
			// A null identifier runs the multi-server overload. That overload creates its own
			// audit group and skips unsupported versions.
			if (serverIdentifier == null) {
				result = engine.runAudit();
			}
			else {
				result = engine.runAudit(serverIdentifier);
			}
			
			boolean isSuccess = false;
			String msg = null;
			// Only status code 0 counts as success. Any other code, including "no servers
			// configured", returns false.
			if (result.getStatusCode() == 0) {
				if (serverIdentifier == null) {
					msg = "Audit run completed successfully for all servers";
				}
				else {
					msg = "Audit run completed successfully for server: " + serverIdentifier;
				}
				_logger.info(msg);
				isSuccess = true;
			}
			else {
				if (serverIdentifier == null) {
					msg = "Audit run FAILED for one or more servers";
				}
				else {
					msg = "Audit run FAILED for server: " + serverIdentifier;
				}
				_logger.error(msg);
			}
			return isSuccess;
		}
		catch (Exception e) {
			// Make sure we log this error
			String errMsg = "An unhandled exception occured processing audit run";
			_logger.error(errMsg, e);
			return false;
		}
	}
}
