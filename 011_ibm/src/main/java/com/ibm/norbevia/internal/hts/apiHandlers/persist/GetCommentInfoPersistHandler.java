/*
 * Loads the post for the context's comment id and takes its thread. If that thread is the audit
 * comment type, every post in it has its stored XML text replaced by a localized message. The
 * thread's post list and the chosen post are then put on the context, and control passes to the
 * next handler. processAuditComments runs before the setters and changes the post objects in
 * place, so the context receives text that is already translated.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.ibm.norbevia.internal.hts.apiHandlers.GetCommentInfoHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetCommentInfoContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSThread;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditMessageDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;

import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.XmlException;

/**
 * 
 * 
 * This handler retrieves information about a comment from persistence layer
 * 
 * 
 * 
 */

public class GetCommentInfoPersistHandler extends GetCommentInfoHandler {

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.GetCommentInfoHandler#handleRequestImpl(com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext)
	 */
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
		GetCommentInfoContext context = (GetCommentInfoContext)aContext;
		
		HTSPost post = DAOFactory.getFactory().buildUspostDAO().getById(context.getCommentId());
		
		HTSThread thread = post.getHtsThread();
		
		// The post list is checked for null before the thread type is compared, as a string, with
		// the AUDIT constant; threads of any other type are passed on with their text unchanged.
		if(thread.getHtsPosts() != null  && thread.getType().equals(CommentType.AUDIT.toString())) {
			post = processAuditComments(context, thread, post);			
		}
		
		// The context gets the whole thread, not just the requested post, so the caller also sees
		// the other posts of the same conversation.
		context.setPosts(thread.getHtsPosts());
		context.setPost(post);				
		
		handleNextRequest(context);

	}

	/**
	 * Parses each post's page text as an AuditMessageDocument and formats its i18n code with the
	 * params under the "Client" component in the context locale. The result is written back into
	 * the post, and the post passed in is returned.
	 */
	private HTSPost processAuditComments(IAbstractContext context,
			HTSThread aThread, HTSPost onePost) throws HumanTaskServiceException {
		List<HTSPost> auditPosts = aThread.getHtsPosts();
		
		
		Iterator<HTSPost> iterator = auditPosts.iterator();
		
		
		while( iterator.hasNext() ) {
			HTSPost post = iterator.next();
			
			try {			
				AuditMessageDocument audit = AuditMessageDocument.Factory.parse(post.getPagetext());
			
			String msgCode = audit.getAuditMessage().getI18Ncode();
			
		
			AuditParam[] auditParams = audit.getAuditMessage().getParamArray();
			
			// Every param is taken as a plain string, whatever its type, and array position
			// follows the order of the params in the XML.
			String[] params = new String[auditParams.length];
			
			for(int i=0; i<params.length; i++) {
				params[i] = auditParams[i].getStringValue();
			}
			
			String msg = I18NUtil.getMessage(new UsI18NCode(msgCode, "Client"), params, context.getLocale());
			
			post.setPagetext(msg);
			
			
			// When the loop reaches the list element equal to the requested post, that element
			// becomes the returned post.
			if(post.equals(onePost)) {
				onePost = post;
			}
			
			} catch (XmlException e) {
				// A post whose text is not valid audit XML is passed to the exception helper,
				// along with the parse error.
				Utils.throwHumanTaskServiceException(e);
			}
			
		}
		
		return onePost;
		
	}
	
}
