/*
 * Builds audit indications for the human task service and hands them to an audit logger wrapper,
 * either for service start and stop or for individual operations described by a context. For an
 * operation, logCurrentOperation looks up a configured level by operation name. If one exists and
 * detail level 30000 is enabled, insertAuditLog fills an indication with tracking IDs from the
 * request's BiBusHeader, an operation kind of Create or Update, and XML log data that Castor
 * marshals from the persisted task plus optional comment, message, notification, subscription and
 * human role parts. The last indication written this way is kept for getLastIndication. Failures
 * in required steps are logged and rethrown as HumanTaskServiceException, while failures building
 * an optional part are logged and swallowed.
 */
package com.ibm.norbevia.internal.hts.logging;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.Tracking;
import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogTypedLogger;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AddCommentContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ChangeSubscriptionContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreateEmailNotificatonTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.ipf.castor.HumanTaskServiceActivityLog;
import com.ibm.norbevia.internal.hts.logging.ipf.castor.Humanrole;
import com.ibm.norbevia.internal.hts.logging.ipf.castor.HumanroleList;
import com.ibm.norbevia.internal.hts.logging.ipf.castor.LogEntry;
import com.ibm.norbevia.internal.hts.logging.ipf.castor.Notification;
import com.ibm.norbevia.internal.hts.logging.ipf.castor.NotificationList;
import com.ibm.norbevia.internal.hts.logging.ipf.castor.SubscriptionChange;
import com.ibm.norbevia.internal.hts.logging.ipf.castor.SubscriptionChangeList;
import com.ibm.norbevia.internal.hts.logging.ipf.castor.TaskMessage;
import com.ibm.norbevia.internal.hts.logging.ipf.castor.TaskMessageList;
import com.ibm.norbevia.internal.hts.notification.NotificationDetails;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceOperations;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.builder.PresentationElementsBuilder;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChangeSubscriptionDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;

/**
 * This class handles the IPF log related activities like generating the IPF
 * LogData, logging it in IPF logs, etc.
 */
public class IPFLogger implements HumanTaskServiceOperations
{
	/**
	 * Static cache of underlying loggers keyed by category, shared across all IPFLogger instances;
	 * getLogger fills it on first use of a category and wraps the cached logger in a new wrapper
	 * on each call.
	 */
	private static Map<String, LogTypedLogger>	m_logger_map	= new HashMap<String, LogTypedLogger>();
	/**
	 * Category that the no-argument constructor resolves through getLogger.
	 */
	private static final String					HTS_CATEGORY	= "Audit.RTUsage.HTS";
	/**
	 * Receives every isEnabled and log call of this instance and is set only by a constructor, so
	 * it must be non-null before any logging method runs.
	 */
	private LogTypedLoggerWrapper					audit			= null;
	/**
	 * Read once per instance and stamped into each new indication by getIndication.
	 */
	private int									build_number	= HTSVersionInfo.getBuild();
	/**
	 * Most recent indication written by insertAuditLog. It stays null until an operation has been
	 * logged, and the service start and stop methods never change it because they use a local
	 * variable of the same name.
	 */
	private LogAuditAccessIndication			indication;

	/**
	 * Uses the given wrapper as is, so no logger is looked up or cached.
	 */
	public IPFLogger(LogTypedLoggerWrapper wrapper)
	{

		this.audit = wrapper;
	}

	/**
	 * getLogger creates and caches the category's logger on first use and reuses it afterwards.
	 */
	public IPFLogger()
	{
		this.audit = getLogger(HTS_CATEGORY);
	}

