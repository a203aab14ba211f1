package com.ibm.norbevia.internal.hts.logging;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.event.EVENT_TYPE;
import com.ibm.norbevia.internal.hts.event.Event;
import com.ibm.norbevia.internal.hts.event.TaskUpdate;
import com.ibm.norbevia.internal.hts.event.USEventListener;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.CommentUtil;
import com.ibm.norbevia.internal.hts.util.dao.builder.AbstractCommentBuilder;
import com.ibm.norbevia.internal.hts.util.dao.builder.AuditBuilder;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditMessageDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam;

/**
 * This class handles the logging of audit events
 * 
 *
 */
public class AuditLogEventListener implements USEventListener {

	/**
	 * This method logs audit events.
	 * 
	 * @param evt - Event generated for a task update
	 */
	@Override
	public void handleEvent(Event evt) throws HumanTaskServiceException{
		
		// Any other event type is ignored, so this listener only ever writes audits for task
		// updates.
		if(evt.getEventType() == EVENT_TYPE.TASKUPDATE_EVENT){
			
			// Get the audit info from the task and context.
			TaskUpdate task = (TaskUpdate)evt.getEventObject();
			// The event object is cast to TaskUpdate without a check; a TASKUPDATE_EVENT carrying
			// another type throws ClassCastException here.
			UsI18NCode code = task.getAuditI18NCode();
			AuditLogParam auditParams[] = task.getAuditParams();
			IAbstractContext ctx = task.getContext();
			// Every task update audit is recorded at level 1; no other level is passed from this
			// path.
			int level = 1;
			
			// Build Audit
			AuditMessageDocument audit = getAuditMessageDocument(ctx,code,auditParams,level);
			
			//insert Audit
			insertAudit(ctx,audit);
		}
	}
	
	/**
	 * This method returns an AuditMessageDocument.  This document will contain the message to display when the audit
	 * involves a task update.
	 * 
	 * @param ctx - the context of the request
	 * @param code - usI18NCode of the message to be logged.
	 * @param params - AuditLogParams for the message to be logged
	 * @param level - the level of the audit
	 * @return the built AuditMessageDocument
	 * @throws HumanTaskServiceException 
	 */
	public AuditMessageDocument getAuditMessageDocument(IAbstractContext ctx,UsI18NCode code,AuditLogParam[] params,int level) throws HumanTaskServiceException{
		// Create AuditMessageDocument instance
		AuditMessageDocument auditMessageDoc = AuditMessageDocument.Factory.newInstance();
		
		// Set the message code.
		auditMessageDoc.addNewAuditMessage().setI18Ncode(code.getCode());
		// getAuditMessage returns the message just created by addNewAuditMessage, so code and
		// level land on the same element.
		auditMessageDoc.getAuditMessage().setLevel(level);
			// Now add all the parameters.
	        for (int i = 0; i < params.length; i++) {
	            // One param element is appended per input param, keeping the input order; an empty
	            // array gives a message with no params, and a null array throws.
	            AuditParam flushParam = auditMessageDoc.getAuditMessage().addNewParam();
	            
				// A null entry maps to STRING here, but the next line still calls getValue on it
				// and throws.
				flushParam.setType(AuditLogUtil.getParamType(params[i]));
				flushParam.setStringValue(params[i].getValue());
	        }
		return auditMessageDoc;
	}
	
	/**
	 * This method will insert the audit info into the Persistence layer as a comment on the persisted task.
	 * 
	 * @param ctx - the context of the request
	 * @param auditMessageDoc - the audit message to insert
	 * @throws HumanTaskServiceException
	 */
	public void insertAudit(IAbstractContext ctx,AuditMessageDocument auditMessageDoc) throws HumanTaskServiceException{
		HTSTask task = ctx.getPersistedTask();
		// The audit is tied to the persisted task from the context and to the user resolved from
		// the request header.
		AbstractCommentBuilder builder = new AuditBuilder(auditMessageDoc,task,UserUtils.instance().getUser(ctx.getHeader()));
		CommentUtil.insertComment(ctx, builder);
	}

}
