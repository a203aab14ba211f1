package com.ibm.norbevia.internal.hts.apiHandlers.logging;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.LogOperations;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceOperations;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.CommentUtil;
import com.ibm.norbevia.internal.hts.util.dao.builder.AbstractCommentBuilder;
import com.ibm.norbevia.internal.hts.util.dao.builder.AuditBuilder;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditMessageDocument;

import java.util.HashMap;
import java.util.Map;

/**
 * Handler in the request chain that writes an audit comment on the persisted task when the
 * operation has both an audit level and a message code, then always passes the request on.
 */
public class AuditLogHandler extends APIHandler implements HumanTaskServiceOperations {

	/**
	 * Keys must match the operation name from the context exactly; an operation with no entry here
	 * is never audited, whatever its level.
	 */
	private static Map<String,UsI18NCode> I18N_CODE_MAP = new HashMap<String,UsI18NCode>();
	static{
		//store a map of the operation and I18N code (if key is operation function, value is the UsI18NCode message)
		I18N_CODE_MAP.put("complete", UsI18NCode.MSG_US_COMPLETE_MANUAL_TASK);
		I18N_CODE_MAP.put("claim", UsI18NCode.MSG_US_CLAIM);
		// The four create operations share one message code, so their audit entries look the same.
		I18N_CODE_MAP.put("createAcknowledgeManualTask", UsI18NCode.MSG_US_CREATE_MANUAL_TASK);
		I18N_CODE_MAP.put("createAgentUserTask", UsI18NCode.MSG_US_CREATE_MANUAL_TASK);
		I18N_CODE_MAP.put("createApproveManualTask", UsI18NCode.MSG_US_CREATE_MANUAL_TASK);
		I18N_CODE_MAP.put("createNotificationManualTask", UsI18NCode.MSG_US_CREATE_MANUAL_TASK);
		I18N_CODE_MAP.put("createPushNotificationTask", UsI18NCode.MSG_US_CREATE_PUSH_NOTIFICATION_TASK);
		I18N_CODE_MAP.put("createGenericManualTask", UsI18NCode.CREATE_GENERIC_MANUAL_TASK);
		I18N_CODE_MAP.put("fail", UsI18NCode.MSG_US_FAIL);
		I18N_CODE_MAP.put("exit", UsI18NCode.MSG_US_EXIT);
		I18N_CODE_MAP.put("skip", UsI18NCode.MSG_US_SKIP);
		I18N_CODE_MAP.put("reassign", UsI18NCode.MSG_US_REASSIGN);
		I18N_CODE_MAP.put("setPriority", UsI18NCode.MSG_US_SET_PRIORITY);
		I18N_CODE_MAP.put("start", UsI18NCode.MSG_US_START);
		I18N_CODE_MAP.put("stop", UsI18NCode.MSG_US_STOP);
		I18N_CODE_MAP.put("completeNotification", UsI18NCode.MSG_US_COMPLETE_NOTIFICATION_TASK);

	}
	
	@Override
	public void handleRequestImpl(IAbstractContext context)
			throws HumanTaskServiceException {
		// Both lookups below use this name, so a null or unknown name simply skips the audit.
		String operation = context.getOperationName();

		//get the audit level from the LogOperations results
		int level = LogOperations.getAuditLevel(operation);
		//get the i18n code that corresponds to the operation
		UsI18NCode code = I18N_CODE_MAP.get(operation);
		//if there is a valid level and valid i18n code to log, create an AuditMessage and insert into DB
		if(level != -1 && code != null){
			// A level of -1 from LogOperations means the operation is not to be audited.
			AuditMessageDocument audit = getAuditMessageDocument(code, level);
			insertAudit(context,audit);
		}

		// Runs whether or not an audit was written, so the rest of the chain is never skipped by
		// this handler.
		handleNextRequest(context);
	}
	/**
	 * method to create the AuditMessageDocument given the code and level
	 * @param msg
	 * @param level
	 * @return AuditMessageDocument
	 * @throws HumanTaskServiceException
	 */
	public AuditMessageDocument getAuditMessageDocument(UsI18NCode msg, int level) throws HumanTaskServiceException {
		// The document gets exactly one audit message, holding the code and level; it is not tied
		// to a task until insertAudit.
		AuditMessageDocument audit = AuditMessageDocument.Factory.newInstance();
		audit.addNewAuditMessage().setI18Ncode(msg.getCode());
		audit.getAuditMessage().setLevel(level);
		return audit;
	}
	
	/**
	 * method to insert an audit message into the task table for the current task
	 * @param context
	 * @param audit
	 * @throws HumanTaskServiceException
	 */
	public void insertAudit(IAbstractContext context, AuditMessageDocument audit) throws HumanTaskServiceException {
		//get the task from the context
		HTSTask task = context.getPersistedTask();
		//builder to create the audit
		AbstractCommentBuilder builder = new AuditBuilder(audit , task , UserUtils.instance().getUser(context.getHeader()));
		//notify the CommentUtil to add the builder audit
		CommentUtil.insertComment(context,builder);
	}
}
