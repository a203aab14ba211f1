/*
 * Defines a fixed catalog of message codes, one shared static instance per message. Each constant
 * hands a unique identifier string and a culprit of either "Server" or "Client" to the I18NCode
 * superclass, and pairs them with a FaultType. The three-argument constructor sets that fault type
 * explicitly, while the two-argument constructor falls back to HUMAN_TASK_SERVICE. Every instance
 * reports the same message base string. Callers refer to the constants directly. The fault type is
 * the only state this subclass adds, and it can be changed after construction.
 */
package com.ibm.norbevia.internal.hts.i18n;

import com.norbevia.jsmcommon.i18n.I18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.types.FaultType;

/**
 * Extends I18NCode with a fault classification and a fixed message base. Instances are created
 * mostly as the public constants below, so each constant is one object shared by all code that
 * references it.
 */
public class UsI18NCode extends I18NCode {
	/**
	 * As a compile-time constant string, it is already available while the static constants below
	 * are being built.
	 */
	private static final String MESSAGE_BASE = "htsmsg";

	/**
	 * Each constructor always assigns this field, so it is non-null unless a caller passes null to
	 * the three-argument constructor or to setFaultType.
	 */
	private FaultType faultType;
	
	
	/**
	 * Use this form when a message needs a classification other than the default. For example,
	 * MSG_US_INVALID_ROLE ends up with identifier "MSG_US_INVALID_ROLE", culprit "Client" and
	 * fault type ILLEGAL_ACCESS. The FaultType argument is stored as given, without a null check.
	 */
	public UsI18NCode(String uniqueIdentifier, String faultCulprit, FaultType f) {
		super(uniqueIdentifier, faultCulprit);
		faultType = f;
	}
	
	/**
	 * Defaults the fault type to HUMAN_TASK_SERVICE. MSG_US_CLAIM, built with only "MSG_US_CLAIM"
	 * and "Server", therefore reports HUMAN_TASK_SERVICE from getFaultType.
	 */
	public UsI18NCode(String uniqueIdentifier, String faultCulprit) {
		super(uniqueIdentifier, faultCulprit);
		faultType = FaultType.HUMAN_TASK_SERVICE;
	}

	/**
	 * Returns "htsmsg" for every instance, whatever its identifier, culprit or fault type.
	 */
	public String getMessageBase() {
		return MESSAGE_BASE;
	}
	/**
	 * Reports the classification chosen at construction, or the one most recently set through
	 * setFaultType.
	 */
	public FaultType getFaultType() {
		return faultType;
	}

	/**
	 * The constants are shared static instances. Calling this on one of them therefore changes the
	 * fault type that every other user of that same constant sees from then on.
	 */
	public void setFaultType(FaultType faultType) {
		this.faultType = faultType;
	}
	
