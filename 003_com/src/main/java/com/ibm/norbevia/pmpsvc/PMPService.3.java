package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.appdefinition.validation.AppDefinitionValidator;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.definition.ControlDimensionInformation;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.fpmsvc.session.FPMSessionManager;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ClientDef;
import com.ibm.norbevia.pmpsvc.bean.DeployStatus;
import com.ibm.norbevia.pmpsvc.event.PMPSVCEvent;
import com.ibm.norbevia.pmpsvc.handler.ApplicationDeploymentHandler;
import com.ibm.norbevia.pmpsvc.handler.CAMApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningServiceEvent;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.validation.Status;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

public class PMPService {
    /**
     * Parses and validates an application definition against the live server and returns a status
     * whose problems are localized for the session. The validApp argument is replaced by the
     * validator result and is never read before that.
     */
    private Status doValidateApplication(String applicationDef, Status validApp, PMPSVCSession pmpsvcSession)
            throws PMPSVCException, FPMSVCException {
        // Convert appDef to an application definition object
        AppDefinition appDefinition = null;

        try {
            appDefinition = new AppDefinition(applicationDef);
        } // for this API any exception is an invalid app def string
        catch (Exception ex) {
            _logger.error("validateApplication called with an invalid applicationDef string" //$NON-NLS-1$
                    + applicationDef, ex);
            // The invalid definition string is logged with the cause, but the caller gets only the
            // generic format code.
            throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
        }

        // Validate the target server
        String strServerName = appDefinition.getServerName();
        // The server is checked against the configuration before any session connection is opened
        // for it.
        if (!FPMConfig.isValidServer(strServerName)) {
            _logger.info("validateApplication called with an invalid server name - " + strServerName); //$NON-NLS-1$
            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_SERVER, pmpsvcSession.getProductLocale());
        }

        // Retry on server connection reset
        IApplication tm1App = null;
        boolean bLostConnection = false;
        // Retries the whole validation after a lost connection. Closing the session application
        // forces the next getApplication call to open a fresh connection. There is no retry limit,
        // so a server that keeps dropping keeps this loop running.
        do {
            bLostConnection = false;
            try {
                // The session application object is shared, so refresh and validation run under
                // the session sync object.
                synchronized (pmpsvcSession.getApplicationSyncObject()) {
                    // Create list of valid client ID's
                    ArrayList<String> lClientIds = new ArrayList<String>();
                    List<ClientDef> lClients = PMPSVCConfig.getClients();
                    for (ClientDef client : lClients) {
                        lClientIds.add(client.getID());
                    }

                    tm1App = pmpsvcSession.getApplication(strServerName);
                    // Refreshes before validating so the validator sees the current server objects
                    // and not a cached state.
                    tm1App.refresh();
                    AppDefinitionValidator appDefValidator = new AppDefinitionValidator(tm1App, lClientIds);

                    // Validate the app definition and create a status object
                    validApp = appDefValidator.validate(appDefinition, false);
                }
            } catch (ServerConnectionLostException ex) {
                _logger.error("validateApplication connection lost exception raised.", ex); //$NON-NLS-1$
                pmpsvcSession.closeApplication();
                bLostConnection = true;
            }
        } while (bLostConnection);

        // Localize problem messages for the user's locale
        PMPServiceUtil.localizeValidationProblems(pmpsvcSession, appDefinition, validApp.getProblems());

