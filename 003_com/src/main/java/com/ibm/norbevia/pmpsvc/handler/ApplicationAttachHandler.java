package com.ibm.norbevia.pmpsvc.handler;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.message.CCLMsgParam;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.planning.application.api.IApplication;
import com.ibm.norbevia.appdefinition.validation.AppDefinitionValidator;
import com.ibm.norbevia.application.ParseException;
import com.ibm.norbevia.application.SchemaException;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.cdd.AppCDDLayout;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.LocalizableString;
import com.ibm.norbevia.application.definition.LocalizedString;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCConfig;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.PMPServiceUtil;
import com.ibm.norbevia.pmpsvc.bean.ClientDef;
import com.ibm.norbevia.pmpsvc.handler.enums.ApplicationVersion;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaBlobUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.Problem;
import com.ibm.norbevia.validation.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Restores or checks applications whose backups are held on one TM1 server, against the definition
 * files in the config folder.
 */
public class ApplicationAttachHandler extends ApplicationHandler
{
	/**
	 * The server this handler attaches to; restored definitions and security are rewritten to
	 * point at it.
	 */
	String tm1ServerName = "";

	public ApplicationAttachHandler( IApplication applicationParam, String serverNameParam )
	{
		super(applicationParam);
		tm1ServerName = serverNameParam;
	}

	/**
	 * Method to restore application from app definition file from all the applications available in server. If app definition
	 * is not available in the config folder, then application is restored from the backups in the server
	 * 
	 * @param pmpsvcSession
	 * @return Status object that contains the warnings found while restoring
	 * @throws PMPSVCException 
	 * @throws PMPTM1Exception 
	 */
	public Status restoreAllApplicationBackups(PMPSVCSession pmpsvcSession) throws PMPTM1Exception, PMPSVCException, SchemaException, ParseException
	{
		AppDefinition appDef;
		List<String> serverApps = listApplications();
		ArrayList<IProblem> warnings = new ArrayList<IProblem>();

		for (String strApplicationId : serverApps)
		{
			appDef = PMPServiceUtil.getApplicationModelFile(pmpsvcSession, strApplicationId);
			// No local definition file exists, so the application is rebuilt entirely from the
			// blobs stored on the server.
			if (appDef == null)
			{
				// there is no app definition in the folder. create one from the backup
				AppDefinition restoredAppDef = null;
				restoredAppDef = getAppDefFromServerBackup(strApplicationId);
				if (restoredAppDef != null)
				{
					// The upgrade runs before validation so the backup is checked against the
					// current application version.
					upgradeApplicationIfRequired(pmpsvcSession, strApplicationId, restoredAppDef);
					Status status = validateApplication(restoredAppDef);
					if (status.isFailed())
					{
						// if failed to validate then undeploy the application so that other application attach is not affected
						restoreApplicationBackupFiles(pmpsvcSession, strApplicationId, true);
						removeApplication(restoredAppDef);
					}
					else
					{
						// restore the application from the backup files
						restoreApplicationBackupFiles(pmpsvcSession, strApplicationId, false);
						// Cached attributes are cleared so later reads pick up the restored
						// definition.
						pmpsvcSession.clearApplicationAttributes(strApplicationId, false);
					}

					// add all warnings from app attach to collection if any
					addWarnings(status, strApplicationId, warnings);
				}
				// The upgrade path below is only for applications that already have a local
				// definition.
				continue;
			}

			// application definition available in the config folder - check if restore needed due to servername conflict
			boolean bDoUpgrade = true;
			String qualifiedAppDefServerName = FPMConfig.qualifyServerName(appDef.getServerName());

			// The server names are compared exactly here, but validateApplicationBackups ignores
			// case, so the two methods can disagree on the same name.
			if (!tm1ServerName.equals(qualifiedAppDefServerName))
			{
				List<String> installedservers = FPMConfig.getServers();
				// The stored server is not configured any more, so the definition is moved to this
				// server and saved with its security and admin files.
				if (!installedservers.contains(qualifiedAppDefServerName))
				{
					// save the old app definition file with new server name
					appDef.setServerName(tm1ServerName);
					AppSecurity appSecurity = PMPServiceUtil.getApplicationSecurityFromFile(
							pmpsvcSession, strApplicationId);
					appSecurity.setServerName(tm1ServerName);
					AppAdmin appAdmin = PMPServiceUtil
							.getApplicationAdminFromFile(pmpsvcSession, strApplicationId);
					PMPServiceUtil.saveApplicationData(pmpsvcSession, appDef, appSecurity,
							appAdmin, null);
				}
				else
				{
					// TODO backup based on new server name is already present on other server. should we copy as
					// new app?
					bDoUpgrade = false;
				}
			}

			// update application if required
			if (bDoUpgrade)
			{
				if (upgradeApplicationIfRequired(pmpsvcSession, strApplicationId, appDef))
				{
					Status status = validateApplication(appDef);
					if (status.isFailed())
					{
						// if failed to validate then undeploy the application so that other application attach is not affected
						AppSecurity appSecurity = PMPServiceUtil.getApplicationSecurityFromFile(
								pmpsvcSession, strApplicationId);
						AppAdmin appAdmin = PMPServiceUtil.getApplicationAdminFromFile(
								pmpsvcSession, strApplicationId);

						// Security and admin are read before removal so the undeployed copy can be
						// saved with them.
						removeApplication(appDef);
						PMPServiceUtil.saveUndeployedApplicationData(pmpsvcSession, appDef, appAdmin,
								appSecurity);
					}

					// add all warnings from app attach to collection if any
					addWarnings(status, strApplicationId, warnings);
				}
			}
		}
		// The result is always OK; failures show up only as the collected warnings.
		Status status = new Status(Status.Code.OK, "", warnings);
		return status;
	}