	/**
	 * The two-argument form gives HUMAN_TASK_SERVICE, so this general server error carries the
	 * default classification.
	 */
	public static final UsI18NCode MSG_US_GENERAL_ERROR = new UsI18NCode("MSG_US_GENERAL_ERROR", "Server");	
	public static final UsI18NCode MSG_US_SERVICE_HANDLER_ERROR = new UsI18NCode("MSG_US_SERVICE_HANDLER_ERROR", "Server");
	/**
	 * This is the first constant with an explicit classification. A missing handler is marked
	 * ILLEGAL_OP, while the neighbouring server errors keep the default.
	 */
	public static final UsI18NCode MSG_US_SERVICE_NO_HANDLER = new UsI18NCode("MSG_US_SERVICE_NO_HANDLER", "Server", FaultType.ILLEGAL_OP);
	public static final UsI18NCode MSG_US_SERVICE_MARSHALL_ERROR = new UsI18NCode("MSG_US_SERVICE_MARSHALL_ERROR", "Server");
	public static final UsI18NCode MSG_US_SERVICE_VALIDATION_ERROR = new UsI18NCode("MSG_US_SERVICE_VALIDATION_ERROR", "Server");
	public static final UsI18NCode MSG_US_SERVICE_BUILDING_RESPONSE_ERROR = new UsI18NCode("MSG_US_SERVICE_BUILDING_RESPONSE_ERROR", "Server");	
	public static final UsI18NCode MSG_US_SERVICE_PERSIST_ERROR = new UsI18NCode("MSG_US_SERVICE_PERSIST_ERROR", "Server");
	public static final UsI18NCode MSG_US_SERVICE_TASK_LOAD_ERROR = new UsI18NCode("MSG_US_SERVICE_TASK_LOAD_ERROR", "Server");
	public static final UsI18NCode MSG_US_SERVICE_DEPLOY_ERROR = new UsI18NCode("MSG_US_SERVICE_DEPLOY_ERROR", "Server");
	public static final UsI18NCode MSG_US_MISSING_URI = new UsI18NCode("MSG_US_MISSING_URI", "Server");
	/**
	 * Culprit and fault type are set independently. These client-side constants carry
	 * ILLEGAL_STATE, ILLEGAL_ACCESS or ILLEGAL_ARG, according to whether the state, the caller's
	 * rights or an input value was wrong.
	 */
	public static final UsI18NCode MSG_US_INVALID_STATUS = new UsI18NCode("MSG_US_INVALID_STATUS", "Client", FaultType.ILLEGAL_STATE);
	public static final UsI18NCode MSG_US_INVALID_ROLE = new UsI18NCode("MSG_US_INVALID_ROLE", "Client", FaultType.ILLEGAL_ACCESS);
	public static final UsI18NCode MSG_US_MINIMUM_ROLES = new UsI18NCode("MSG_US_MINIMUM_ROLES", "Client", FaultType.ILLEGAL_STATE);
	public static final UsI18NCode MSG_US_NOT_OWNER = new UsI18NCode("MSG_US_NOT_OWNER", "Client", FaultType.ILLEGAL_ACCESS);
	public static final UsI18NCode MSG_US_CANNOT_ACTIVATE = new UsI18NCode("MSG_US_CANNOT_ACTIVATE", "Client", FaultType.ILLEGAL_STATE);
	/**
	 * This constant and the five after it all classify bad client-supplied values, such as
	 * parameters and query-clause parts, as ILLEGAL_ARG.
	 */
	public static final UsI18NCode MSG_US_INVALID_PARAMETER = new UsI18NCode("MSG_US_INVALID_PARAMETER", "Client", FaultType.ILLEGAL_ARG);
	public static final UsI18NCode MSG_US_INVALID_WHERE = new UsI18NCode("MSG_US_INVALID_WHERE", "Client", FaultType.ILLEGAL_ARG);
	public static final UsI18NCode MSG_US_INVALID_SELECT = new UsI18NCode("MSG_US_INVALID_SELECT", "Client", FaultType.ILLEGAL_ARG);
	public static final UsI18NCode MSG_US_INVALID_ORDER_BY = new UsI18NCode("MSG_US_INVALID_ORDER_BY", "Client", FaultType.ILLEGAL_ARG);
	public static final UsI18NCode MSG_US_NO_COMPLETION_DATA = new UsI18NCode("MSG_US_NO_COMPLETION_DATA", "Client", FaultType.ILLEGAL_ARG);
	public static final UsI18NCode MSG_US_NO_FAULT_DATA = new UsI18NCode("MSG_US_NO_FAULT_DATA", "Client", FaultType.ILLEGAL_ARG);
	/**
	 * This client-culprit constant uses the two-argument constructor, so it gets
	 * HUMAN_TASK_SERVICE rather than one of the ILLEGAL_ kinds used just above it. The same
	 * applies to the callback-header constant that follows.
	 */
	public static final UsI18NCode MSG_US_CANNOT_COMPLETE = new UsI18NCode("MSG_US_CANNOT_COMPLETE", "Client");
	public static final UsI18NCode MSG_US_MISSING_CALLBACK_HEADER = new UsI18NCode("MSG_US_MISSING_CALLBACK_HEADER", "Client");
	public static final UsI18NCode MSG_US_ERROR_RETRIEVING_RENDERING_TYPES = new UsI18NCode("MSG_US_ERROR_RETRIEVING_RENDERING_TYPES", "Server");
	public static final UsI18NCode MSG_US_INVALID_USER_DATA = new UsI18NCode("MSG_US_INVALID_USER_DATA", "Server");
	public static final UsI18NCode MSG_US_INACCESSIBLE_USER_DATA = new UsI18NCode("MSG_US_INACCESSIBLE_USER_DATA", "Server");
	public static final UsI18NCode MSG_US_INACCESSIBLE_USER_DATA_IMPERSONATE = new UsI18NCode("MSG_US_INACCESSIBLE_USER_DATA_IMPERSONATE", "Server");
	/**
	 * The identifier uses the MSG_USV_ prefix rather than MSG_US_. The field name repeats that
	 * string exactly, so any lookup by identifier must use the USV spelling.
	 */
	public static final UsI18NCode MSG_USV_TASK_HAS_BEEN_CANCELED= new UsI18NCode("MSG_USV_TASK_HAS_BEEN_CANCELED", "Server");
	public static final UsI18NCode MSG_US_WAITING_FOR_TASK_COMPLETION= new UsI18NCode("MSG_US_WAITING_FOR_TASK_COMPLETION", "Server");
	/**
	 * A server-culprit constant can also carry a non-default fault type, here ILLEGAL_OP. So a
	 * "Server" culprit alone does not tell a caller which classification to expect.
	 */
	public static final UsI18NCode MSG_US_BAD_NOTIFICATION_OP = new UsI18NCode("MSG_US_BAD_NOTIFICATION_OP", "Server", FaultType.ILLEGAL_OP);
	/**
	 * Passing HUMAN_TASK_SERVICE explicitly gives the same result as the two-argument constructor
	 * would. The explicit form only makes the classification visible at the declaration.
	 */
	public static final UsI18NCode MSG_US_APPROVAL_MSG = new UsI18NCode("MSG_US_APPROVAL_MSG", "Client", FaultType.HUMAN_TASK_SERVICE);
	public static final UsI18NCode MSG_US_INVALID_CAM_ID = new UsI18NCode("MSG_US_INVALID_CAM_ID", "Server");
	public static final UsI18NCode MSG_US_INVALID_CM_RESPONSE = new UsI18NCode("MSG_US_INVALID_CM_RESPONSE", "Server");
	public static final UsI18NCode MSG_US_ERROR_PARSING_USER_NAME = new UsI18NCode("MSG_US_ERROR_PARSING_USER_NAME", "Server");
	public static final UsI18NCode MSG_US_ERROR_RETRIEVING_USER_NAME = new UsI18NCode("MSG_US_ERROR_RETRIEVING_USER_NAME", "Server");
	/**
	 * Marked ILLEGAL_OP like the no-handler and notification-operation codes, whereas the
	 * operation-named constants that follow keep the default classification.
	 */
	public static final UsI18NCode MSG_US_BAD_TASK_TYPE_FOR_OP = new UsI18NCode("MSG_US_BAD_TASK_TYPE_FOR_OP", "Server", FaultType.ILLEGAL_OP);	
	public static final UsI18NCode MSG_US_CLAIM = new UsI18NCode("MSG_US_CLAIM", "Server");	
	public static final UsI18NCode MSG_US_CREATE_MANUAL_TASK = new UsI18NCode("MSG_US_CREATE_MANUAL_TASK", "Server");	
	public static final UsI18NCode MSG_US_CREATE_PUSH_NOTIFICATION_TASK = new UsI18NCode("MSG_US_CREATE_PUSH_NOTIFICATION_TASK", "Server");
	public static final UsI18NCode MSG_US_CREATE_NOTIFICATION = new UsI18NCode("MSG_US_CREATE_NOTIFICATION", "Server");		
	public static final UsI18NCode MSG_US_FAIL = new UsI18NCode("MSG_US_FAIL", "Server");		
	public static final UsI18NCode MSG_US_EXIT = new UsI18NCode("MSG_US_EXIT", "Server");		
	public static final UsI18NCode MSG_US_SKIP = new UsI18NCode("MSG_US_SKIP", "Server");		
	public static final UsI18NCode MSG_US_REASSIGN = new UsI18NCode("MSG_US_REASSIGN", "Server");		
	/**
	 * The skip and reopen refusals are client-culprit ILLEGAL_STATE codes, which separates them
	 * from the server-culprit MSG_US_SKIP entry declared above.
	 */
	public static final UsI18NCode MSG_US_CANNOT_SKIP = new UsI18NCode("MSG_US_CANNOT_SKIP", "Client", FaultType.ILLEGAL_STATE);
	public static final UsI18NCode MSG_US_CANNOT_REOPEN = new UsI18NCode("MSG_US_CANNOT_REOPEN", "Client", FaultType.ILLEGAL_STATE);
	public static final UsI18NCode MSG_US_SET_PRIORITY = new UsI18NCode("MSG_US_SET_PRIORITY", "Server");		
	public static final UsI18NCode MSG_US_START = new UsI18NCode("MSG_US_START", "Server");		
	public static final UsI18NCode MSG_US_STOP = new UsI18NCode("MSG_US_STOP", "Server");		
	public static final UsI18NCode MSG_US_COMPLETE_MANUAL_TASK = new UsI18NCode("MSG_US_COMPLETE_MANUAL_TASK", "Server");		
	public static final UsI18NCode MSG_US_COMPLETE_NOTIFICATION_TASK = new UsI18NCode("MSG_US_COMPLETE_NOTIFICATION_TASK", "Server");
	public static final UsI18NCode MSG_US_UPDATE = new UsI18NCode("MSG_US_UPDATE", "Server");		
	/**
	 * The explicit HUMAN_TASK_SERVICE here matches the default. Changing this argument alters only
	 * this constant, not the two-argument default.
	 */
	public static final UsI18NCode MSG_US_JDBC_INFO = new UsI18NCode("MSG_US_JDBC_INFO", "Server", FaultType.HUMAN_TASK_SERVICE);		
	/**
	 * This constant and the argument-check constants after it are client ILLEGAL_ARG codes. The
	 * three schema constants between them carry HUMAN_TASK_SERVICE instead.
	 */
	public static final UsI18NCode MSG_US_NO_LOCAL_NOTIFICATION_REF_FOUND = new UsI18NCode("MSG_US_NO_LOCAL_NOTIFICATION_REF_FOUND", "Client", FaultType.ILLEGAL_ARG);
	public static final UsI18NCode MSG_US_BAD_UNION_ARGUMENTS = new UsI18NCode("MSG_US_BAD_UNION_ARGUMENTS", "Client", FaultType.ILLEGAL_ARG);
	public static final UsI18NCode MSG_US_INVALID_OPERATION_NAME = new UsI18NCode("MSG_US_INVALID_OPERATION_NAME", "Client", FaultType.ILLEGAL_ARG);
	public static final UsI18NCode MSG_US_INVALID_SCHEMA_DIRECTORY = new UsI18NCode("MSG_US_INVALID_SCHEMA_DIRECTORY", "Client", FaultType.HUMAN_TASK_SERVICE);
	public static final UsI18NCode MSG_US_SCHEMA_UPDATE_FAILED = new UsI18NCode("MSG_US_SCHEMA_UPDATE_FAILED", "Client", FaultType.HUMAN_TASK_SERVICE);
	public static final UsI18NCode MSG_US_INVALID_SCHEMA_LIST = new UsI18NCode("MSG_US_INVALID_SCHEMA_LIST", "Client", FaultType.HUMAN_TASK_SERVICE);
	public static final UsI18NCode MSG_US_BAD_EXCEPT_ARGUMENTS = new UsI18NCode("MSG_US_BAD_EXCEPT_ARGUMENTS", "Client", FaultType.ILLEGAL_ARG);
	public static final UsI18NCode MSG_US_BAD_UNSUBSCRIBERS_ARGUMENTS = new UsI18NCode("MSG_US_BAD_UNSUBSCRIBERS_ARGUMENTS", "Client", FaultType.ILLEGAL_ARG);
	public static final UsI18NCode MSG_US_BAD_CAMEXPAND_ARGUMENTS = new UsI18NCode("MSG_US_BAD_CAMEXPAND_ARGUMENTS", "Client", FaultType.ILLEGAL_ARG);
	/**
	 * Both of these client-culprit constants use the two-argument constructor and so report
	 * HUMAN_TASK_SERVICE.
	 */
	public static final UsI18NCode MSG_USV_APP_NAME = new UsI18NCode("MSG_USV_APP_NAME", "Client"); 
	public static final UsI18NCode MSG_USV_UNKNOWN_OWNER = new UsI18NCode("MSG_USV_UNKNOWN_OWNER", "Client"); 

