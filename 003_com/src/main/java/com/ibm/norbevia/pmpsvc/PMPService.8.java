package com.ibm.norbevia.pmpsvc;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.fpmsvc.bean.PropertyValue;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.AdminLevel;
import com.ibm.norbevia.fpmsvc.session.FPMSessionManager;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.bean.User;
import com.ibm.norbevia.pmpsvc.bean.WorkflowNodeInfo;
import com.ibm.norbevia.pmpsvc.event.PMPSVCEvent;
import com.ibm.norbevia.pmpsvc.handler.ApplicationDeploymentHandler;
import com.ibm.norbevia.pmpsvc.handler.NodeMap;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningNodeState;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningServiceEvent;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.icu.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public class PMPService {

	private static Logger _logger = Logger.getLogger(PMPService.class);

	public PropertyValue[] getNodeProperties(String applicationId, String nodeId, String[] properties) throws Throwable {

		setLoggerNDC("getNodeProperties");
		try {
			
			// The node id is swapped for its shadow id before anything else. Every later lookup,
			// error message and SandboxId fallback uses the swapped id, not the one the caller
			// passed.
			nodeId= PMPServiceUtil.getShadowNodeID(applicationId,nodeId);
			String strValue;
			int i; 
			ArrayList<PropertyValue> lProps = new ArrayList<PropertyValue>();
			PMPSVCSession pmpsvcSession;
			// The session is fetched before the parameters are checked because the INVALID_PARAM
			// error needs the session's product locale.
			pmpsvcSession = getSession(true);
			try
			{
				CCLCheck.validString(applicationId);
				CCLCheck.nonNull(properties);
			}
			catch (Exception ex)
			{
				if (_logger.isInfoEnabled()) _logger.info("getNodeProperties called with an invalid parameter");
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(applicationId,pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) 
			{
				if (_logger.isInfoEnabled()) _logger.info("getNodeProperties called with an invalid application identifier - " + applicationId);
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
			}
			// The node map and the workflow info for the node are read under the application sync
			// object of this session. All property values in one call therefore come from the same
			// snapshot.
			synchronized(pmpsvcSession.getApplicationSyncObject())
			{
				WorkflowHandler workflowHandler = checkApplicationUser(pmpsvcSession, appDefinition.getServerName(), applicationId,appDefinition.getType());	
				NodeMap nodeMap = pmpsvcSession.getPrivilegedNodeMap(appDefinition.getServerName(), applicationId,true,workflowHandler);
				if (nodeMap.containsKey(nodeId) == false) 
				{
					if (_logger.isInfoEnabled()) _logger.info("getNodeProperties called by a user " + pmpsvcSession.getUserName() + " on an invalid node " + nodeId);
					throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_NODEID, pmpsvcSession.getProductLocale());
				}
				WorkflowNodeInfo workflowNodeInfo = null; Map<String, WorkflowNodeInfo> workflowNodeInfoMap=null;
				try
				{							
					workflowNodeInfoMap = getWorkflowNodeInfoMap(applicationId, pmpsvcSession, workflowHandler, nodeMap);					
					workflowNodeInfo = (WorkflowNodeInfo)workflowNodeInfoMap.get(nodeId);
				}
				catch (PMPTM1Exception ex)
				{
					_logger.error(ex.toString());
					throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
				}
				ApprovalNode approvalNode = (ApprovalNode)nodeMap.get(nodeId);
				PlanningNodeState planningNodeState = PlanningNodeState.findByStateIndex(workflowNodeInfo.getState(),approvalNode.isLeaf());
				String currentOwner = workflowNodeInfo.getCurrentOwner();
				String currentOwnerId = workflowNodeInfo.getCurrentOwnerId();
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Current Owner: " + currentOwner + " of node: " + nodeId);
					_logger.debug("User Name: " + pmpsvcSession.getUserName());
					_logger.debug("Current Owner Id: " + currentOwnerId + " of node: " + nodeId);
					_logger.debug("User Id: " + pmpsvcSession.getUserId());
				}
				// Owner ids are compared without regard to case.
				boolean isOwner = (pmpsvcSession.getUserId().compareToIgnoreCase(currentOwnerId) == 0) ? true : false;
				// A display name for the owner is looked up only in CAM security mode and only
				// when the caller is the owner. Otherwise the name stored on the node is returned.
				if (FPMConfig.getSecurityMode()==SecurityMode.CAM) 
				{
					if(isOwner){
						currentOwner  = PMPServiceUtil.getUserName(pmpsvcSession,workflowHandler, currentOwnerId, currentOwner);
					}					
				}
				// The leaf scan under a non-leaf node runs at most once per call. It runs only
				// when a property needs it: Owner, IsOwner, Actions, OwnershipNodeId or SandboxId.
				// Every later property in the same request reuses the result.
				ChildScanInfo childScanInfo = null; 
				boolean parentLocked = workflowNodeInfo.getParentLocked();
				int nProperties = properties.length;
				for (i = 0;i < nProperties;i++)
				{
					strValue=null;
					try
					{
						CCLCheck.nonNull(properties[i]);
					}
					catch (Exception ex)
					{
						if (_logger.isInfoEnabled()) _logger.info("getNodeProperties called with an invalid property");
						throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
					}
					// Property names match without regard to case. The output keeps the request
					// order, repeats duplicate names, and keeps unknown names with a null value. A
					// null entry fails the whole call with INVALID_PARAM.
					if ("Version".compareToIgnoreCase(properties[i]) == 0)
						strValue = new Integer(appDefinition.getVersion()).toString();
					else if ("State".compareToIgnoreCase(properties[i]) == 0)
					{
						if (planningNodeState != null)
							strValue = planningNodeState.getStateName();
						else
							strValue = null;
					}
					else if ("StateChangeDate".compareToIgnoreCase(properties[i]) == 0)
						strValue = workflowNodeInfo.getStateChangeDate();
					else if ("StateChangeDateFormatted".compareToIgnoreCase(properties[i]) == 0)
					{
						strValue = workflowNodeInfo.getStateChangeDate();
						// An empty string means no date was recorded and is returned as is.
						// Otherwise the value is parsed as epoch milliseconds, so "0" formats as 1
						// January 1970 in the session's date format. A non-numeric value makes
						// parseLong throw, which ends up as the generic EXCEPTION code.
						if (strValue.length() > 0)
						{
							Date dtStateChangeDate = new Date(Long.parseLong(strValue));
							DateFormat dtFmt = pmpsvcSession.getDateFormatter();
							strValue = dtFmt.format(dtStateChangeDate);
						}
					}
					else if ("StateChangeUser".compareToIgnoreCase(properties[i]) == 0)
						strValue = workflowNodeInfo.getStateChangeUser();
					else if ("DataChangeDate".compareToIgnoreCase(properties[i]) == 0)
						strValue = workflowNodeInfo.getDataChangeDate();
					else if ("DataChangeDateFormatted".compareToIgnoreCase(properties[i]) == 0)
					{
						strValue = workflowNodeInfo.getDataChangeDate();
						// The same rule as StateChangeDateFormatted applies: empty stays empty,
						// otherwise the value is epoch milliseconds in the session format.
						if (strValue.length() > 0)
						{
							Date dtDataChangeDate = new Date(Long.parseLong(strValue));
							DateFormat dtFmt = pmpsvcSession.getDateFormatter();
							strValue = dtFmt.format(dtDataChangeDate);
						}
					}
					else if ("DataChangeUser".compareToIgnoreCase(properties[i]) == 0)
						strValue = workflowNodeInfo.getDataChangeUser();
					else if ("Owner".compareToIgnoreCase(properties[i]) == 0)
					{
						// A leaf reports its stored owner. A non-leaf reports the caller's user
						// name when the scan found an ownership node beneath it, and an empty
						// string otherwise.
						if (approvalNode.isLeaf())
						{
							strValue = currentOwner;
						}
						else
						{					
							if (childScanInfo == null)
							{
								childScanInfo = new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
								scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo,false);
							}
							if (childScanInfo.getOwnershipNodeId().length() != 0)
								strValue = pmpsvcSession.getUserName();
							else
								strValue = "";
						}
					}
					else if ("IsOwner".compareToIgnoreCase(properties[i]) == 0)
					{
						// For a non-leaf, IsOwner is "true" exactly when the child scan found an
						// ownership node.
						if (approvalNode.isLeaf())
						{
							strValue = isOwner+"";
						}
						else
						{					
							if (childScanInfo == null)
							{
								childScanInfo = new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
								scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo,false);
							}
							strValue = ""+(childScanInfo.getOwnershipNodeId().length() != 0);
						}
					}
					else if ("BeingEdited".compareToIgnoreCase(properties[i]) == 0)					
					{
						boolean beingEdited = workflowNodeInfo.getBeingEdited();
						strValue = beingEdited+"";
					}
					else if ("Offline".compareToIgnoreCase(properties[i]) == 0)					
					{
						boolean offline = workflowNodeInfo.getOffline();
						strValue = offline+"";
					}
					else if ("Rights".compareToIgnoreCase(properties[i]) == 0)
					{
						// View is always granted, and the other rights follow in a fixed order,
						// for example "View,Edit,Submit".
						StringBuffer sbRights = new StringBuffer(1024);
						sbRights.append("View");
						if (approvalNode.isAnnotateRight())
							sbRights.append(",Annotate");
						if (approvalNode.isEditRight())
							sbRights.append(",Edit");
						if (approvalNode.isRejectRight())
							sbRights.append(",Reject");
						if (approvalNode.isSubmitRight())
							sbRights.append(",Submit");
						strValue = sbRights.toString();
					}
					else if ("Actions".compareToIgnoreCase(properties[i]) == 0)
					{
						StringBuffer sbActions = new StringBuffer(256);
						if (!approvalNode.isLeaf())
						{					
							if (childScanInfo == null)
							{
								childScanInfo = new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
								scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo,false);
							}
						}
						// getNowActions returns flags by position, 0 through 7. The names below
						// must keep that exact index order, or actions will be reported under the
						// wrong name.
						boolean[] nowActions = getNowActions(appDefinition.getType(),planningNodeState, parentLocked, isOwner, approvalNode, workflowNodeInfo, childScanInfo,false,pmpsvcSession.canOfflineNodes(applicationId,workflowHandler));
						boolean canRejectNow = nowActions[0];
						boolean canSubmitNow = nowActions[1];
						boolean canTakeOwnershipNow = nowActions[2];
						boolean canSubmitLeafChildren = nowActions[3];
						boolean canCommitNow = nowActions[4];
						boolean canAnnotateNow = nowActions[5];						
						boolean canReleaseNow = nowActions[6];
						boolean canOfflineNow = nowActions[7];

						// The separator starts empty and becomes a comma after the first hit, so
						// there is no leading comma. The order is fixed by these lines, not by the
						// array; for example commit and submit give "CanCommitNow,CanSubmitNow".
						// No flags at all gives an empty string.
						String separator = ""; 						
						if (canCommitNow) { sbActions.append(separator + "CanCommitNow"); separator = ",";_logger.debug("CanCommitNow is on: "+nodeId);}
						if (canRejectNow)  { sbActions.append(separator + "CanRejectNow"); separator = ",";_logger.debug("CanRejectNow is on: "+nodeId);}
						if (canSubmitNow)  { sbActions.append(separator + "CanSubmitNow"); separator = ",";_logger.debug("CanSubmitNow is on: "+nodeId);}
						if (canTakeOwnershipNow) { sbActions.append(separator + "CanTakeOwnershipNow"); separator = ",";_logger.debug("CanTakeOwnershipNow is on: "+nodeId);}
						if (canSubmitLeafChildren) { sbActions.append(separator + "CanSubmitLeafChildren"); separator = ",";_logger.debug("CanSubmitLeafChildren is on: "+nodeId);}						
						if (canAnnotateNow) { sbActions.append(separator + "CanAnnotateNow"); separator = ",";_logger.debug("CanAnnotateNow is on: "+nodeId);}
						if (canReleaseNow)  { sbActions.append(separator + "CanReleaseNow"); separator = ",";_logger.debug("CanReleaseNow is on: "+nodeId);}
                        if (canOfflineNow)  { sbActions.append(separator + "CanOfflineNow"); separator = ",";_logger.debug("CanOfflineNow is on: "+nodeId);}
						
						strValue = sbActions.toString();
					}
					else if ("Type".compareToIgnoreCase(properties[i]) == 0)
					{
						// Only a leaf with edit or submit right counts as Contribution. Every
						// non-leaf node, and a leaf the caller can only view, annotate or reject,
						// is Review.
						if (approvalNode.isLeaf() && (approvalNode.isEditRight() || approvalNode.isSubmitRight()))
							strValue = "Contribution";
						else
							strValue = "Review";
					}
					else if ("OwnershipNodeId".compareToIgnoreCase(properties[i]) == 0)
					{
						if (approvalNode.isLeaf())
						{
							strValue = workflowNodeInfo.getTakeOwnershipNode();
						}
						else
						{					
							if (childScanInfo == null)
							{
								childScanInfo = new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
								scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo,false);
							}
							strValue = childScanInfo.getOwnershipNodeId();
						}
					}
					else if ("SandboxId".compareToIgnoreCase(properties[i]) == 0)
					{
						if (approvalNode.isLeaf())
						{
							// A leaf that the caller does not own uses the node itself as sandbox.
							// An owner gets the node recorded as taking ownership.
							if(!isOwner){
								strValue = nodeId;
							}
							else
								strValue = workflowNodeInfo.getTakeOwnershipNode();	
						}
						else
						{					
							if (childScanInfo == null)
							{
								childScanInfo = new ChildScanInfo(pmpsvcSession, applicationId, approvalNode.getId());
								scanLeafNodes(workflowHandler, workflowNodeInfoMap, nodeMap, approvalNode, childScanInfo,false);
							}
							strValue = childScanInfo.getOwnershipNodeId();
						}
						// An empty result from either branch falls back to the node id, so
						// SandboxId is never empty.
						if (strValue.length() == 0)
							strValue = nodeId;
					}
					else 
						strValue = null;
					PropertyValue propertyValue = new PropertyValue(properties[i], strValue);
					lProps.add(propertyValue);
				}
			}
			PropertyValue[] propertyValues = (PropertyValue [])lProps.toArray(new PropertyValue [0]);
			_logger.debug(propertyValues);
			return propertyValues;
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
	     catch (Exception ex)
	     {
			_logger.error("getNodeProperties exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
	     }
	     catch (Throwable ex)
	     {
			_logger.error("getNodeProperties error", ex);
			throw ex;
	     }		
		finally
		{
			// The logging context is reset on every exit path, including rethrown errors.
			resetLoggerNDC();
		}
	}

	public User[] getNodeOwnerships(String applicationId, String nodeId) throws Throwable 
	{

		setLoggerNDC("getNodeOwnerships");
		try
		{
			PMPSVCSession pmpsvcSession = getSession(true);
			ApplicationManager appManager = new ApplicationManager(applicationId,pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) 
			{
				if (_logger.isInfoEnabled()) _logger.info("resetApplication called with an invalid application identifier - " + applicationId);
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
			}
			User aUsers[] = null;
			synchronized(pmpsvcSession.getApplicationSyncObject())
			{
				// A lost server connection closes the session's application and retries the whole
				// step. There is no retry limit: the loop repeats for as long as the connection
				// keeps getting lost.
				boolean bLostConnection = false;
				// Retry after the lost server connection has been closed
				do
				{
					bLostConnection = false;
					try
					{
						IApplication tm1App = pmpsvcSession.getApplication(appDefinition.getServerName());
						// Listing owners needs admin rights but no specific admin level. A
						// non-admin gets NO_PERMISSION, and the generic catch below passes that
						// through unchanged.
						if (pmpsvcSession.isAdmin(true) == true)
						{
							ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(appDefinition.getServerName(),applicationId);
							WorkflowHandler workflowHandler = new WorkflowHandler(tm1App, applicationId, appDefinition.getType(),appAttributes,FPMConfig.getSecurityMode().equals(SecurityMode.CAM));
																						
							// The result is null only if the handler itself returns null. Every
							// other path either assigns it or throws.
							aUsers = workflowHandler.listNodeOwners(nodeId);							
						}
						else
						{
							if (_logger.isInfoEnabled()) _logger.info("getNodeOwnerships called by non admin - " + pmpsvcSession.getUserName());
							throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());							
						}							
					}
					catch (ServerConnectionLostException ex)
					{
						_logger.error("resetApplication connection lost exception raised.", ex);
						pmpsvcSession.closeApplication();
						bLostConnection = true;
					}
					catch (PMPTM1Exception ex)
					{
						_logger.error(ex.toString());
						throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
					}
					catch (Exception ex)
					{
						_logger.error("Application TM1 reset exception raised.", ex);
						throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, pmpsvcSession.getProductLocale(), ex);
					}
				}while (bLostConnection == true);
			}
			return aUsers;
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
	     catch (Exception ex)
	     {
			_logger.error("getNodeOwnerships exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
	     }
	     catch (Throwable ex)
	     {
			_logger.error("getNodeOwnerships error", ex);
			throw ex;
	     }
		finally
		{
			resetLoggerNDC();
		}

	}

	/**
	 * Reset an application
	 * @param applicationId 
	 * @param cleanSandboxes 
	 * @return true when the reset succeeded
	 */

	public boolean resetApplication(String applicationId, boolean cleanSandboxes) throws Throwable {
		setLoggerNDC("resetApplication");
		try
		{
			PMPSVCSession pmpsvcSession = getSession(true);
			ApplicationManager appManager = new ApplicationManager(applicationId,pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) 
			{
				if (_logger.isInfoEnabled()) _logger.info("resetApplication called with an invalid application identifier - " + applicationId);
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
			}
			//Reset sessions for this application if required
			if(cleanSandboxes){
				if (pmpsvcSession.isAdmin(true,AdminLevel.DATA) == false)
				{
					if (_logger.isInfoEnabled()) _logger.info("resetApplication called by non admin - " + pmpsvcSession.getUserName());
					throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
				}
				FPMSessionManager.closeAllApplications(appDefinition.getServerName());
			}
			synchronized(pmpsvcSession.getApplicationSyncObject())
			{
				boolean bLostConnection = false;
				// Retry after the lost server connection has been closed
				do
				{
					bLostConnection = false;
					try
					{
						IApplication tm1App = pmpsvcSession.getApplication(appDefinition.getServerName());
						// The DATA admin check is repeated here because the reset runs even when
						// cleanSandboxes is false. The check above only covers the sandbox
						// cleanup.
						if (pmpsvcSession.isAdmin(true,AdminLevel.DATA) == true)
						{
							ApplicationAttributes appAttributes = pmpsvcSession.getApplicationAttributes(appDefinition.getServerName(),applicationId);
							WorkflowHandler workflowHandler = new WorkflowHandler(tm1App, applicationId, appDefinition.getType(),appAttributes,FPMConfig.getSecurityMode().equals(SecurityMode.CAM));
							// The ResetApplication event runs with true before the reset and with
							// false after it. If the reset throws, the after-event is never run.
							PMPSVCEvent pmpsvcEvent = new PMPSVCEvent(pmpsvcSession, appDefinition, null,null,workflowHandler, IPlanningServiceEvent.EventType.ResetApplication.toString(), applicationId,null);
							pmpsvcEvent.execute(true);
							ApplicationDeploymentHandler applicationDeployment = new ApplicationDeploymentHandler(tm1App);
							applicationDeployment.resetApplication(applicationId, cleanSandboxes);
							pmpsvcEvent.execute(false);
							// Success returns from inside the retry loop. Every other path through
							// the loop either retries or throws.
							return true;
						}
						else
						{
							if (_logger.isInfoEnabled()) _logger.info("resetApplication called by non admin - " + pmpsvcSession.getUserName());
							throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());							
						}							
					}
					catch (ServerConnectionLostException ex)
					{
						_logger.error("resetApplication connection lost exception raised.", ex);
						pmpsvcSession.closeApplication();
						bLostConnection = true;
					}
					catch (PMPTM1Exception ex)
					{
						_logger.error(ex.toString());
						throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
					}
					catch (Exception ex)
					{
						_logger.error("Application TM1 reset exception raised.", ex);
						throw new PMPSVCException(PlanningServiceExceptionCode.TM1_ERROR, pmpsvcSession.getProductLocale(), ex);
					}
				} while (bLostConnection == true);
			}
			return false;
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
	     catch (Exception ex)
	     {
			_logger.error("resetApplication exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
	     }
	     catch (Throwable ex)
	     {
			_logger.error("resetApplication error", ex);
			throw ex;
	     }
		finally
		{
			resetLoggerNDC();
		}
	}

}
