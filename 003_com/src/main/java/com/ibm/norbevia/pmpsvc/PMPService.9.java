package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.ibm.norbevia.application.admin.ActionType;
import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.definition.CustomActionInformation;
import com.ibm.norbevia.application.definition.CustomProcessInformation;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.bean.WorkflowNodeInfo;
import com.ibm.norbevia.pmpsvc.event.PMPSVCEvent;
import com.ibm.norbevia.pmpsvc.handler.NodeMap;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningServiceEvent;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Public workflow entry points for planning application nodes. Each node operation maps the
 * caller's node ID to its shadow node ID and hands off to updateNodeState with one
 * NodeStateOperation value. FPMSVCException and PMPSVCException pass through unchanged. Any other
 * Exception is logged and wrapped as PMPSVCException EXCEPTION in the service locale. Errors are
 * logged and rethrown as they are.
 */
public class PMPService
{
	private static Logger	_logger	= Logger.getLogger(PMPService.class);

	/**
	 * The operation passed to updateNodeState. AnnotateNode is used here only for its name in the
	 * notification, because annotation has its own path below.
	 */
	private enum NodeStateOperation
	{
		EnterNode, LeaveNode, OwnNode, SaveNode, SubmitNode, SubmitLeafChildren, RejectNode, ReleaseNode, AnnotateNode, OfflineNode, OnlineNode
	};

	/**
	 * Keeps the checks on. Same as enterNode(applicationId, nodeId, false).
	 */
	public boolean enterNode(String applicationId, String nodeId) throws Throwable
	{
		return enterNode(applicationId, nodeId, false);
	}