	/**
	 * This method audit logs the start of the service at level 50000, if that
	 * level is enabled.
	 * 
	 * @param cgsHeader
	 * @exception HumanTaskServiceException
	 */
	public void logServiceStart(BiBusHeader cgsHeader) throws HumanTaskServiceException
	{
		// The level is checked before any tracking info is built, so nothing is built or logged
		// when 50000 is disabled.
		if (audit.isEnabled(50000))
		{
			// Tracking fields are null when the header or its Tracking element is absent, and they
			// are passed to the indication as null.
			TrackingInfo traceInfo = this.getTrackingInfo(cgsHeader);
			// This local shadows the field, so getLastIndication does not report service start
			// events.
			LogAuditAccessIndication indication = this.getIndication();
			indication.setLevel(50000);
			indication.setOperation("StartService");
			indication.setRequestID(traceInfo.requestId);
			indication.setSessionID(traceInfo.sessionId);
			indication.setStatus("Success");
			indication.setStepID(traceInfo.stepId);
			indication.setSubRequestID(traceInfo.subrequestId);
			audit.log(indication);
		}
	}

	/**
	 * This method audit logs the stop of the service at level 50000, if that
	 * level is enabled.
	 * 
	 * @param cgsHeader
	 * @exception HumanTaskServiceException
	 */
	public void logServiceStop(BiBusHeader cgsHeader) throws HumanTaskServiceException
	{
		if (audit.isEnabled(50000))
		{
			// Same steps as logServiceStart. Only the operation name differs, and the field read
			// by getLastIndication is not changed here either.
			TrackingInfo traceInfo = this.getTrackingInfo(cgsHeader);
			LogAuditAccessIndication indication = this.getIndication();
			indication.setLevel(50000);
			indication.setOperation("StopService");
			indication.setRequestID(traceInfo.requestId);
			indication.setSessionID(traceInfo.sessionId);
			indication.setStatus("Success");
			indication.setStepID(traceInfo.stepId);
			indication.setSubRequestID(traceInfo.subrequestId);
			audit.log(indication);
		}
	}

	/**
	 * This method will do the IPF logging for the current operation.
	 * 
	 * @param container
	 * @exception HumanTaskServiceException
	 */
	public void logCurrentOperation(IAbstractContext container) throws HumanTaskServiceException
	{
		// This is the only caller of log in this class, so operations reaching the audit log
		// always carry status "Success".
		log(container, "Success");
	}

