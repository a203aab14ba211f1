/*
 * Gathers every comment thread of the context's persisted task. Audit threads are localized first,
 * then each thread's posts are sorted with PostComparator, and the threads are added to the
 * context in task order before control moves on. Localizing turns the stored XML audit messages
 * into locale text and resolves typed params: user ids become names, localizable strings become
 * I18N codes, and long dates become times in the user's time zone. Posts are rewritten in place,
 * so each thread reaches addComments already sorted and holding display text.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.ibm.norbevia.internal.hts.apiHandlers.GetCommentsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractCommentsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.AuditLogUtil;
import com.ibm.norbevia.internal.hts.persist.dao.PostComparator;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSThread;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.TimeUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditMessageDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParamType;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.XmlException;

/**
 * 
 * <p>This handler will peform a job of retrieving comments from DB
 *
 */
public class GetCommentsPersistHandler extends GetCommentsHandler 
{
    
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
    	AbstractCommentsContext context = (AbstractCommentsContext) aContext;
	    
	    HTSTask task = context.getPersistedTask();
	    
	    List threads = task.getHtsThreads();
	    
	    // A null or empty thread list skips the loop, but the next handler is still called, so a
	    // task without comments adds nothing to the context.
	    if ( threads != null && threads.size() > 0) {
	    	Iterator iter= threads.iterator();
	    	
	    	while ( iter.hasNext() ) {

	    		HTSThread aThread = (HTSThread)iter.next();
	    		
	    		if(aThread.getHtsPosts() != null && aThread.getType().equals(CommentType.AUDIT.toString())) {
	    			processAuditComments(context, aThread);
	    		}
	    		
	    		// Sorting happens after the audit rewrite and reorders the post list of the thread
	    		// in place.
	    		Collections.sort(aThread.getHtsPosts(), new PostComparator());	    		
	    		context.addComments(aThread);	
	    	}
	    	
	    }
	    
	    handleNextRequest(context);
    
    }

	/**
	 * Overwrites each post's page text with the localized message built from its audit XML, using
	 * the message code, typed params and the context locale.
	 */
	private void processAuditComments(AbstractCommentsContext context, HTSThread aThread) throws HumanTaskServiceException {
		List<HTSPost> auditPosts = aThread.getHtsPosts();
		
		Iterator<HTSPost> iterator = auditPosts.iterator();
				
		while( iterator.hasNext() ) {
			HTSPost post = iterator.next();
			try {
				AuditMessageDocument audit = AuditMessageDocument.Factory.parse(post.getPagetext());
			
			String msgCode = audit.getAuditMessage().getI18Ncode();
			
			AuditParam[] auditParams = audit.getAuditMessage().getParamArray();
			
			// An Object array is used because an entry can be a String or an I18NCode, depending
			// on the param type.
			Object[] params = new Object[auditParams.length];
			
			for(int i=0; i<params.length; i++) {
				ParamType.Enum type = auditParams[i].getType();
				// A param with no type attribute is treated as a plain string.
				if(type == null || type.equals(ParamType.STRING)) {
					params[i] = auditParams[i].getStringValue();
				} else if (type.equals(ParamType.POST_USER_ID)) {
					// For POST_USER_ID the param value is ignored; the posting user's display name
					// in the context locale is used instead.
					params[i] = post.getHtsTaskUser().getDisplayName(context.getLocale());
				} else if (type.equals(ParamType.USER_ID)) {
					// When no user matches the stored id, the I18N code for UNAVAILABLE is used,
					// so the message shows a localized placeholder rather than the raw id.
					HTSTaskUser user = UserUtils.instance().findUser(auditParams[i].getStringValue());
					if(user != null) {
						params[i] = UserUtils.instance().getUserName(context, user);
					} else {
						params[i] = AuditLogUtil.getI18NCode(AuditLogUtil.UNAVAILABLE);
					}
  				} else if (type.equals(ParamType.LOCALIZABLE_STRING)) {
  					// The value is a message key: a known key becomes its I18NCode, and an unknown
  					// one is shown as the raw key.
  					I18NCode code = AuditLogUtil.getI18NCode(auditParams[i].getStringValue());
  					if(code != null) {
  						params[i] = code;
  					} else {
  						params[i] = auditParams[i].getStringValue();
  					}
  				} else if (type == null || type.equals(ParamType.DATE_LONG)) {
  					// The value must be a decimal long, because Long.valueOf throws
  					// NumberFormatException otherwise, and only XmlException is caught below.
  					params[i] = TimeUtils.getUserTZFormattedTime(Long.valueOf(auditParams[i].getStringValue()), context, context.getLocale());
  				} else {
  					// Any other param type falls back to the raw string value.
  					params[i] = auditParams[i].getStringValue();
  				}
			}
			
			String msg = I18NUtil.getMessage(new UsI18NCode(msgCode, "Client"), params, context.getLocale());
			post.setPagetext(msg);
			} catch (XmlException e) {
				Utils.throwHumanTaskServiceException(e);
			}
		}
		
	}
}
