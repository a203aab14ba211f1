package com.ibm.norbevia.pmpsvc.handler;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.interfaces.model.ICubeRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.builder.api.ICubeEdit;
import com.norbevia.planning.data.model.identifiers.CubeID;
import com.norbevia.pmta.api.helpers.distribution.TUnitHelper;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.norbevia.pmta.api.modelmanagement.model.Application;
import com.norbevia.pmta.utilities.IDHelper;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.definition.ClientInformation;
import com.ibm.norbevia.application.definition.ClientList;
import com.ibm.norbevia.application.definition.ViewInformation;
import com.ibm.norbevia.application.definition.ViewType;
import com.ibm.norbevia.application.security.Access;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.application.security.ApprovalDimensionInformation;
import com.ibm.norbevia.application.security.ControlAccessInformation;
import com.ibm.norbevia.application.security.ControlInformation;
import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.pmpsvc.PMPServiceUtil;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.CustomTI;
import com.ibm.norbevia.pmpsvc.handler.deploy.DeploymentUtil;
import com.ibm.norbevia.pmpsvc.handler.enums.ApplicationVersion;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningCube;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningDimension;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.util.ApprovalUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaBlobUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaRuleUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaSystemUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

public final class ApplicationDeploymentHandler extends ApplicationHandler {

	// Enables incremental deployment
	public static final boolean INCREMENTAL_DEPLOYMENT_ENABLED = true;
	
	public ApplicationDeploymentHandler(IApplication applicationParam) {
		super(applicationParam);
		this.logger = Logger.getLogger(this.getClass());
	}
	
	public void resetApplication(String appId, boolean cleanSandboxes) throws PMPTM1Exception {
		CCLCheck.nonNull(appId);
		
    	// The first argument is the current time in epoch milliseconds.
    	PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.RESET_STATE.getProcessName(), new String[] {String.valueOf(new Date().getTime()), appId, "Y"});
    	