	//Exception for IPF logging
	public static final UsI18NCode MSG_US_ERROR_GENERATING_LOG_DATA = new UsI18NCode("MSG_US_ERROR_GENERATING_LOG_DATA", "Server");
	/**
	 * Each logging-data constant in this run is a server-culprit code with the default fault type.
	 * They differ only in their identifier string.
	 */
	public static final UsI18NCode MSG_US_ERROR_GENERATING_TASK_MESSAGE_LOG_DATA = new UsI18NCode("MSG_US_ERROR_GENERATING_TASK_MESSAGE_LOG_DATA", "Server");
	public static final UsI18NCode MSG_US_ERROR_GENERATING_TASK_COMMENT_LOG_DATA = new UsI18NCode("MSG_US_ERROR_GENERATING_TASK_COMMENT_LOG_DATA", "Server");
	public static final UsI18NCode MSG_US_ERROR_GENERATING_TASK_NOTIFICATION_LOG_DATA = new UsI18NCode("MSG_US_ERROR_GENERATING_TASK_NOTIFICATION_LOG_DATA", "Server");
	public static final UsI18NCode MSG_US_ERROR_GENERATING_TASK_SUBSCRIPTION_CHANGE_LOG_DATA = new UsI18NCode("MSG_US_ERROR_GENERATING_TASK_SUBSCRIPTION_CHANGE_LOG_DATA", "Server");
	public static final UsI18NCode MSG_US_ERROR_GENERATING_TASK_HUMANROLE_LOG_DATA = new UsI18NCode("MSG_US_ERROR_GENERATING_TASK_HUMANROLE_LOG_DATA", "Server");
	public static final UsI18NCode MSG_US_ERROR_LOGGING_IPF_LOG_DATA = new UsI18NCode("MSG_US_ERROR_LOGGING_IPF_LOG_DATA", "Server");
	
