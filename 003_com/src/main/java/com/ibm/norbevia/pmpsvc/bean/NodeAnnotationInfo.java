/*
 * Holds one annotation on a node as the node's id and name plus the annotation's numeric date,
 * formatted date, author, text, action and attachment details. It is built either from a 12-slot
 * string array, where the node id and name come as separate arguments, or from fifteen separate
 * arguments. Every field can be changed afterwards through its setter. The date is the only field
 * held as a long; all others are strings stored as given.
 */
package com.ibm.norbevia.pmpsvc.bean;

public final class NodeAnnotationInfo {
	
	
	private String nodeId;
	private String nodeName;
	private String annotationSequence;
	private String annotationDateFmt;
	private String annotationUserId;
	private String annotationUser;
	private String annotationBody;
	private String annotationTitle;
	private String annotationAction;
	private String attachmentCounts;
	private String attachmentName;
	private String attachmentPath;
	private String attachmentSize;
	/**
	 * Set only by the field-wise constructor or setAnnotationID; objects built from an array keep
	 * null until the setter is called.
	 */
	private String annotationID;
	
	/**
	 * The array constructor fills this with Long.parseLong, so "42" becomes 42L, while "" or "4.2"
	 * throws NumberFormatException before the fields after it are assigned.
	 */
	private long annotationDate;
	 
	/**
	 * Positional constructor: needs exactly 12 entries. Index 0 must parse as a long, or
	 * NumberFormatException is thrown. Index 11 holds the sequence, and annotationID is left null.
	 */
	public NodeAnnotationInfo (String nodeIdParam, String nodeNameParam, String[] nodeInfo) {
		// A null array throws NullPointerException at this length check.
		if (nodeInfo.length != 12)
			throw new IllegalArgumentException("String array needs to have size 12: " + nodeInfo.length);
		// Node id and name come from their own arguments, so the array holds only annotation data.
		nodeId 				= nodeIdParam;
		nodeName 			= nodeNameParam;
		// A raw numeric date is kept beside its formatted text at index 1; the two are not checked
		// to agree.
		annotationDate 		= Long.parseLong(nodeInfo[0]);
		// Slots 1 to 10 follow field order: formatted date, user id, user name, body, title,
		// action, then attachment count, name, path and size.
		annotationDateFmt   = nodeInfo[1];
		annotationUserId    = nodeInfo[2];
		annotationUser 		= nodeInfo[3];
		annotationBody 		= nodeInfo[4];
		 annotationTitle 	= nodeInfo[5]; 
		 annotationAction 	= nodeInfo[6]; 
		 attachmentCounts 	= nodeInfo[7];
		 attachmentName 	= nodeInfo[8];
		 attachmentPath 	= nodeInfo[9];
		 attachmentSize 	= nodeInfo[10]; 
		 annotationSequence = nodeInfo[11];
	}
	
	/**
	 * Field-wise constructor: sequence comes third, before the date. Unlike the array form, it
	 * also sets the annotation ID.
	 */
	public NodeAnnotationInfo (String nodeIdParam, String nodeNameParam, String annotationSequenceParam, long annotationDateParam, String annotationDateParamFmt, String annotationUserIdParam, String annotationUserParam, String annotationBodyParam,
							String annotationTitleParam, String annotationActionParam, String attachmentCountsParam, String attachmentNameParam, String attachmentPathParam, String attachmentSizeParam, String annotationIDParam) {
		nodeId 				= nodeIdParam;
		nodeName 			= nodeNameParam;
		annotationSequence 	= annotationSequenceParam;
		annotationDate 	   	= annotationDateParam;
		annotationDateFmt   = annotationDateParamFmt;
		annotationUserId   	= annotationUserIdParam;
		annotationUser 	  	= annotationUserParam;
		annotationBody 	   	= annotationBodyParam;
		annotationTitle    	= annotationTitleParam;
		annotationAction    = annotationActionParam;
		attachmentCounts   	= attachmentCountsParam;
		attachmentName 		= attachmentNameParam;
		attachmentPath 		= attachmentPathParam;
		attachmentSize 		= attachmentSizeParam;
		// Goes through the setter, which only stores the value, so the effect equals a direct
		// assignment.
		setAnnotationID(annotationIDParam);
	}
	
	
	public String getNodeId(){
		return nodeId;
	}
	
	public void setNodeId(String nodeIdParam){
		nodeId = nodeIdParam;
	}
	
	public String getNodeName(){
		return nodeName;
	}
	
	public void setNodeName(String nodeNameParam){
		nodeName = nodeNameParam;
	}
	 
	public String getAnnotationSequence(){
		return annotationSequence;
	}
	
	public void setAnnotationSequence(String annotationSequenceParam){
		annotationSequence = annotationSequenceParam;
	}
	
	/**
	 * Returns the raw long; the text form from getAnnotationDateFmt is kept separately.
	 */
	public long getAnnotationDate(){
		return annotationDate;
	}
	
	public void setAnnotationDate(long annotationDateParam){
		annotationDate = annotationDateParam;
	}

	public String getAnnotationDateFmt() {
		return annotationDateFmt;
	}
	
	/**
	 * Despite its parameter name this sets only the formatted text; the long date is left
	 * unchanged.
	 */
	public void setAnnotationDateFmt(String annotationDateParam){
		annotationDateFmt = annotationDateParam;
	}
		
	public String getAnnotationUser(){
		return annotationUser;
	}
	
	public void setAnnotationUser(String annotationUserParam){
		annotationUser = annotationUserParam;
	}
	
	public String getAnnotationUserId(){
		return annotationUserId;
	}
	
	public void setAnnotationUserId(String annotationUserIdParam){
		annotationUserId = annotationUserIdParam;
	}
	
	public String getAnnotationBody(){
		return annotationBody;
	}
	
	public void setAnnotationBody(String annotationBodyParam){
		annotationBody = annotationBodyParam;
	}

	/**
	 * The action field exists on node annotations only; CellAnnotation has no counterpart.
	 */
	public String getAnnotationAction(){
		return annotationAction;
	}
	
	public void setAnnotationAction(String annotationActionParam){
		annotationAction = annotationActionParam;
	}

	public String getAnnotationTitle(){
		return annotationTitle;
	}
	
	public void setAnnotationTitle(String annotationTitleParam){
		annotationTitle = annotationTitleParam;
	}
	
	public String getAttachmentCounts(){
		return attachmentCounts;
	}
	
	public void setAttachmentCounts(String attachmentCountsParam){
		attachmentCounts = attachmentCountsParam;
	}
	
	public String getAttachmentName(){
		return attachmentName;
	}
	
	public void setAttachmentName(String attachmentNameParam){
		attachmentName = attachmentNameParam;
	}
	
	public String getAttachmentPath(){
		return attachmentPath;
	}
	
	public void setAttachmentPath(String attachmentPathParam){
		attachmentPath = attachmentPathParam;
	}
	
	public String getAttachmentSize(){
		return attachmentSize;
	}
	
	public void setAttachmentSize(String attachmentSizeParam){
		attachmentSize = attachmentSizeParam;
	}	
	
	public String getAnnotationID(){
		return annotationID;
	}
	
	public void setAnnotationID(String annotationIDParam){
		annotationID = annotationIDParam;
	}	
	
}
