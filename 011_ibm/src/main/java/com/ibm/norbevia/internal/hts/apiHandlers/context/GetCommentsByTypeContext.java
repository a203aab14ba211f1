/*
 * Turns a get-comments-by-type request into its response document. The requested comment types
 * come from the parsed request. processResponse looks up comments for each type through the
 * inherited getResponseComments and builds one group per type that has a non-null list. It then
 * hands the finished document to setAPIResponseObject.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeGroup;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeResponseDocument;

import java.util.List;

public class GetCommentsByTypeContext extends AbstractCommentsContext
{		
	private GetCommentsByTypeDocument m_getCommentsByType;

	/**
	 * Constructor
	 * @param requestEnvelope
	 * @throws HumanTaskServiceException
	 */
	public GetCommentsByTypeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		
		try
		{
			m_getCommentsByType = (GetCommentsByTypeDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch(Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext#getTaskId()
	 */
	@Override
	public String getTaskId()
	{
		return m_getCommentsByType.getGetCommentsByType().getIdentifier();
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractCommentsContext#getCommentsType()
	 */
	@Override
	public CommentType.Enum[] getCommentsType()
	{
		// Returns the types in request order; duplicates are not removed, so a repeated type is
		// looked up again and can yield a repeated group.
		return m_getCommentsByType.getGetCommentsByType().getCommentTypeArray();
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractCommentsContext#processResponse()
	 */
	@Override
	public void processResponse()
	{
		CommentType.Enum[] types = getCommentsType();
		GetCommentsByTypeResponseDocument response = GetCommentsByTypeResponseDocument.Factory.newInstance();
		GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse commentsResponse = response.addNewGetCommentsByTypeResponse();
		List<TComment> comments = null;		
				
		for (int i=0; i<types.length; i++)
		{
			comments = getResponseComments(types[i]);
			// A null list skips the type entirely, while an empty list still yields a group with
			// no comments; for example, types A and B where B has a null list give one group, for
			// A.
			if (comments != null)
			{
				GetCommentsByTypeGroup group= commentsResponse.addNewGetCommentsByTypeGroup();
				group.setCommentArray(comments.toArray(new TComment[0]));
				group.setCommentType(types[i]);
			}
		}
		
		// The response is set only after every type has been processed, so an empty types array
		// still sets a response with no groups.
		setAPIResponseObject(response);	
	}
}