	/**
	 * Method to update the application
	 * 
	 * @param pmpsvcSession
	 * @param strApplicationId
	 * @param appDef
	 * @return true if the application was upgraded
	 * @throws PMPTM1Exception
	 * @throws PMPSVCException 
	 */
	private boolean upgradeApplicationIfRequired(PMPSVCSession pmpsvcSession, String strApplicationId, AppDefinition appDef) throws PMPTM1Exception, PMPSVCException
	{
		try
		{
			ApplicationVersion applicationVersion = pmpsvcSession.getApplicationAttributes(tm1ServerName, strApplicationId).getApplicationVersion();
			// Already at the current version, so no TI processes are installed and nothing is
			// updated.
			if (ApplicationVersion.getCurrentVersion().equals(applicationVersion))
			{
				return false;
			}
			// TI processes are installed before the update, presumably because the update steps
			// rely on them.
			PmtaProcessUtil.installTIProcesses(application, pmpsvcSession.getServletContext());
			ApplicationVersion tmpApplicationVersion = applicationVersion;
			// This repeats the check above against the same value, so it is always false when
			// reached.
			if (ApplicationVersion.getCurrentVersion().equals(tmpApplicationVersion))
			{
				return false;
			}
			ApplicationUpdateHandler applicationUpdateHandler = new ApplicationUpdateHandler(application, strApplicationId);
			ApplicationVersion newApplicationVersion = applicationUpdateHandler.update(pmpsvcSession, tmpApplicationVersion, ApplicationVersion.getCurrentVersion());
			// A new handler instance is used for the post-upgrade actions, which receive the
			// version from before the upgrade.
			applicationUpdateHandler = new ApplicationUpdateHandler(application, strApplicationId);
			applicationUpdateHandler.performPostUpgradeActions(tmpApplicationVersion, appDef);
			tmpApplicationVersion = newApplicationVersion;
			return true;
		}
		catch (FPMSVCException e)
		{
			// Failures are rethrown in the content locale.
			throw new PMPSVCException(e, pmpsvcSession.getContentLocale());
		}
	}

