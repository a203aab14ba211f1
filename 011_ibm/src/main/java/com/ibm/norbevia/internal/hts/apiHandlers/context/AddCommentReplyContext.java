/*
 * Reuses the comment context for replies. Such a request names a parent post instead of a task, so
 * the task id is found by looking up the task that owns that post and caching it as the persisted
 * task.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument;

import java.util.List;

public class AddCommentReplyContext extends AddCommentContext
{
	
	public AddCommentReplyContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
	}
	
	
	public String getTaskId()
	{
		// The lookup runs only while no persisted task is cached. It is accepted only when exactly
		// one non-null task comes back, so zero or two results leave the cache unset.
		if(getPersistedTask()==null)
		{
			List<HTSTask> tasks=DAOFactory.getFactory().buildTaskDAO().findByPostId(getParentPostId());
			if(tasks!= null && tasks.size()==1 && tasks.get(0)!=null)
			{
				super.setPersistedTask(tasks.get(0));
			}
		}
		return getPersistedTask().getId();
	}
	
	public String getText()
	{
		return ((AddCommentReplyDocument)getApiObject()).getAddCommentReply().getText();
	}
	
	public String getParentPostId()
	{
		return ((AddCommentReplyDocument)getApiObject()).getAddCommentReply().getIdentifier();
	}
}
