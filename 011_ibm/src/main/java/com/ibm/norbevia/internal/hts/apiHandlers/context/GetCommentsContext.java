/*
 * Parses a get-comments request from the envelope into m_getComments, which getTaskId reads to
 * name the task. When processResponse runs, it collects the comments for each type that
 * getCommentsType lists through the inherited getResponseComments. It sorts them with
 * CommentComparator, puts them into a new response document and passes that document to
 * setAPIResponseObject.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.CommentComparator;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CommentType;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetCommentsContext extends AbstractCommentsContext {
	private GetCommentsDocument m_getComments;
	
	public GetCommentsContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);
		
		try {
			// A parse failure, or a ClassCastException when the operation is another document
			// type, is rethrown as a general-error HumanTaskServiceException with the original as
			// its cause.
			m_getComments = (GetCommentsDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
	}

	public String getTaskId() {
		return m_getComments.getGetComments().getIdentifier();
	}
	
	public CommentType.Enum[] getCommentsType(){
		// User comments are collected before audit ones. Collections.sort is stable, so comments
		// that the comparator ranks equal keep that order.
		return new CommentType.Enum[] {CommentType.USER, CommentType.AUDIT};
	}
	
	/**
	 * Override for 'get task comments'
	 */
	@Override
	public void processResponse() {
		
		CommentType.Enum[] types = getCommentsType();
		// Construct reply GetCommentsResponse message 
		GetCommentsResponseDocument getCommentsResponseDoc = GetCommentsResponseDocument.Factory.newInstance();

		List<TComment> commentsList = new ArrayList<TComment>();
		GetCommentsResponseDocument.GetCommentsResponse response = getCommentsResponseDoc.addNewGetCommentsResponse();
		for(int i=0; i<types.length; i++){
			List<TComment> comments = this.getResponseComments(types[i]);
			// A null list for a type is skipped, so if both lists are null the reply carries an
			// empty comment array.
			if(comments != null){
				commentsList.addAll(comments);
			}
		}
		
		Collections.sort(commentsList, new CommentComparator());
		response.setCommentArray(commentsList.toArray(new TComment[0]));
		setAPIResponseObject(getCommentsResponseDoc);
	}
	
}
