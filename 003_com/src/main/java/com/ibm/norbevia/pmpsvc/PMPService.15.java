package com.ibm.norbevia.pmpsvc;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.application.cdd.AppCDDLayout;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.fpmsvc.FPMRQHandler;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.Application;
import com.ibm.norbevia.pmpsvc.bean.DeployStatus;
import com.ibm.norbevia.pmpsvc.cognosdesktop.NorbeviaInsightPublishConfig;
import com.ibm.norbevia.pmpsvc.event.PMPSVCEvent;
import com.ibm.norbevia.pmpsvc.handler.CAMApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningServiceEvent;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.validation.Status;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PMPService {
	private static Logger _logger = Logger.getLogger(PMPService.class);

	/**
	 * Static cache of application id to active flag, shared by every instance and request.
	 * setApplicationActive updates it inside a lock on the map itself.
	 */
	private static Map<String, Boolean> _lApplicationActive = new HashMap<String, Boolean>();

	/**
	 * Determines whether the application is active.
	 */
	public boolean isApplicationActive(String strApplicationId)
			throws Throwable {
		boolean result = false;

		setLoggerNDC("isApplicationActive");
		try {
			PMPSVCSession pmpsvcSession = getSession(true);

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception ce) {
				if (_logger.isInfoEnabled())
					_logger.info("isApplicationActive called with an invalid parameter");
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();

			if (appDefinition == null) {
				if (_logger.isInfoEnabled())
					_logger.info("isApplicationActive called with an invalid application identifier - "
							+ strApplicationId);
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			boolean bLostConnection = false;
			// Retries the whole read after a lost server connection: the catch below closes the
			// session's application and sets the flag, so the next pass reconnects through
			// getApplication. The loop only ends on success or on an exception other than
			// ServerConnectionLostException.
			do {
				bLostConnection = false;
				try {
					/*
					 * Lock on the application sync object
					 */
					synchronized (pmpsvcSession.getApplicationSyncObject()) {
						IApplication tm1App = pmpsvcSession
								.getApplication(appDefinition.getServerName());

						ApplicationAttributes appAttributes = pmpsvcSession
								.getApplicationAttributes(
										appDefinition.getServerName(),
										strApplicationId);

						WorkflowHandler workflowHandler = new WorkflowHandler(
								tm1App, strApplicationId,
								appDefinition.getType(), appAttributes,
								FPMConfig.getSecurityMode().equals(
										SecurityMode.CAM));
						// This calls the overload that takes a WorkflowHandler, not this method
						// again.
						result = isApplicationActive(workflowHandler,
								strApplicationId);
					}
				} catch (ServerConnectionLostException cllE) {
					_logger.error(
							"isApplicationActive connection lost exception raised.",
							cllE);
					// Dropping the session's application forces a fresh connection on the retry
					// pass instead of reusing the broken one.
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			} while (bLostConnection);
		} catch (FPMSVCException svcEx) {
			throw svcEx;
		} catch (PMPSVCException pmEx) {
			throw pmEx;
		} catch (Exception ex) {
			_logger.error("isApplicationActive exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), ex);
		} catch (Throwable ce) {
			_logger.error("isApplicationActive error", ce);
			throw ce;
		} finally {
			// Runs on every exit path, so the logger context set above never outlives this call.
			resetLoggerNDC();
		}

		return result;
	}

	/**
	 * Activates or deactivates an application
	 */
	public StatusBean setApplicationActive(String strApplicationId,
			boolean bActive) throws Throwable {
		setLoggerNDC("setApplicationActive");
		StatusBean appStatus = new StatusBean(Status.OK);

		try {
			PMPSVCSession pmpsvcSession = getSession(true);

			/*
			 * get the application model
			 */
			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception ce) {
				if (_logger.isInfoEnabled())
					_logger.info("setApplicationActive called with an invalid parameter");
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}
			if (_logger.isDebugEnabled())
				_logger.debug("setting app " + strApplicationId + " to active="
						+ bActive);

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();

			if (appDefinition == null) {
				if (_logger.isInfoEnabled())
					_logger.info("setApplicationActive called with an invalid application identifier - "
							+ strApplicationId);
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			/*
			 * For CAM, check that the user has write permission to the
			 * application object.
			 */
			if (FPMConfig.getSecurityMode() == SecurityMode.CAM) {
				CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(
						pmpsvcSession.getProductLocale(),
						pmpsvcSession.getCredentials());

				ApplicationAttributes attrMap = pmpsvcSession
						.getApplicationAttributes(
								appDefinition.getServerName(), strApplicationId);
				String storeID = attrMap.getStoreID();

				if (!camAppDeployment.canWriteAppObject(storeID)) {
					if (_logger.isInfoEnabled()) {
						_logger.info("setApplicationActive called by non admin, user does not have write rights to CAM object - "
								+ pmpsvcSession.getUserName());
					}
					throw new PMPSVCException(
							PlanningServiceExceptionCode.NO_PERMISSION,
							pmpsvcSession.getProductLocale());
				}
			}

			boolean bLostConnection = false;
			// Same lost-connection retry as isApplicationActive. A retry repeats everything inside
			// the lock, including the admin check, the cache clear and the begin event.
			do {
				bLostConnection = false;
				try {
					/*
					 * Lock on the application sync object
					 */
					synchronized (pmpsvcSession.getApplicationSyncObject()) {
						WorkflowHandler workflowHandler = null;
						IApplication tm1App = pmpsvcSession
								.getApplication(appDefinition.getServerName());

						// A DATA-level admin check is also needed after the CAM check, so both
						// must pass in CAM mode.
						if (!pmpsvcSession.isAdmin(true, AdminLevel.DATA)) {
							if (_logger.isInfoEnabled()) {
								_logger.info("setApplicationActive called by non admin - "
										+ pmpsvcSession.getUserName());
							}
							throw new PMPSVCException(
									PlanningServiceExceptionCode.NO_PERMISSION,
									pmpsvcSession.getProductLocale());
						}
						/*
						 * clear the local cache, to get data from TM1 instead
						 * of local cache
						 */
						pmpsvcSession.clearApplicationAttributes(
								strApplicationId, false);

						ApplicationAttributes appAttributes = pmpsvcSession
								.getApplicationAttributes(
										appDefinition.getServerName(),
										strApplicationId);

						workflowHandler = new WorkflowHandler(tm1App,
								strApplicationId, appDefinition.getType(),
								appAttributes,
								FPMConfig.getSecurityMode().equals(
										SecurityMode.CAM));

						// Checked after the begin-cache clear so it reflects the server's current
						// state.
						if (workflowHandler.isRunningMaintenance()) {
							/*
							 * activation is not allowed while application
							 * maintenance is running
							 */
							throw new PMPSVCException(
									PlanningServiceExceptionCode.ACTIVATE_RUNNING_MAINTENANCE,
									pmpsvcSession.getProductLocale());
						}
						// One event object serves both phases: execute(true) before the change and
						// execute(false) after a successful write. The event type follows bActive.
						PMPSVCEvent pmpsvcEvent = new PMPSVCEvent(
								pmpsvcSession,
								appDefinition,
								null,
								null,
								workflowHandler,
								bActive ? IPlanningServiceEvent.EventType.ActivateApplication
										.toString()
										: IPlanningServiceEvent.EventType.DeactivateApplication
												.toString(), strApplicationId,
								null);
						/*
						 * begin this event
						 */
						pmpsvcEvent.execute(true);

						// ////////////////////////////////////////////////////////////
						// Pre-Activate Checks
						// ////////////////////////////////////////////////////////////
						if (bActive) {
							// Check that the application definition is valid
							appStatus = validateApplication(appDefinition
									.toXml());
							// Validation runs only when activating. A failed status is returned
							// directly: setActive, the CAM update, the cache update and the
							// closing event are all skipped, but the begin event has already run.
							if (StatusBean.isStatusFailed(appStatus)) {
								return appStatus;
							}
						}
						// ////////////////////////////////////////////////////////////
						// do the TM1 Server Activation
						// ////////////////////////////////////////////////////////////
						try {
							// The TM1 server is written first. The CAM object is updated only
							// after that succeeds, so a CAM failure can leave the two out of step.
							workflowHandler.setActive(bActive);
							// Also update the CAM Object
							if (FPMConfig.getSecurityMode() == SecurityMode.CAM) {
								ApplicationAttributes attrMap = pmpsvcSession
										.getApplicationAttributes(
												appDefinition.getServerName(),
												strApplicationId);
								String strCAMStoreId = attrMap.getStoreID();

								CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(
										pmpsvcSession.getProductLocale(),
										pmpsvcSession.getCredentials());
								camAppDeployment.setAppActive(strCAMStoreId,
										bActive);
							}

							/*
							 * clear the cached application attributes again
							 */
							pmpsvcSession.clearApplicationAttributes(
									strApplicationId, false);
							
							// success, update the
							// application active cache
							synchronized (_lApplicationActive) {
								// Either outcome leaves one entry for the id holding bActive.
								_lApplicationActive.remove(strApplicationId);
								_lApplicationActive.put(strApplicationId,
										new Boolean(bActive));
							}

							// //////////////////////////////////////////////////////
							// Do after we write
							// //////////////////////////////////////////////////////
							pmpsvcEvent.execute(false);
						} catch (PMPTM1Exception mwse) {
							_logger.error(mwse.toString());
							// A TM1 failure becomes a PMPSVCException in the user's product
							// locale.
							throw mwse
									.createPMPSVCException(pmpsvcSession
											.getProductLocale());
						}
					}
				} catch (ServerConnectionLostException cllE) {
					_logger.error(
							"setApplicationActive connection lost exception raised.",
							cllE);
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			} while (bLostConnection);
		} catch (FPMSVCException svcEx) {
			throw svcEx;
		} catch (PMPSVCException pmEx) {
			throw pmEx;
		} catch (Exception ex) {
			_logger.error("setApplicationActive exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), ex);
		} catch (Throwable ce) {
			_logger.error("setApplicationActive error", ce);
			throw ce;
		} finally {
			resetLoggerNDC();
		}
		// On success this is the OK status created at the start, or the validation status when
		// activating and validation did not fail.
		return appStatus;
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// Norbevia Desktop Deploy Services
	// ////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the desktop layout file for this application
	 */
	public byte[] getNorbeviaDesktopLayoutData(String strApplicationId)
			throws FPMSVCException, PMPSVCException {
		setLoggerNDC("getNorbeviaDesktopLayoutData");

		PMPSVCSession pmpsvcSession = null;
		// Starts as an empty array, but every path that does not throw assigns the definition
		// bytes, so callers get either the bytes or an exception.
		byte[] returnBytes = new byte[0];
		try {
			pmpsvcSession = getSession(true);

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception ce) {
				if (_logger.isInfoEnabled())
					_logger.info("getNorbeviaDesktopLayoutData called with an invalid parameter");
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();

			if (appDefinition == null) {
				if (_logger.isInfoEnabled())
					_logger.info("getNorbeviaDesktopLayoutData called with an invalid application identifier - "
							+ strApplicationId);
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}
			/*
			 * Lock on the application sync object
			 */
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				// Membership check on the application runs under the lock, before any data is
				// read.
				checkApplicationUser(pmpsvcSession,
						appDefinition.getServerName(), strApplicationId,
						appDefinition.getType());

				returnBytes = appManager.getDesktopDefinitionBytes();
			}
		} finally {
			resetLoggerNDC();
		}
		return returnBytes;

	}

	/**
	 * Saves the desktop layout file to this application
	 */
	public void updateNorbeviaDesktopLayoutData(String strApplicationId,
			byte[] baData) throws FPMSVCException, PMPSVCException {
		setLoggerNDC("updateNorbeviaDesktopLayoutData");

		PMPSVCSession pmpsvcSession = null;
		try {
			pmpsvcSession = getSession(true);

			// The admin check comes before parameter validation, so a non-admin gets NO_PERMISSION
			// even with a bad id.
			if (!pmpsvcSession.isAdmin(false)) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getNorbeviaDesktopLayoutData called by non admin - "
							+ pmpsvcSession.getUserName());
				}
				throw new FPMSVCException(
						PlanningServiceExceptionCode.NO_PERMISSION,
						pmpsvcSession.getProductLocale());
			}

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception ce) {
				if (_logger.isInfoEnabled())
					_logger.info("getNorbeviaDesktopLayoutData called with an invalid parameter");
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);

			AppDefinition appDefinition = appManager.getApplicationModel();

			if (appDefinition == null) {
				if (_logger.isInfoEnabled())
					_logger.info("getNorbeviaDesktopLayoutData called with an invalid application identifier - "
							+ strApplicationId);
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			/*
			 * Lock on the application sync object
			 */
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				checkApplicationUser(pmpsvcSession,
						appDefinition.getServerName(), strApplicationId,
						appDefinition.getType());

				// Only the desktop layout is written; the three nulls leave the other parts of the
				// application data as they are.
				AppCDDLayout appCDDLayout = new AppCDDLayout(baData);
				// Save the CDD layout with the application data
				appManager.saveApplicationData(null, null, null, appCDDLayout);
			}
		} catch (FileNotFoundException e) {
			if (_logger.isInfoEnabled()) {
				_logger.info("getNorbeviaDesktopLayoutData called with an invalid application identifier - "
						+ strApplicationId);
				PMPSVCException pmpsvcException = new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale(), e);
				_logger.info(pmpsvcException.getMessage());
			}
			throw new PMPSVCException(
					PlanningServiceExceptionCode.INVALID_APPID,
					pmpsvcSession.getProductLocale());
		} catch (IOException e) {
			if (_logger.isInfoEnabled()) {
				_logger.info("getNorbeviaDesktopLayoutData called with an invalid application identifier - "
						+ strApplicationId);
				PMPSVCException pmpsvcException = new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale(), e);
				_logger.info(pmpsvcException.getMessage());
			}
			throw new PMPSVCException(
					PlanningServiceExceptionCode.INVALID_APPID,
					pmpsvcSession.getProductLocale());
		}finally {
			resetLoggerNDC();
		}
	}

	public StatusBean checkIsDeployNorbeviaDesktopAvailable() throws Throwable {
		NorbeviaInsightPublishConfig publishProps = new NorbeviaInsightPublishConfig();

		return publishProps.publishIsAvailable(FPMRQHandler.getRequestSession());
	}

	public DeployStatus deployNorbeviaDesktopApplication(byte[] fileContent,
			String strServerName, boolean bIncludeSecurity, boolean bAdminHost)
			throws Throwable {
		setLoggerNDC("deployNorbeviaDesktopApplication");
		// Wraps the array so both deploy entry points share the stream-based publish path.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(fileContent);

		PMPSVCSession pmpsvcSession = getSession(true);
		try {
			// Paired with stopLongRequest in finally. It runs only after getSession succeeds, so a
			// getSession failure never calls stop.
			startLongRequest(pmpsvcSession);

			DeployStatus deployStatus = PMPServiceUtil.doNorbeviaDesktopPublish(
					pmpsvcSession, strServerName, inputStream);
			
			// The active flag is cached only when the publish produced a valid id. The value is
			// read from the server attributes, not assumed.
			if (CCLCheck.isValidString(deployStatus.getId())) {
				ApplicationAttributes appAttributes = pmpsvcSession
						.getApplicationAttributes(strServerName, deployStatus
								.getId());
				_lApplicationActive.put(deployStatus.getId(), new Boolean(
						appAttributes.isActive()));
			}

			return deployStatus;
		} catch (FPMSVCException svcEx) {
			throw svcEx;
		} catch (PMPSVCException pmEx) {
			throw pmEx;
		} catch (Exception ex) {
			_logger.error("importApplication exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), ex);
		} catch (Throwable ce) {
			_logger.error("importApplication error", ce);
			throw ce;
		} finally {
			stopLongRequest(pmpsvcSession);
			resetLoggerNDC();
		}
	}	
	
	public DeployStatus deployNorbeviaDesktopApplicationStream(
			InputStream fileContent, String strServerName,
			boolean bIncludeSecurity, boolean bAdminHost) throws Throwable {
		setLoggerNDC("deployNorbeviaDesktopApplication");

		PMPSVCSession pmpsvcSession = getSession(true);
		try {
			startLongRequest(pmpsvcSession);

			DeployStatus deployStatus = PMPServiceUtil.doNorbeviaDesktopPublish(
					pmpsvcSession, strServerName, fileContent);
			
			if (CCLCheck.isValidString(deployStatus.getId())) {
				ApplicationAttributes appAttributes = pmpsvcSession
						.getApplicationAttributes(strServerName, deployStatus
								.getId());
				_lApplicationActive.put(deployStatus.getId(), new Boolean(
						appAttributes.isActive()));
			}

			return deployStatus;
		} catch (FPMSVCException svcEx) {
			throw svcEx;
		} catch (PMPSVCException pmEx) {
			throw pmEx;
		} catch (Exception ex) {
			_logger.error("importApplication exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), ex);
		} catch (Throwable ce) {
			_logger.error("importApplication error", ce);
			throw ce;
		} finally {
			stopLongRequest(pmpsvcSession);
			resetLoggerNDC();
		}
	}

	/**
	 * A general mechanism to allow modeler to call this service to relay server
	 * security changes to pmp such that application security can be updated
	 * accordingly
	 */
	public void updateServerSecurity(String serverName) throws Throwable {
		try {
			// Relays a general change as the admin group being added, with an empty user name, so
			// the full refresh in onModelerUpdatedServerUserGroup runs.
			onModelerUpdatedServerUserGroup(serverName, "", "Admin", true);
		} catch (Throwable ce) {
			throw ce;
		}

	}

	public void onModelerUpdatedServerUserGroup(String serverName,
			String userName, String userGroup, boolean bAddedToGroup)
			throws Throwable {
		// Only changes to the TM1 admin group affect application policies. Any other group returns
		// at once, before the session is fetched or admin rights are checked.
		if (!CAMApplicationHandler.isTM1GroupAdmin(userGroup)) {
			return;
		}

		// Outside CAM mode this method does nothing.
		if (FPMConfig.getSecurityMode() == SecurityMode.CAM) {
			PMPSVCSession pmpsvcSession = getSession(true);
			startLongRequest(pmpsvcSession);
			try {
				// Needs data or security admin rights. The NO_PERMISSION exception still passes
				// through finally, so the long request is stopped.
				if (!pmpsvcSession.isAdmin(false,
						AdminLevel.DATA_OR_SECURITY)) {

					_logger.info("updateServerSecurity called by non admin - "
							+ pmpsvcSession.getUserName());
					throw new FPMSVCException(
							PlanningServiceExceptionCode.NO_PERMISSION,
							pmpsvcSession.getProductLocale());
				}

				/*
				 * Lock on the application sync object
				 */
				synchronized (pmpsvcSession.getApplicationSyncObject()) {
					IApplication tm1App = pmpsvcSession
							.getApplication(serverName);

					// The zero and null arguments go to listApplications as they stand. Every
					// application it returns on this server is visited.
					Application[] apps = listApplications(serverName, null,
							null, 0l, 0l, 0l, false);

					for (Application app : apps) {
						CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(
								pmpsvcSession.getProductLocale(),
								pmpsvcSession.getCredentials());

						ApplicationAttributes attrMap = pmpsvcSession
								.getApplicationAttributes(serverName, app
										.getID());
						String storeID = attrMap.getStoreID();

						/*
						 * refresh the application policy (permissions) to
						 * reflect the latest security changes
						 */
						if (camAppDeployment.canSetAppPolicy(storeID)) {
							ApplicationManager appManager = new ApplicationManager(
									app.getID(), pmpsvcSession);
							AppDefinition appDefinition = appManager
									.getApplicationModel();
							AppSecurity appSecurity = appManager
									.getApplicationSecurity();

							updateCAMObject(pmpsvcSession, appSecurity,
									appDefinition, tm1App, storeID);
						}
					}
				}
			} finally {
				stopLongRequest(pmpsvcSession);
			}
		}
	}

	public static void updateIsApplicationActiveCache(String strApplicationId,
			boolean isActive) {
		// Overwrites any earlier value for the id; puts true or false for the given id.
		_lApplicationActive.put(strApplicationId, new Boolean(isActive));
	}

}
