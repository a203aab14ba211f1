/*
 * Supplies the parts of a user comment to AbstractCommentBuilder: the thread and post start from
 * the superclass versions and get the task name as title. The post also gets the comment text and
 * author. When a child task was given, it is attached to the post.
 */
package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AddCommentContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSThread;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;

public class CommentBuilder extends AbstractCommentBuilder
{
	private String text;
	private HTSTaskUser user;
	private HTSTask m_task;
	/**
	 * Optional task linked to the post; null when the short constructors are used.
	 */
	private HTSTask m_childTask;
	
	public CommentBuilder(String text, HTSTask childTask, HTSTaskUser user, HTSTask task)
	{		
		this.m_task = task;
		this.text = text;
		this.user = user;
		this.m_childTask = childTask;
	}
	
	public CommentBuilder(String text, HTSTaskUser user, HTSTask task)
	{
		this(text, null, user, task);
	}
	
	/**
	 * Text and author come from the request context, so the author is the current task user.
	 */
	public CommentBuilder(AddCommentContext context, HTSTask task)
		throws HumanTaskServiceException
	{
		this(context.getText(), context.getUsTaskUser(), task);
	}
	
	@Override
	public CommentType.Enum getThreadType()
	{
		return CommentType.USER;
	}
	
	@Override
	public HTSThread makeThread()
	{
		HTSThread thread = super.makeThread();
		
		// Stored as the string form of the USER comment type.
		thread.setType(getThreadType().toString());
		thread.setTitle(m_task.getName());
		
		return thread;
	}
	
	@Override
	public HTSPost getPost()
		throws HumanTaskServiceException
	{
		HTSPost post = super.getPost();
		
		post.setTitle(m_task.getName());
		post.setPagetext(text);
		post.setHtsTaskUser(user);
		
		// The child task is attached only when one was supplied.
		if ( m_childTask != null )
		{
			post.addHTSPostTask(m_childTask);
		}
		
		return post;
	}	

	@Override
	public HTSTask getUsTask()
	{
		return m_task;
	}	

	@Override
	public HTSTaskUser getTaskUser()
		throws HumanTaskServiceException
	{
		return user;
	}
}