	/**
	 * These five constants share the MSG_USV_NOTIFICATION_ prefix. Their identifiers must stay
	 * exactly as written for anything keyed on the identifier string to match.
	 */
	public static final UsI18NCode MSG_USV_NOTIFICATION_SENDER = new UsI18NCode("MSG_USV_NOTIFICATION_SENDER", "Server");
	public static final UsI18NCode MSG_USV_NOTIFICATION_RECIPIENTS = new UsI18NCode("MSG_USV_NOTIFICATION_RECIPIENTS", "Server");
	public static final UsI18NCode MSG_USV_NOTIFICATION_SUBJECT = new UsI18NCode("MSG_USV_NOTIFICATION_SUBJECT", "Server"); 
	public static final UsI18NCode MSG_USV_NOTIFICATION_MESSAGE_BODY_PLAIN = new UsI18NCode("MSG_USV_NOTIFICATION_MESSAGE_BODY_PLAIN", "Server"); 
	public static final UsI18NCode MSG_USV_NOTIFICATION_MESSAGE_BODY_HTML = new UsI18NCode("MSG_USV_NOTIFICATION_MESSAGE_BODY_HTML", "Server"); 
	
	/**
	 * The deployment constants here all use the two-argument constructor, giving "Server" with
	 * HUMAN_TASK_SERVICE.
	 */
	public static final UsI18NCode MSG_USV_DEPLOYMENT_FAILED = new UsI18NCode("MSG_USV_DEPLOYMENT_FAILED", "Server"); 
	public static final UsI18NCode MSG_USV_DEPLOYMENT_IMPORT_FAILED = new UsI18NCode("MSG_USV_DEPLOYMENT_IMPORT_FAILED", "Server");
	public static final UsI18NCode MSG_USV_IMPORT_DEPLOYMENT_FIXUP_FAILED = new UsI18NCode("MSG_USV_IMPORT_DEPLOYMENT_FIXUP_FAILED", "Server");
	public static final UsI18NCode MSG_USV_EXPORT_DEPLOYMENT_FIXUP_FAILED = new UsI18NCode("MSG_USV_EXPORT_DEPLOYMENT_FIXUP_FAILED", "Server");
	public static final UsI18NCode MSG_USV_DEPLOYMENT_METADATA_MISMATCH = new UsI18NCode("MSG_USV_DEPLOYMENT_METADATA_MISMATCH", "Server"); 
	public static final UsI18NCode MSG_USV_DUPLICATE_DEPLOYMENT_OBJECTS = new UsI18NCode("MSG_USV_DUPLICATE_DEPLOYMENT_OBJECTS", "Server"); 
	/**
	 * The only client-culprit entry in this group. It states HUMAN_TASK_SERVICE explicitly, which
	 * equals the default.
	 */
	public static final UsI18NCode MSG_US_SCHEMA_METADATA_GENERATION_FAILED = new UsI18NCode("MSG_US_SCHEMA_METADATA_GENERATION_FAILED", "Client", FaultType.HUMAN_TASK_SERVICE);
	
