/*
 * Builds an audit comment for a task by extending the comment builder. The thread and the post
 * both take the task's name as their title, the thread type is AUDIT, the post body is the audit
 * message XML text, and the post is tied to the given user.
 */
package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSThread;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditMessageDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;

/**
 * 
 * HTS SDK class that implements the Audit Builder
 * 
 */
public class AuditBuilder extends AbstractCommentBuilder {

	private AuditMessageDocument m_audit;
	private HTSTask m_task;
	private HTSTaskUser m_user;

	public AuditBuilder(AuditMessageDocument audit, HTSTask task, HTSTaskUser user) {
		m_audit = audit;
		m_task = task;
		m_user = user;
	}

	@Override
	protected HTSThread makeThread() {
		HTSThread thread = super.makeThread();
		thread.setType(getThreadType().toString());
		thread.setTitle(m_task.getName());
		return thread;
	}

	@Override
	public HTSPost getPost() throws HumanTaskServiceException {
		// The base class creates the post first, and the audit fields set here overwrite what it
		// filled in.
		HTSPost post = super.getPost();
		post.setPagetext(m_audit.xmlText());
		post.setTitle(m_task.getName());
		post.setHtsTaskUser(m_user);
		return post;
	}

	@Override
	public HTSTask getUsTask() {
		return m_task;
	}

	@Override
	public HTSTaskUser getTaskUser() throws HumanTaskServiceException {
		return m_user;
	}

	@Override
	public CommentType.Enum getThreadType() {
		return CommentType.AUDIT;
	}
}
