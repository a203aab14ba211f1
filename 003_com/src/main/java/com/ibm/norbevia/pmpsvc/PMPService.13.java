package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.planning.api.interfaces.model.ISubsetRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.data.client.Group;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.security.AppSecurity;
import com.ibm.norbevia.application.security.ControlInformation;
import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.fpmsvc.FPMRQHandler;
import com.ibm.norbevia.fpmsvc.bean.ProblemBean;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.FPMSession;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ControlDimension;
import com.ibm.norbevia.pmpsvc.bean.LoadSecurityBean;
import com.ibm.norbevia.pmpsvc.bean.NodeSecurity;
import com.ibm.norbevia.pmpsvc.event.PMPSVCEvent;
import com.ibm.norbevia.pmpsvc.handler.ApplicationDeploymentHandler;
import com.ibm.norbevia.pmpsvc.handler.CAMApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.util.GroupsUtil;
import com.ibm.norbevia.pmpsvc.handler.util.NodeSecurityValidator;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaDimensionUtil;
import com.ibm.norbevia.pmpsvc.handler.util.UserRightsUtil;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningServiceEvent;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.Status;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public class PMPService
{
	private static Logger				_logger					=
			Logger.getLogger(PMPService.class);
	private static ICCFPerformanceLogger _perfLogger				 =
			CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(
				PMPService.class.toString());

    private NodeSecurityValidator getNodeSecurityValidator(AppSecurity appSecurity, Group[] validGroups)
        throws FPMSVCException, PMPSVCException
    {
        
        PMPSVCSession pmpsvcSession = getSession(true);
        synchronized(pmpsvcSession.getApplicationSyncObject())
        {
            // This stays null for applications with no hierarchy, so the validator then gets no
            // node map.
            Map<String, Boolean> validNodeMap = null;
            if(appSecurity.getType() != ApplicationType.NO_HIERARCHY)
            {
                boolean bLostConnection = false;
                // A lost server connection closes the cached application and repeats the whole
                // read with a fresh connection. There is no retry limit, so this loops for as long
                // as the connection keeps dropping.
                do
                {   
                    bLostConnection = false;
                    try
                    {
                        IApplication application = pmpsvcSession.getApplication(appSecurity.getServerName());
                        // The admin check comes after the application is opened, so a connection
                        // lost while checking rights is retried as well.
                        if(false == pmpsvcSession.isAdmin(true))
                        {
                            if(_logger.isInfoEnabled())
                            {
                                _logger.info("getNodeSecurityValidator called by non admin - " + pmpsvcSession.getUserName());
                            }
                            throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
                        }
                        
                        ISubsetRead hierarchy = PmtaDimensionUtil.readHierarchy(application,
                                appSecurity.getApprovalDimension().getId(), appSecurity.getApprovalDimension().getSubset());
                        if(hierarchy == null)
                        {
                            throw new PMPSVCException(PlanningServiceExceptionCode.TI_SUBSET_NOT_EXIST, pmpsvcSession.getProductLocale());
                        }
                        
                        validNodeMap = PmtaDimensionUtil.collectHierarchyMemberInvariants(hierarchy);
                    }
                    
                    catch(ServerConnectionLostException ex)
                    {
                        _logger.error("validateNodeSecurities connection lost exception raised.", ex);
                        pmpsvcSession.closeApplication();
                        bLostConnection = true;
                    }
                    catch(PMPTM1Exception ex)
                    {
                        _logger.error(ex.toString());
                        throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
                    }
                }
                while(bLostConnection);
            }
            
            Set<String> validGroupSet = new HashSet<String>();
            // Group names are lowercased so they match without regard to case. The validator
            // relies on the set being lowercase.
            for(Group group : validGroups)
            {
                String groupName = group.getDisplayName();
                validGroupSet.add(groupName.toLowerCase());
            }
            
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale(pmpsvcSession.getProductLocale());
            NodeSecurityValidator validator = new NodeSecurityValidator(validNodeMap, validGroupSet, resource);
            return validator;
        }
    }

    private String setApplicationSecurityInfo(String applicationId, boolean allowReviewerEdit,
            List<NodeSecurityInformation> securityList, ControlDimension controlDimension,
            String[] offlineGroups)
            throws FPMSVCException, PMPSVCException
    {
        String successStatusCode = null;
        setLoggerNDC("setNodeSecurityInfo");
        try
        {
            PMPSVCSession pmpsvcSession = getSession(true);
            try
            {
                CCLCheck.validString(applicationId);
            }
            catch(Exception ex)
            {
                
                if(_logger.isInfoEnabled())
                {
                    _logger.info("setNodeSecurityInfo called with an invalid parameter");
                }
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
            }
    
            ApplicationManager appManager = new ApplicationManager(applicationId, pmpsvcSession);
            AppSecurity appSecurity = appManager.getApplicationSecurity();
            if(appSecurity == null)
            {
                if(_logger.isInfoEnabled())
                {
                    _logger.info("setNodeSecurityInfo called with an invalid application identifier - " + applicationId);
                } 
                throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
            }
            
            // The size is captured before the list is replaced. This lets the result tell a
            // deletion of every right apart from an ordinary update.
            int initSecurityListSize = appSecurity.getNodeSecurityInformation().size();
            appSecurity.setAllowReviewerEdit(allowReviewerEdit);
            appSecurity.setNodeSecurityInformation(securityList);
            List<ControlInformation> lControlInfo = new ArrayList<ControlInformation>();
            // Passing a null control dimension clears the control information, because an empty
            // list is always set.
            if( controlDimension != null )
            	lControlInfo.add(controlDimension.toControlInformation());
            appSecurity.setControlInformation(lControlInfo);
            // A null offline group array leaves the stored offline groups unchanged, whereas an
            // empty array clears them.
            if (offlineGroups != null) {
            	appSecurity.setCanOfflineGroups(Arrays.asList(offlineGroups));
            }
    
            // Deployment must succeed before the data is saved. If deployment throws, nothing is
            // saved.
            deployAppSecurity(pmpsvcSession, appSecurity);
            PMPServiceUtil.saveApplicationData(pmpsvcSession, null, appSecurity, null, null);
            
            int resultSecurityListSize = appSecurity.getNodeSecurityInformation().size();
            // This reports a separate status only when rights existed before and none are left
            // afterwards.
            if (initSecurityListSize > 0 && resultSecurityListSize == 0)
            {
                successStatusCode = "ui.sec.apply.success.rightsdeleted";
            }
            else
            {
                successStatusCode = "ui.sec.apply.success";                
            }
        }
        finally
        {
            resetLoggerNDC();
        }
        return successStatusCode;
    }
    
	/**
	 * Return the user session if available. Optionally tickle the session expiry.
	 */
	protected PMPSVCSession getSession(boolean tickleSession) throws FPMSVCException
	{
		FPMSession fpmSession = null;
		try
		{
			_perfLogger.logStart("getSession");

			PMPSVCSession pmpsvcSession = null;
			fpmSession = FPMRQHandler.getRequestSession();
			if (fpmSession != null)
			{
				if (tickleSession)
				{
					fpmSession.tickle();				
				}

				// The lock on the request session keeps two concurrent requests from each creating
				// and storing their own planning session.
				synchronized (fpmSession)
				{
					pmpsvcSession =
							(PMPSVCSession) fpmSession.getProperty("PMPSVCSession");

					if (pmpsvcSession == null)
					{
						pmpsvcSession = new PMPSVCSession(fpmSession);
						fpmSession.setProperty("PMPSVCSession", pmpsvcSession);
					}
				}

				// The current context entry is replaced, not added to, so the user and session id
				// prefix the existing context. This happens only when info logging is enabled.
				if (_logger.isInfoEnabled())
				{
					String strCurNDC = NDC.peek();
					NDC.pop();
					NDC.push(pmpsvcSession.getUserName() + ":" + pmpsvcSession.getId() +
							":" + strCurNDC);
				}
			}
			// This returns null when the request has no session, and callers here use the result
			// without checking for null.
			return pmpsvcSession;
		}
		finally
		{
			_perfLogger
					.logEnd("getSession", fpmSession == null ? "null" : fpmSession.getId());
		}
	}

	/**
	 * Deploy the application security to TM1 and, in CAM security mode, update
	 * the application's CAM object. Only a planning administrator may do this.
	 * A lost server connection closes the application and retries the deployment.
	 */
	private void deployAppSecurity(PMPSVCSession pmpsvcSession, AppSecurity appSecurity)
		throws FPMSVCException, PMPSVCException
	{
		try
		{
			ApplicationManager applicationManager =
					new ApplicationManager(appSecurity.getId(), pmpsvcSession);
			AppDefinition appDefinition = applicationManager.getApplicationModel();
			IApplication tm1App = null;
			String strCAMStoreId = null;


			boolean bLostConnection = false;
			do
			{	
				bLostConnection = false;
				try
				{
			        // The application lock covers opening the application, the permission checks
			        // and the deployment. This keeps other users of the same session from changing
			        // the application in the middle of a deployment.
			        synchronized(pmpsvcSession.getApplicationSyncObject())
			        {
				        tm1App = pmpsvcSession.getApplication(appSecurity.getServerName());
				        
				        if(false == pmpsvcSession.isAdmin(true))
				        {
				            if(_logger.isInfoEnabled())
				            {
				                _logger.info("deployAppSecurity called by non admin - " + pmpsvcSession.getUserName());
				            }
				            throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
				        }
				        
						// Get the application attributes for the specified server.
						ApplicationAttributes attrMap =
								pmpsvcSession.getApplicationAttributes(appDefinition
										.getServerName(), appSecurity.getId());
				        
				        if(FPMConfig.getSecurityMode() == SecurityMode.CAM)
				        {
					        CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(pmpsvcSession.getProductLocale(), pmpsvcSession.getCredentials());
							String storeID = attrMap.getStoreID();
							// In CAM mode the user also needs both policy and write rights on the
							// application's CAM object. Otherwise the request is refused even for
							// an administrator.
							if(!camAppDeployment.canSetAppPolicy(storeID) || !camAppDeployment.canWriteAppObject(storeID))
							{
						        if(_logger.isInfoEnabled())
						        {
						            _logger.error("deployAppSecurity called by non admin, user does not have setPolicy rights to CAM object - " + pmpsvcSession.getUserName());
						        }
						        throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
							}
				        }
	
						WorkflowHandler workflowHandler =
								new WorkflowHandler(tm1App, appDefinition.getId(),
										appDefinition.getType(), attrMap, true);
	
						PMPSVCEvent pmpsvcEvent =
								new PMPSVCEvent(pmpsvcSession, appDefinition, null, null,
									workflowHandler,
									IPlanningServiceEvent.EventType.SecuredApplication
											.toString(), appDefinition.getId(), null);
	
						// The event runs before the deployment with true and after it with false,
						// which brackets the security deployment.
						pmpsvcEvent.execute(true);
						ApplicationDeploymentHandler applicationDeployment =
								new ApplicationDeploymentHandler(tm1App);
	
		                String appCubes = applicationDeployment.getApplicationCubes(appDefinition.getId(), appDefinition);
                        
						applicationDeployment.deployPlanningSecurity(appSecurity, pmpsvcSession.getServletContext(), true, appDefinition.getAllViews(), appCubes);
                		
                		if(FPMConfig.getSecurityMode() == SecurityMode.CAM)
                		{
                			// The attributes are read again after the deployment so that the store
                			// id passed to the CAM update reflects its current state.
                			attrMap = pmpsvcSession.getApplicationAttributes(appSecurity.getServerName(), appSecurity.getId());
                			strCAMStoreId = attrMap.getStoreID();
                		}
						pmpsvcEvent.execute(false);
			        }
				}
				catch(ServerConnectionLostException ex)
				{
					_logger.error("deployAppSecurity connection lost exception raised.", ex);
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			}
			while(bLostConnection);
			// This runs outside the retry loop and the lock, only once the TM1 deployment has
			// completed.
			updateCAMObject(pmpsvcSession, appSecurity, appDefinition, tm1App, strCAMStoreId);
			
			// Clear cached application attributes as security update in TM1 has been completed.
			pmpsvcSession.clearApplicationAttributes(appSecurity.getId(), true);
		}
		catch(PMPTM1Exception ex)
		{
			_logger.error(ex.toString());
			throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
		}
		catch(FPMSVCException ex)
		{
			throw ex;
		}
		catch(PMPSVCException ex)
		{
			throw ex;
		}
		catch(Exception ex)
		{
			_logger.error("Application TM1 deploy exception raised.", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, pmpsvcSession.getProductLocale(),
					ex);
		}
	} // deployAppSecurity(...)
    
    private void updateCAMObject(PMPSVCSession pmpsvcSession, AppSecurity appSecurity, AppDefinition appDefinition, IApplication tm1App, String strCAMStoreId) throws FPMSVCException, PMPSVCException, PMPTM1Exception
    {
        if(FPMConfig.getSecurityMode() == SecurityMode.CAM)
        {
            CAMApplicationHandler camAppDeployment = new CAMApplicationHandler(pmpsvcSession.getProductLocale(), pmpsvcSession.getCredentials());
            // The update can return a different store id. When that happens, the workflow's active
            // state is carried over to the new object.
            String strUpdStoreId = camAppDeployment.updateApp(tm1App, strCAMStoreId, appDefinition, appSecurity, -1);
            if(!strUpdStoreId.equals(strCAMStoreId))
            {
                ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(appSecurity.getServerName(), appSecurity.getId());
                WorkflowHandler workflowHandler = new WorkflowHandler(tm1App, appSecurity.getId(), appSecurity.getType(), appAttributes, true);
                workflowHandler.setStoreId(strUpdStoreId);
                if(workflowHandler.isActive())
                    camAppDeployment.setAppActive(strUpdStoreId, true);
            }
        }
    }

	private NodeSecurity[] getNodeSecurity(String applicationId)
		throws FPMSVCException, PMPSVCException
	{
		PMPSVCSession pmpsvcSession = getSession(true);
		try
		{
			CCLCheck.validString(applicationId);
		}
		catch(Exception ex)
		{
			if(_logger.isInfoEnabled())
			{
				_logger.info("getNodeSecurity called with an invalid parameter");
			}
			throw new PMPSVCException(
				PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
		}

		ApplicationManager appManager =
				new ApplicationManager(applicationId, pmpsvcSession);
		AppSecurity appSecurity = appManager.getApplicationSecurity();
		if (appSecurity == null)
		{
			if(_logger.isInfoEnabled())
			{
				_logger.info("getNodeSecurity called with an invalid application identifier - "
						+ applicationId);
			} 
			throw new PMPSVCException(
					PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
		}

		List<NodeSecurityInformation> securityList =
				appSecurity.getNodeSecurityInformation();

		Group[] groups = GroupsUtil.getGroupsInfo(pmpsvcSession, appSecurity.getServerName());
		
		// Convert CAMIds to Group names
		securityList = GroupsUtil.convertCamToName(securityList, groups);  
		NodeSecurity[] nodeSecurities = new NodeSecurity[securityList.size()];
		for (int i = 0; i < securityList.size(); i++)
		{
			nodeSecurities[i] = new NodeSecurity(securityList.get(i));
		}

		return nodeSecurities;
	}

	private StatusBean setNodeSecurity(String applicationId, NodeSecurity[] securities, List<IProblem> problemsList)
		throws FPMSVCException, PMPSVCException {

		CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale(
			getSession(true).getProductLocale());

		StatusBean statusBean = this.validateNodeSecurities(applicationId, securities);
		// Invalid input returns the failure status without changing or deploying anything.
		if(StatusBean.isStatusFailed(statusBean)) {
			if (_logger.isInfoEnabled()) {
				_logger.info("Invalid security specified: " + statusBean);
			}
			return statusBean;
		}

		List<NodeSecurityInformation> securityList =
			new ArrayList<NodeSecurityInformation>(securities.length);
		for (int i = 0; i < securities.length; i++) {
			NodeSecurityInformation securityInformation =
				securities[i].toNodeSecurityInformation();
			securityList.add(securityInformation);
		}

		this.setNodeSecurityInfo(applicationId, securityList);

		String message = resource.get("ui.sec.apply.success");

		ProblemBean[] problems = getProblemsArray(problemsList);

		// Problems from loading turn a successful apply into a warning that lists those problems.
		if (problems != null && problems.length > 0) {
			return new StatusBean(Status.createWarning(message), problems);
		} else {
			return new StatusBean(Status.createOk(message));
		}
	}

	private ProblemBean[] getProblemsArray(List<IProblem> problemsList) {
		// A null problem list gives an empty array, never null.
		ProblemBean[] problems = new ProblemBean[problemsList == null ? 0 : problemsList.size()];
		if(problemsList != null && problemsList.size() > 0) {
			for(int i = 0; i < problemsList.size(); i++)
			{
				problems[i] = new ProblemBean(problemsList.get(i));
			}
		}

		return problems;
	}
	
	private void setNodeSecurityInfo(String applicationId,
			List<NodeSecurityInformation> securityList) throws FPMSVCException,
			PMPSVCException {

		PMPSVCSession pmpsvcSession = getSession(true);
		try {
			CCLCheck.validString(applicationId);
		} catch (Exception ex) {

			if (_logger.isInfoEnabled()) {
				_logger.info("setNodeSecurityInfo called with an invalid parameter");
			}
			throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM,
					pmpsvcSession.getProductLocale());
		}

		ApplicationManager appManager = new ApplicationManager(applicationId,
				pmpsvcSession);
		AppSecurity appSecurity = appManager.getApplicationSecurity();
		if (appSecurity == null) {
			if (_logger.isInfoEnabled()) {
				_logger
						.info("setNodeSecurityInfo called with an invalid application identifier - "
								+ applicationId);
			}
			throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID,
					pmpsvcSession.getProductLocale());
		}

		appSecurity.setNodeSecurityInformation(securityList);
		deployAppSecurity(pmpsvcSession, appSecurity);

		// Save the changed appSecurity data
		PMPServiceUtil.saveApplicationData(pmpsvcSession, null, appSecurity, null, null);
	}

	public LoadSecurityBean loadPlanningSecurity(
		String applicationId, byte[] fileContent)
		throws FPMSVCException, PMPSVCException {
		
		setLoggerNDC("loadPlanningSecurity");

		PMPSVCSession pmpsvcSession = getSession(true);
		try {
			startLongRequest(pmpsvcSession);
			try 
			{
				CCLCheck.validString(applicationId);
				CCLCheck.nonNull(fileContent);
	
			} 
			catch (Exception ex) 
			{
				if (_logger.isInfoEnabled()) 
				{
					_logger.info("loadPlanningSecurity called with an invalid parameter");
				}
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}
	
			List<IProblem> problemsList = null;
			CCLResource resource = FPMConfig.getResourceManager()
					.getResourceForLocale(pmpsvcSession.getProductLocale());
			NodeSecurity[] securities;
			try 
			{
				int iBOMBytes = UserRightsUtil.checkFileContent(fileContent, resource);
	
				// A UTF-8 byte order mark is three bytes, so only 0 (no mark) or 3 is accepted.
				// Any other count returned by the content check rejects the file as an invalid
				// format, without throwing.
				if (iBOMBytes != 0 && iBOMBytes != 3) // BOM for UTF-8 is an array of 3 bytes
				{
					if (_logger.isInfoEnabled()) {
						_logger
								.info("loadPlanningSecurity called with an invalid parameter. Invalid text file.");
					}
					String message = resource.get("ui.sec.import.failed.invalidfileformat");
					LoadSecurityBean bean = new LoadSecurityBean(message, new PMPSVCException(
							PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession
									.getProductLocale()));
					return bean;
				}
				
				// Decoding starts after the byte order mark so it never reaches the parsed text.
				// For example, with a 100-byte file and a 3-byte mark, bytes 3 to 99 are decoded,
				// giving a length of 97.
				String importText = new String(fileContent, iBOMBytes, fileContent.length - iBOMBytes,  "UTF-8");
				HashMap<NodeSecurity[], List<IProblem>> userRightsInfo = UserRightsUtil
						.readUserRights(new StringReader(importText), 0, resource);
				// The parser returns its result as a map whose single key is the array of parsed
				// securities. Only the first key is read, and its value is the list of problems
				// found while parsing.
				securities = userRightsInfo.keySet().iterator().next();
				problemsList = userRightsInfo.get(securities);
			} 
			catch (IOException e) 
			{
				_logger.error("Loading user rights failed: " + e.getMessage());
				String message = resource.get("ui.sec.load.failed");
				LoadSecurityBean bean = new LoadSecurityBean(message, e);
				return bean;
			}
			catch (UserRightsUtil.UserRightsParseException e) 
			{
				_logger.error("Loading user rights failed: " + e.getMessage());
				String message = resource.get("ui.sec.load.failed");
				Status status = Status.createFailed(message, e.problems);
				LoadSecurityBean bean = new LoadSecurityBean(new StatusBean(status));
				return bean;
			}
	
			// Parse problems that did not stop parsing are passed on to validation so they can be
			// reported along with its own results.
			LoadSecurityBean securityBean = validateAppSecurityInfo(applicationId, securities, problemsList, resource);
			
			return securityBean;
			
		}
		catch(FPMSVCException ex)
		{
			throw ex;
		}
		catch(PMPSVCException ex)
		{
			throw ex;
		}
		catch(Exception ex)
		{
			_logger.error("loadPlanningSecurity exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale() , ex);
		}
		finally
		{
			stopLongRequest(pmpsvcSession);
			resetLoggerNDC();
		}
	}
}