	/**
	 * Method to validate all application backups in server.
	 * 
	 * @param pmpsvcSession
	 * @param res
	 * @return status computed from the problems found for each application
	 * @throws PMPTM1Exception
	 */
	public Status validateApplicationBackups(PMPSVCSession pmpsvcSession, CCLResource res) throws PMPTM1Exception
	{
		ArrayList<IProblem> problems = new ArrayList<IProblem>();
		List<String> serverApps = listApplications();

		for (String strApplicationId : serverApps)
		{
			try
			{
				// Any exception while reading a backup is reported below as a corrupt-file
				// warning, and the loop goes on to the next application.
				AppDefinition appDef = null;
				appDef = PMPServiceUtil.getApplicationModelFile(pmpsvcSession, strApplicationId);
				if (appDef == null)
				{
					// there is no app definition in the folder. check the backup
					AppDefinition restoredAppDef = null;
					restoredAppDef = getAppDefFromServerBackup(strApplicationId);
					if (restoredAppDef != null)
					{
						Status status = validateApplication(restoredAppDef);
						if (status.isFailed())
						{
							// cannot restore
							Problem problem = new Problem(IProblem.Type.WARNING,
									res.get("pmpsvc.error.APPLICATION_MODEL_CANNOT_RESTORE", new CCLMsgParam("app_id",
											strApplicationId)), tm1ServerName);
							problems.add(problem);
						}
						else
						{
							Problem problem = new Problem(IProblem.Type.WARNING,
									res.get("pmpsvc.error.APPLICATION_MODEL_CAN_RESTORE", new CCLMsgParam("app_id",
											strApplicationId)), tm1ServerName);
							problems.add(problem);
						}
					}
					else
					{
						Problem problem = new Problem(IProblem.Type.WARNING,
								res.get("pmpsvc.error.APPLICATION_MODEL_FILE_NOT_FOUND", new CCLMsgParam("app_id",
										strApplicationId), new CCLMsgParam("appFolder", PMPSVCConfig.getAppdefPath())),
								tm1ServerName);
						problems.add(problem);
					}
				}
				else
				{
					//there is app def file
					String qualifiedAppDefServerName = FPMConfig.qualifyServerName(appDef.getServerName());
					List<String> installedservers = FPMConfig.getServers();

					// A conflict is an error only when the file names a different server that is
					// also configured here; any other case can be restored.
					if (!FPMConfig.qualifyServerName(tm1ServerName).equalsIgnoreCase(qualifiedAppDefServerName) && installedservers.contains(qualifiedAppDefServerName))
					{
						// server name in the model file differs from this server and that server is configured
						CCLMsgParam[] params = new CCLMsgParam[] { new CCLMsgParam("app_id", strApplicationId), new CCLMsgParam("serverName", appDef.getServerName()) };
						Problem problem = new Problem(IProblem.Type.ERROR, res.get("pmpsvc.error.APPLICATION_MODEL_CONFLICT", params), tm1ServerName);
						problems.add(problem);
					}
					else
					{
						Problem problem = new Problem(IProblem.Type.WARNING,
								res.get("pmpsvc.error.APPLICATION_MODEL_CAN_RESTORE", new CCLMsgParam("app_id",
										strApplicationId)), tm1ServerName);
						problems.add(problem);
					}
				}
			}
			catch (Exception e)
			{
				Problem problem = new Problem(IProblem.Type.WARNING,
						res.get("pmpsvc.error.APPLICATION_MODEL_FILE_CORRUPT", new CCLMsgParam("app_id",
								strApplicationId), new CCLMsgParam("server", tm1ServerName)), tm1ServerName);
				problems.add(problem);
			}
		}
		// The overall status is worked out from the problem list, so one ERROR conflict outweighs
		// the warnings.
		return Status.createComputedStatus(problems);
	}

	/**
	 * Method to undeploy application from server
	 * 
	 * @param appDefinition
	 *            app definition
	 */
	private void removeApplication(AppDefinition appDefinition) throws PMPTM1Exception
	{
		ApplicationDeploymentHandler applicationDeployment = new ApplicationDeploymentHandler(application);
		applicationDeployment.removeApplicationArtifacts(appDefinition);
	}

	/**
	 * Method to validate an application to find errors or warnings.
	 * 
	 * @param restoredAppDef
	 *            app definition loaded from repository (backup files)
	 */
	private Status validateApplication(AppDefinition restoredAppDef)
	{
		ArrayList<String> lClientIds = new ArrayList<String>();
		List<ClientDef> lClients = PMPSVCConfig.getClients();
		for (ClientDef client : lClients)
		{
			lClientIds.add(client.getID());
		}
		// Refreshed first so the validator sees the server's current objects, for example after an
		// upgrade has just run.
		application.refresh();
		// Validation checks client references only against the clients configured in PMPSVCConfig.
		AppDefinitionValidator appDefValidator = new AppDefinitionValidator(application, lClientIds);
		Status validApp = appDefValidator.validate(restoredAppDef, false);
		return validApp;
	}

	/**
	 * Adds every problem of the status to the warnings, after setting its location to the
	 * application ID.
	 */
	private static void addWarnings(Status status, String strApplicationId, List<IProblem> warnings)
	{
		for (IProblem problem : status.getProblems())
		{
			// setting actual location(app_id) of problem in the status
			problem.setLocation(strApplicationId);
			warnings.add(problem);
		}
	}

