/*
 * Converts stored posts into API comments and attaches new posts to threads. makeComment builds a
 * TComment from one post and puts the id, parent id, reply count, linked task ids, formatted
 * author name and thread type into custom XML. insertComment runs a CommentInsertHandler inside
 * transaction and retry handlers, then reads the post that the builder produced.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.CommentInsertHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.RetryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.genHandlers.TransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPost;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSThread;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSConstants;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.TimeUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.builder.AbstractCommentBuilder;
import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class CommentUtil
{

	/**
	 * posts is the list searched for replies, so the reply count covers only direct replies that
	 * appear in it.
	 */
	public static TComment makeComment(HTSPost post, List<HTSPost> posts, IAbstractContext context)
	throws HumanTaskServiceException
	{
		TComment comment = TComment.Factory.newInstance();
		
		try {
			// The stored page text is URL-decoded with HTS_ENCODING, so "a%20b" or "a+b" becomes
			// "a b".
			String pagetext = URLDecoder.decode(post.getPagetext(), HTSConstants.HTS_ENCODING );
			comment.setText( pagetext );
		} catch (UnsupportedEncodingException ex) {
			Utils.throwHumanTaskServiceException( ex );
		}
		comment.setAddedAt( TimeUtils.toUTCCalendar( post.getCreateDate() ) );
		// addedBy holds the raw user token; the formatted name goes into custom XML on the next
		// lines.
		comment.setAddedBy( post.getHtsTaskUser().getUserToken() );
		String formattedAddedBy = UserUtils.instance().getUserName(context, post.getHtsTaskUser());
		HTSSDKUtils.setCustomXML( comment, HTSConstants.HTS_FORMATTED_ADDED_BY, formattedAddedBy );
		HTSSDKUtils.setCustomXML( comment, HTSConstants.HTS_ID, post.getId() );
		String parentId = post.getParentHtsPost() == null ? null : post.getParentHtsPost().getId();
		HTSSDKUtils.setCustomXML( comment, HTSConstants.HTS_PARENT_ID, parentId );
		int replyCount = calculateReplyCount( post, posts );
		HTSSDKUtils.setCustomXML( comment, HTSConstants.HTS_REPLY_COUNT, Integer.valueOf( replyCount ) );

		// Each non-null linked task is written under HTS_TASK_ID; null entries in the link list
		// are skipped.
		if ( post.getHtsPostTasks() != null ) {
			for( HTSTask link : post.getHtsPostTasks() ) {
				if ( link != null ) {
					HTSSDKUtils.setCustomXML( comment, HTSConstants.HTS_TASK_ID, link.getId() );
				}
			}
		}
		
		HTSSDKUtils.setCustomXML( comment, "commentType", post.getHtsThread().getType() );
		return comment;
	}

	/**
	 * Counts the posts whose parent equals aPost, so only direct children count. If post A has
	 * replies B and C, and D replies to B, the count for A is 2.
	 */
	private static int calculateReplyCount( HTSPost aPost, List<HTSPost> hTSPosts )
	{
		int replies = 0;

		for( HTSPost post : hTSPosts ) {
			if ( (post.getParentHtsPost() != null) && (post.getParentHtsPost().equals( aPost ) ) ) {
				replies++;
			}
		}
		return replies;
	}

	public static String addCommentToObject(AbstractCommentBuilder builder)
		throws HumanTaskServiceException
	{

		HTSPost post = null;

		HTSThread thread = builder.getThread();
		
		post = builder.getPost();

		// Links both sides of the post-thread relation before the new post's id is returned.
		post.setHtsThread( thread );
		thread.addHTSPost( post );
		
		return (post == null ? null : post.getId());
	}

	public static String insertComment(IAbstractContext context, AbstractCommentBuilder builder)
	throws HumanTaskServiceException
	{

		CommentInsertHandler pundit = new CommentInsertHandler(builder);

		// The insert is nested inside a TransactionHandler, which sits inside a RetryHandler. The
		// result is read from the builder afterwards, not from the handlers.
		new RetryHandler( new TransactionHandler( pundit ) ).handleRequest( context );						
		
		HTSPost post = builder.getBuiltPost();
		
		return (post == null ? null : post.getId());
	}
}
