/*
 * Adds comment bookkeeping to a request context. Comment threads that are read in are stored by
 * type, and per-type lists of API response comments are built up. Subclasses name the comment
 * types they handle and assemble the final response from these lists.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSThread;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractCommentsContext extends AbstractContext {

	private Map<String, HTSThread>  m_comments = new HashMap<String, HTSThread> ();
	private Map<CommentType.Enum,List<TComment>> m_response = new HashMap<CommentType.Enum, List<TComment>>();
	
	public AbstractCommentsContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		super(requestEnvelope);
	}

	public abstract CommentType.Enum[] getCommentsType();
	public abstract void processResponse();
	
	/**
	 * Keyed by the thread's type string, so a second thread of the same type replaces the first,
	 * and getComments finds it only when that string equals the enum's toString.
	 */
	public void addComments(HTSThread thread)
	{
		m_comments.put(thread.getType(), thread);
	}
	
	public HTSThread getComments(CommentType.Enum commentType)
	{
		return m_comments.get(commentType.toString());
	}
	
	/**
	 * A list is created on the first response for a type, and responses keep their call order.
	 */
	public void addAPIResponseObject(TComment response, CommentType.Enum commentType)
	{
		List<TComment> comments = m_response.get(commentType);
		if(comments == null)
		{
			comments = new ArrayList<TComment>();
		}
		comments.add(response);
		m_response.put(commentType, comments);
	}
	
	/**
	 * Returns null for a type that never received a response.
	 */
	protected List<TComment> getResponseComments(CommentType.Enum type)
	{
		List<TComment> comments = m_response.get(type);
		return comments;
	}
}
