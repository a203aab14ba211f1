/*
 * Immutable snapshot of one node's annotation summary: who last changed its annotations, when, and
 * how many annotations and attachments it has. Everything is set once by the constructor and only
 * read back through getters, since the class is final and has no setters.
 */
package com.ibm.norbevia.pmpsvc.bean;

public final class NodeAnnotationSummaryInfo {
	private String nodeId = null;
	private String annotationChangeDateFmt = null;
	private String annotationChangeUser = null;
	private String annotationChangeUserId = null;
	private String totalAnnotations = null;
	private String totalAttachments = null;
	/**
	 * The change time is kept twice, here as a raw long and in annotationChangeDateFmt as a
	 * preformatted string, and nothing checks that the two agree.
	 */
	private long annotationChangeDate = 0L;
	/**
	 * Argument order matters because most parameters are Strings: the raw date comes before its
	 * formatted form, the user name before the user id, and annotation counts before attachment
	 * counts.
	 */
	public NodeAnnotationSummaryInfo(String nodeIdParam, long annotationChangeDateParam, String annotationChangeDateFmtParam,
			String annotationChangeUserParam, 
			String annotationChangeUserIdParam,
			String totalAnnotationsParam, 
			String totalAttachmentsParam) {
		nodeId = nodeIdParam;
		annotationChangeDate = annotationChangeDateParam;
		annotationChangeDateFmt = annotationChangeDateFmtParam;
		annotationChangeUser = annotationChangeUserParam;
		annotationChangeUserId = annotationChangeUserIdParam;
		totalAnnotations = totalAnnotationsParam;
		totalAttachments = totalAttachmentsParam;
	}
	public String getNodeId() {
		return nodeId;
	}
	public long getAnnotationChangeDate() {
		return annotationChangeDate;
	}
	public String getAnnotationChangeDateFmt() {
		return annotationChangeDateFmt;
	}
	public String getAnnotationChangeUser() {
		return annotationChangeUser;
	}
	public String getAnnotationChangeUserId() {
		return annotationChangeUserId;
	}
	public String getTotalAnnotations() {
		return totalAnnotations;
	}
	public String getTotalAttachments() {
		return totalAttachments;
	}
}