	/**
	 * Uses the MSG_HTS_ prefix. Identifiers from here on mix MSG_HTS_, MSG_US_ and MSG_USV_, so
	 * the prefix does not determine culprit or fault type.
	 */
	public static final UsI18NCode MSG_HTS_TASK_REMOVED = new UsI18NCode("MSG_HTS_TASK_REMOVED", "Server"); 	
	
	/**
	 * Both of these are client-culprit codes left on the default HUMAN_TASK_SERVICE, not on an
	 * ILLEGAL_ kind.
	 */
	public static final UsI18NCode MSG_HTS_AUTHENTICATION_ERROR = new UsI18NCode("MSG_HTS_AUTHENTICATION_ERROR", "Client"); 
	public static final UsI18NCode MSG_HTS_TASK_RECURSION = new UsI18NCode("MSG_HTS_TASK_RECURSION", "Client"); 
	
	// Role Validity check
	public static final UsI18NCode MSG_USV_ERROR_CONFLICTED_GROUP_USER_ROLE = new UsI18NCode("MSG_USV_ERROR_CONFLICTED_GROUP_USER_ROLE", "Server");

	// Deadlines 
	public static final UsI18NCode MSG_USV_DEADLINES_FAILED = new UsI18NCode("MSG_USV_DEADLINES_FAILED", "Server"); 
	
