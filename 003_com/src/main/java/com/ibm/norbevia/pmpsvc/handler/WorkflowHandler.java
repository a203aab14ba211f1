/*
 * Runs planning-application workflow operations for one application: node state changes,
 * annotations and attachments, node status and permission reads, and the custom TI processes tied
 * to workflow actions. State changes build positional argument arrays and hand them to
 * PmtaProcessUtil.executeTiProcess, which runs a named TI process on the inherited application.
 * Annotation methods first call setCommentaryContext with the application id and then work on
 * either approval-dimension member commentary or application-level commentary. Status reads build
 * MDX views over the state cube, turn table cells into WorkflowNodeInfo beans, and add owner and
 * reviewer groups from permission queries. The approval hierarchy is loaded once and cached in a
 * field that most hierarchy-based reads share.
 */
package com.ibm.norbevia.pmpsvc.handler;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.interfaces.commentary.IAllCommentary;
import com.norbevia.planning.api.interfaces.commentary.IModelElementCommentary;
import com.norbevia.planning.api.interfaces.model.IMemberRead;
import com.norbevia.planning.api.interfaces.model.IMemberSet;
import com.norbevia.planning.api.interfaces.model.ISubsetRead;
import com.norbevia.planning.api.interfaces.read.IResultSetRead;
import com.norbevia.planning.api.interfaces.read.ITableRead;
import com.norbevia.planning.api.interfaces.read.ITuplesRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.common.util.MDXQueryUtil;
import com.norbevia.planning.data.cell.Cell;
import com.norbevia.planning.data.commentary.AnnotationCommentaryValue;
import com.norbevia.planning.data.commentary.AttachmentCommentaryValue;
import com.norbevia.planning.data.commentary.Commentary;
import com.norbevia.planning.data.commentary.CommentaryID;
import com.norbevia.planning.data.commentary.CommentaryLevel;
import com.norbevia.planning.data.commentary.CommentaryProperties;
import com.norbevia.planning.data.commentary.CommentarySummary;
import com.norbevia.planning.data.commentary.CommentaryValue;
import com.norbevia.planning.data.model.attributes.MemberAttributes;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.pmta.api.commentary.ApplicationCommentary;
import com.norbevia.pmta.api.helpers.Helper;
import com.norbevia.pmta.utilities.IDHelper;
import com.norbevia.utils.progress.IProgress;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.security.Rights;
import com.ibm.norbevia.pmpsvc.PMPServiceUtil;
import com.ibm.norbevia.pmpsvc.application.ApplicationAttributes;
import com.ibm.norbevia.pmpsvc.bean.ApprovalNode;
import com.ibm.norbevia.pmpsvc.bean.CustomTI;
import com.ibm.norbevia.pmpsvc.bean.NodeAnnotationInfo;
import com.ibm.norbevia.pmpsvc.bean.NodeAnnotationSummaryInfo;
import com.ibm.norbevia.pmpsvc.bean.User;
import com.ibm.norbevia.pmpsvc.bean.WorkflowNodeInfo;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningCube;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningDimension;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.pmpsvc.handler.util.ApprovalUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaCubeUtil;
import com.ibm.norbevia.pmpsvc.handler.util.PmtaProcessUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.tm1.TM1Exception;
import com.ibm.icu.text.DateFormat;
import com.ibm.json.java.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Holds the application id, type and attributes given at construction, plus a lazily cached
 * approval-hierarchy subset; every TI call and commentary call is scoped to that one application
 * id.
 */
public final class WorkflowHandler extends ApplicationHandler
{
	/**
	 * One static performance logger shared by all instances; each timed method pairs logStart with
	 * logEnd in a finally block so an exception still closes the timing entry.
	 */
	private static ICCFPerformanceLogger perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(WorkflowHandler.class.toString());

	private final String appId;
	private final ApplicationType appType;
	private final ApplicationAttributes applicationAttributes;
	/**
	 * Filled on the first getApprovalHierarchy call and reused afterwards; it is cleared only by
	 * forTestResetApprovalHierarchy.
	 */
	private ISubsetRead approvalHierarchy;
	/**
	 * Passed to each PmtaCubeUtil TM1-API group-mapping call so those lookups know whether CAM
	 * security is on.
	 */
	private boolean isCamEnabled;
	
	/**
	 * Prefixed to the application id to name the shadow approval dimension that listNodeOwners
	 * filters.
	 */
	private static String SHADOW_DIM_PREFIX = "}tp_tasks}";

	/**
	 * Column captions in the action-TI cube; getWorkflowActionTIMap matches them
	 * case-insensitively to fill the four CustomTI fields.
	 */
	private static String PRE_ACTION_TI = "PreActionTI";
	private static String PRE_ACTION_TI_ENABLED = "PreActionTIEnabled";
	private static String POST_ACTION_TI = "PostActionTI";
	private static String POST_ACTION_TI_ENABLED = "PostActionTIEnabled";
	
	public WorkflowHandler(IApplication applicationParam, String applicationId, ApplicationType applicationType,
		ApplicationAttributes appAttributes, boolean isCamEnabledParam)
	{
		super(applicationParam);

		// Assigns the logger field inherited from ApplicationHandler, so log output is tagged with
		// this runtime class.
		logger = Logger.getLogger(this.getClass());
		
		appId = applicationId;
		appType = applicationType;
		applicationAttributes = appAttributes;
		isCamEnabled = isCamEnabledParam;
	}
	
	public boolean isCamEnabled()
	{
		return isCamEnabled;
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// Is User
	// ///////////////////////////////////////////////////////////////////////////////////
	
	public boolean isApplicationUser() throws PMPTM1Exception
	{
		// Membership check for the current session user, handed to ApprovalUtil with this
		// handler's application id.
		return ApprovalUtil.isApplicationUser(application, appId);
	}
	
	// ///////////////////////////////////////////////////////////////////////////////////
	// Workflow
	// ///////////////////////////////////////////////////////////////////////////////////

	public void enterNode(String guid) throws PMPTM1Exception
	{
		// Helper.getIdFromUniqueId turns the node's unique id into the plain node id that the TI
		// process expects.
		CCLCheck.nonNull(guid);
		String nodeId = Helper.getIdFromUniqueId(guid);

		// Arguments are, in order: the current time in milliseconds as text, application id, node
		// id and a trailing "Y" flag; the other node actions below use the same layout.
		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.WORKFLOW_ENTER_NODE.getProcessName(),
				new String[] { new Date().getTime() + "", appId, nodeId, "Y" });			
	}