	public boolean enterNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("enterNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			// saveData is false because only submitNode passes a caller value through. The final
			// null means no explicit owner ID.
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.EnterNode, false, ignoreCheck, null));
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
			_logger.error("enterNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("enterNode error", ex);
			throw ex;
		}
		finally
		{
			// Runs on every exit, so the NDC pushed at the start of the method is always popped,
			// even on error.
			resetLoggerNDC();
		}
	}

	public boolean leaveNode(String applicationId, String nodeId) throws Throwable
	{
		return leaveNode(applicationId, nodeId, false);
	}

	public boolean leaveNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("leaveNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.LeaveNode, false, ignoreCheck, null));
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
			_logger.error("leaveNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("leaveNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean ownNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("ownNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.OwnNode, false, ignoreCheck, null));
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
			_logger.error("ownNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("ownNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean offlineNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("offlineNode");

		try
		{
			// The permission check runs under the application sync object, so it does not race
			// other work on the same session's application state. The lock is released before
			// updateNodeState runs.
			PMPSVCSession pmpsvcSession = getSession(true);
			synchronized (pmpsvcSession.getApplicationSyncObject())
			{
				// Only offlining is gated here. onlineNode has no matching check of its own.
				if (!(pmpsvcSession.canOfflineNodes(applicationId, null)))
				{
					// operation not permitted
					throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION, pmpsvcSession.getProductLocale());
				}
			}
			// The shadow ID is resolved only after the permission check passes, so a caller
			// without permission never reaches the node lookup.
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.OfflineNode, false, ignoreCheck, null));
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
			_logger.error("offlineNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("offlineNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean onlineNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("onlineNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.OnlineNode, false, ignoreCheck, null));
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
			_logger.error("onlineNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("onlineNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean saveNode(String applicationId, String nodeId) throws Throwable
	{
		return saveNode(applicationId, nodeId, false);
	}

	public boolean saveNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("saveNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.SaveNode, false, ignoreCheck, null));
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
			_logger.error("saveNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("saveNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean submitLeafChildren(String applicationId, String nodeId) throws Throwable
	{
		return submitLeafChildren(applicationId, nodeId, false);
	}

	public boolean submitLeafChildren(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("submitLeafChildren");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId,
				strShadowNodeId,
				NodeStateOperation.SubmitLeafChildren,
				false,
				ignoreCheck,
				null));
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
			_logger.error("submitLeafChildren exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("submitLeafChildren error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean submitNode(String applicationId, String nodeId, boolean saveData) throws Throwable
	{
		return submitNode(applicationId, nodeId, saveData, false);
	}

	public boolean submitNode(String applicationId, String nodeId, boolean saveData, boolean ignoreCheck)
		throws Throwable
	{
		setLoggerNDC("submitNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			// saveData is passed through only for submit. Every other operation passes false.
			return (updateNodeState(applicationId,
				strShadowNodeId,
				NodeStateOperation.SubmitNode,
				saveData,
				ignoreCheck,
				null));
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
			_logger.error("submitNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("submitNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean rejectNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{

		setLoggerNDC("rejectNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId, strShadowNodeId, NodeStateOperation.RejectNode, false, ignoreCheck, null));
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
			_logger.error("rejectNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("rejectNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	public boolean releaseNode(String applicationId, String nodeId) throws Throwable
	{
		return releaseNode(applicationId, nodeId, false);
	}

	public boolean releaseNode(String applicationId, String nodeId, boolean ignoreCheck) throws Throwable
	{
		setLoggerNDC("releaseNode");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			return (updateNodeState(applicationId,
				strShadowNodeId,
				NodeStateOperation.ReleaseNode,
				false,
				ignoreCheck,
				null));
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
			_logger.error("releaseNode exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("releaseNode error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	/**
	 * Releases the node on behalf of ownerId rather than the session user. The operation is the
	 * same ReleaseNode used by releaseNode, with the owner as the last argument.
	 */
	public boolean releaseOwnership(String applicationId, String nodeId, String ownerId) throws Throwable
	{
		return releaseOwnership(applicationId, nodeId, ownerId, false);
	}

	public boolean releaseOwnership(String applicationId, String nodeId, String ownerId, boolean ignoreCheck)
		throws Throwable
	{
		setLoggerNDC("releaseOwnership");

		try
		{
			String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
			// Only call that passes a non-null owner ID.
			return (updateNodeState(applicationId,
				strShadowNodeId,
				NodeStateOperation.ReleaseNode,
				false,
				ignoreCheck,
				ownerId));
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
			_logger.error("releaseOwnership exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("releaseOwnership error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}

	/**
	 * Adds an annotation, with an optional attachment, to a node. When the application has no
	 * hierarchy, the annotation goes to the application as a whole instead. The order is:
	 * validate, pre-process, pre-event, write, post-event, post-process, clear cached attributes,
	 * then an optional email. It returns true or throws. It never returns false.
	 */
	public boolean addNodeAnnotation(String applicationId, String nodeId, String[] annotationInfo,
		String attachmentName, byte[] attachmentContent) throws Throwable
	{
		setLoggerNDC("addNodeAnnotation");

		PMPSVCSession pmpsvcSession = null;
		// Becomes true only after the annotation write succeeds. A PMPTM1Exception caught at the
		// outer level uses it to report whether the failure came after the data was already
		// written.
		boolean bPostProcess = false;

		try
		{
			// The session is fetched before the try that checks the argument, so the INVALID_PARAM
			// error below can be built in the session's product locale.
			pmpsvcSession = getSession(true);

			try
			{
				CCLCheck.validString(applicationId);
			}
			catch (Exception ex)
			{
				// The operation is being called with an invalid application name argument
				if (_logger.isInfoEnabled())
				{
					_logger.info("addNodeAnnotation called with an invalid application ID parameter");
				}
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession.getProductLocale());
			}

			ApplicationManager applicationManager = new ApplicationManager(applicationId, pmpsvcSession);
			AppDefinition appDefinition = applicationManager.getApplicationModel();
			if (appDefinition == null)
			{
				if (_logger.isInfoEnabled())
				{
					_logger.info("addNodeAnnotation called with an invalid application identifier - " + applicationId);
				}
				throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_APPID, pmpsvcSession.getProductLocale());
			}

			// Everything from the user check to the email is done under the application sync
			// object. This keeps annotation, process runs and cache clearing from interleaving
			// with other work on the same application in this session.
			synchronized (pmpsvcSession.getApplicationSyncObject())
			{
				WorkflowHandler workflowHandler = checkApplicationUser(pmpsvcSession,
					appDefinition.getServerName(),
					applicationId,
					appDefinition.getType());

				// The attachment is validated only when both a non-empty name and non-empty
				// content are given. A name alone or content alone skips validation and is passed
				// on as it is.
				if ((attachmentName != null) && (attachmentName.length() > 0)
					&& (attachmentContent != null && attachmentContent.length > 0))
				{
					PMPServiceUtil.validateAttachment(pmpsvcSession,
						workflowHandler,
						applicationId,
						attachmentName,
						attachmentContent.length);
				}

				CustomActionInformation customAction = appDefinition.getCustomAction(ActionType.ANNOTATE);

				ApprovalNode approvalNode = null;
				if (appDefinition.getType() != ApplicationType.NO_HIERARCHY)
				{
					// Get the shadow node
					String strShadowNodeId = PMPServiceUtil.getShadowNodeID(applicationId, nodeId);
					try
					{
						CCLCheck.validString(strShadowNodeId);
					}
					catch (Exception ex)
					{
						// The operation is being called with an invalid node ID argument
						if (_logger.isInfoEnabled())
						{
							_logger.info("addNodeAnnotation called with an invalid node ID parameter");
						}
						throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, pmpsvcSession
							.getProductLocale());
					}

					// get node map.
					NodeMap nodeMap = pmpsvcSession.getPrivilegedNodeMap(appDefinition.getServerName(),
						applicationId,
						true, // visibility check
						workflowHandler);

					// With a null nodeId, approvalNode stays null. The containsKey check below
					// still decides whether the shadow ID is valid.
					if (nodeId != null)
					{
						approvalNode = nodeMap.get(strShadowNodeId);
					}

					// The node map is built with the visibility check, so a node that exists but
					// is hidden from this user is reported as INVALID_NODEID, the same as a
					// missing node.
					if (!nodeMap.containsKey(strShadowNodeId))
					{
						if (_logger.isInfoEnabled())
						{
							_logger.info("addNodeAnnotation called by a user " + pmpsvcSession.getUserName()
								+ " on an invalid node " + strShadowNodeId);
						}
						throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_NODEID, pmpsvcSession
							.getProductLocale());
					}

					// Node info, the pre-process and the events use the caller's nodeId. The
					// annotation write uses the shadow ID.
					WorkflowNodeInfo ndInfo = workflowHandler.getWorkflowNodeInfo(applicationId, nodeId);

					if (customAction != null)
					{
						CustomProcessInformation processInformation = customAction.getPreProcess();
						if (processInformation != null && processInformation.isEnabled())
						{
							workflowHandler.executeWorkflowActionTIProcess(nodeId,
								"ANNOTATE",
								processInformation.getName(),
								true);
						}
					}

					PMPSVCEvent pmpsvcEvent = new PMPSVCEvent(pmpsvcSession,
						appDefinition,
						approvalNode,
						ndInfo,
						workflowHandler,
						IPlanningServiceEvent.EventType.AnnotateNode.toString(),
						applicationId,
						nodeId);
					// The pre-event runs before the write. If it throws, nothing has been
					// annotated and bPostProcess stays false.
					pmpsvcEvent.execute(true);

					try
					{
						workflowHandler.addNodeAnnotation(strShadowNodeId, annotationInfo, attachmentName,
							attachmentContent);
						// Node info is cleared before the post-event, which leaves the event
						// without the node state read before the write.
						pmpsvcEvent.setNodeInfo(null);
						bPostProcess = true;
						pmpsvcEvent.execute(false);
					}
					catch (PMPTM1Exception ex)
					{
						_logger.error(ex.toString());
						throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
					}
				}
				else
				{
					// Application has no hierarchy
					nodeId = null;

					if (customAction != null)
					{
						CustomProcessInformation processInformation = customAction.getPreProcess();
						if (processInformation != null && processInformation.isEnabled())
						{
							workflowHandler.executeWorkflowActionTIProcess(nodeId,
								"ANNOTATE",
								processInformation.getName(),
								true);
						}
					}

					PMPSVCEvent pmpsvcEvent = new PMPSVCEvent(pmpsvcSession,
						appDefinition,
						null,
						null,
						workflowHandler,
						IPlanningServiceEvent.EventType.AnnotateNode.toString(),
						applicationId,
						nodeId);
					pmpsvcEvent.execute(true);

					try
					{
						workflowHandler.addApplicationAnnotation(annotationInfo, attachmentName, attachmentContent);
						bPostProcess = true;
						pmpsvcEvent.execute(false);
					}
					catch (PMPTM1Exception ex)
					{
						_logger.error(ex.toString());
						throw ex.createPMPSVCException(pmpsvcSession.getProductLocale());
					}
				}

				// The post-process runs for both branches, after the write has succeeded.
				if (customAction != null)
				{
					CustomProcessInformation processInformation = customAction.getPostProcess();
					if (processInformation != null && processInformation.isEnabled())
					{
						workflowHandler.executeWorkflowActionTIProcess(nodeId,
							"ANNOTATE",
							processInformation.getName(),
							true);
					}
				}

				// Cached attributes are cleared after the write so that later reads in this
				// session reflect the new annotation.
				pmpsvcSession.clearApplicationAttributes(applicationId, false);

				// A failed notification is only logged and does not fail the annotation, which has
				// already been stored.
				if (PMPSVCConfig.isEmailEnabled())
				{
					try
					{
						AppAdmin appAdmin = applicationManager.getApplicationAdmin();

						String approvalNodeNM = null;

						if (approvalNode != null)
						{
							approvalNodeNM = approvalNode.getName();
						}

						HashMap<String, String> nodesToNotifyOn = new HashMap<String, String>();
						// Holds a single entry. In the no-hierarchy case the key is null, and the
						// name is null when no approval node was found.
						nodesToNotifyOn.put(nodeId, approvalNodeNM);

						boolean emailSent = sendMessage(pmpsvcSession,
							workflowHandler,
							applicationId,
							appDefinition,
							appAdmin,
							nodesToNotifyOn,
							NodeStateOperation.AnnotateNode.name(),
							null);

						if (_logger.isInfoEnabled() && emailSent)
						{
							_logger.info("Notification has been sent for operation "
								+ ActionType.ANNOTATE.name() + ", on node: " + nodeId);
						}
					}
					catch (Exception e)
					{
						_logger.error("Sending a Notification failed with: " + e.getMessage());
					}
				}
			}
			return true;
		}
		catch (FPMSVCException ex)
		{
			throw ex;
		}
		catch (PMPSVCException ex)
		{
			throw ex;
		}
		catch (PMPTM1Exception ex)
		{
			_logger.error("addNodeAnnotation exception", ex);
			// pmpsvcSession is set before any PMPTM1Exception can arise, because getSession runs
			// first in the try.
			throw ex.createPMPSVCException(pmpsvcSession.getProductLocale(), bPostProcess);
		}
		catch (Exception ex)
		{
			_logger.error("addNodeAnnotation exception", ex);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION, FPMConfig.getServiceLocale(), ex);
		}
		catch (Throwable ex)
		{
			_logger.error("addNodeAnnotation error", ex);
			throw ex;
		}
		finally
		{
			resetLoggerNDC();
		}
	}
}