	/**
	 * Unlike the others, this identifier has no MSG_ prefix. The field name still matches the
	 * identifier string exactly.
	 */
	public static final UsI18NCode CREATE_GENERIC_MANUAL_TASK = new UsI18NCode("CREATE_GENERIC_MANUAL_TASK", "Server");

	// Exception for hot list
	public static final UsI18NCode MSG_US_ERROR_RETRIEVING_HOTLIST_ID = new UsI18NCode("MSG_US_ERROR_RETRIEVING_HOTLIST_ID", "Server");
	
	// Strings
	public static final UsI18NCode MSG_HTS_TASKUPDATE_PRIORITY = new UsI18NCode("MSG_HTS_TASKUPDATE_PRIORITY", "Server");
	/**
	 * Each task-update constant is a server-culprit entry with the default fault type. Together
	 * with the priority entry above, it is distinguished only by the part of the identifier after
	 * MSG_HTS_TASKUPDATE_.
	 */
	public static final UsI18NCode MSG_HTS_TASKUPDATE_OWNER = new UsI18NCode("MSG_HTS_TASKUPDATE_OWNER", "Server");
	public static final UsI18NCode MSG_HTS_TASKUPDATE_STATUS = new UsI18NCode("MSG_HTS_TASKUPDATE_STATUS", "Server");
	public static final UsI18NCode MSG_HTS_TASKUPDATE_ADD_POTENTIAL_OWNER = new UsI18NCode("MSG_HTS_TASKUPDATE_ADD_POTENTIAL_OWNER", "Server");
	public static final UsI18NCode MSG_HTS_TASKUPDATE_REMOVE_POTENTIAL_OWNER = new UsI18NCode("MSG_HTS_TASKUPDATE_REMOVE_POTENTIAL_OWNER", "Server");
	public static final UsI18NCode MSG_HTS_TASKUPDATE_ADD_STAKEHOLDER = new UsI18NCode("MSG_HTS_TASKUPDATE_ADD_STAKEHOLDER", "Server");
	public static final UsI18NCode MSG_HTS_TASKUPDATE_REMOVE_STAKEHOLDER = new UsI18NCode("MSG_HTS_TASKUPDATE_REMOVE_STAKEHOLDER", "Server");
	/**
	 * The start and due deadlines each get three codes, for add, update and remove. A new deadline
	 * kind would follow the same pattern.
	 */
	public static final UsI18NCode MSG_HTS_TASKUPDATE_ADD_START_DEADLINE = new UsI18NCode("MSG_HTS_TASKUPDATE_ADD_START_DEADLINE", "Server");
	public static final UsI18NCode MSG_HTS_TASKUPDATE_UPDATE_START_DEADLINE = new UsI18NCode("MSG_HTS_TASKUPDATE_UPDATE_START_DEADLINE", "Server");
	public static final UsI18NCode MSG_HTS_TASKUPDATE_REMOVE_START_DEADLINE = new UsI18NCode("MSG_HTS_TASKUPDATE_REMOVE_START_DEADLINE", "Server");
	public static final UsI18NCode MSG_HTS_TASKUPDATE_ADD_DUE_DEADLINE = new UsI18NCode("MSG_HTS_TASKUPDATE_ADD_DUE_DEADLINE", "Server");
	public static final UsI18NCode MSG_HTS_TASKUPDATE_UPDATE_DUE_DEADLINE = new UsI18NCode("MSG_HTS_TASKUPDATE_UPDATE_DUE_DEADLINE", "Server");
	public static final UsI18NCode MSG_HTS_TASKUPDATE_REMOVE_DUE_DEADLINE = new UsI18NCode("MSG_HTS_TASKUPDATE_REMOVE_DUE_DEADLINE", "Server");	