	public void leaveNode(String guid) throws PMPTM1Exception
	{
		CCLCheck.nonNull(appId);
		CCLCheck.nonNull(guid);
		String nodeId = Helper.getIdFromUniqueId(guid);

		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.WORKFLOW_LEAVE_NODE.getProcessName(),
				new String[] { new Date().getTime() + "", appId, nodeId, "Y" });
	}

	public void ownNode(String guid, String ownerId) throws PMPTM1Exception
	{
		CCLCheck.nonNull(appId);
		CCLCheck.nonNull(guid);
		String nodeId = Helper.getIdFromUniqueId(guid);

		// The owner id goes between the node id and the "Y" flag; this layout is shared with
		// checkOwnershipBouncingMessage, which adds bouncing arguments after it.
		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.WORKFLOW_OWN_NODE.getProcessName(),
				new String[] { new Date().getTime() + "", appId, nodeId, ownerId, "Y" });
	}

	public void saveNode(String guid) throws PMPTM1Exception
	{
		CCLCheck.nonNull(appId);
		CCLCheck.nonNull(guid);
		String nodeId = Helper.getIdFromUniqueId(guid);

		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.WORKFLOW_SAVE_NODE.getProcessName(),
				new String[] { new Date().getTime() + "", appId, nodeId, "Y" });
	}

	public void releaseNode(String guid, String userId) throws PMPTM1Exception
	{
		CCLCheck.nonNull(appId);
		CCLCheck.nonNull(guid);
		String nodeId = Helper.getIdFromUniqueId(guid);

		// As in ownNode, the user id sits between node id and the "Y" flag.
		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.WORKFLOW_RELEASE_NODE.getProcessName(),
				new String[] { new Date().getTime() + "", appId, nodeId, userId, "Y" });
	}

	public void rejectNode(String guid) throws PMPTM1Exception
	{
		CCLCheck.nonNull(appId);
		CCLCheck.nonNull(guid);
		String nodeId = Helper.getIdFromUniqueId(guid);

		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.WORKFLOW_REJECT_NODE.getProcessName(),
				new String[] { new Date().getTime() + "", appId, nodeId, "Y" });
	}

	public void submitNode(String guid) throws PMPTM1Exception
	{
		CCLCheck.nonNull(appId);
		CCLCheck.nonNull(guid);
		String nodeId = Helper.getIdFromUniqueId(guid);

		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.WORKFLOW_SUBMIT_NODE.getProcessName(),
				new String[] { new Date().getTime() + "", appId, nodeId, "Y" });
	}

	public void submitLeafChildren(String guid) throws PMPTM1Exception
	{
		CCLCheck.nonNull(appId);
		CCLCheck.nonNull(guid);
		String nodeId = Helper.getIdFromUniqueId(guid);

		// Same argument layout as submitNode; only the process run for the node differs.
		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.WORKFLOW_SUBMIT_LEAF_CHILDREN.getProcessName(),
				new String[] { new Date().getTime() + "", appId, nodeId, "Y" });
	}

	public void executeAction(String guid, String workflowAction, String[] annotationInfo) throws PMPTM1Exception
	{
		// Delegates with a null user id, which the four-argument form turns into an empty string
		// argument.
		executeAction(guid, workflowAction, annotationInfo, null);
	}

	/**
	 * Sends a named workflow action, plus an optional annotation body, to the execute-action TI
	 * process as eight positional arguments.
	 */
	public void executeAction(String guid, String workflowAction, String[] annotationInfo, String userId) throws PMPTM1Exception
	{
		CCLCheck.nonNull(appId);
		
		String nodeId = Helper.getIdFromUniqueId(guid);
		String annotationBody = "";
		// The body is read only when exactly two elements are given; null, one or three elements
		// send an empty body. For example, {"Looks good", x} sends "Looks good".
		if ( (annotationInfo != null) && (annotationInfo.length == 2) ) {
			annotationBody = annotationInfo[0];
		}
		
		ArrayList<String> arguments = new ArrayList<String>();
		arguments.add(new Date().getTime() + "");
		arguments.add(appId);
		arguments.add(nodeId);
		// A null user id is turned into an empty string so the argument array has no null entries.
		arguments.add((userId == null) ? "" : userId);
		arguments.add(workflowAction);
		arguments.add(annotationBody);
		// The seventh argument is always empty; the TI process still receives eight arguments in
		// fixed positions.
		arguments.add("");
		arguments.add("Y");

		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.WORKFLOW_EXECUTE_ACTION.getProcessName(),
				arguments.toArray(new String[0]));
	}

	/**
	 * Runs a caller-named TI process for an action with only application id, node id and action
	 * name as arguments, and no timestamp or "Y" flag; the three boolean flags, with isPreProcess
	 * second, go straight to PmtaProcessUtil.
	 */
	public void executeWorkflowActionTIProcess(String guid, String workflowAction, String processName, boolean isPreProcess) throws PMPTM1Exception
	{
		CCLCheck.nonNull(appId);
		
		String nodeId = Helper.getIdFromUniqueId(guid);
		
		ArrayList<String> arguments = new ArrayList<String>();
		arguments.add(appId);
		arguments.add(nodeId);
		arguments.add(workflowAction);

		PmtaProcessUtil.executeTiProcess(application, processName, true, isPreProcess, false, arguments.toArray(new String[0]));
	}

	/**
	 * Stores an annotation, with an optional attachment, on the approval-dimension member of the
	 * given node.
	 */
	public void addNodeAnnotation(String guid, String[] annotationInfo, String attachmentName, byte[] attachmentContent) throws PMPTM1Exception
	{
		CCLCheck.nonNull(appId);
		CCLCheck.nonNull(guid);
		
		// Any failure, including one from getCommentaryValue or the commentary store, is rethrown
		// as a PMPTM1Exception with the ANNOTATIONS code, keeping only the original message.
		try {
			CommentaryValue value = getCommentaryValue(annotationInfo, attachmentName, attachmentContent);
		    
		    DimensionID appDim = new DimensionID(applicationAttributes.getApprovalDimension());
		    
	        IAllCommentary modelCommentary = application.getModel().getModelCommentary();
	        // The context must be set before getMemberCommentary so that the commentary is read
	        // from and written to this application.
	        modelCommentary.setCommentaryContext(appId);
	        IModelElementCommentary<MemberID> approvalDimCommentary = modelCommentary.getMemberCommentary(appDim);
	        // IDHelper derives the approval-node member id from the dimension and guid; this is
	        // the key under which node annotations are stored and later filtered.
	        String approvalNodeId = IDHelper.getApprovalNodeID(appDim, guid);
	        approvalDimCommentary.add(new MemberID(approvalNodeId), value);		    
		}
		catch (Exception ex) {
			throw new PMPTM1Exception("NA", "API", PlanningServiceExceptionCode.ANNOTATIONS.name(),
				"Failed to add new node annotation: " + ex.getMessage());
		}
	}
	
	/**
	 * Builds the value to store from annotationInfo[0]. It returns an attachment value only when a
	 * name and non-empty content are both present, an annotation-only value otherwise, and null
	 * when annotationInfo is null.
	 */
	private CommentaryValue getCommentaryValue(String[] annotationInfo, String attachmentName, byte[] attachmentContent)
	{
		Object o = null;
		if (annotationInfo != null) {
			String annotationBody = annotationInfo[0];

			// Zero-length content counts as no attachment, so an empty upload is stored as a plain
			// annotation; the recorded size is the byte count of the content.
			if ( (attachmentName != null) && (attachmentContent != null) && (attachmentContent.length > 0) ) {
				o = new AttachmentCommentaryValue(annotationBody, attachmentName, attachmentContent.length, attachmentContent);
			}
			else {
				o = new AnnotationCommentaryValue(annotationBody);
			}
		}
		
		return (CommentaryValue)o;
	}

	/**
	 * Adds an annotation or attachment to the application as a whole rather than to one node;
	 * errors are wrapped like those of addNodeAnnotation.
	 */
	public void addApplicationAnnotation(String[] annotationInfo, String attachmentName, byte[] attachmentContent) throws PMPTM1Exception
	{
		CCLCheck.nonNull(appId);
		
		try {
			CommentaryValue value = getCommentaryValue(annotationInfo, attachmentName, attachmentContent);
			
			IAllCommentary commentary = application.getModel().getModelCommentary();
			// Commentary is initialized here before the context is set and the application
			// commentary is fetched.
			commentary.initializeCommentary();
			commentary.setCommentaryContext(appId);
	        IModelElementCommentary<MemberID> appCommentary = commentary.getApplicationCommentary(appId);

	        // If no application commentary object exists, the value is silently dropped and no
	        // error is raised.
	        if (appCommentary != null) {
				// Application commentary is not keyed by member, so null is passed as the member
				// id.
				appCommentary.add(null, value);
	        }
		}
		catch (Exception ex) {
			throw new PMPTM1Exception("NA", "API", PlanningServiceExceptionCode.ANNOTATIONS.name(),
				"Failed to add new application annotation: " + ex.getMessage());
		}
	}

	/**
	 * Always throws IllegalStateException, an unchecked exception, whatever arguments it gets.
	 */
	public void addCellAnnotation(String cubeName, String[] cellMembers, String[] annotationInfo, String attachmentName, byte[] attachmentContent) throws PMPTM1Exception
	{
		throw new IllegalStateException("Cell annotation is not supported");
	}

	public void updateUserName(String newUserName, String oldUserName) throws PMPTM1Exception
	{
		CCLCheck.nonNull(newUserName);

		// Unlike the node actions, this process gets no timestamp; the arguments are application
		// id, new name, old name and "Y".
		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.WORKFLOW_UPDATE_USER_NAME.getProcessName(),
				new String[] { appId, newUserName, oldUserName, "Y" });
	}
	
	/**
	 * Records the active flag in the application attributes, then runs the same data-reservation
	 * setup process as enableDataReservation with "Y" or "N" matching isActive.
	 */
	public void setActive(boolean isActive)  throws PMPTM1Exception
	{
		applicationAttributes.setIsActive(isActive, application);
		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.SETUP_APPLICATION_DR.getProcessName(),
				new String[] { appId, isActive ? "Y" : "N", "Y" } );
	}
	
	public boolean isActive() throws PMPTM1Exception
	{
		try {
			perfLogger.logStart("isActive");
			
			return applicationAttributes.isActive();
		}
		finally {
			perfLogger.logEnd("isActive");
		}
	}

	/**
	 * Only stores the maintenance flag in the application attributes; no TI process runs.
	 */
	public void setRunningMaintenance(boolean runningMaintenance)  throws PMPTM1Exception
	{
		applicationAttributes.setRunningMaintenance(runningMaintenance, application);
	}
	
	public boolean isRunningMaintenance() throws PMPTM1Exception
	{
		try {
			perfLogger.logStart("isRunningMaintenance");

			return applicationAttributes.isRunningMaintenance();
		}
		finally {
			perfLogger.logEnd("isRunningMaintenance");
		}
	}

	/**
	 * Runs the data-reservation setup process with "Y" to enable or "N" to disable, followed by
	 * the fixed "Y" flag.
	 */
	public void enableDataReservation(boolean enable) throws PMPTM1Exception
	{
		String yesNoStr = "N";
		if (enable) {
			yesNoStr = "Y";
		}
		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.SETUP_APPLICATION_DR.getProcessName(),
				new String[] { appId, yesNoStr, "Y" });
	}

	public void setStoreId(String storeId) throws PMPTM1Exception
	{
		applicationAttributes.setStoreID(storeId, application);
	}

	public String getStoreId() throws PMPTM1Exception
	{
		return applicationAttributes.getStoreID();
	}

	/**
	 * The approval dimension name comes from the application attributes and is used to build
	 * permission queries.
	 */
	private String getApprovalDimensionName()
	{
		return applicationAttributes.getApprovalDimension();
	}
	
	/**
	 * Annotation and attachment counts and size are read straight from the application attributes,
	 * timed by perfLogger.
	 */
	public long getAnnotationCount() throws PMPTM1Exception
	{
		try {
			perfLogger.logStart("getAnnotationCount");

			return applicationAttributes.getAnnotationCount();
		}
		finally {
			perfLogger.logEnd("getAnnotationCount");
		}
	}
	
	public long getAttachmentCount() throws PMPTM1Exception
	{
		try {
			perfLogger.logStart("getAttachmentCount");

			return applicationAttributes.getAttachmentCount();
		}
		finally {
			perfLogger.logEnd("getAttachmentCount");
		}
	}
	
	public long getAttachmentSize() throws PMPTM1Exception
	{
		try {
			perfLogger.logStart("getAttachmentSize");

			return applicationAttributes.getAttachmentSize();
		}
		finally {
			perfLogger.logEnd("getAttachmentSize");
		}
	}
	
	/**
	 * Returns a node's object-level annotations keyed by a running sequence number starting at 0,
	 * and formats each date with the caller's DateFormat.
	 */
	public Map<Integer,NodeAnnotationInfo> getNodeAnnotationInfoMap(NodeMap nodeMap, String nodeId, DateFormat dtFmt)
		throws PMPTM1Exception
	{
		try {
			perfLogger.logStart("getNodeAnnotationInfoMap");

			// A TreeMap keeps the entries sorted by sequence number, which matches the order in
			// which they were read.
			Map<Integer,NodeAnnotationInfo> annotationMap = new TreeMap<Integer,NodeAnnotationInfo>();
		
	        IAllCommentary modelCommentary = application.getModel().getModelCommentary();
	        modelCommentary.setCommentaryContext(appId);
			
			DimensionID appDim = new DimensionID(applicationAttributes.getApprovalDimension());
	        IModelElementCommentary<MemberID> approvalDimCommentary = modelCommentary.getMemberCommentary(appDim);
	        String approvalNodeId = IDHelper.getApprovalNodeID(appDim, nodeId);
	        // Filters commentary on the node's approval member; the empty list passed as the
	        // second argument is handed to filterCommentary as is.
	        List<Commentary> annotations = approvalDimCommentary.filterCommentary(new MemberID(approvalNodeId), new ArrayList<>());
	        // The node's display name comes from the caller's NodeMap, so nodeId is expected to be
	        // present in it.
	        ApprovalNode node = nodeMap.get(nodeId);

	        int iSeqNum = 0;
	        for (Commentary comment : annotations) {
				CommentaryProperties commentProps = comment.getProperties();
				String commentaryID = comment.getId().getGuid();

				// Non-object-level entries are skipped and take no sequence number: if the second
				// of three entries is skipped, the keys are 0 and 1.
				if (CommentaryLevel.OBJECT.equals(commentProps.getCommentaryLevel())) {
					CommentaryValue commentValue = comment.getCommentary();
					
					Date dtAnnotationDate = new Date(commentProps.getDate().toMilliseconds());
					int attachSize = commentProps.getAttachmentSize();
					// Fills the bean with node id, name, sequence number, epoch milliseconds,
					// formatted date, author id and name, description, attachment name and size as
					// text, and the commentary guid; the other fields are empty strings.
					NodeAnnotationInfo nodeAnnotationInfo = new NodeAnnotationInfo(nodeId, node.getName(), Integer.toString(iSeqNum),
	                		dtAnnotationDate.getTime(),	dtFmt.format(dtAnnotationDate),	commentProps.getAuthor().getUserID(),
	                		commentProps.getAuthor().getUserName(), commentValue.getCommentaryDescription(), "", "", "",
	                		commentProps.getAttachmentName(), "", String.valueOf(attachSize), commentaryID);

	                annotationMap.put(iSeqNum++, nodeAnnotationInfo);
	            }
	        }
	        
	        return annotationMap; 
		}
		finally {
			perfLogger.logEnd("getNodeAnnotationInfoMap");
		}
	}
	
	/**
	 * Deletes commentary for the whole application context, not only for the given node, then
	 * re-initializes it.
	 */
	public void purgeAnnotations(String guid, Date cutoffDate) throws PMPTM1Exception
	{		
		CCLCheck.nonNull(guid);

		IAllCommentary commentary = application.getModel().getModelCommentary();
		commentary.setCommentaryContext(appId);

		// A cutoff date deletes only commentary older than that date; a null cutoff deletes all
		// commentary in the context.
		if (cutoffDate != null) {
			commentary.deleteCommentaryBefore(cutoffDate, IProgress.NULL);
		}
		else {
			commentary.deleteAllCommentary();
		}
		// Re-initializing after the delete makes later reads use the state left after the purge.
		commentary.initializeCommentary();
	}

	// remove attachments from node annotations only
	public void purgeNodeAttachments(String applicationID, List<String> nodeList, List<String> usersList) throws PMPTM1Exception
	{
		perfLogger.logStart("purgeAttachments");

		try {
			DimensionID appDim = new DimensionID(applicationAttributes.getApprovalDimension());
			
			IAllCommentary modelCommentary = application.getModel().getModelCommentary();
			// The context here is the applicationID argument, not the handler's own appId.
			modelCommentary.setCommentaryContext(applicationID);
			IModelElementCommentary<MemberID> commentary = modelCommentary.getMemberCommentary(appDim);

			if (commentary != null) {
				List<MemberID> nodeIDs = null;
				// A null or empty node list leaves nodeIDs null, and a null or empty user list
				// leaves userIDs null; both are passed on as null to removeAttachments.
				if ( (nodeList != null) && (nodeList.size() > 0) ) {
					// Node names are turned into approval-dimension member ids in the same way
					// that addNodeAnnotation keys them.
					nodeIDs = PMPServiceUtil.getApprovalNodeIDs(nodeList, appDim);
				}
				
				List<MemberID> userIDs = null;
				if ( (usersList != null) && (usersList.size() > 0) ) {
					userIDs = new ArrayList<MemberID>();
					for (String id : usersList) {
						userIDs.add(new MemberID(id));
					}
				}
				
				commentary.removeAttachments(nodeIDs, userIDs);
			}
		}
		finally {
			perfLogger.logEnd("purgeAttachments");
		}
	}

	// remove attachments from application annotations
	public void purgeAppAttachments(String applicationID, List<String> usersList) throws PMPTM1Exception
	{
		perfLogger.logStart("purgeAttachments");

		try {
			IAllCommentary modelCommentary = application.getModel().getModelCommentary();
			modelCommentary.initializeCommentary();
			// The context is set to the handler's appId while the commentary is looked up by the
			// applicationID argument.
			modelCommentary.setCommentaryContext(appId);
			IModelElementCommentary<MemberID> commentary = modelCommentary.getApplicationCommentary(applicationID);

			if (commentary != null) {
				List<MemberID> userIDs = null;
				if ( (usersList != null) && (usersList.size() > 0) ) {
					userIDs = new ArrayList<MemberID>();
					for (String id : usersList) {
						userIDs.add(new MemberID(id));
					}
				}
				
				// Application commentary has no node keys, so null is passed for the node list.
				commentary.removeAttachments(null, userIDs);
			}
		}
		finally {
			perfLogger.logEnd("purgeAttachments");
		}
	}
	
	/**
	 * Reads state-cube rows for every member of the approval hierarchy and builds one
	 * WorkflowNodeInfo per node guid. It adds owner and reviewer groups from one bulk permission
	 * lookup, then sets parent state, lock and change date in two separate passes.
	 */
	public Map<String,WorkflowNodeInfo> getWorkflowNodeInfoMap(String applicationId, NodeMap hierarchyNodeMap)
		throws PMPTM1Exception
	{
		perfLogger.logStart("getWorkflowNodeInfoMap");

		Map<String,WorkflowNodeInfo> nodeMap = new HashMap<String,WorkflowNodeInfo>();

		try {
			CCLCheck.nonNull(applicationId);

			// EDIT rights map node guids to owner groups and REJECT rights map them to reviewer
			// groups; both come from a single TM1-API call.
			Map<Rights,Map<String,List<String>>> reviewAndOwn = mapReviewAndOwnGroups(applicationId);
			Map<String,List<String>> reviewMap = reviewAndOwn.get(Rights.REJECT);
			Map<String,List<String>> ownMap = reviewAndOwn.get(Rights.EDIT);
			
			IMemberSet dimensionMDX = getApprovalHierarchy();
			IResultSetRead resultRead = null;
			perfLogger.logStart("getWorkflowNodeInfoMap.readMdxView");
			try {
				// The view reads the application's state cube, with every node-info measure as
				// columns and the cached hierarchy's member set as rows.
				resultRead = MDXQueryUtil.readMdxView(application,
					PlanningCube.STATE.getCubeName() + applicationId,
					"[" + PlanningDimension.NODE_INFO.getDimensionName() + "].members",
					dimensionMDX.getMemberSetExpression());
			}
			finally {
				perfLogger.logEnd("getWorkflowNodeInfoMap.readMdxView");
			}

			ITableRead table = null;
			perfLogger.logStart("getWorkflowNodeInfoMap.resultRead.getTable");
			try {
				table = resultRead.getTable();
			}
			finally {
				perfLogger.logEnd("getWorkflowNodeInfoMap.resultRead.getTable");
			}
			// Each node's info array has one entry per node-info column, in column order;
			// WorkflowNodeInfo reads its fields by position.
			int nodeInfoSize = resultRead.getColumns().getTotalSize();

			ITuplesRead rowTuple = resultRead.getRows().getTuples();
			int rowsize = rowTuple.getTotalSize();

			perfLogger.logStart("getWorkflowNodeInfoMap.processRows" + Integer.toString(rowsize));
			try {
				for (int row = 0; row < rowsize; row++) {
					// The first member of each row tuple is the approval node itself; its guid is
					// the key in the result map.
					MemberAttributes realMember = rowTuple.get(row).get(0).getAttributes();
					MemberID nodeID = realMember.getMemberID();
					String guid = nodeID.getGuid();
					String name = realMember.getDisplayInformation().getCaption();
					String[] nodeInfo = new String[nodeInfoSize];
					for (int column = 0; column < nodeInfoSize; column++) {
						Cell cell = table.getCell(row, column);
						String value = cell.getValue().getTextValue();
						nodeInfo[column] = value;
					}

					String owners[] = null;
					// Nodes with no owner or reviewer groups get empty arrays rather than null.
					if (ownMap.get(guid) != null) {
						owners = ownMap.get(guid).toArray(new String[0]);
					}
					else {
						owners = new String[0];
					}

					String reviewers[] = null;
					if (reviewMap.get(guid) != null) {
						reviewers = reviewMap.get(guid).toArray(new String[0]);
					}
					else {
						reviewers = new String[0];
					}

					WorkflowNodeInfo workflowNodeInfo = new WorkflowNodeInfo(guid, name, nodeInfo, owners, reviewers, getApprovalHierarchy());

					nodeMap.put(guid, workflowNodeInfo);
				}
			}
			finally {
				perfLogger.logEnd("getWorkflowNodeInfoMap.processRows" + Integer.toString(rowsize));
			}

			int iCountParents = 0;
			// First parent pass: walks the hierarchy subset. Any member in the map whose parent
			// guid is valid adds to iCountParents, even if the parent has no row in the map.
			ISubsetRead approvalHierarchy = getApprovalHierarchy();
			perfLogger.logStart("getWorkflowNodeInfoMap.processParents");
			try {
				for (IMemberRead memberRead : approvalHierarchy.getMembers()) {
					WorkflowNodeInfo workflowNodeInfo = nodeMap.get(memberRead.getElementID().toString());
					if (workflowNodeInfo == null) {
						continue;
					}
	
					MemberID parentID = memberRead.getMemberAttributes().getMemberID();
					IMemberRead parentRead = approvalHierarchy.getParent(parentID);
					MemberAttributes parent = null;
					if (parentRead != null) {
						parent = parentRead.getMemberAttributes();
						String parentGuid = ((MemberID)parent.getElementID()).getGuid();
	
						if (CCLCheck.isValidString(parentGuid)) {
							iCountParents++;
							WorkflowNodeInfo parentWorkflowNodeInfo = nodeMap.get(parentGuid);
							if (parentWorkflowNodeInfo != null) {
								workflowNodeInfo.setParentState(parentWorkflowNodeInfo.getState());
								// A parent whose state reads 4 marks the child as parent-locked.
								workflowNodeInfo.setParentLocked(parentWorkflowNodeInfo.getState() == 4);
								workflowNodeInfo.setParentStateChangeDate(parentWorkflowNodeInfo.getStateChangeDate());
							}
						}
					}
				}
			}
			finally {
				perfLogger.logEnd("getWorkflowNodeInfoMap.processParents");
			}

			int iCountParents2 = 0;
			perfLogger.logStart("getWorkflowNodeInfoMap.processParents3rdWay");
			try {
				// Second parent pass: uses the caller's NodeMap. iCountParents2 rises only when
				// the parent guid resolves to a node present in the result map.
				for (String guid : nodeMap.keySet()) {
					WorkflowNodeInfo workflowNodeInfo = nodeMap.get(guid);

					ApprovalNode approvalNode = hierarchyNodeMap.get(guid);
					if (approvalNode != null) {
						String parentGuid = approvalNode.getParentId();
						if (CCLCheck.isValidString(parentGuid)) {
							WorkflowNodeInfo parentWorkflowNodeInfo = nodeMap.get(parentGuid);
							if (parentWorkflowNodeInfo != null) {
								iCountParents2++;
								workflowNodeInfo.setParentLocked(parentWorkflowNodeInfo.getState() == 4);
								workflowNodeInfo.setParentStateChangeDate(parentWorkflowNodeInfo.getStateChangeDate());
							}
						}
					}
				}
			}
			finally {
				perfLogger.logEnd("getWorkflowNodeInfoMap.processParents3rdWay");
			}

			// When the two counts differ, the caller's node map and the server hierarchy are
			// treated as out of step, and an APPROVAL_UPDATED exception tells the caller to
			// reload. For example, three children with valid parents in the subset but only two
			// found through the NodeMap give 3 against 2.
			if (iCountParents != iCountParents2) {
				throw new PMPTM1Exception("NA", "SESSION", PlanningServiceExceptionCode.APPROVAL_UPDATED.name(), "Session is out of sync with server data.");
			}
		}
		finally {
			perfLogger.logEnd("getWorkflowNodeInfoMap");
		}

		return nodeMap;
	}

	public WorkflowNodeInfo getWorkflowNodeInfo(String applicationId, String nodeId)
		throws PMPTM1Exception
	{
		// Delegates with checkParent true, so parent state, lock and change date are filled in
		// when the node has a parent.
		return getWorkflowNodeInfo(applicationId, nodeId, true);
	}

	/**
	 * Reads one node's state row, and optionally its parent's, in a single MDX view. It returns
	 * null when no row matches nodeId.
	 */
	public WorkflowNodeInfo getWorkflowNodeInfo(String applicationId, String nodeId, boolean checkParent)
		throws PMPTM1Exception
	{
		perfLogger.logStart("getWorkflowNodeInfo");

		WorkflowNodeInfo workflowNodeInfo = null;

		try {
			CCLCheck.nonNull(applicationId);
			CCLCheck.nonNull(nodeId);

			// -1 stays as the parent state if the parent row is missing or its first cell is not
			// numeric.
			int iParentState = -1;
			boolean bParentLocked = false;
			String parentGuid = null;
			String parentStateChangeDate = null;

			// The parent is looked up only when the node is a member of the cached hierarchy;
			// otherwise parentGuid stays null and no parent fields are set.
			if (checkParent) {
				ISubsetRead approvalHierarchy = getApprovalHierarchy();
				MemberID memberID = new MemberID(nodeId);
				IMemberRead memberRead = approvalHierarchy.getMember(memberID);

				if (memberRead != null) {
					IMemberRead parentRead = approvalHierarchy.getParent(memberID);
					if (parentRead != null) {
						MemberAttributes parent = parentRead.getMemberAttributes();
						parentGuid = ((MemberID)parent.getElementID()).getGuid();
					}
				}
			}

			// Builds the row set for the view: node "A1" with parent "P" gives "{A1,P}", and
			// without a parent it gives "{A1}".
			StringBuilder strNodeIds = new StringBuilder();
			strNodeIds.append("{");
			strNodeIds.append(nodeId);

			if (CCLCheck.isValidString(parentGuid)) {
				strNodeIds.append(",");
				strNodeIds.append(parentGuid);
			}
			strNodeIds.append("}");

			IResultSetRead resultRead = MDXQueryUtil.readMdxView(application,
				PlanningCube.STATE.getCubeName() + applicationId,
				"[" + PlanningDimension.NODE_INFO.getDimensionName() + "].members",
				strNodeIds.toString());

			ITableRead table = resultRead.getTable();
			int nodeInfoSize = resultRead.getColumns().getTotalSize();

			ITuplesRead rowTuple = resultRead.getRows().getTuples();
			int rowsize = rowTuple.getTotalSize();

			for (int row = 0; row < rowsize; row++) {
				MemberAttributes realMember = rowTuple.get(row).get(0).getAttributes();
				String guid = realMember.getMemberID().getGuid();

				// Only the first row matching nodeId becomes the node; its owners and reviewers
				// come from a separate permission query on that node.
				if ( (workflowNodeInfo == null) && (guid.equals(nodeId)) ) {
					String[] nodeInfo = new String[nodeInfoSize];
					for (int column = 0; column < nodeInfoSize; column++) {
						Cell cell = table.getCell(row, column);
						String value = cell.getValue().getTextValue();
						nodeInfo[column] = value;
					}
					String name = realMember.getDisplayInformation().getCaption();

					IResultSetRead permissionResult = createPermissionQuery(guid);
					String[] owners = PmtaCubeUtil.listOwnGroups(permissionResult);
					String[] reviewers = PmtaCubeUtil.listReviewGroups(permissionResult);

					workflowNodeInfo = new WorkflowNodeInfo(guid, name, nodeInfo, owners, reviewers, getApprovalHierarchy());
				}
				else if (guid.equals(parentGuid)) {
					// From the parent row only two cells are read: column 0 parsed as the state,
					// and column index 10 read as the state change date.
					Cell cell = table.getCell(row, 0);
					String value = cell.getValue().getTextValue();
					try {
						iParentState = Integer.parseInt(value);
						if (iParentState == 4) {
							bParentLocked = true;
						}
					}
					catch (NumberFormatException e) {
					}

					cell = table.getCell(row, 10);
					parentStateChangeDate = cell.getValue().getTextValue();
				}
			}

			// Parent fields are set only when both the node row and a parent guid were found.
			if ( (workflowNodeInfo != null) && (parentGuid != null) ) {
				workflowNodeInfo.setParentState(iParentState);
				workflowNodeInfo.setParentLocked(bParentLocked);
				workflowNodeInfo.setParentStateChangeDate(parentStateChangeDate);
			}
		}
		finally {
			perfLogger.logEnd("getWorkflowNodeInfo");
		}

		return workflowNodeInfo;
	}
	
	/**
	 * Summarizes node annotations for the nodes named in a JSON array of id strings, or for the
	 * NodeMap's top-level nodes when nodeIDs is blank. It returns an empty array when there are no
	 * ids.
	 */
	public NodeAnnotationSummaryInfo[] getWorkflowAnnotationSummary(NodeMap hierarchyNodeMap, String nodeIDs,
			boolean bIncludeChildren, DateFormat dtFmt) throws PMPTM1Exception
	{
		NodeAnnotationSummaryInfo[] ret = null;
		try {
			ArrayList<NodeAnnotationSummaryInfo> nodeSummary = new ArrayList<NodeAnnotationSummaryInfo>();
			
			ArrayList<MemberID> idList = new ArrayList<MemberID>();
			if (CCLCheck.isValidString(nodeIDs)) {
				// Non-string entries in the JSON array are skipped, so ["N1", 5, "N2"] yields two
				// ids.
				JSONArray array = JSONArray.parse(nodeIDs);
				for (int i=0; i < array.size(); i++) {
					Object o = array.get(i);
					if (o instanceof String) {
						String id = (String)o;
						idList.add(new MemberID(id));
					}
				}
			}
			else {
				// With blank nodeIDs and a null NodeMap the id list stays empty, and an empty
				// array is returned.
				if (hierarchyNodeMap != null) {
				    List<ApprovalNode> nodeList = hierarchyNodeMap.getTopLevel();
				    idList = new ArrayList<MemberID>();
				    for (ApprovalNode childNode : nodeList) {
						idList.add(new MemberID(childNode.getId()));
					}
				}
			}
			
			if (idList.size() > 0) {
				nodeSummary.addAll(getWorkflowAnnotationSummary(idList, dtFmt));
			}
			
			ret = new NodeAnnotationSummaryInfo[nodeSummary.size()];
			nodeSummary.toArray(ret);
		}
		catch(PMPTM1Exception pe) {
			throw pe;
		}
		catch(Exception e) {
			logger.error("getWorkflowAnnotationSummary (1) exception", e);
			throw new PMPTM1Exception("NA", "API", PlanningServiceExceptionCode.ANNOTATIONS.name(),
				"Failed to get annotations summary information.");
		}
		
        return ret;
	}
	
	/**
	 * Fetches commentary summaries for the given nodes' approval members and turns each one into a
	 * summary bean keyed by the shadow node id.
	 */
	public ArrayList<NodeAnnotationSummaryInfo> getWorkflowAnnotationSummary(ArrayList<MemberID> idList, DateFormat dtFmt) throws PMPTM1Exception
	{
        IAllCommentary modelCommentary = application.getModel().getModelCommentary();
        modelCommentary.setCommentaryContext(appId);
		
		DimensionID appDim = new DimensionID(applicationAttributes.getApprovalDimension());

		List<CommentarySummary> annotations = null;
		
		try {
	        IModelElementCommentary<MemberID> approvalDimCommentary = modelCommentary.getMemberCommentary(appDim);
	        // Node ids must be turned into approval-dimension member ids before the commentary can
	        // be queried.
	        ArrayList<MemberID> idListApproval = PMPServiceUtil.getApprovalNodeIDs(idList, appDim);
	        
	        // Null results are turned into exceptions on purpose so that the catch below logs them
	        // and converts them into the same ANNOTATIONS error.
	        if (approvalDimCommentary == null) {
	        	throw new NullPointerException("etWorkflowAnnotationSummary: IModelElementCommentary<MemberID> is null");
	        }
	        
	        annotations = approvalDimCommentary.getCommentarySummary(idListApproval);
	        if (annotations == null) {
	        	throw new NullPointerException("etWorkflowAnnotationSummary: List<CommentarySummary> is null");
	        }
		}
		catch(Exception e) {
			logger.error("getWorkflowAnnotationSummary (2) exception", e);
			throw new PMPTM1Exception("NA", "API", PlanningServiceExceptionCode.ANNOTATIONS.name(),
				"Failed to get annotations summary information.");
		}

		ArrayList<NodeAnnotationSummaryInfo> list = new ArrayList<NodeAnnotationSummaryInfo>();
		for (CommentarySummary comment : annotations) {
			// Each summary id is mapped to a shadow node id for this application before it is
			// returned.
			String shadowNodeId = PMPServiceUtil.getShadowNodeID(appId, comment.getID());
			// The last-change time is given both as epoch milliseconds and as text formatted with
			// dtFmt; the comment count is sent as text and the final field is always "0".
			NodeAnnotationSummaryInfo info = new NodeAnnotationSummaryInfo(shadowNodeId, comment.getLastChangeDate().toMilliseconds(),
	        		dtFmt.format(new Date(comment.getLastChangeDate().toMilliseconds())),
	        		comment.getLastChangeUser().getUserName(), comment.getLastChangeUser().getUserID(),
	        		Integer.toString(comment.getTotalNumberOfComments()), "0");
			
			list.add(info);
		}
		
        return list;
	}
	
	/**
	 * Summarizes application-level annotations; a missing application commentary is logged at info
	 * level and gives an empty array rather than an error.
	 */
	public NodeAnnotationSummaryInfo[] getApplicationAnnotationsSummary(DateFormat dtFmt) throws PMPTM1Exception
	{		
		NodeAnnotationSummaryInfo[] ret = null;
        IAllCommentary modelCommentary = application.getModel().getModelCommentary();
        modelCommentary.setCommentaryContext(appId);
        IModelElementCommentary<MemberID> commentary = modelCommentary.getApplicationCommentary(appId);
        
        List<CommentarySummary> annotations = null;
		try {
			if (commentary != null) {
		        // The commentary object is cast to ApplicationCommentary to reach its
		        // argument-less getCommentarySummary.
		        ApplicationCommentary appCommentary = (ApplicationCommentary)commentary;
		        annotations = appCommentary.getCommentarySummary();
			}
			else {
				logger.info("getApplicationAnnotationsSummary: ApplicationCommentary is null");
			}		
		}
		catch(Exception e) {
			logger.error("getApplicationAnnotationsSummary exception", e);
			throw new PMPTM1Exception("NA", "API", PlanningServiceExceptionCode.ANNOTATIONS.name(),
				"Failed to get annotations summary information.");
		}
		
		ArrayList<NodeAnnotationSummaryInfo> list = new ArrayList<NodeAnnotationSummaryInfo>();
		if (annotations != null) {
			for (CommentarySummary comment : annotations) {
				// Unlike node summaries, the summary id is used as is, with no shadow-id mapping.
				NodeAnnotationSummaryInfo info = new NodeAnnotationSummaryInfo(comment.getID(), comment.getLastChangeDate().toMilliseconds(),
		        		dtFmt.format(new Date(comment.getLastChangeDate().toMilliseconds())),
		        		comment.getLastChangeUser().getUserName(), comment.getLastChangeUser().getUserID(),
		        		Integer.toString(comment.getTotalNumberOfComments()), "0");
				
				list.add(info);
			}
		}
		
		ret = new NodeAnnotationSummaryInfo[list.size()];
		list.toArray(ret);
        return ret;		
	}

	/**
	 * Returns the attachment bytes of an application-level annotation, or null when there is no
	 * application commentary.
	 */
	public byte[] getApplicationAnnotationAttachment(String annotationID) throws PMPTM1Exception
	{
		perfLogger.logStart("getAttachment");

		byte[] attachmentContent = null;

		try {
			IAllCommentary allCommentary = application.getModel().getModelCommentary();
			allCommentary.setCommentaryContext(appId);
			IModelElementCommentary<MemberID> commentary = allCommentary.getApplicationCommentary(appId);

			if (commentary != null) {
				attachmentContent = commentary.retrieveAttachmentContent(new CommentaryID(annotationID));
			}
		}
		finally {
			perfLogger.logEnd("getAttachment");
		}

		return attachmentContent;
	}

	/**
	 * Returns the attachment bytes of a node annotation from the approval-dimension commentary, or
	 * null when that commentary is missing.
	 */
	public byte[] getNodeAnnotationAttachment(String annotationID) throws PMPTM1Exception
	{
		perfLogger.logStart("getAttachment");

		byte[] attachmentContent = null;

		try {
		    IAllCommentary modelCommentary = application.getModel().getModelCommentary();
	        modelCommentary.setCommentaryContext(appId);
			DimensionID appDim = new DimensionID(applicationAttributes.getApprovalDimension());
	        IModelElementCommentary<MemberID> commentary = modelCommentary.getMemberCommentary(appDim);
	
			if (commentary != null) {
				attachmentContent = commentary.retrieveAttachmentContent(new CommentaryID(annotationID));
			}
		}
		finally {
			perfLogger.logEnd("getAttachment");
		}

		return attachmentContent;
	}
	
	/**
	 * Runs the bounce-conflict-users process for a reject, with the extra boolean true and eight
	 * arguments: application id, node id, an empty string, timestamp, owner, "Y", bouncing mode
	 * and "Y".
	 */
	public void checkRejectBouncing(String nodeId, String bouncingMode, String nodeOwner) throws PMPTM1Exception
	{
		CCLCheck.nonNull(nodeId);

		String nodeName = Helper.getIdFromUniqueId(nodeId);

		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.WORKFLOW_BOUNCE_CONFLICT_USERS.getProcessName(), true,
				new String[] { appId, nodeName, "", new Date().getTime() + "", nodeOwner, "Y", bouncingMode, "Y" });
	}

	/**
	 * Runs the same own-node process as ownNode, but passes the extra boolean true and appends the
	 * bouncing mode and a final "Y" after the usual five arguments.
	 */
	public void checkOwnershipBouncingMessage(String nodeId, String bouncingMode, String nodeNewOwner) throws PMPTM1Exception
	{
		CCLCheck.nonNull(nodeId);

		String nodeName = Helper.getIdFromUniqueId(nodeId);

		PmtaProcessUtil.executeTiProcess(application, PlanningProcess.WORKFLOW_OWN_NODE.getProcessName(), true,
				new String[] { new Date().getTime() + "", appId, nodeName, nodeNewOwner, "Y", bouncingMode, "Y" });
	}
	
	/**
	 * Lazily loads the approval hierarchy once per handler; later calls reuse it even if the
	 * server hierarchy has changed since.
	 */
	public ISubsetRead getApprovalHierarchy() throws PMPTM1Exception
	{
		if (approvalHierarchy == null) {
			approvalHierarchy = ApprovalUtil.getApprovalHierarchy(application, applicationAttributes);
		}

		return approvalHierarchy;
	}

	// for workflow test purpose
	public void forTestResetApprovalHierarchy()
	{
		// Clearing the cache makes the next getApprovalHierarchy call reload it after the
		// application refresh.
		approvalHierarchy = null;
		application.refresh();
	}

	/**
	 * Builds a NodeMap over the cached approval hierarchy for this application id and type.
	 */
	public NodeMap getPrivilegedNodeMap() throws PMPTM1Exception
	{
		try {
			perfLogger.logStart("getPrivilegedNodeMap");
			ISubsetRead hierarchy = getApprovalHierarchy();
			return new NodeMap(application, hierarchy, appId, appType);
		}
		finally {
			perfLogger.logEnd("getPrivilegedNodeMap");
		}
	}

	public boolean getCanOffline() throws PMPTM1Exception
	{
		boolean bCanOffline = false;
		
		try {
			perfLogger.logStart("getCanOffline");
	
			// Reads the OFFLINE root permission for this application from the root permissions
			// cube.
			IResultSetRead resultRead = MDXQueryUtil.readMdxView(application, "}tp_application_root_permissions",
				"{" + IDHelper.makeBracketedName(new String[] { "}tp_root_permissions" , "OFFLINE"}) + "}",
				"{" + IDHelper.makeBracketedName(new String[] { "}tp_applications", appId }) + "}", null, true);
	
			ITableRead table = resultRead.getTable();
			ITuplesRead rowTuple = resultRead.getRows().getTuples();
			int rowsize = rowTuple.getTotalSize();

			// Every row overwrites the flag, so the last row decides; only a cell reading exactly
			// "Y" counts as true, and no rows means false.
			for (int row = 0; row < rowsize; row++) {
				Cell cell = table.getCell(row, 0);
				bCanOffline = "Y".equals(cell.getValue().getTextValue());
			}
		}
		finally {
			perfLogger.logEnd("getCanOffline");
		}

		return bCanOffline;
	}
	
	/**
	 * Each list method runs its own permission query for the node, so asking for reviewers,
	 * viewers and owners of one node costs three queries.
	 */
	public String[] listReviewGroups(String guid) throws PMPTM1Exception
	{
		perfLogger.logStart("listReviewGroups");

		String reviewGroups[] = null;

		try {
			IResultSetRead resultSetRead = createPermissionQuery(guid);

			reviewGroups = PmtaCubeUtil.listReviewGroups(resultSetRead);
		}
		finally {
			perfLogger.logEnd("listReviewGroups");
		}

		return reviewGroups;
	}
	
	public String[] listViewGroups(String guid) throws PMPTM1Exception
	{
		perfLogger.logStart("listViewGroups");

		String viewGroups[] = null;

		try {
			IResultSetRead resultSetRead = createPermissionQuery(guid);

			viewGroups = PmtaCubeUtil.listViewGroups(resultSetRead);
		}
		finally {
			perfLogger.logEnd("listViewGroups");
		}

		return viewGroups;
	}

	/**
	 * Maps node guids to groups for EDIT and REJECT rights over the cached hierarchy's member set;
	 * TM1 errors become PMPTM1Exception with the TM1_ERROR code.
	 */
	public Map<Rights,Map<String,List<String>>> mapReviewAndOwnGroups(String applicationId) throws PMPTM1Exception
	{
	    List<Rights> permissions = Arrays.asList(Rights.EDIT, Rights.REJECT);
	    Map<Rights,Map<String,List<String>>> reviewAndOwnMap = null;
		IMemberSet dimensionMDX = getApprovalHierarchy();

		try {
		    reviewAndOwnMap = PmtaCubeUtil.mapGroupsWithPermissionByTm1Api(application, applicationId, dimensionMDX.getMemberSetExpression(), permissions, isCamEnabled);
		}
		catch (TM1Exception e) {
			throw new PMPTM1Exception("Unknown", "TM1 API", PlanningServiceExceptionCode.TM1_ERROR.name(), e.getMessage());
		}
		
		return reviewAndOwnMap;
	}

	/**
	 * Same as mapReviewAndOwnGroups but also asks for VIEW rights, so the result has a third map
	 * of view groups.
	 */
	public Map<Rights,Map<String,List<String>>> mapViewReviewAndOwnGroups(String applicationId) throws PMPTM1Exception
	{
	    List<Rights> permissions = Arrays.asList(Rights.EDIT, Rights.REJECT, Rights.VIEW);
	    Map<Rights,Map<String,List<String>>> reviewAndOwnMap = null;
		IMemberSet dimensionMDX = getApprovalHierarchy();

		try {
		    reviewAndOwnMap = PmtaCubeUtil.mapGroupsWithPermissionByTm1Api(application, applicationId, dimensionMDX.getMemberSetExpression(), permissions, isCamEnabled);
		}
		catch (TM1Exception e) {
			throw new PMPTM1Exception("Unknown", "TM1 API", PlanningServiceExceptionCode.TM1_ERROR.name(), e.getMessage());
		}
		
		return reviewAndOwnMap;
	}

	/**
	 * Maps node guids to reviewer groups only, through a separate TM1-API call with the same
	 * hierarchy member set.
	 */
	public Map<String,List<String>> mapReviewGroups(String applicationId) throws PMPTM1Exception
	{
		Map<String,List<String>> reviewMap = null;

		IMemberSet dimensionMDX = getApprovalHierarchy();

		try {
			reviewMap = PmtaCubeUtil.mapReviewGroupsByTm1Api(application, applicationId, dimensionMDX.getMemberSetExpression(), isCamEnabled);
		}
		catch (TM1Exception e) {
			throw new PMPTM1Exception("Unknown", "TM1 API", PlanningServiceExceptionCode.TM1_ERROR.name(), e.getMessage());
		}

		return reviewMap;
	}

	public String[] listOwnGroups(String guid) throws PMPTM1Exception
	{
		perfLogger.logStart("listOwnGroups");

		String ownGroups[] = null;

		try {
			IResultSetRead resultSetRead = createPermissionQuery(guid);

			ownGroups = PmtaCubeUtil.listOwnGroups(resultSetRead);
		}
		finally {
			perfLogger.logEnd("listOwnGroups");
		}

		return ownGroups;
	}

	/**
	 * Lists users recorded as current owners for the node by filtering the shadow approval
	 * dimension on the TakeOwnershipNode measure. It returns null, not an empty array, when there
	 * are none.
	 */
	public User[] listNodeOwners(String guid) throws PMPTM1Exception
	{
		perfLogger.logStart("listNodeOwners");

		String nodeId = Helper.getIdFromUniqueId(guid);
		String shadowApprovalDim = SHADOW_DIM_PREFIX + this.appId;
		
		Map<String,String> nodeOwners = new HashMap<String,String>();
		try {
			IResultSetRead resultRead = null;
			perfLogger.logStart("listNodeOwners.readMdxView");
			try {
				String cubeName = PlanningCube.STATE.getCubeName() + this.appId;
				// Columns are CurrentOwnerId then CurrentOwner, so column 0 holds the id and
				// column 1 the name in every row.
				resultRead = MDXQueryUtil.readMdxView(application,
						cubeName,
						"{" + IDHelper.makeBracketedName(new String[] { PlanningDimension.NODE_INFO.getDimensionName() ,
								"CurrentOwnerId"}) + "," +
								IDHelper.makeBracketedName(new String[] { PlanningDimension.NODE_INFO.getDimensionName() ,
								"CurrentOwner"}) + "}",
						"{FILTER([" + shadowApprovalDim + "].MEMBERS," +
						IDHelper.makeBracketedName(new String[] { PlanningDimension.NODE_INFO.getDimensionName(), "TakeOwnershipNode"}) +
						"=\"" + nodeId + "\")}", "", false);
			}
			finally {
				perfLogger.logEnd("listNodeOwners.readMdxView");
			}

			ITableRead table = null;
			perfLogger.logStart("listNodeOwners.resultRead.getTable");
			try {
				table = resultRead.getTable();
			}
			finally {
				perfLogger.logEnd("listNodeOwners.resultRead.getTable");
			}

			ITuplesRead rowTuple = resultRead.getRows().getTuples();
			int rowsize = rowTuple.getTotalSize();
			perfLogger.logStart("listNodeOwners.processRows" + Integer.toString(rowsize));
			try {
				for (int row = 0; row < rowsize; row++) {
					Cell idCell = table.getCell(row, 0);
					String idValue = idCell.getValue().getTextValue();
					Cell nameCell = table.getCell(row, 1);
					String nameValue = nameCell.getValue().getTextValue();

					// Keyed by owner id, so duplicate ids collapse into one entry that keeps the
					// last name read.
					nodeOwners.put(idValue, nameValue);
				}
			}
			finally {
				perfLogger.logEnd("listNodeOwners.processRows" + Integer.toString(rowsize));
			}
		}
		finally {
			perfLogger.logEnd("listNodeOwners");
		}

		User[] aNodeOwners = null;
		if (nodeOwners.size() > 0) {
			// The array size matches the number of distinct ids; the order follows HashMap
			// iteration, so it is not defined.
			aNodeOwners = new User[nodeOwners.size()];
			int i = 0;
			Set<String> sIds = nodeOwners.keySet();
			Iterator<String> itIds = sIds.iterator();
			while (itIds.hasNext()) {
				String ownerId = itIds.next();
				String ownerName = nodeOwners.get(ownerId);
				aNodeOwners[i++] = new User(ownerId, ownerName);
			}
		}

		return aNodeOwners;
	}

	/**
	 * Turns the guid into a plain node id and builds the permissions query against this handler's
	 * application id and approval dimension.
	 */
	private IResultSetRead createPermissionQuery(String guid) throws PMPTM1Exception
	{
		perfLogger.logStart("createPermissionQuery");
		try {
			String approvalDim = getApprovalDimensionName();
			String nodeId = Helper.getIdFromUniqueId(guid);

			return PmtaCubeUtil.createPermissionsQuery(application, this.appId, approvalDim, nodeId);
		}
		finally {
			perfLogger.logEnd("createPermissionQuery");
		}
	}

	/**
	 * Maps node guids to owner groups for this handler's own application id, using the cached
	 * hierarchy's member set.
	 */
	public Map<String,List<String>> mapOwnGroups() throws PMPTM1Exception
	{
		Map<String,List<String>> ownGroupsMap = null;
		IMemberSet dimensionMDX = getApprovalHierarchy();

		try {
			ownGroupsMap = PmtaCubeUtil.mapOwnGroupsByTm1Api(application, this.appId, dimensionMDX.getMemberSetExpression(), isCamEnabled);
		}
		catch (TM1Exception e) {
			throw new PMPTM1Exception("Unknown", "TM1 API", PlanningServiceExceptionCode.TM1_ERROR.name(), e.getMessage());
		}
		
		return ownGroupsMap;
	}
	
	/**
	 * Builds beans for object-level application annotations in sequence order, with the
	 * application id as both node id and name. It returns null when there is no application
	 * commentary or no commentary list.
	 */
	public NodeAnnotationInfo[] getApplicationAnnotations(DateFormat dtFmt) 
	{
		NodeAnnotationInfo[] annotationsList = null;
		// TreeMap keyed by sequence number keeps the annotations in the order they were read.
		Map<Integer, NodeAnnotationInfo> annotationMap = new TreeMap<Integer,NodeAnnotationInfo>();

		IAllCommentary allCommentary = application.getModel().getModelCommentary();
		allCommentary.setCommentaryContext(appId);
		IModelElementCommentary<MemberID> commentary = allCommentary.getApplicationCommentary(appId);
		if (commentary != null) {
			ApplicationCommentary commentaryList = (ApplicationCommentary)commentary;
			List<Commentary> annotations = commentaryList.filterCommentary();
			int iSeqNum = 0;
			if (annotations != null) {
				for (Commentary comment : annotations) {
					CommentaryProperties commentProps = comment.getProperties();
					String commentaryID = comment.getId().getGuid();

					if (CommentaryLevel.OBJECT.equals(commentProps.getCommentaryLevel())) {
						CommentaryValue commentValue = comment.getCommentary();
						
						Date dtAnnotationDate = new Date(commentProps.getDate().toMilliseconds());
						int attachSize = commentProps.getAttachmentSize();
						NodeAnnotationInfo nodeAnnotationInfo = new NodeAnnotationInfo(appId, appId, Integer.toString(iSeqNum),
		                		dtAnnotationDate.getTime(),	dtFmt.format(dtAnnotationDate),	commentProps.getAuthor().getUserID(),
		                		commentProps.getAuthor().getUserName(), commentValue.getCommentaryDescription(), "", "", "",
		                		commentProps.getAttachmentName(), "", String.valueOf(attachSize), commentaryID);

		                annotationMap.put(iSeqNum++, nodeAnnotationInfo);
		            }
		        }
		        annotationsList = annotationMap.values().toArray(new NodeAnnotationInfo[0]);
		    }
		}
        return annotationsList;
	}

	/**
	 * Reads the pre- and post-action TI process names and enabled flags configured for one
	 * workflow action in this application, from the action-TI cube sliced by application.
	 */
	public Map<String,CustomTI> getWorkflowActionTIMap(String applicationId, String workflowAction)
			throws PMPTM1Exception
	{
		perfLogger.logStart("getWorkflowActionTIList");
		
		Map<String,CustomTI> actionTIMap = new HashMap<String,CustomTI>();
		
		try {
			CCLCheck.nonNull(applicationId);
			CCLCheck.nonNull(workflowAction);

			String colSubsetStr = "[" + PlanningDimension.WORKFLOW_ACTION_TI_MEASURES.getDimensionName() + "].members";
			String rowSubsetStr = null;
			// The action is non-null after the check above, so the row set is the single bracketed
			// action member, for example {[actions].[Submit]}.
			if (workflowAction != null) {
				rowSubsetStr = "{" + IDHelper.makeBracketedName(new String[] { PlanningDimension.WORKFLOW_ACTIONS.getDimensionName(), workflowAction}) + "}";
	    	} else {
				rowSubsetStr = "[" + PlanningDimension.WORKFLOW_ACTIONS.getDimensionName() + "].members";
			}
			String sliceStr = "(" + IDHelper.makeBracketedName(new String[] { PlanningDimension.APPLICATIONS.getDimensionName(), applicationId}) + ")";

			IResultSetRead resultRead = MDXQueryUtil.readMdxView(application,
				PlanningCube.ACTION_TI.getCubeName(),
				colSubsetStr,
				rowSubsetStr,
				sliceStr);

			ITableRead table = resultRead.getTable();
			int actionTIInfoSize = resultRead.getColumns().getTotalSize();
			int rowSize = resultRead.getRows().getTotalSize();
			
			ITuplesRead colTuple = resultRead.getColumns().getTuples();
			for (int row = 0; row < rowSize; row++) {
				String preActionTI = "";
				String preActionTIEnabled = "";
				String postActionTI = "";
				String postActionTIEnabled = "";
				
				CustomTI workflowActionTI = null;
				
				// Columns are told apart by caption, not by position; captions other than the four
				// known ones are ignored.
				for (int column = 0; column < actionTIInfoSize; column++) {
					String caption = colTuple.get(column).getCaption(0);
					Cell cell = table.getCell(row, column);
					String value = cell.getValue().getTextValue();
					if (caption.equalsIgnoreCase(PRE_ACTION_TI)) {
						preActionTI = value;
					} else if (caption.equalsIgnoreCase(PRE_ACTION_TI_ENABLED)) {
						preActionTIEnabled = value;
					} else if (caption.equalsIgnoreCase(POST_ACTION_TI)) {
						postActionTI = value;
					} else if (caption.equalsIgnoreCase(POST_ACTION_TI_ENABLED)) {
						postActionTIEnabled = value;
					}
				}

				// An enabled flag is true only for "Y" or "y"; any other text, including empty,
				// means disabled.
				workflowActionTI = new CustomTI(workflowAction, preActionTI, preActionTIEnabled.equalsIgnoreCase("Y"), postActionTI, postActionTIEnabled.equalsIgnoreCase("Y"));
				// Every row is stored under the same action key, so the map holds at most one
				// entry and a later row replaces an earlier one.
				actionTIMap.put(workflowAction, workflowActionTI);
			}
		}
		finally {
			perfLogger.logEnd("getWorkflowActionTIList");
		}
		return actionTIMap;
	}
}