	/**
	 * This method will do the IPF logging.
	 * 
	 * @param container
	 * @param status
	 * @exception HumanTaskServiceException
	 */
	private void log(IAbstractContext container, String status) throws HumanTaskServiceException
	{
		try
		{
			// Check if the current operation is there in the IPF log operations
			// map. If it is there for IPF logging then it must have priority
			// level
			String operation = container.getOperationName();
			// LogOperations returns -1 when the operation has no entry in its bundle or the value
			// is not an integer, and -1 means the operation is skipped silently.
			int level = LogOperations.getIPFLevel(operation);
			if (level != -1)
			{
				SDSLogger
						.getLogger(USCategory.RUNTIME).debug("USV: Logging IPF log details for operation : " + operation);
				// Only operations that have a configured level reach the detail-level check.
				insertAuditLogIfEnabled(container, level, status);
			}

		} catch (HumanTaskServiceException usvex)
		{
			// A domain exception is logged again at each nested catch it passes through, then
			// rethrown unchanged so its original code reaches the caller.
			Utils.logException(usvex);
			throw usvex;

		} catch (Exception ex)
		{
			// Any other exception, including runtime ones, becomes a HumanTaskServiceException
			// with the logging-error code. The cause is only written to the log and is not
			// attached to the new exception.
			Utils.logException(ex, UsI18NCode.MSG_US_ERROR_LOGGING_IPF_LOG_DATA);
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_ERROR_LOGGING_IPF_LOG_DATA);
		}
	}

	/**
	 * This method will do the audit logging if audit level 30000 is enabled.
	 * 
	 * @param container
	 * @param level
	 * @param status
	 * @exception HumanTaskServiceException
	 */
	private void insertAuditLogIfEnabled(IAbstractContext container, int level, String status) throws HumanTaskServiceException
	{
		try
		{
			boolean enabled = false;
			enabled = audit.isEnabled(30000);
			// Detail level 30000 gates all operation logging, whatever level the operation has in
			// its configuration.
			if (audit.isEnabled(30000))
			{
				insertAuditLog(container, level, status);
			}

		} catch (HumanTaskServiceException usvex)
		{
			Utils.logException(usvex);
			throw usvex;

		} catch (Exception ex)
		{
			Utils.logException(ex, UsI18NCode.MSG_US_ERROR_LOGGING_IPF_LOG_DATA);
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_ERROR_LOGGING_IPF_LOG_DATA);
		}
	}

	/**
	 * This method will get an audit indication
	 * 
	 * @return LogAuditAccessIndication
	 */
	private LogAuditAccessIndication getIndication()
	{
		// Each call returns a fresh indication tagged "HTS" with this instance's build number, so
		// callers can set fields without affecting indications logged earlier.
		LogAuditAccessIndication indication = new LogAuditAccessIndication("HTS", build_number);
		indication.setObjectType("HumanTaskServiceTask");
		return indication;
	}

	/**
	 * This method will do the audit logging.
	 * 
	 * @param container
	 * @param level
	 * @param status
	 * @exception HumanTaskServiceException
	 */
	private void insertAuditLog(IAbstractContext container, int level, String status) throws HumanTaskServiceException
	{
		String logData = null;
		TrackingInfo traceInfo = null;
		LogAuditAccessIndication indication = null;
		try
		{
			indication = this.getIndication();
			// Matches the detail level checked in insertAuditLogIfEnabled.
			indication.setLevel(30000);
			// The object path is the task name only when a persisted task exists. Without a task
			// the call still fails later, because generateLogData throws for a missing task.
			if (container.getPersistedTask() != null)
			{
				indication.setObjectPath(container.getPersistedTask().getName());
			}
			// For example, "createAgentUserTask" maps to Create, while any name outside the create
			// list, or a null name, maps to Update.
			indication.setOperation(getIPFOperation(container.getOperationName()));
			traceInfo = this.getTrackingInfo(container);
			if (traceInfo == null)
			{
				throw new HumanTaskServiceException(UsI18NCode.MSG_US_ERROR_LOGGING_IPF_LOG_DATA);
			} else
			{
				indication.setRequestID(traceInfo.requestId);
				indication.setStepID(traceInfo.stepId);
				indication.setSessionID(traceInfo.sessionId);
				indication.setStatus(status);
				indication.setSubRequestID(traceInfo.subrequestId);
				// The timestamp is taken before the XML is generated, so it marks when the
				// indication was built, not when it was written.
				indication.setTime(System.currentTimeMillis());
			}

			// Generating the log data can throw. In that case nothing is logged and the field
			// keeps the previous indication.
			logData = generateLogData(container);
			indication.setLogData(logData);
			audit.log(indication);
			// The indication is saved only after audit.log returns, so getLastIndication reflects
			// the last completed write.
			this.indication = indication;

		} catch (HumanTaskServiceException usvex)
		{
			Utils.logException(usvex);
			throw usvex;

		} catch (Exception ex)
		{
			Utils.logException(ex, UsI18NCode.MSG_US_ERROR_LOGGING_IPF_LOG_DATA);
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_ERROR_LOGGING_IPF_LOG_DATA);
		}
	}

	/**
	 * This method generates the IPF log data.
	 * 
	 * @param container
	 * @return String
	 * @exception HumanTaskServiceException
	 */
	private String generateLogData(IAbstractContext container) throws HumanTaskServiceException
	{
		String logData = ""; //$NON-NLS-1$
		HTSTask task = null;
		HumanTaskServiceActivityLog htsActivityLog = new HumanTaskServiceActivityLog();
		LogEntry logEntry = new LogEntry();
		PresentationElementsBuilder presentationElementsBuilder = null;
		try
		{
			task = container.getPersistedTask();
			// A missing persisted task aborts with the log-data error code, which each caller up
			// the chain rethrows unchanged.
			if (task == null)
			{
				throw new HumanTaskServiceException(UsI18NCode.MSG_US_ERROR_GENERATING_LOG_DATA);
			}
			logEntry.setTaskId(task.getId());
			logEntry.setTransactionType(container.getOperationName());
			// The optional values below are set only when present, so a null value leaves that
			// LogEntry field at its default.
			if (container.getUsTaskUser() != null)
			{
				logEntry.setUser(container.getUsTaskUser().getUserToken());
			}
			if (task.getPriority() != null)
			{
				logEntry.setPriority(task.getPriority());
			}
			logEntry.setStatus(task.getStatus());
			if (task.getActivationTime() != null)
			{
				logEntry.setActivationTime(task.getActivationTime());
			}
			if (task.getExpirationTime() != null)
			{
				logEntry.setExpirationTime(task.getExpirationTime());
			}
			// The builder derives the name from the task and context, and it derives the subject
			// and description for the context's language.
			presentationElementsBuilder = new PresentationElementsBuilder(task,container);
			logEntry.setName(presentationElementsBuilder.getName());			
			logEntry.setSubject(presentationElementsBuilder.getSubject(container.getLanguage()));
			logEntry.setDescription(presentationElementsBuilder.getDescription(container.getLanguage()));			
			logEntry.setTimezoneId(task.getTimezone());
			if (task.getActualOwner() != null)
			{
				logEntry.setActualOwner(task.getActualOwner().getUserToken());
			}
			if (task.getTaskInitiator() != null)
			{
				logEntry.setInitiator(task.getTaskInitiator().getUserToken());
			}
			if (task.getHtsTaskclass() != null)
			{
				logEntry.setClassName(task.getHtsTaskclass().getName());
				logEntry.setClassOperation(task.getHtsTaskclass().getOperation());
			}
			// The comment, notification, subscription and human role parts are each gated by
			// IPFLogOperationsMap for the operation and return null when not enabled. Task
			// messages are included whenever the task has a message list.
			logEntry.setComment(generateTaskCommentLogData(container));
			logEntry.setTaskMessageList(generateTaskMessageLogData(container));
			logEntry.setNotificationList(generateNotificationLogData(container));
			logEntry.setSubscriptionChangeList(generateSubscriptionChangeLogData(container));
			logEntry.setHumanroleList(generateHumanroleLogData(container));
			// The activity log always holds exactly this one entry.
			htsActivityLog.addLogEntry(logEntry);

			// Marshal the activity log to Castor generated XML
			StringWriter castorStr = new StringWriter();
			// Castor writes the XML into an in-memory writer. Validation, marshalling and I/O
			// failures below are all mapped to the log-data error code.
			Marshaller m = new Marshaller(castorStr);
			m.marshal(htsActivityLog);
			logData = castorStr.toString();
			
			
		} catch (HumanTaskServiceException usvex)
		{
			Utils.logException(usvex);
			throw usvex;

		} catch (ValidationException vex)
		{
			Utils.logException(vex, UsI18NCode.MSG_US_ERROR_GENERATING_LOG_DATA);
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_ERROR_GENERATING_LOG_DATA);
		} catch (MarshalException mex)
		{
			Utils.logException(mex, UsI18NCode.MSG_US_ERROR_GENERATING_LOG_DATA);
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_ERROR_GENERATING_LOG_DATA);
		} catch (IOException ioex)
		{
			Utils.logException(ioex, UsI18NCode.MSG_US_ERROR_GENERATING_LOG_DATA);
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_ERROR_GENERATING_LOG_DATA);
		}
		return logData;
	}

	/**
	 * This method will return the operation name needed for IPF.
	 * 
	 * @param taskOperationName
	 * @return String
	 */
	private String getIPFOperation(String taskOperationName)
	{
		// Defaults to Update, including for null names. A case-insensitive match against the nine
		// create operations gives Create, so "CREATECHILDTASKS" also yields Create.
		String ipfOperation = "Update";
		if (taskOperationName != null)
		{
			if ("createAcknowledgeManualTask".equalsIgnoreCase(taskOperationName) ||
					"createAgentUserTask".equalsIgnoreCase(taskOperationName) ||
					"createAnyUserTask".equalsIgnoreCase(taskOperationName) ||
					"createApproveManualTask".equalsIgnoreCase(taskOperationName) ||
					"createNotificationManualTask".equalsIgnoreCase(taskOperationName) ||
					"createPushNotificationTask".equalsIgnoreCase(taskOperationName) ||
					"createGenericManualTask".equalsIgnoreCase(taskOperationName) ||
					"createEmailNotificationTask".equalsIgnoreCase(taskOperationName) ||
					"createChildTasks".equalsIgnoreCase(taskOperationName))
			{
				ipfOperation = "Create";
			}
		}
		return ipfOperation;

	}

	/**
	 * This method generates the logData for the Humanroles.
	 * 
	 * @param container
	 * @return HumanroleList
	 */
	private HumanroleList generateHumanroleLogData(IAbstractContext container)
	{
		// Stays null unless the operation is configured for human roles and the task has a role
		// list. An empty role list yields an empty, non-null HumanroleList.
		HumanroleList humanroleList = null;
		Humanrole humanrole = null;
		HTSTask task = null;
		try
		{
			if (container != null)
			{
				if (IPFLogOperationsMap.getInstance().doIPFLogging(IPFLogOperationsMap.IPFLogOperation.IPF_LOG_HUMANROLES,
						container.getOperationName()))
				{
					task = container.getPersistedTask();
					if (task != null)
					{
						List<HTSHumanRole> humanroles = task.getHtsHumanRoles();
						if (humanroles != null)
						{
							humanroleList = new HumanroleList();

							for (HTSHumanRole hTSHumanRole : humanroles)
							{
								humanrole = new Humanrole();
								// A role entry whose role or user is null throws
								// NullPointerException, which is caught below. The roles added
								// before it are kept, and the partial list is returned.
								humanrole.setRole(hTSHumanRole.getHtsRole().getRole());
								humanrole.setUser(hTSHumanRole.getHtsTaskUser().getUserToken());
								humanroleList.addHumanrole(humanrole);
							}
						}

					}
				}
			}
		} catch (Exception ex)
		{
			// Logged and swallowed, so the activity log is still written with whatever this method
			// returns.
			Utils.logException(ex, UsI18NCode.MSG_US_ERROR_GENERATING_TASK_HUMANROLE_LOG_DATA);

		}
		return humanroleList;
	}

	/**
	 * This method generates the logData for the SubscriptionChanges.
	 * 
	 * @param container
	 * @return SubscriptionChangeList
	 */
	private SubscriptionChangeList generateSubscriptionChangeLogData(IAbstractContext container)
	{
		SubscriptionChangeList subscriptionChangeList = null;
		SubscriptionChange subscriptionChange = null;
		ChangeSubscriptionContext changeSubscriptionContext = null;
		SubscriptionEventType.Enum eventType = null;

		try
		{
			if (container != null)
			{
				// Both conditions must hold. The operands are evaluated left to right, so the cast
				// below runs only for a ChangeSubscriptionContext.
				if (IPFLogOperationsMap.getInstance().doIPFLogging(IPFLogOperationsMap.IPFLogOperation.IPF_LOG_SUBSCRIPTIONS,
						container.getOperationName()) && container instanceof ChangeSubscriptionContext)
				{
					changeSubscriptionContext = (ChangeSubscriptionContext) container;
					ChangeSubscriptionDocument.ChangeSubscription changeSubscription = changeSubscriptionContext.getChangeSubscription();
					// If getChangeSubscription returns null, the exception is caught below and the
					// result stays null, because the list is created only after this line.
					Subscription[] subscriptions = changeSubscription.getSubscriptionArray();
					subscriptionChangeList = new SubscriptionChangeList();

					for (int i = 0; i < subscriptions.length; i++)
					{
						subscriptionChange = new SubscriptionChange();
						// Stores the event as its enum int value and the state as its string form.
						// The user falls back to an empty string when the context has no task
						// user.
						subscriptionChange.setEvent(subscriptions[i].getEvent().intValue());
						subscriptionChange.setOperation(subscriptions[i].getSubscriptionState().toString());
						subscriptionChange.setUser(container.getUsTaskUser() == null ? "" : container.getUsTaskUser().getUserToken());
						subscriptionChangeList.addSubscriptionChange(subscriptionChange);
					}
				}
			}
		} catch (Exception ex)
		{
			Utils.logException(ex, UsI18NCode.MSG_US_ERROR_GENERATING_TASK_SUBSCRIPTION_CHANGE_LOG_DATA);

		}
		return subscriptionChangeList;
	}

	/**
	 * This method generates the logData for the Notifications if the current
	 * operation is createEmailNotificationTask;
	 * 
	 * @param container
	 * @return NotificationList
	 */
	private NotificationList generateNotificationLogData(IAbstractContext container)
	{

		NotificationList notificationList = null;
		Notification notification = null;
		CreateEmailNotificatonTaskContext createEmailNotificationtaskContext = null;
		NotificationDetails notificationDetails = null;
		String notificationLogData = null;

		try
		{
			if (container != null)
			{
				// Same gating pattern as the other optional parts, restricted to a
				// CreateEmailNotificatonTaskContext.
				if (IPFLogOperationsMap.getInstance().doIPFLogging(IPFLogOperationsMap.IPFLogOperation.IPF_LOG_NOTIFICATIONS,
						container.getOperationName()) && container instanceof CreateEmailNotificatonTaskContext)
				{
					createEmailNotificationtaskContext = (CreateEmailNotificatonTaskContext) container;
					notificationDetails = createEmailNotificationtaskContext.getNotificationDetails();
					// Produces at most one Notification, holding the details formatted for the
					// context's locale. Without details the result is null.
					if (notificationDetails != null)
					{
						notificationList = new NotificationList();
						notification = new Notification();
						notificationLogData = notificationDetails.getFormattedNotificationDetails(createEmailNotificationtaskContext.getLocale());
						notification.setNotificationDetails(notificationLogData);
						notificationList.addNotification(notification);
					}

				}
			}

		} catch (Exception ex)
		{
			Utils.logException(ex, UsI18NCode.MSG_US_ERROR_GENERATING_TASK_NOTIFICATION_LOG_DATA);

		}
		return notificationList;
	}

	/**
	 * This method generates the logData for the Task Comments.
	 * 
	 * @param container
	 * @return String
	 */
	private String generateTaskCommentLogData(IAbstractContext container)
	{
		String comment = null;

		try
		{
			if (container != null)
			{
				// Returns the comment text only for an AddCommentContext whose operation is
				// configured for comments, and null otherwise.
				if (IPFLogOperationsMap.getInstance().doIPFLogging(IPFLogOperationsMap.IPFLogOperation.IPF_LOG_COMMENTS,
						container.getOperationName()) && container instanceof AddCommentContext)
				{
					AddCommentContext addCommentContext = (AddCommentContext) container;
					comment = addCommentContext.getText();
				}
			}

		} catch (Exception ex)
		{
			Utils.logException(ex, UsI18NCode.MSG_US_ERROR_GENERATING_TASK_COMMENT_LOG_DATA);

		}
		return comment;
	}

	/**
	 * This method generates the logData for the TaskMessages.
	 * 
	 * @param container
	 * @return TaskMessageList
	 */
	private TaskMessageList generateTaskMessageLogData(IAbstractContext container)
	{
		TaskMessageList taskMessageList = null;
		TaskMessage taskMessage = null;
		HTSTask task = null;
		try
		{
			// Unlike the other part generators, this one does not consult IPFLogOperationsMap, so
			// messages are included for every logged operation whose task has a message list.
			if (container != null)
			{
				task = container.getPersistedTask();
				if (task != null)
				{
					List<HTSMessage> hTSMessages = task.getHtsMessages();
					if (hTSMessages != null)
					{
						taskMessageList = new TaskMessageList();

						for (HTSMessage hTSMessage : hTSMessages)
						{
							// Null entries in the message list are skipped instead of failing the
							// whole list.
							if (hTSMessage != null)
							{
								taskMessage = new TaskMessage();
								taskMessage.setMessage(hTSMessage.getMessage());
								taskMessage.setMessageType(hTSMessage.getMessageType());
								taskMessageList.addTaskMessage(taskMessage);
							}
						}
					}

				}
			}
		} catch (Exception ex)
		{
			Utils.logException(ex, UsI18NCode.MSG_US_ERROR_GENERATING_TASK_MESSAGE_LOG_DATA);

		}
		return taskMessageList;
	}

	/**
	 * This method returns the last audit log indication
	 * 
	 * @return LogAuditAccessIndication
	 */
	public LogAuditAccessIndication getLastIndication()
	{
		// Null until insertAuditLog has completed a write on this instance.
		return indication;
	}

	/**
	 * This method returns the TraceInfo using a context.
	 * 
	 * @param container
	 * @return TrackingInfo
	 * @exception HumanTaskServiceException
	 */
	public TrackingInfo getTrackingInfo(IAbstractContext container) throws HumanTaskServiceException
	{
		// The context's header must be non-null or a NullPointerException is thrown here. When
		// called through insertAuditLog, that exception becomes the generic logging error.
		BiBusHeader cgsHeader = (container.getHeader()).getBiBusHeader();
		TrackingInfo traceInfo = this.getTrackingInfo(cgsHeader);
		return traceInfo;
	}

	/**
	 * This method returns the TraceInfo using a BiBusHeader.
	 * 
	 * @param cgsHeader
	 * @return TrackingInfo
	 * @exception HumanTaskServiceException
	 */
	public TrackingInfo getTrackingInfo(BiBusHeader cgsHeader) throws HumanTaskServiceException
	{
		// Always returns a new object. Each field stays null when the header, its Tracking element
		// or that particular value is absent.
		TrackingInfo traceInfo = new TrackingInfo();
		if (cgsHeader != null)
		{
			Tracking tracking = cgsHeader.getTracking();
			if (tracking != null)
			{
				BigInteger hopCount = tracking.getHopCount();
				if (hopCount != null)
				{
					// The hop count becomes the sub-request ID as a decimal string, so a
					// BigInteger of 3 gives "3".
					traceInfo.subrequestId = hopCount.toString();
				}
				String requestContext = tracking.getRequestContext();
				traceInfo.requestId = requestContext;
				String sessionContext = tracking.getSessionContext();
				traceInfo.sessionId = sessionContext;
				String stepContext = tracking.getStepContext();
				traceInfo.stepId = stepContext;
			}
		}
		return traceInfo;
	}

	/**
	 * inner class to store the trace info
	 */
	private class TrackingInfo
	{
		/**
		 * Simple holder that getTrackingInfo fills and the indication builders read field by
		 * field.
		 */
		String				stepId			= null;
		String				sessionId		= null;
		String				requestId		= null;
		String				objectPath		= null;
		String				subrequestId	= null;
		String				userName		= null;
	}

	private LogTypedLoggerWrapper getLogger(String category)
	{	
		LogTypedLogger logger = null; 
		// The underlying logger is created once per category and reused, but each call still
		// returns a new wrapper around it.
		if (m_logger_map.containsKey(category))
		{
			logger = m_logger_map.get(category); 
		}
		else
		{
			// The logger is typed to LogAuditAccessIndication, which matches what the wrapper's
			// log method accepts.
			logger = LogTypedLogger.getInstance(category, LogAuditAccessIndication.class);
			m_logger_map.put(category, logger); 
		}
		return new LogTypedLoggerWrapperImpl(logger); 
	}
}
