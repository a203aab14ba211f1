/*
 * Serves the add-comment request's task id and text by casting the base class's parsed API object
 * on each call. It holds the comment record a handler stores after creating it, and resolves the
 * calling user from the request header.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument;

public class AddCommentContext extends AbstractContext
{
	/**
	 * Stays null until a handler calls setComment.
	 */
	private HTSPost m_comment;
	
	public AddCommentContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
	}
	
	public String getTaskId()
	{
		return ((AddCommentDocument)getApiObject()).getAddComment().getIdentifier();		
	}
	
	public HTSPost getComment() 
	{
		return m_comment;
	}
	public void setComment(HTSPost comment) 
	{
		this.m_comment = comment;
	}
	
	public String getText()
	{
		return ((AddCommentDocument)getApiObject()).getAddComment().getText();
	}

	/**
	 * The user comes from the request header, not from the comment body.
	 */
	public HTSTaskUser getUsTaskUser() throws HumanTaskServiceException
	{
		return UserUtils.instance().getUser(super.getHeader());
	}

	
	
}