	/**
	 * One constant per status name, all built with "Server" and the default fault type.
	 */
	public static final UsI18NCode MSG_HTS_TASK_STATUS_CREATED = new UsI18NCode("MSG_HTS_TASK_STATUS_CREATED", "Server");
	public static final UsI18NCode MSG_HTS_TASK_STATUS_READY = new UsI18NCode("MSG_HTS_TASK_STATUS_READY", "Server");
	public static final UsI18NCode MSG_HTS_TASK_STATUS_RESERVED = new UsI18NCode("MSG_HTS_TASK_STATUS_RESERVED", "Server");
	public static final UsI18NCode MSG_HTS_TASK_STATUS_IN_PROGRESS = new UsI18NCode("MSG_HTS_TASK_STATUS_IN_PROGRESS", "Server");
	public static final UsI18NCode MSG_HTS_TASK_STATUS_SUSPENDED = new UsI18NCode("MSG_HTS_TASK_STATUS_SUSPENDED", "Server");
	public static final UsI18NCode MSG_HTS_TASK_STATUS_COMPLETED = new UsI18NCode("MSG_HTS_TASK_STATUS_COMPLETED", "Server");
	public static final UsI18NCode MSG_HTS_TASK_STATUS_FAILED = new UsI18NCode("MSG_HTS_TASK_STATUS_FAILED", "Server");
	public static final UsI18NCode MSG_HTS_TASK_STATUS_ERROR = new UsI18NCode("MSG_HTS_TASK_STATUS_ERROR", "Server");
	public static final UsI18NCode MSG_HTS_TASK_STATUS_EXITED = new UsI18NCode("MSG_HTS_TASK_STATUS_EXITED", "Server");
	public static final UsI18NCode MSG_HTS_TASK_STATUS_CANCELLED = new UsI18NCode("MSG_HTS_TASK_STATUS_CANCELLED", "Server");
	public static final UsI18NCode MSG_HTS_TASK_STATUS_OBSOLETE = new UsI18NCode("MSG_HTS_TASK_STATUS_OBSOLETE", "Server");
	/**
	 * These last three status constants follow the same construction as the statuses above, so
	 * they also report HUMAN_TASK_SERVICE.
	 */
	public static final UsI18NCode MSG_HTS_TASK_STATUS_READ = new UsI18NCode("MSG_HTS_TASK_STATUS_READ", "Server");
	public static final UsI18NCode MSG_HTS_TASK_STATUS_UNREAD = new UsI18NCode("MSG_HTS_TASK_STATUS_UNREAD", "Server");
	public static final UsI18NCode MSG_HTS_TASK_STATUS_ACKNOWLEDGED = new UsI18NCode("MSG_HTS_TASK_STATUS_ACKNOWLEDGED", "Server");
	
	// task list generation
	public static final UsI18NCode MSG_HTS_ERROR_LOADING_TASKLIST = new UsI18NCode("MSG_HTS_ERROR_LOADING_TASKLIST", "Client");
	
	// people group resolution
	public static final UsI18NCode MSG_HTS_ERROR_RESOLVING_PEOPLE_GROUP = new UsI18NCode("MSG_HTS_ERROR_RESOLVING_PEOPLE_GROUP", "Server");
}