        return validApp;
    }

    /**
     * Deploys a definition. If the application already exists and is active, it is deactivated for
     * the deploy and reactivated afterwards. The session is marked busy for the whole call, and
     * the flag is cleared in the outer finally.
     */
    public DeployStatus deployApplication(String applicationDef, String applicationAdmin, boolean forceVersion)
            throws Throwable {
        // Set NDC for logging
        setLoggerNDC("deployApplication"); //$NON-NLS-1$

        PMPSVCSession pmpsvcSession = getSession(true);
        try {
            // Set the session lock flag
            startLongRequest(pmpsvcSession);

            // Convert appDef to an application definition object
            AppDefinition appDefinition = null;
            try {
                appDefinition = new AppDefinition(applicationDef);
            } // for this API any exception is an invalid app def string
            catch (Exception ex) {
                _logger.error("deployApplication called with an invalid applicationDef string" + applicationDef); //$NON-NLS-1$
                throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
            }

            // Convert appAdmin to an application admin object
            AppAdmin appAdmin = null;
            // The admin string is optional. A blank value leaves appAdmin null, while a non-blank
            // value that fails to parse is rejected with the same format code as the definition.
            if (CCLCheck.isValidString(applicationAdmin)) {
                try {
                    appAdmin = new AppAdmin(applicationAdmin);
                } // for this API any exception is an invalid admin string
                catch (Exception ex) {
                    _logger.error("deployApplication called with an invalid applicationAdmin string" + applicationAdmin); //$NON-NLS-1$
                    throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT,
                            pmpsvcSession.getProductLocale());
                }
            }

            boolean bIsAppActive = false;
            boolean bIsExistingApp = false;

            String appID = appDefinition.getId();
            AppDefinition existingAppDefinition = null;
            // Without an id there is nothing deployed to compare against, so the call is treated
            // as a new application.
            if (CCLCheck.isValidString(appID)) {
                // Create the application manager object
                ApplicationManager applicationManager = new ApplicationManager(appID, pmpsvcSession);

                // Look up the deployed application model
                existingAppDefinition = applicationManager.getApplicationModel();
                if (existingAppDefinition != null) {
                    // It is an existing app, capture the current active state
                    bIsExistingApp = true;
                    // A failed active-state lookup is ignored and the application is treated as
                    // inactive, so the finally block will not try to reactivate it.
                    try {
                        bIsAppActive = isApplicationActive(appDefinition.getId());
                    } catch (Exception e) {
                    }
                }
            }
            boolean resetEverything = false;

            try {
                if (bIsExistingApp) {
                    // A failure to deactivate is ignored, and the deploy goes ahead on an active
                    // application.
                    if (bIsAppActive)
                        try {
                            setApplicationActive(appDefinition.getId(), false);
                        } catch (Exception e) {

                        }

                    // Only the first control dimension is compared. An absent dimension is held as
                    // an empty string so the comparisons below never see null.
                    String newControlDimension = "";
                    String newControlSubset = "";

                    if (appDefinition.getControlDimensions().size() > 0) {
                        newControlDimension = ((ControlDimensionInformation) appDefinition.getControlDimensions().get(0)).getId();
                        newControlSubset = ((ControlDimensionInformation) appDefinition.getControlDimensions().get(0)).getSubset();
                    }
                    String existingControlDimension = "";
                    String exsitingControlSubset = "";
                    if (existingAppDefinition.getControlDimensions().size() > 0) {
                        existingControlDimension = ((ControlDimensionInformation) existingAppDefinition.getControlDimensions().get(0)).getId();
                        exsitingControlSubset = ((ControlDimensionInformation) existingAppDefinition.getControlDimensions().get(0)).getSubset();
                    }

                    // A changed control dimension or subset means the deployed data no longer
                    // fits, so the old application is removed first. For example, an existing app
                    // with no control dimension that now gets "Region" is not reset. Going from
                    // "Region" to "Product", or keeping "Region" but changing its subset, is
                    // reset. Case differences alone never trigger a reset.
                    if (!newControlDimension.equalsIgnoreCase(existingControlDimension)) {
                        if (existingControlDimension.isEmpty() && !newControlDimension.isEmpty())

                        {
                            resetEverything = false; // Assign value for an empty
                                                     // control dim, should not
                                                     // require a delete
                        } else {
                            resetEverything = true;
                        }
                    } else if (!newControlSubset.equalsIgnoreCase(exsitingControlSubset)) {
                        resetEverything = true;
                    }

                }
                // Deploy the app definition
                StatusBean status = null;

                try {
                    // removeApplication is the public method. It runs its own admin and permission
                    // checks and the delete events, and it clears the cached active flag for this
                    // id before the redeploy.
                    if (resetEverything)
                        removeApplication(appID);

                    status = PMPServiceUtil.deployApplication(pmpsvcSession, appDefinition, null, appAdmin, null,
                            forceVersion, false);
                } catch (Exception e) {
                    // After a failed deploy or removal, the finally block must not reactivate the
                    // application.
                    bIsAppActive = false;
                    throw e;
                }

                if (StatusBean.isStatusFailed(status)) {
                    _logger.error("deployApplication validation failed"); //$NON-NLS-1$
                    if (_logger.isDebugEnabled()) {
                        _logger.debug(status.toString());
                    }
                    bIsAppActive = false;
                    throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_INVALID,
                            pmpsvcSession.getProductLocale());
                }
                // check the status flag
                int iActive = Integer.parseInt(status.getMessage());
                if (iActive == 0) {
                    // Do not reactivate the application
                    bIsAppActive = false;
                }
            } finally {
                // Runs on both success and failure. It reactivates only when the application was
                // active before and nothing above cleared the flag.
                if (bIsAppActive) {
                    // Restore the previous active state
                    setApplicationActive(appDefinition.getId(), bIsAppActive);
                }
            }

            // Return the id and version of the deployed application
            return (new DeployStatus(appDefinition.getId(), appDefinition.getVersion()));
        } catch (FPMSVCException ex) {
            _logger.error("deployApplication FPMSVCException", ex); //$NON-NLS-1$
            throw ex;
        } catch (PMPSVCException ex) {
            _logger.error("deployApplication PMPSVCException", ex); //$NON-NLS-1$
            throw ex;
        } catch (Exception ex) {
            _logger.error("deployApplication exception", ex); //$NON-NLS-1$
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        } catch (Throwable ex) {
            _logger.error("deployApplication error", ex); //$NON-NLS-1$
            throw ex;
        } finally {
            // Clear the session lock flag
            stopLongRequest(pmpsvcSession);
            resetLoggerNDC();
        }
    }

    /**
     * Removes a deployed application, or only the saved data of an undeployed one. Requires an
     * application admin, plus write rights on the content store object in CAM mode. Cleans the
     * session cache, the active-flag cache and the local data files, then refreshes the server.
     */
    public void removeApplication(String applicationId) throws Throwable {
        // Set NDC for logging
        setLoggerNDC("removeApplication"); //$NON-NLS-1$

        PMPSVCSession pmpsvcSession = getSession(true);

        try {
            // Set the session lock flag
            startLongRequest(pmpsvcSession);

            // validate application id parameter
            try {
                CCLCheck.validString(applicationId);
            } // for this API any exception is an invalid param
            catch (Exception ex) {
                if (_logger.isInfoEnabled()) {
                    _logger.info("removeApplication called with an invalid parameter"); //$NON-NLS-1$
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }

            // Create the application manager object
            ApplicationManager applicationManager = new ApplicationManager(applicationId, pmpsvcSession);

            // Load the application definition
            AppDefinition appDefinition = applicationManager.getApplicationModel();
            // No deployed model exists. If an undeployed saved definition is found, only its saved
            // data is removed, and no server access or admin check is made on this path.
            if (appDefinition == null) {
                appDefinition = PMPServiceUtil.getUndeployedApplicationModel(pmpsvcSession, applicationId);
                if (appDefinition != null) {
                    PMPServiceUtil.removeUndeployedApplicationData(pmpsvcSession, applicationId);
                    return;
                } else {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("removeApplication called with an invalid application identifier - " + applicationId); //$NON-NLS-1$
                    }
                    throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID,
                            pmpsvcSession.getProductLocale());
                }
            }

            // Retry on server connection reset
            synchronized (pmpsvcSession.getApplicationSyncObject()) {
                boolean bLostConnection;
                do {
                    bLostConnection = false;
                    try {
                        IApplication tm1App = pmpsvcSession.getApplication(appDefinition.getServerName());
                        // A dead server is treated the same as a lost connection, so the retry
                        // path reopens the connection.
                        if (!tm1App.isServerAlive()) {
                            throw new ServerConnectionLostException();
                        }

                        // Verify that the session user is an administrator of
                        // the application
                        if (!pmpsvcSession.isAdmin(true)) {
                            if (_logger.isInfoEnabled()) {
                                _logger.info("removeApplication called by non admin - " + pmpsvcSession.getUserName()); //$NON-NLS-1$
                            }
                            throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION,
                                    pmpsvcSession.getProductLocale());
                        }

                        // Create a workflow handler for the application
                        ApplicationAttributes appAttributes = pmpsvcSession
                                .getApplicationAttributes(appDefinition.getServerName(), applicationId);
                        WorkflowHandler workflowHandler = new WorkflowHandler(tm1App, applicationId,
                                appDefinition.getType(), appAttributes, FPMConfig.getSecurityMode().equals(SecurityMode.CAM));

                        // Create the event object
                        PMPSVCEvent pmpsvcEvent = new PMPSVCEvent(pmpsvcSession, appDefinition, null,
                                null,
                                workflowHandler, IPlanningServiceEvent.EventType.DeleteApplication.toString(), applicationId, null);

                        // Execute the pre web service event code
                        pmpsvcEvent.execute(true);

                        // CAM:Start
                        if (FPMConfig.getSecurityMode() == SecurityMode.CAM) {
                            CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(
                                    pmpsvcSession.getProductLocale(), pmpsvcSession.getCredentials());
                            ApplicationAttributes appAttrs = pmpsvcSession.getApplicationAttributes(
                                    appDefinition.getServerName(), applicationId);
                            String storeID = appAttrs.getStoreID();
                            // The content store object is deleted before the server artifacts. If
                            // a later step fails, the store object is already gone.
                            if (CCLCheck.isValidString(storeID)) {
                                if (!camAppDeployment.canWriteAppObject(storeID)) {
                                    if (_logger.isInfoEnabled()) {
                                        _logger.error("removeApplication called by non admin, user does not have write rights to CAM object - " //$NON-NLS-1$
                                                + pmpsvcSession.getUserName());
                                    }
                                    throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION,
                                            pmpsvcSession.getProductLocale());
                                } else {
                                    camAppDeployment.deleteApp(storeID);
                                }
                            }
                        }
                        // CAM:End

                        // Remove the application
                        ApplicationDeploymentHandler applicationDeployment = new ApplicationDeploymentHandler(
                        	tm1App);
                        applicationDeployment.removeApplicationArtifacts(appDefinition);

                        // Execute the post web service event code
                        pmpsvcEvent.setWorkflowHandler(null);
                        pmpsvcEvent.execute(false);
                    } catch (ServerConnectionLostException ex) {
                        _logger.error("Application remove lost exception raised.", ex); //$NON-NLS-1$
                        pmpsvcSession.closeApplication();
                        bLostConnection = true;
                    } catch (PMPSVCException ex) {
                        _logger.warn("Application remove exception raised.", ex); //$NON-NLS-1$
                        throw ex;
                    } catch (PMPTM1Exception ex) {
                        _logger.error(ex.toString());
                        throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
                    } catch (Exception ex) {
                        _logger.error("Application TM1 remove exception raised.", ex); //$NON-NLS-1$
                        throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR,
                                pmpsvcSession.getProductLocale(), ex);
                    }
                } while (bLostConnection);
            }

            // Remove the application from the session cache
            pmpsvcSession.removeApplication(applicationId);
            
            synchronized (_lApplicationActive) {
                _lApplicationActive.remove(applicationId);
            }

            // Remove the local data files
            PMPServiceUtil.removeApplicationDataFiles(pmpsvcSession, applicationId);
            
            // reset the server
            FPMSessionManager.refreshApplication(appDefinition.getServerName());
            
        } catch (FPMSVCException ex) {
            throw ex;
        } catch (PMPSVCException ex) {
            throw ex;
        } catch (Exception ex) {
            _logger.error("removeApplication exception", ex); //$NON-NLS-1$
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        } catch (Throwable ex) {
            _logger.error("removeApplication error", ex); //$NON-NLS-1$
            throw ex;
        } finally {
            // Clear the session lock flag
            stopLongRequest(pmpsvcSession);
            resetLoggerNDC();
        }
    }

    /**
     * Process-wide cache of application id to active flag, shared by every session. Guarded by
     * synchronizing on the map itself. removeApplication drops the entry for a removed id so a
     * later application with the same id does not inherit a stale flag.
     */
    private static Map<String, Boolean> _lApplicationActive = new HashMap<String, Boolean>();

    /**
     * Returns the cached active flag when present and asks the workflow handler only on the first
     * lookup for an id. The lookup and the store happen under one lock, so two callers cannot both
     * store a value for the same id.
     */
    private boolean isApplicationActive(WorkflowHandler workflowHandler, String strApplicationId)
            throws PMPTM1Exception {
        Boolean bActive = null;
        synchronized (_lApplicationActive) {
            bActive = _lApplicationActive.get(strApplicationId);
            if (bActive != null) {
                return bActive.booleanValue();
            }
            // A PMPTM1Exception thrown here leaves nothing in the cache, so the next call asks the
            // handler again.
            bActive = Boolean.valueOf(workflowHandler.isActive());
            _lApplicationActive.put(strApplicationId, bActive);
        }
        return bActive.booleanValue();
    }

    /**
     * Uses full admin level as the threshold for bypassing the inactive check.
     */
    private WorkflowHandler checkApplicationUser(PMPSVCSession pmpsvcSession, String strServerName,
            String strApplicationId, ApplicationType applicationType) throws FPMSVCException, PMPSVCException {
        return checkApplicationUser(pmpsvcSession, strServerName, strApplicationId, applicationType, AdminLevel.FULL);
    }

    /**
     * Returns a workflow handler once the user is confirmed as an application user. Non-admins
     * below the given admin level are refused access to inactive applications. Admins at that
     * level may open inactive ones.
     */
    private WorkflowHandler checkApplicationUser(PMPSVCSession pmpsvcSession, String strServerName,
            String strApplicationId, ApplicationType applicationType, AdminLevel adminLevelRequiredForInactive)
            throws FPMSVCException, PMPSVCException {
        WorkflowHandler workflowHandler = null;

        // Retry on server connection reset
        boolean bLostConnection;
        do {
            bLostConnection = false;
            try {
                IApplication application = pmpsvcSession.getApplication(strServerName);
                ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(strServerName,
                        strApplicationId);
                workflowHandler = new WorkflowHandler(application, strApplicationId, applicationType, appAttributes,
                        FPMConfig.getSecurityMode().equals(SecurityMode.CAM));

                if (!workflowHandler.isApplicationUser()) {
                    if (_logger.isInfoEnabled()) {
                        _logger.info("User " + pmpsvcSession.getUserName() //$NON-NLS-1$
                                + " accessing application " //$NON-NLS-1$
                                + strApplicationId + " with no permissions"); //$NON-NLS-1$
                    }
                    throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION,
                            pmpsvcSession.getProductLocale());
                }

                if (!pmpsvcSession.isAdmin(true, adminLevelRequiredForInactive)) {
                    // The active flag may come from the process-wide cache, so it reflects the
                    // first lookup or the last update for this id.
                    if (!isApplicationActive(workflowHandler, strApplicationId)) {
                        if (_logger.isInfoEnabled()) {
                            _logger.info("User " + pmpsvcSession.getUserName() //$NON-NLS-1$
                                    + " accessing an inactive application " //$NON-NLS-1$
                                    + strApplicationId);
                        }
                        throw new PMPSVCException(PlanningServiceExceptionCode.APP_INACTIVE,
                                pmpsvcSession.getProductLocale());
                    }
                }
            } catch (ServerConnectionLostException ex) {
                _logger.error("checkApplicationUser connection lost exception raised.", ex); //$NON-NLS-1$
                pmpsvcSession.closeApplication();
                bLostConnection = true;
            } catch (PMPTM1Exception ex) {
                _logger.warn("checkApplicationUser exception raised.", ex); //$NON-NLS-1$
                throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
            }
        } while (bLostConnection);

        return workflowHandler;
    }

    /**
     * Saves a definition without deploying it. Only admins may call it. The session is not marked
     * busy, unlike deploy and remove.
     */
    public DeployStatus saveApplication(String applicationDef, String applicationAdmin, boolean forceVersion)
            throws Throwable {
        // Set NDC for logging
        setLoggerNDC("saveApplication"); //$NON-NLS-1$

        try {
            // Get the session information
            PMPSVCSession pmpsvcSession = getSession(true);

            // Verify that the session user is an administrator
            if (!pmpsvcSession.isAdmin(false)) {
                _logger.info("saveApplication called by non admin - " + pmpsvcSession.getUserName()); //$NON-NLS-1$
                throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
            }

            // Convert appDef to an application definition object
            AppDefinition appDefinition = null;
            try {
                appDefinition = new AppDefinition(applicationDef);
            } // for this API any exception is an invalid app def string
            catch (Exception ex) {
                _logger.debug("AppDefinition creation exception:" + ex); //$NON-NLS-1$
                _logger.error("saveApplication called with an invalid appDef string" + applicationDef); //$NON-NLS-1$
                throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT, pmpsvcSession.getProductLocale());
            }

            // Convert appAdmin to an application admin object
            AppAdmin appAdmin = null;
            if (CCLCheck.isValidString(applicationAdmin)) {
                try {
                    appAdmin = new AppAdmin(applicationAdmin);
                } // for this API any exception is an invalid admin string
                catch (Exception ex) {
                    _logger.error("saveApplication called with an invalid appAdmin string" + applicationAdmin); //$NON-NLS-1$
                    throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT,
                            pmpsvcSession.getProductLocale());
                }
            }

            // Create application id if not passed in
            String strApplicationId = appDefinition.getId();
            // A missing id gets a random UUID, and the admin object is given the same id so the
            // two stay paired.
            if ((strApplicationId == null) || (strApplicationId.length() == 0)) {
                strApplicationId = UUID.randomUUID().toString();
                appDefinition.setId(strApplicationId);
                if (appAdmin != null) {
                    appAdmin.setId(strApplicationId);
                }
            }

            // Get current app model values
            AppDefinition curAppDef = PMPServiceUtil.getUndeployedApplicationModel(pmpsvcSession, strApplicationId);

            if (curAppDef == null) {
                ApplicationManager applicationManager = new ApplicationManager(strApplicationId, pmpsvcSession);

                curAppDef = applicationManager.getApplicationModel();
            }

            // Verify if the version is correct
            if (curAppDef != null) {
                // Check the app version
                if (curAppDef.getVersion() != appDefinition.getVersion()) {
                    if (!forceVersion) {
                        throw new PMPSVCException(PlanningServiceExceptionCode.APPDEF_VERSION,
                                pmpsvcSession.getProductLocale());
                    } else {
                        // set version to the maximum value of the new and
                        // existing versions.
                        appDefinition.setVersion(Math.max(curAppDef.getVersion(), appDefinition.getVersion()));
                    }
                }
            }

            // Save the app definition
            PMPServiceUtil.saveUndeployedApplicationData(pmpsvcSession, appDefinition, appAdmin);

            // Return the id and version of the saved application
            return (new DeployStatus(appDefinition.getId(), appDefinition.getVersion()));
        } catch (FPMSVCException ex) {
            _logger.error("saveApplication FPMSVCException", ex); //$NON-NLS-1$
            throw ex;
        } catch (PMPSVCException ex) {
            _logger.error("saveApplication PMPSVCException", ex); //$NON-NLS-1$
            throw ex;
        } catch (Exception ex) {
            _logger.error("saveApplication exception", ex); //$NON-NLS-1$
            throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
        } catch (Throwable ex) {
            _logger.error("saveApplication error", ex); //$NON-NLS-1$
            throw ex;
        } finally {
            // Clear NDC
            resetLoggerNDC();
        }
    }

    public String getApplicationDefinition(String applicationId) throws Throwable {
    	return getApplicationDefinition(applicationId, false, null);
    }
    
    public String getApplicationDefinition(String applicationId,
    		boolean includeUndeployed) throws Throwable {
    	return getApplicationDefinition(applicationId, includeUndeployed, null);
    }
    
    private static Logger _logger = Logger.getLogger(PMPService.class);
}
