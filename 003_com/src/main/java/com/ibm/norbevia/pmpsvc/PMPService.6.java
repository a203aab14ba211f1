package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.interfaces.queue.IDataCommitJob;
import com.norbevia.planning.api.interfaces.queue.IDataCommitQueue;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.bean.ApprovalState;
import com.ibm.norbevia.pmpsvc.bean.JobStatus;
import com.ibm.norbevia.pmpsvc.bean.NodeAnnotationInfo;
import com.ibm.norbevia.pmpsvc.bean.NodeAnnotationSummaryInfo;
import com.ibm.norbevia.pmpsvc.bean.WorkflowNodeInfo;
import com.ibm.norbevia.pmpsvc.handler.ApplicationHandler;
import com.ibm.norbevia.pmpsvc.handler.NodeMap;
import com.ibm.norbevia.pmpsvc.handler.WorkflowHandler;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningNodeState;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.icu.text.DateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public class PMPService {

	/**
	 * Default Logging object.
	 */
	private static Logger _logger = Logger.getLogger(PMPService.class);

	/**
	 * Get the annotations for a given node.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param strNode
	 *            A node of the hierarchy.
	 * @return NodeAnnotationInfo[] Array of node annotation details if the user
	 *         has the appropriate authority.
	 */
	public NodeAnnotationInfo[] getNodeAnnotations(
			String strApplicationId,
			String strNode) throws Throwable {
		setLoggerNDC("getNodeAnnotations");
		try {
			PMPSVCSession pmpsvcSession = getSession(true);
			// The node id is replaced by its shadow id before any validation. Everything below
			// works with the converted id.
			strNode = PMPServiceUtil
					.getShadowNodeID(strApplicationId, strNode);
			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception e) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getNodeAnnotations called with an invalid parameter");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getNodeAnnotations called with an invalid application identifier - "
							+ strApplicationId);
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}
			// Work on the application is serialized on the session's sync object, so concurrent
			// calls through the same session do not interleave handler and node map access.
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				// The user check runs inside the lock and supplies the workflow handler used for
				// all further reads.
				WorkflowHandler workflowHandler = checkApplicationUser(
						pmpsvcSession, appDefinition.getServerName(),
						strApplicationId, appDefinition.getType());
				DateFormat dtFmt = pmpsvcSession.getDateFormatter();
				// Hierarchical applications read annotations per node through the privileged node
				// map. Applications without a hierarchy return application-level annotations and
				// ignore strNode.
				if (appDefinition.getType() != ApplicationType.NO_HIERARCHY) {
					NodeMap nodeMap = pmpsvcSession.getPrivilegedNodeMap(
							appDefinition.getServerName(), strApplicationId,
							true, workflowHandler);
					Map<Integer, NodeAnnotationInfo> AnnotationsInfoMap = workflowHandler
							.getNodeAnnotationInfoMap(nodeMap, strNode, dtFmt);
					// The array follows the iteration order of the map returned by the handler.
					return AnnotationsInfoMap.values().toArray(
							new NodeAnnotationInfo[0]);
				}
				NodeAnnotationInfo[] appAnnotationsInfoArray = workflowHandler
						.getApplicationAnnotations(dtFmt);
				return appAnnotationsInfoArray;
			}
		} catch (FPMSVCException f) {
			throw f;
		} catch (PMPSVCException p) {
			throw p;
		} catch (Exception e) {
			_logger.error("getNodeAnnotations exception", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), e);
		} catch (Throwable th) {
			_logger.error("getNodeAnnotations error", th);
			throw th;
		} finally {
			resetLoggerNDC();
		}
	}

	/**
	 * Get the annotations summary for a given node.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param strNode
	 *            A node of the hierarchy.
	 * @param fAllDescendants
	 *            Whether the summary includes the children of the node.
	 * @return NodeAnnotationSummaryInfo[] Array of node annotation summary
	 *         details if the user has the appropriate authority.
	 */
	public NodeAnnotationSummaryInfo[] getNodeAnnotationSummary(
			String strApplicationId,
			String strNode,
			boolean fAllDescendants)
			throws Throwable {
		setLoggerNDC("getNodeAnnotationSummary");
		try {
			PMPSVCSession pmpsvcSession = getSession(true);
			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception e) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getNodeAnnotationSummary called with an invalid parameter");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getNodeAnnotationSummary called with an invalid application identifier - "
							+ strApplicationId);
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				ApplicationType appType = appDefinition.getType();
				WorkflowHandler workflowHandler = checkApplicationUser(
						pmpsvcSession, appDefinition.getServerName(),
						strApplicationId, appType);
				DateFormat dtFmt = pmpsvcSession.getDateFormatter();
				// Only hierarchical applications use strNode and fAllDescendants; otherwise the
				// summary covers the whole application.
				if (appType != ApplicationType.NO_HIERARCHY) {
					NodeMap nodeMap = pmpsvcSession.getPrivilegedNodeMap(
							appDefinition.getServerName(), strApplicationId,
							true, workflowHandler);
					NodeAnnotationSummaryInfo[] AnnotationsSummaryInfoArray = workflowHandler
							.getWorkflowAnnotationSummary(nodeMap, strNode,
									fAllDescendants, dtFmt);
					return AnnotationsSummaryInfoArray;
				}
				NodeAnnotationSummaryInfo[] appAnnotationsSummaryInfoArray = workflowHandler
						.getApplicationAnnotationsSummary(dtFmt);
				return appAnnotationsSummaryInfoArray;
			}
		} catch (FPMSVCException f) {
			throw f;
		} catch (PMPSVCException p) {
			throw p;
		} catch (Exception e) {
			_logger.error("getNodeAnnotationSummary exception", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), e);
		} catch (Throwable th) {
			_logger.error("getNodeAnnotationSummary error", th);
			throw th;
		} finally {
			resetLoggerNDC();

		}
	}

	/**
	 * Download the indicated attachment for the specified node.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param strNode
	 *            A leaf node of the hierarchy.
	 * @param strFileId
	 *            The identifier for the attachment.
	 * @return byte[] The bytes for the attachment if the user has the
	 *         appropriate authority.
	 */
	// This service is just an alias to getAttachment()
	public byte[] getNodeAttachment(
			String strApplicationId,
			String strNode, String strFileId)
			throws Throwable {
		// Behaves exactly as getAttachment, including logging under that method's context.
		return getAttachment(strApplicationId, strNode, strFileId);
	}

	/**
	 * Get/download the indicated attachment for the specified node.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param strNode
	 *            A leaf node of the hierarchy.
	 * @param strFileId
	 *            The identifier for the attachment.
	 * @return byte[] The bytes for the attachment if the user has the
	 *         appropriate authority.
	 */
	public byte[] getAttachment(String strApplicationId,
			String strNode, String strFileId)
			throws Throwable {
		setLoggerNDC("getAttachment");
		// The result is returned after the finally block, so the logger context is already reset
		// when the bytes leave this method.
		byte[] attachmentBytes = null;
		try {
			// The shadow node id is resolved before the session is obtained and before the
			// application id is validated.
			String shadowNodeId = PMPServiceUtil.getShadowNodeID(strApplicationId, strNode);
			PMPSVCSession pmpsvcSession = getSession(true);

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception e) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getAttachment called with an invalid parameter");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getAttachment called with an invalid application identifier - "
							+ strApplicationId);
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				WorkflowHandler workflowHandler = checkApplicationUser(
						pmpsvcSession, appDefinition.getServerName(),
						strApplicationId, appDefinition.getType());

				// Applications without a hierarchy have no nodes, so the attachment is read at
				// application level and the node check is skipped.
				if (appDefinition.getType() == ApplicationType.NO_HIERARCHY) {
					return workflowHandler
							.getApplicationAnnotationAttachment(strFileId);
				}

				NodeMap nodeMap = pmpsvcSession.getPrivilegedNodeMap(
						appDefinition.getServerName(), strApplicationId, true,
						workflowHandler);
				// The caller may only fetch node attachments when the shadow node id is in the
				// caller's privileged node map. Note that the check uses the converted id, while
				// the log message shows the id as passed in.
				if (!nodeMap.containsKey(shadowNodeId)) {
					if (_logger.isInfoEnabled()) {
						_logger.info("getNodeAttachment called by a user "
								+ pmpsvcSession.getUserName()
								+ " on an invalid node " + strNode);
					}
					throw new PMPSVCException(
							PlanningServiceExceptionCode.INVALID_NODEID,
							pmpsvcSession.getProductLocale());
				}
				attachmentBytes = workflowHandler
						.getNodeAnnotationAttachment(strFileId);
			}
		} catch (FPMSVCException f) {
			throw f;
		} catch (PMPSVCException p) {
			throw p;
		} catch (Exception e) {
			_logger.error("getAttachment exception", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), e);
		} catch (Throwable th) {
			_logger.error("getAttachment error", th);
			throw th;
		} finally {
			resetLoggerNDC();
		}
		return attachmentBytes;
	}

	/**
	 * Get the current status of a job.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param jobId
	 *            The identifier for a job submitted to the job queue for an
	 *            application.
	 * @return JobStatus The current status of the job, if the user has the
	 *         appropriate authority.
	 */
	public JobStatus getJobStatus(String strApplicationId,
			Integer jobId) throws Throwable {
		setLoggerNDC("getJobStatus");
		try {

			PMPSVCSession pmpsvcSession = getSession(true);

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception e) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getJobStatus called with an invalid parameter");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getJobStatus called with an invalid application identifier - "
							+ strApplicationId);
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				// The user check is made for its side effects and failures only; its handler is
				// not needed for queue access.
				checkApplicationUser(
						pmpsvcSession, appDefinition.getServerName(),
						strApplicationId, appDefinition.getType());

				boolean bLostConnection = false;
				// Retry with a fresh application after a lost connection
				do {
					bLostConnection = false;
					try {
						IApplication application = pmpsvcSession
								.getApplication(appDefinition.getServerName());
						IDataCommitQueue queue = application
								.getDataCommitQueue();
						String TIStatus = null;
						// An unknown job id is reported as INVALID_PARAM, the same code as a
						// malformed application id.
						IDataCommitJob commitJob = queue.getDataCommitJob(jobId);
						if (commitJob == null) {
							if (_logger.isInfoEnabled()) {
								_logger.info("getJobStatus called with an invalid job id - "
										+ jobId);
							}
							throw new PMPSVCException(
									PlanningServiceExceptionCode.INVALID_PARAM,
									pmpsvcSession.getProductLocale());
						}
						IDataCommitJob.SubmitJobStatus status = commitJob
								.getStatus();

						// The process status is read only for completed jobs. For any other
						// status, the JobStatus carries a null process status.
						if (status == IDataCommitJob.SubmitJobStatus.COMPLETED
								)
							TIStatus = commitJob.getProcessStatus();

						JobStatus jobStatus = new JobStatus(jobId,
								status.toString(), TIStatus);

						return jobStatus;
					} catch (ServerConnectionLostException e) {
						_logger.error(
								"getJobStatus connection lost exception raised.",
								e);
						pmpsvcSession.closeApplication();
						bLostConnection = true;
						if (!bLostConnection) {
							throw new PMPSVCException(
									PlanningServiceExceptionCode.INVALID_PARAM,
									pmpsvcSession.getProductLocale());
						}
					}
				} while (true);
			}
		} catch (FPMSVCException f) {
			throw f;
		} catch (PMPSVCException p) {
			throw p;
		} catch (Exception e) {
			_logger.error("getJobStatus exception", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), e);
		} catch (Throwable th) {
			_logger.error("getJobStatus error", th);
			throw th;
		} finally {
			resetLoggerNDC();

		}
	}

	/**
	 * Cancel a job in the queue.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param jobId
	 *            The identifier for a job submitted to the job queue for an
	 *            application.
	 * @return boolean true if the job was canceled/removed from the queue,
	 *         false otherwise.
	 */
	public boolean cancelJob(String strApplicationId,
			Integer jobId) throws Throwable {
		setLoggerNDC("cancelJob");
		try {
			PMPSVCSession pmpsvcSession = getSession(true);

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception e) {
				if (_logger.isInfoEnabled()) {
					_logger.info("cancelJob called with an invalid parameter");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) {
				if (_logger.isInfoEnabled()) {
					_logger.info("cancelJob called with an invalid application identifier - "
							+ strApplicationId);
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				checkApplicationUser(
						pmpsvcSession, appDefinition.getServerName(),
						strApplicationId, appDefinition.getType());

				boolean bLostConnection = false;
				// Retry with a fresh application after a lost connection
				do {
					bLostConnection = false;
					try {
						IApplication application = pmpsvcSession
								.getApplication(appDefinition.getServerName());
						IDataCommitQueue queue = application
								.getDataCommitQueue();
						// The result is whatever the queue reports for the cancel; no extra check
						// of the job is made here.
						return queue.cancelJob(jobId);
					} catch (ServerConnectionLostException e) {
						_logger.error(
								"cancelJob connection lost exception raised.", e);
						pmpsvcSession.closeApplication();
						bLostConnection = true;
						if (!bLostConnection) {
							return false;
						}
					}
				} while (true);
			}
		} catch (FPMSVCException f) {
			throw f;
		} catch (PMPSVCException p) {
			throw p;
		} catch (Exception e) {
			_logger.error("cancelJob exception", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), e);
		} catch (Throwable th) {
			_logger.error("cancelJob error", th);
			throw th;
		} finally {
			resetLoggerNDC();
		}
	}

	/**
	 * Check if the node can have its ownership taken by the user. A node can
	 * only be taken if it is reserved or notStated and it has user edit right.
	 * 
	 *
	 * @param inApprovalNode
	 *            {@link ApprovalNode}
	 * @param inPlanningNodeState
	 *            {@link PlanningNodeState} the planning state of the node
	 * 
	 * @return boolean true if the ownership can be taken now.
	 */
	private boolean canOwnershipBeTakenNow(ApprovalNode inApprovalNode,
			PlanningNodeState inPlanningNodeState) {
		// A node qualifies only in the RESERVED or NOT_STATED state, and then only if the approval
		// node grants edit rights. Any other state returns false without looking at the rights.
		PlanningNodeState planningState = PlanningNodeState.RESERVED;

		if (!inPlanningNodeState.equals(planningState)) {
			planningState = PlanningNodeState.NOT_STATED;
			if (!inPlanningNodeState.equals(planningState)) {
				return false;
			}
		}

		return inApprovalNode.isEditRight();
	}

	/**
	 * Get the workflow information for the given application.
	 * 
	 * @param strApplicationId
	 *            The application identifier.
	 * @param fViewed
	 *            Whether the session should be kept active.
	 * @return ApprovalState The state of the given application if the user has
	 *         the appropriate authority.
	 */
	public ApprovalState getApplicationState(
			String strApplicationId,
			boolean fViewed) throws Throwable {
		setLoggerNDC("getApplicationState");
		try {
			// fViewed is passed to getSession, unlike the other operations here, which always pass
			// true.
			PMPSVCSession pmpsvcSession = getSession(fViewed);

			try {
				CCLCheck.validString(strApplicationId);
			} catch (Exception e) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getApplicationState called with an invalid parameter");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			ApplicationManager appManager = new ApplicationManager(
					strApplicationId, pmpsvcSession);
			AppDefinition appDefinition = appManager.getApplicationModel();
			if (appDefinition == null) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getApplicationState called with an invalid application identifier - "
							+ strApplicationId);
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_APPID,
						pmpsvcSession.getProductLocale());
			}

			// This operation applies only to applications without a hierarchy. Any other type is
			// rejected as INVALID_PARAM before the lock is taken.
			if (appDefinition.getType() != ApplicationType.NO_HIERARCHY) {
				if (_logger.isInfoEnabled()) {
					_logger.info("getApplicationState called on wrong type of application");
				}
				throw new PMPSVCException(
						PlanningServiceExceptionCode.INVALID_PARAM,
						pmpsvcSession.getProductLocale());
			}

			DateFormat dtFmt = pmpsvcSession.getDateFormatter();
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				WorkflowHandler workflowHandler = checkApplicationUser(
						pmpsvcSession, appDefinition.getServerName(),
						strApplicationId, appDefinition.getType());
				try {
					IApplication application = pmpsvcSession
							.getApplication(appDefinition.getServerName());
					ApplicationHandler appHandler = new ApplicationHandler(
							application);
					WorkflowNodeInfo appInfo = appHandler
							.getCentralApplicationState(strApplicationId);

					String currentOwnerId = appInfo.getCurrentOwnerId();
					String currentOwner = appInfo.getCurrentOwner();
					if (_logger.isDebugEnabled()) {
						_logger.debug("User Id: " + pmpsvcSession.getUserId()
								+ " Name: " + pmpsvcSession.getUserName());
						_logger.debug("Current Owner Id: " + currentOwnerId
								+ " Name: " + currentOwner);
					}
					// Ownership is decided by a case-insensitive comparison of user ids, so "ABC"
					// and "abc" count as the same owner.
					boolean isOwner = pmpsvcSession.getUserId()
							.compareToIgnoreCase(currentOwnerId) == 0;
					// The owner's display name is looked up again only under CAM security and only
					// when the caller is the owner. Otherwise the name reported by the application
					// state is kept.
					if (FPMConfig.getSecurityMode() == SecurityMode.CAM
							&& isOwner) {
						currentOwner = PMPServiceUtil.getUserName(
								pmpsvcSession, workflowHandler, currentOwnerId,
								currentOwner);
					}
					// getStateChangeDate() will return either empty string or
					// value as a
					// long
					String strStateChangeDate = appInfo.getStateChangeDate();
					// An empty date string maps to 0 milliseconds. Any other value must parse as a
					// long of epoch milliseconds, or parseLong throws. For example, "5000" gives a
					// Date 5000 ms after the epoch. The empty case also yields an empty formatted
					// string below rather than a formatted epoch date.
					Date dtStateChangeDate = new Date(
							strStateChangeDate.length() > 0 ? Long
									.parseLong(strStateChangeDate) : 0);
					// getDataChangeDate() will return either empty string or
					// value as a
					// long
					String strDataChangeDate = appInfo.getDataChangeDate();
					// Same rule as the state change date. An empty string gives time 0 and an
					// empty formatted date; otherwise the string is parsed as epoch milliseconds.
					Date dtDataChangeDate = new Date(
							strDataChangeDate.length() > 0 ? Long
									.parseLong(strDataChangeDate) : 0);
					// A state index with no matching state gives null, which is reported as an
					// empty state name.
					PlanningNodeState planningNodeState = PlanningNodeState
							.findByStateIndex(appInfo.getState(), true);
					boolean canSubmitToAction = false;
					boolean canApproveAction = false;
					// Reject is offered only to callers who are not the current owner.
					boolean canRejectAction = !isOwner;
					boolean canRequestChangesAction = false;
					// Ownership can be taken when nobody owns the application (empty owner id) or
					// when the caller already owns it.
					boolean canTakeOwnershipAction = currentOwnerId.length() == 0
							|| isOwner;
					boolean canPromoteProposalsAction = false;
					// Release is allowed for the owner, or for an admin when some owner exists. An
					// admin cannot release an unowned application.
					boolean canReleaseOwnershipAction = isOwner
							|| (currentOwnerId.length() > 0 && pmpsvcSession
									.isAdmin(true));
					// The boolean array is positional. Its order is submit, approve, reject,
					// request changes, take ownership, promote proposals, release ownership.
					// Reordering the flags changes which action each consumer sees as enabled.
					ApprovalState appState = new ApprovalState(
							strApplicationId, appInfo.getViewed(),
							appInfo.getSaved(), appInfo.getReviewed(),
							appInfo.getBeingEdited(), appInfo.getOffline(),
							isOwner, currentOwner,
							appInfo.getTakeOwnershipNode(),
							(planningNodeState == null) ? "" : planningNodeState
									.getStateName(),
							appInfo.getStateChangeUser(),
							dtStateChangeDate.getTime(),
							strStateChangeDate.length() == 0 ? "" : dtFmt
									.format(dtStateChangeDate),
							appInfo.getDataChangeUser(),
							dtDataChangeDate.getTime(),
							strDataChangeDate.length() == 0 ? "" : dtFmt
									.format(dtDataChangeDate),
							appInfo.getOwners(), appInfo.getReviewers(),
							new boolean[] { canSubmitToAction, canApproveAction,
									canRejectAction, canRequestChangesAction,
									canTakeOwnershipAction,
									canPromoteProposalsAction,
									canReleaseOwnershipAction });
					return appState;
				} catch (Exception e) {
					_logger.error(
							"Application state retrieval exception raised.", e);
					throw new PMPSVCException(
							PlanningServiceExceptionCode.TM1_ERROR,
							pmpsvcSession.getProductLocale(), e);
				}
			}
		} catch (FPMSVCException f) {
			throw f;
		} catch (PMPSVCException p) {
			throw p;
		} catch (Exception e) {
			_logger.error("getApplicationState exception", e);
			throw new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
					FPMConfig.getServiceLocale(), e);
		} catch (Throwable th) {
			_logger.error("getApplicationState error", th);
			throw th;
		} finally {
			resetLoggerNDC();
		}
	}

}
