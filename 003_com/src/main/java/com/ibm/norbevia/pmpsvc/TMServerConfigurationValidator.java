/*
 * Checks one TM1 server, given as a "host:port" string, and returns its problems as warnings in a
 * computed Status. validate skips servers the session already marks as having an invalid identity,
 * then, while holding the session's application lock, gets the server application, marks
 * credential failures on the session and probes unreachable servers. It requires administer rights
 * before performValidations checks config flags, application backups and distributed-planning
 * setup. The canLogon, serverRunning and isAdministrator flags are set by validate and read by
 * callers afterwards through the getters.
 */
package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.message.CCLMsgParam;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.planning.application.api.IApplication;
import com.ibm.norbevia.pmpsvc.bean.ClientDef;
import com.ibm.norbevia.pmpsvc.handler.ApplicationAttachHandler;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.util.ApprovalUtil;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.IValidator;
import com.ibm.norbevia.validation.Problem;
import com.ibm.norbevia.validation.Status;

import java.util.ArrayList;
import java.util.List;

public class TMServerConfigurationValidator implements IValidator {
	private CCLResource res;
	private PMPSVCSession pmpsvcSession;
	private boolean canLogon = false;
	private boolean serverRunning = true;
	private boolean isAdministrator = false;
	
	public TMServerConfigurationValidator(CCLResource resArg, PMPSVCSession pmpsvcSessionArg){
		res = resArg;
		pmpsvcSession = pmpsvcSessionArg;
	}

	public Status validate(Object toValidate) {
		// The argument must be a String; a failed logon later splits it on ":" and reads parts 0
		// and 1, so it must contain a colon.
		String strServer = (String)toValidate;
		ArrayList<IProblem> warnings = new ArrayList<IProblem>();
		
		//Do we know that this identity is invalid for the server?
		if(pmpsvcSession.isIdentityInvalidOnServer(strServer)) {
			// A known-bad identity gets the logon warning at once, without contacting the server.
			Problem problem = new Problem(IProblem.Type.WARNING,res.get("pmpsvc.error.SERVER_CANNOT_VALIDATE_LOGON",new CCLMsgParam("server",strServer)), strServer);	
	    	warnings.add(problem);
	    	return Status.createComputedStatus(warnings);
		}
		
		//Obtain the application for the server
		synchronized(pmpsvcSession.getApplicationSyncObject()){
			IApplication serverApp = null;
			try		{
				// The call runs inside the session's sync object, so application lookups through
				// this session happen one at a time.
				serverApp = pmpsvcSession.getApplication(strServer);	
				canLogon = true;
			}
			catch ( Exception e)
			{
				//If the username and password are incorrect, we can assume an invalid identity
				int iPos = e.toString().indexOf("SystemServerClientPasswordInvalid");
				// A credential failure is found by searching the exception text; recording it on
				// the session makes later validate calls for this server return at the early
				// check.
				if (iPos != -1) {
					//We know that the identity is invalid for this server.
					//There is no reason to try repeatedly as this takes some time
					pmpsvcSession.addInvalidServerForIdentity(strServer);
				}
				else {
					// For other failures, "host:port" is split and probed, so serverRunning tells
					// an unreachable server from other logon errors.
					String[] strServerArray = strServer.split(":");
					if(!PMPServiceUtil.isServerRunning(strServerArray[0], strServerArray[1])){
						serverRunning = false;
					}
				}
				// Every logon failure gives the same warning; callers tell the causes apart
				// through isServerRunning and the session.
				Problem problem = new Problem(IProblem.Type.WARNING,res.get("pmpsvc.error.SERVER_CANNOT_VALIDATE_LOGON",new CCLMsgParam("server",strServer)), strServer);	
				warnings.add(problem);
		    	return Status.createComputedStatus(warnings);
			}
			
			//Only administrators can be validated further
			if(!serverApp.getWorkspace().getModelSecurity().canAdminister()) {
				Problem problem = new Problem(IProblem.Type.WARNING,res.get("pmpsvc.error.SERVER_CANNOT_VALIDATE_NOTADMIN",new CCLMsgParam("server",strServer)), strServer);	
				warnings.add(problem);
		    	return Status.createComputedStatus(warnings);
			}
			
			isAdministrator = true;
			
			performValidations(strServer,warnings, serverApp);
		}
		
		// An empty list here means every check passed.
		return Status.createComputedStatus(warnings);
	}
	
	protected void performValidations(String strServer, ArrayList<IProblem> warnings, IApplication serverApp) {
		// Boolean.parseBoolean gives false for null or any value other than "true" (ignoring
		// case), so a missing setting also warns.
		if (!Boolean.parseBoolean(serverApp.getSystemConfigValue(IApplication.CONFIG_ALLOW_SEPARATE_NANDC_RULES_ENABLED))) {
			Problem problem = new Problem(
					IProblem.Type.WARNING,
					res.get("pmpsvc.error.SERVER_NOT_ALLOWSEPARATENANDC",
							new CCLMsgParam("server", strServer)), strServer);
			warnings.add(problem);
		}
		
		if (!Boolean.parseBoolean(serverApp.getSystemConfigValue(IApplication.CONFIG_REEVALUATECONDIONALFEEDERS))) {
			Problem problem = new Problem(
					IProblem.Type.WARNING,
					res.get("pmpsvc.error.SERVER_NOT_REEVALUATECONDIONALFEEDERS",
							new CCLMsgParam("server", strServer)), strServer);
			warnings.add(problem);
		}
		
		// The handler comes from a protected factory method, so subclasses can supply another one.
		ApplicationAttachHandler handler = getExistingApplicationValidator(strServer,serverApp);
		//Existing Application Validation
		try {
			// Backup problems join the same list; any exception from this check is swallowed, so
			// it can only add warnings.
			Status status = handler.validateApplicationBackups(pmpsvcSession,res);
			for (IProblem problem: status.getProblems()) {
				warnings.add(problem);
			}
		}
		catch (Exception e) {
			//Failures of the backup validation are ignored
		}

		//Validate distributed mode
		for (ClientDef client: PMPSVCConfig.getClients()) {
			// The output directory is only needed when a client with this ID, matched ignoring
			// case, is configured; each matching client adds its own warning.
			if ("distributedClient".equalsIgnoreCase(client.getID())) {
				if (CCLCheck.isBadString(serverApp.getSystemConfigValue(IApplication.CONFIG_DISTRIBUTED_PLANNING_OUTPUT_DIR))) {
					Problem problem = new Problem(
							IProblem.Type.WARNING,
							res.get("pmpsvc.error.SERVER_NOT_DISTRIBUTED",
									new CCLMsgParam("server", strServer)), strServer);
					warnings.add(problem);
				}
			}
		}
		
	}
	

	protected ApplicationAttachHandler getExistingApplicationValidator(String strServer, IApplication serverApp) {
		return new ApplicationAttachHandler(serverApp, strServer);
	}
	
	public boolean isServerRunning() {
		return serverRunning;
	}
	
	public boolean getCanLogon() {
		return canLogon;
	}
	
	public boolean isAdministrator() {
		return isAdministrator;
	}

	/**
	 * A failed listing yields an empty list, so callers never receive null.
	 */
	protected List<String> getServerExistingApplications(IApplication serverApp) {
		List<String> existingApps;
		try {
			existingApps = ApprovalUtil.listApplications(serverApp);
		}
		catch (PMPTM1Exception e) {
			existingApps = new ArrayList<String>();
		}
		return existingApps;
	}
}