	/**
	 * Method to restore the application files from the backups in the server.
	 * 
	 * @param pmpsvcSession
	 * @param appId
	 * @param bUndeploy
	 *            - true to save the restored application as undeployed
	 * @return null if there is no backup and app definition if sucessful
	 * @throws PMPSVCException if the restored files cannot be read or saved
	 */
	private AppDefinition restoreApplicationBackupFiles(PMPSVCSession pmpsvcSession, String appId, boolean bUndeploy) throws PMPSVCException, ParseException, SchemaException
	{
		try
		{
			AppDefinition restoredAppDef = null;
			restoredAppDef = getAppDefFromServerBackup(appId);
			if (restoredAppDef != null)
			{
				try
				{
					// check if application name is already used by another application
					PMPServiceUtil.checkApplicationNames(pmpsvcSession, restoredAppDef);
				}
				catch (Exception e)
				{
					// get app name
					LocalizableString names = restoredAppDef.getApplicationName();

					// modify the App Name to avoid conflict with existing applications in the global space
					for (LocalizedString name : names.getLocalizedStrings())
					{
						// Each localized name gets the id appended, for example Budget with id 42
						// becomes Budget-42.
						String newName = name.getString() + "-" + appId;
						name.setString(newName);
					}
					// set the new app name
					restoredAppDef.setApplicationName(names);

				}
				AppSecurity restoredSecurity = null;
				restoredSecurity = getSecurityFromServerBackup(appId);
				AppAdmin restoredAdmin = null;
				restoredAdmin = getAdminFromServerBackup(appId);
				AppCDDLayout restoredLayout = null;
				// The layout is loaded even for an undeploy, where it is not used.
				restoredLayout = getCDDLayoutFromTm1Server(appId);

				if (bUndeploy)
				{
					PMPServiceUtil.saveUndeployedApplicationData(pmpsvcSession, restoredAppDef,
							restoredAdmin, restoredSecurity);
					// Undeployed data is saved without a layout.
					return restoredAppDef;
				}
				PMPServiceUtil.saveApplicationData(pmpsvcSession, restoredAppDef, restoredSecurity,
						restoredAdmin, restoredLayout);

			}
			return restoredAppDef;

		}
		catch (IOException e)
		{
			// the layout backup cannot be read, so the application is not restored
			throw new PMPSVCException(e, pmpsvcSession.getContentLocale());
		}
	}

	public AppCDDLayout getCDDLayoutFromTm1Server(String appId) throws IOException
	{
		AppCDDLayout restoredLayout = null;
		byte[] cdd = PmtaBlobUtil.blobReadFromTM1(application,
				PMPServiceUtil.getDesktopLayoutBlobName(appId));
		// An empty or missing layout blob gives null rather than an empty layout.
		if (cdd != null && cdd.length > 0)
		{
			restoredLayout = new AppCDDLayout(cdd);
		}
		return restoredLayout;
	}

	public AppAdmin getAdminFromServerBackup(String appId) throws ParseException, SchemaException
	{
		AppAdmin restoredAdmin = null;
		String admin = PmtaBlobUtil.blobReadStringFromTM1(application,
				PMPServiceUtil.getAppAdminBlobName(appId));
		// An admin blob that is empty or missing gives null, and the parse runs only on non-empty
		// content.
		if (CCLCheck.isValidString(admin))
		{
			restoredAdmin = new AppAdmin(admin);
		}
		return restoredAdmin;
	}

	public AppSecurity getSecurityFromServerBackup(String appId) throws ParseException, SchemaException
	{
		AppSecurity restoredSecurity = null;
		String security = PmtaBlobUtil.blobReadStringFromTM1(application,
				PMPServiceUtil.getAppSecurityBlobName(appId));
		if (CCLCheck.isValidString(security))
		{
			// update server name with the attached server
			restoredSecurity = new AppSecurity(security);
			restoredSecurity.setServerName(tm1ServerName);
		}
		return restoredSecurity;
	}

	public AppDefinition getAppDefFromServerBackup(String appId) throws ParseException, SchemaException
	{
		AppDefinition restoredAppDef = null;
		String defXML = PmtaBlobUtil.blobReadStringFromTM1(application,
				PMPServiceUtil.getAppDefinitionBlobName(appId));
		// A definition blob that is empty or missing gives null, which callers treat as "no backup
		// on this server".
		if (CCLCheck.isValidString(defXML))
		{
			// update server name with the attached server
			restoredAppDef = new AppDefinition(defXML);
			restoredAppDef.setServerName(tm1ServerName);
			
		}
		return restoredAppDef;
	}

}
