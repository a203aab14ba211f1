package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;

import java.util.List;

/**
 * Context for getting comment info; the request id names a comment, not a task, so getTaskId gives
 * none.
 */
public class GetCommentInfoContext extends AbstractContext
{
	private String m_id;
	/**
	 * Result slots filled by the handler; both stay null until their setters are called.
	 */
	private List<HTSPost> posts;
	private HTSPost post;
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext#getTaskId()
	 */
	@Override
	public String getTaskId()
	{
		return null;
	}

	/**
	 * Constructor
	 * @param requestEnvelope
	 * @throws HumanTaskServiceException
	 */
	public GetCommentInfoContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		
		try
		{
			// The extracted id is the comment id returned by getCommentId.
			m_id = getIdFromApiObject(HTSSDKUtils.unMarshallElement(super.getOperation()));
		}
		catch(Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}

	/**
	 * @return the posts
	 */
	public List<HTSPost> getPosts()
	{
		return posts;
	}

	/**
	 * @param posts the posts to set
	 */
	public void setPosts(List<HTSPost> posts)
	{
		this.posts = posts;
	}

	/**
	 * @return the post
	 */
	public HTSPost getPost()
	{
		return post;
	}

	/**
	 * @param post the post to set
	 */
	public void setPost(HTSPost post)
	{
		this.post = post;
	}

	/**
	 * @return the m_id
	 */
	public String getCommentId()
	{
		return m_id;
	}
}