    	// Sandboxes are deleted separately from the reset state execution
    	if(cleanSandboxes) {
        	PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.DELETE_SANDBOXES.getProcessName(), new String[] {appId,"Y"});
    	}
	}
	
	/**
	 * Deploy application to blob store and add security to cubes
	 * 
	 * @param appSecurity
	 * @throws PMPTM1Exception
	 */
	public void deployPlanningSecurity(final AppSecurity appSecurity)
    throws PMPTM1Exception, IOException {
		deployPlanningSecurity(appSecurity, null, true, null, null);
	}
	
	/**
	 * Deploy application to blob store and add security to cubes
	 * 
	 * @param appSecurity
	 * @param servletContext
	 * @throws PMPTM1Exception
	 */
	public void deployPlanningSecurity(final AppSecurity appSecurity, final ServletContext servletContext,
			boolean isIncrementalDeploymentEnabled, List<ViewInformation> appViews, String appCubes)
                    throws PMPTM1Exception, IOException {

		logger.info("deployPlanningSecurity: isIncrementalDeploymentEnabled="+isIncrementalDeploymentEnabled);
		CCLCheck.nonNull(appSecurity);

        //Stop deploying when tm1 is running in old cam security mode
        checkIfOldCamSecurityMode();

		boolean isRedeployment = isRedeployment(appSecurity);
		// Must follow isRedeployment. That call may have removed the artifacts and reset the flag,
		// and then the app is treated as inactive.
		boolean isApplicationActive = isApplicationActive(appSecurity, isRedeployment);

		// Create planning artifacts, if they don't exist
		if(! isRedeployment) {
			// Only on first deployment; it rewrites the rules on the shared ClientGroups, element
			// security and root permission cubes.
			createPlanningArtifacts(appSecurity, servletContext);
		}

		boolean securityInitiatedBefore = false;
		boolean isIncrementalDeployment = false;

		try {
			// Create application artifacts in ApplicationBuilder, ApplicationBuilderViews and Blobs
			createApplicationArtifacts(appSecurity, appViews, servletContext, isApplicationActive);

			// Create security in user rights cube, element security cube and cell security cubes
			securityInitiatedBefore = isApplicationSecurityInitiated(appSecurity);
			// Runs only after createApplicationArtifacts succeeds; securityInitiatedBefore stays
			// false when artifact creation throws.
			isIncrementalDeployment = createApplicationSecurity(appSecurity, securityInitiatedBefore, isRedeployment, 
					isIncrementalDeploymentEnabled, appCubes);
		} catch(PMPTM1Exception e) {
			// Something went wrong, remove artifacts
			if(!isRedeployment) {
				try {
					this.removeApplicationArtifacts(appSecurity.getId());
				}
				catch(PMPTM1Exception re) {
					// The original exception e is logged, not re, and is rethrown next. A cleanup
					// failure never replaces the deployment failure.
					logger.error("unable to clean up after failed deployment", e);
				}
			}
			throw e;
		}

		// Update application's state, ownership and planning rights on 'planning redeployment' - not on 'security change in a new deployment'.
		if(appSecurity.getType() != ApplicationType.NO_HIERARCHY && isRedeployment && securityInitiatedBefore) {
			updateApplication(appSecurity, isIncrementalDeployment);
		}
		
		// Save all data
		this.application.saveAllData();
	}
	
	public boolean isActive(String appId) throws PMPTM1Exception {
		boolean bRet = false;
		bRet = ApprovalUtil.isApplicationActive(application, appId);
		return bRet;
	}
	
     /**
     * Checks whether TM1 is running in the old CAM security mode, in which deployment is not supported.
     * 
     * @throws PMPTM1Exception
     */
    private void checkIfOldCamSecurityMode() throws PMPTM1Exception{

        String securityMode = PmtaSystemUtil.getSecurityMode(this.application);

        // Mode "4" is rejected before any artifact is touched.
        if(securityMode != null && securityMode.equals("4")){
            String serverName = ((Application)application).getIdentity().getServerName();
            // The appId is unknown in this context, so the server name is passed instead.
            throw new PMPTM1Exception("Unknown", "DEPLOY_UNSUPPORTED_CAM_SECURITY_MODE", PlanningServiceExceptionCode.DEPLOY_UNSUPPORTED_CAM_SECURITY_MODE.name(),serverName);
        }
    }
    
    public void removeApplicationArtifacts(final AppDefinition appDefinition) throws PMPTM1Exception {
		CCLCheck.nonNull(appDefinition);
		// Remove TUnits of the distributed client
	    try {
    		ClientList lClients = appDefinition.getClients();
    		ClientInformation distClient = lClients.getClient("distributedClient");
    		if (distClient != null) {
    				TUnitHelper helper = new TUnitHelper(appDefinition, (Application)application);
    				helper.removeTUnit();
    		}
	    } catch (Throwable th) {
	    	logger.error("Remove server tunits failed:"+ appDefinition.getId() + ":" + th.getMessage());
	    }
		
		// Cell security rules are removed before the artifacts themselves, while the app's cube
		// list can still be resolved.
		final String appId = appDefinition.getId();
		String appCubes = getApplicationCubes(appId, appDefinition);
		removeRuleFromCellSecurityCubes(appId, appCubes);
		
		// Remove application artifacts in ApplicationBuilder, ApplicationBuilderViews and Blobs
		removeApplicationArtifacts(appDefinition.getId());
	}
	
	/**
	 * Remove application artifacts in ApplicationBuilder, ApplicationBuilderViews and Blobs
	 * 
	 * @param appId application id
	 * @throws PMPTM1Exception
	 */
	public void removeApplicationArtifacts(String appId) throws PMPTM1Exception {	
		CCLCheck.nonNull(appId);
		PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.APPLICATION_REMOVE.getProcessName(), 
				new String[] {appId, "Y"});

		// Remove application artifacts from blobs
		final String userRightsBlobName = "tp_app_security}" + appId;
		PmtaBlobUtil.removeBlob(this.application, userRightsBlobName);

		final String incrementalUserRightsBlobName = "tp_app_full_security}" + appId;
		PmtaBlobUtil.removeBlob(this.application, incrementalUserRightsBlobName);

		final String uapprovalHierarchyBlobName = "tp_app_approval_hierarchy}" + appId;
		PmtaBlobUtil.removeBlob(this.application, uapprovalHierarchyBlobName);
		
		// Remove application definition, security and admin users from blob
		PmtaBlobUtil.removeBlob(this.application, PMPServiceUtil.getAppDefinitionBlobName(appId));
		PmtaBlobUtil.removeBlob(this.application, PMPServiceUtil.getAppSecurityBlobName(appId));
		PmtaBlobUtil.removeBlob(this.application, PMPServiceUtil.getAppAdminBlobName(appId));
		// Remove desktop layout settings from blob
		PmtaBlobUtil.removeBlob(this.application, PMPServiceUtil.getDesktopLayoutBlobName(appId));
		// Clears the per-app state held by both managers after the server artifacts are gone.
		ApplicationManager.applicationRemoved(appId);
		ApplicationAttributes.applicationRemoved(appId);
	}
	
	//-----------------------------------------------------------------------------------
	// Helper methods
	//-----------------------------------------------------------------------------------
	/**
	 * Check whether it is a redeployment or first time deployment for the app.
	 *
	 * @param appSecurity
	 * @return boolean
	 * @throws PMPTM1Exception
	 */
	private boolean isRedeployment(AppSecurity appSecurity) throws PMPTM1Exception {

		final String appId = appSecurity.getId();
		CCLCheck.nonNull(appId);
		boolean isRedeployment = ApprovalUtil.isApplicationUser(application, appId);
		
		// NO_HIERARCHY apps have no approval dimension to compare, so they stay a redeployment
		// whenever the app already has users.
		if(isRedeployment && appSecurity.getType() != ApplicationType.NO_HIERARCHY) {
			// If the app exists but its approval hierarchy changed, treat it as a new deployment
			// and remove all its artifacts
			ApprovalDimensionInformation approvalDim = appSecurity.getApprovalDimension();
			CCLCheck.nonNull(approvalDim);
			String approvalDimName = approvalDim.getId();

			String subSetID = approvalDim.getSubset();
			if(IDHelper.isQualifiedBracketedName(subSetID)) {
				subSetID = IDHelper.getIdFromUniqueId(subSetID);
			}
			String approvalSubsetName = subSetID;
			CCLCheck.nonNull(approvalDimName);
			CCLCheck.nonNull(approvalSubsetName);
			logger.debug("Current approval hierarchy: " + approvalDimName + " | " + approvalSubsetName);
			
			ApplicationAttributes attrMap = ApplicationAttributes.getApplicationAttributes(appId, application);
			String preApprovalDimName = attrMap.getApprovalDimension();
			String preApprovalSubsetName = attrMap.getApprovalSubset();
			
			// The stored subset may be a qualified bracketed name. It is reduced to a bare id the
			// same way as the incoming subset, so the two compare like for like.
			if(IDHelper.isQualifiedBracketedName(preApprovalSubsetName)) {
				preApprovalSubsetName = IDHelper.getIdFromUniqueId(preApprovalSubsetName);
			}						
			logger.debug("Previous approval hierarchy: " + preApprovalDimName + " | " + preApprovalSubsetName);

			// Compare current and previous approval hierarchy for the app
			if(! approvalDimName.equalsIgnoreCase(preApprovalDimName)
					|| ! approvalSubsetName.equalsIgnoreCase(preApprovalSubsetName)) { 
				// A changed approval dimension or subset wipes every artifact and blob of the app.
				// The caller then goes through the first-deployment path, including
				// createPlanningArtifacts. The comparison ignores case, so a rename that only
				// changes case counts as the same hierarchy.
				removeApplicationArtifacts(appId);
				isRedeployment = false;
			}
		}
		return isRedeployment;
	}
	
	private boolean isApplicationActive(AppSecurity appSecurity, boolean isRedeployment) throws PMPTM1Exception {

		final String appId = appSecurity.getId();
		boolean isApplicationActive = false;
		
		if(isRedeployment)
			isApplicationActive = ApprovalUtil.isApplicationActive(application, appId);
		
		return isApplicationActive;
	}
	
	/**
	 * Create planning artifacts, if they don't exist.
	 *
	 * @param appSecurity
	 * @param servletContext
	 * @throws PMPTM1Exception
	 */
	private void createPlanningArtifacts(final AppSecurity appSecurity, ServletContext servletContext) 
	throws PMPTM1Exception {

		// Delete custom rules in ClientGroups cube
		PmtaRuleUtil.setRuleOnCube(this.application, servletContext, 
				"}ClientGroups",
				"", PmtaRuleUtil.RuleSetup.DELETE);

		// Run planning setup TI, and create planning dimensions, cubes, etc.
        
        PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.CREATE_PLANNING_ARTIFACTS.getProcessName(),
        		new String[] {"Y"});
		
        PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.SET_DR_CAPABLITIES.getProcessName(),
        		new String[] {"Y"});
        
		// Set element security rule to 'SameString' 
		PmtaRuleUtil.setRuleOnCube(this.application, servletContext, 
				"}ElementSecurity_" + PlanningDimension.APPLICATIONS.getDimensionName(),
				"SameString", PmtaRuleUtil.RuleSetup.REPLACE);

		// Set 'OneString' rule on the root permission cube
		String permissionCubeName = "}tp_application_root_permissions";
		PmtaRuleUtil.setRuleOnCube(this.application, servletContext, 
				permissionCubeName,
				"OneString", PmtaRuleUtil.RuleSetup.REPLACE, "Y");

	}
	
	/**
	 * Create application artifacts in ApplicationBuilder, ApplicationBuilderViews and Blobs
	 *
	 * @param appSecurity,appViews,servletContext,isApplicationActive
	 * @throws PMPTM1Exception
	 */
	private void createApplicationArtifacts(final AppSecurity appSecurity, 
			List<ViewInformation> appViews,
			ServletContext servletContext, 
			boolean isApplicationActive) 
	throws PMPTM1Exception {	
		// Get application's approval and control dimension info
		
		final String appId = appSecurity.getId();
		CCLCheck.nonNull(appId);
		
		ApprovalDimensionInformation approvalDim = appSecurity.getApprovalDimension();
		CCLCheck.nonNull(approvalDim);
		String approvalDimName = approvalDim.getId();

		String approvalSubsetName = approvalDim.getSubset();
		if(IDHelper.isQualifiedBracketedName(approvalSubsetName)) {
			approvalSubsetName = IDHelper.getIdFromUniqueId(approvalSubsetName);
		}
		
		// Process appViews
		String cubeViews = "";
		if(appViews != null) {
			for(ViewInformation view : appViews) {
				if(view.getType() == ViewType.CUBE_VIEW) { 
					// Each cube view id is followed by "*", including the last one. For example,
					// views A and B give "A*B*". With no cube views the string stays empty.
					cubeViews += view.getViewId() + "*";
				}
			}
		}

		String controlDimensionId = "";
		// Write and read element ids are each followed by "|", for example "E1|E2|". Only the
		// first control dimension in the list is used; any others are ignored.
		StringBuffer controlWriteIds = new StringBuffer(512);
		StringBuffer controlReadIds = new StringBuffer(512);
		List<ControlInformation> lControl = appSecurity.getControlInformation();
		if(lControl.size() > 0) {
			ControlInformation controlDimension = lControl.get(0);
			controlDimensionId = controlDimension.getDimensionId();
			
			List<ControlAccessInformation> ctlAccessInfoList = controlDimension.getControlAccessInformation();
			for(ControlAccessInformation accessInfo : ctlAccessInfoList) {
				String elementId = accessInfo.getElementId();
				
				// Bracketed unique names are reduced to plain ids before they go to the TI
				// process.
				if(IDHelper.isQualifiedBracketedName(elementId)) {
					elementId = IDHelper.getIdFromUniqueId(elementId);
				}
				
				if(accessInfo.getAccessType() == Access.WRITE) { 
					controlWriteIds.append(elementId);
					controlWriteIds.append("|");
				}
				else if(accessInfo.getAccessType() == Access.READ) { 
					controlReadIds.append(elementId);
					controlReadIds.append("|");
				}
				else {
					logger.warn("Cannot reach here");
				}
			}
			logger.info("Control dimension: " + controlDimensionId);
			logger.info("Write slices: " + controlWriteIds);
			logger.info("Read slices: " + controlReadIds);
		}
		else {
			logger.warn("No control dimension info");
		}

		// Get alias of the approval subset
		String approvalSubsetAlias = ApprovalUtil.getApprovalSubsetAlias(application, approvalDimName, approvalSubsetName);
		
		// Get Can Offline users and groups
		StringBuffer offlineGroups = new StringBuffer();
		for(String group : appSecurity.getCanOfflineGroups()) {
			offlineGroups.append(group);
			offlineGroups.append("|");
		}

		boolean useIncrShadowDimUpdate = false;
		// An IOException here is only logged; deployment then falls back to a non-incremental
		// shadow dimension update ("N").
		try {
			useIncrShadowDimUpdate = DeploymentUtil.updateShadowApprovalHierarchy(this.application, appId, approvalDimName, approvalSubsetName);
		} catch(IOException e) {
			logger.error(e);
		}
		logger.info("Use incremental update on shadow dimension:" + useIncrShadowDimUpdate);

		PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.APPLICATION_DEPLOY.getProcessName(), 
				new String[] {appId, approvalDimName, approvalSubsetName, 
				cubeViews, 
				approvalSubsetAlias,
				controlDimensionId, controlWriteIds.toString(), controlReadIds.toString(), //control data
				offlineGroups.toString(), 
				(useIncrShadowDimUpdate? "Y" : "N"), "Y"});
		
		// Set application version
		final ApplicationAttributes appAttributes = ApplicationAttributes.getApplicationAttributes(appId, application);
		appAttributes.setVersion(ApplicationVersion.getCurrentVersion().getVersionStr(), application);
		// A new or inactive app is explicitly marked inactive. An active app being redeployed
		// keeps its current flag.
		if(!isApplicationActive) {
			appAttributes.setIsActive(false, application);
		}
	
		// Refresh so that the permission cube created by APPLICATION_DEPLOY can be found by the
		// cube lookup below.
		this.application.refresh();
		
		// Apply a 'OneString' rule to the permission cube, if the app has approval hierarchy
		if(appSecurity.getType() != ApplicationType.NO_HIERARCHY) {
			String permissionCubeName = PlanningCube.PERMISSION.getCubeName() + appId;
			ICubeEdit cube = application.getWorkspace().getCubeEdit(new CubeID(permissionCubeName));
			ICubeRead securityCube = cube.getCellSecurity();
			// Fails before the rule is set if the per-app permission cube has no cell security
			// cube.
			CCLCheck.nonNull(securityCube);
			
			PmtaRuleUtil.setRuleOnCube(this.application, servletContext, 
					permissionCubeName,
					"OneString", PmtaRuleUtil.RuleSetup.REPLACE, "Y");
		}
	}
	
	/**
	 * Check whether application's security hierarchy is initiated before.
	 *
	 * @param appSecurity
	 * @return boolean
	 * @throws PMPTM1Exception
	 */
	private boolean isApplicationSecurityInitiated(final AppSecurity appSecurity) throws PMPTM1Exception {
				
		final String appId = appSecurity.getId();
		final boolean securitySet = ApprovalUtil.isApplicationSecurityInitiated(this.application, appId);
		return securitySet;
	}	
    
	/**
	 * Create security in user rights cube, element security cube and cell security cubes
	 *
	 * @param appSecurity
	 * @return whether incremental deployment was used
	 * @throws PMPTM1Exception
	 */
	private boolean createApplicationSecurity(final AppSecurity appSecurity, 
			boolean securityInitiatedBefore, boolean isRedeployment,  
			boolean isIncrementalDeploymentEnabled, String appCubes)
			throws PMPTM1Exception, IOException {
		
		// Incremental security deployment never applies to NO_HIERARCHY apps, whatever the caller
		// passed.
		isIncrementalDeploymentEnabled = isIncrementalDeploymentEnabled && 
				(appSecurity.getType() != ApplicationType.NO_HIERARCHY);
		logger.info("createApplicationSecurity: securityInitiated=" + securityInitiatedBefore + " | isRedeployment=" + 
				isRedeployment + " | isIncrementalDeploymentEnabled=" + isIncrementalDeploymentEnabled);
		
		final String appId = appSecurity.getId();
		// The flag is cleared before rebuilding and set to "Y" again only at the end. If a step in
		// between throws, the app is left marked as not initiated.
		if(securityInitiatedBefore) {
			final ApplicationAttributes appAttributes = ApplicationAttributes.getApplicationAttributes(appId, application);
			appAttributes.setSecuritySet("N", application);
		}

		// Check whether users and groups are present in the application
		List<NodeSecurityInformation> nodeSecurityInformationList = appSecurity.getNodeSecurityInformation();
		// A first deployment with no users or groups returns before any security is written, so
		// securitySet is never set to "Y". A redeployment with an empty list still goes through,
		// so that rights granted earlier can be rewritten.
		if ( (nodeSecurityInformationList == null || nodeSecurityInformationList.size() == 0)
				&& !isRedeployment )
		{
			return false;
		}

		// Get reviewer edit info
		boolean isReviewerEditOn = appSecurity.getAllowReviewerEdit();
		// The TI process expects "T"/"F" here, unlike the "Y"/"N" flags used elsewhere.
		String isReviewerEditOnStr = "F";
		if(isReviewerEditOn) {
			isReviewerEditOnStr = "T";
		}

		final String userRightsBlobName = "tp_app_security}" + appId;
		
		// Incremental deployment is only used on redeployment
		boolean useIncrementalDeployment = isRedeployment && isIncrementalDeploymentEnabled; 
		
		if(isIncrementalDeploymentEnabled) {
			DeploymentUtil.deployApplicationSecurityIncrementally(this.application, appSecurity, isRedeployment, appCubes);
			
		} else {
			// One Shot Deployment: Write users and groups file and upload to the TM1 server	
			DeploymentUtil.createSecurityBlobInUTF8(this.application, userRightsBlobName, 
					nodeSecurityInformationList, isReviewerEditOn); 
			
			// Apply user rights file
			PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.ADD_USER_SECURITY_FROM_FILE.getProcessName(), 
					new String[] {appId, isReviewerEditOnStr, userRightsBlobName + ".blb", appCubes, "N" , "Y"});
		}
		
		// Get approval and control dimension
		String controlDimension = "", approvalDimension = "";
		if(appSecurity.getApprovalDimension() != null) {
			approvalDimension = appSecurity.getApprovalDimension().getId();
		}
		if(appSecurity.getControlInformation().size() > 0) {
			controlDimension = appSecurity.getControlInformation().get(0).getDimensionId();
		}
		
		PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.UPDATE_APPLICATION.getProcessName(), new String[] {appId});		
		
		// Rebuild cell security cubes and put users in everyone group
		rebuildCellSecurityCubes(appCubes, approvalDimension, controlDimension);
		logger.info("createApplicationSecurity: Put users in everyone group");
		// The everyone-group step is skipped in CAM security mode.
		if(FPMConfig.getSecurityMode() != SecurityMode.CAM) {
			PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.ADMIN_APPLICATION_USERS.getProcessName(), 
				new String[] {"Y"});
		}
		// Mark security as initiated for the app
		final ApplicationAttributes appAttributes = ApplicationAttributes.getApplicationAttributes(appId, application);
		appAttributes.setSecuritySet("Y", application);
		return useIncrementalDeployment;
	}
	
	/**
	 * Update application's state, ownership and planning rights
	 *
	 * @param appSecurity
	 * @param incrementalDeploymentUsed
	 * @throws PMPTM1Exception
	 */
	private void updateApplication(AppSecurity appSecurity, boolean incrementalDeploymentUsed) 
			throws PMPTM1Exception {
		
		logger.info("updateApplication: incrementalDeploymentUsed="+incrementalDeploymentUsed);
		final String appId = appSecurity.getId();

		// Update planning rights
		if( !incrementalDeploymentUsed ) {
			logger.info("updateApplication: Update planning rights");
			PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.UPDATE_PLANNING_RIGHTS.getProcessName(), 
					new String[] {appId, "Y"});
		}

		// Update app's state cube
		logger.info("updateApplication: Update state cube");
		PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.UPDATE_STATE_CUBE.getProcessName(),
				new String[] {appId, "Y","Y"});
		
		// Update ownership
		logger.info("updateApplication: Update ownership");
		PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.UPDATE_OWNERSHIP.getProcessName(),
				new String[] {appId, "Y"});
	}
	public void updateCustomTICube(String appId, List<CustomTI> workflowActionTIList) throws PMPTM1Exception {	
		// The first call, with "Y" and empty fields, clears the action TI cube. Each later call
		// adds one workflow action with "N".
		String clearActionTICube = "Y";
		ArrayList<String> arguments = new ArrayList<String>();
		arguments.add(appId);
		arguments.add("");
		arguments.add("");
		arguments.add("");
		arguments.add("");
		arguments.add("");
		arguments.add(clearActionTICube);
		
		// If the list is empty, the cube is only cleared.
		PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.CUSTOM_TI_UPDATE_TI_CUBE.getProcessName(), 
                arguments.toArray(new String[0]));
        for (CustomTI actionTI : workflowActionTIList) {
            String workflowAction = actionTI.getWorkflowAction();
            String preTI = actionTI.getPreActionTI();
            // The enabled flag is null when no pre- or post-action TI name is given.
            String preTIEnabled = null;
            if(CCLCheck.isValidString(preTI)) {
                preTIEnabled = actionTI.getPreActionTIEnabled() ? "Y" : "N";
            }
            
            String postTI = actionTI.getPostActionTI();
            String postTIEnabled = null;
            if(CCLCheck.isValidString(postTI)) {
                postTIEnabled = actionTI.getPostActionTIEnabled() ? "Y" : "N";
            }
            
            clearActionTICube = "N";
            arguments = new ArrayList<String>();
            arguments.add(appId);
            arguments.add(workflowAction);
            arguments.add(preTI);
            arguments.add(preTIEnabled);
            arguments.add(postTI);
            arguments.add(postTIEnabled);
            arguments.add(clearActionTICube);
            	
            PmtaProcessUtil.executeTiProcess(this.application, PlanningProcess.CUSTOM_TI_UPDATE_TI_CUBE.getProcessName(), 
    				arguments.toArray(new String[0]));
        }
    }
	
	/**
	 * Changes only the active attribute; no TI process runs.
	 */
	public void setActive(String appID, boolean bActive) throws PMPTM1Exception {
		final ApplicationAttributes appAttributes = 
            ApplicationAttributes.getApplicationAttributes(appID, application);
		appAttributes.setIsActive(bActive, application);
	}
}
