/*
 * Holds one annotation on a cube cell as eleven text fields, from date, author and body to
 * attachment details and the cell value. An instance is built either from an 11-slot string array
 * or from eleven separate arguments, and each field except the body has its getter and setter side
 * by side, while setAnnotationBody sits apart near the end. Nothing is parsed or checked beyond
 * the array size, so every value, counts and sizes included, stays as the caller gave it.
 */
package com.ibm.norbevia.pmpsvc.bean;

public final class CellAnnotation {
	
	/**
	 * Kept as text, so comparing two sequences as strings puts "10" before "9"; callers must parse
	 * it to order numerically.
	 */
	private String annotationSequence;
	private String annotationDate;
	private String annotationUserId;
	private String annotationUser;
	private String annotationBody;
	private String annotationTitle;
	/**
	 * A count held as text; nothing here checks that it is numeric.
	 */
	private String attachmentCounts;
	private String attachmentName;
	private String attachmentPath;
	private String attachmentSize;
	private String cellValue;
	
	/**
	 * Positional constructor: the array must hold exactly 11 entries. Index 0 is the date and the
	 * sequence comes last at index 10, unlike the order of the field-wise constructor.
	 */
	public CellAnnotation (String[] annotation) {
		// A null array throws NullPointerException at this check before the size message can be
		// built.
		if (annotation.length !=11)
			throw new IllegalArgumentException("String array needs to have size 11: " + annotation.length);
		 // Slots 0 to 9 follow field order from date to cell value, for example annotation[3]
		 // becomes the body and annotation[9] the cell value.
		 annotationDate 	= annotation[0];
		 annotationUserId 	= annotation[1];
		 annotationUser 	= annotation[2];
		 annotationBody 	= annotation[3];
		 annotationTitle 	= annotation[4]; 
		 attachmentCounts 	= annotation[5];
		 attachmentName 	= annotation[6];
		 attachmentPath 	= annotation[7];
		 attachmentSize 	= annotation[8]; 
		 cellValue 			= annotation[9];
		 // The sequence is read from the final slot, so producers of this array must append it
		 // after the cell value.
		 annotationSequence = annotation[10];

	}
	
	/**
	 * Field-wise constructor, with the sequence as the first argument. Values are stored as given
	 * with no checks.
	 */
	public CellAnnotation (String annotationSequenceParam, String annotationDateParam, String annotationUserIdParam, String annotationUserParam, String annotationBodyParam,
							String annotationTitleParam, String attachmentCountsParam, String attachmentNameParam, String attachmentPathParam, String attachmentSizeParam,
							String cellValueParam) {
		// Any argument may be null and is stored as such, so every getter may return null.
		annotationSequence = annotationSequenceParam;
		annotationDate 	   = annotationDateParam;
		annotationUserId   = annotationUserIdParam;
		annotationUser 	   = annotationUserParam;
		annotationBody 	   = annotationBodyParam;
		annotationTitle    = annotationTitleParam; 
		attachmentCounts   = attachmentCountsParam;
		attachmentName 	   = attachmentNameParam;
		attachmentPath 	   = attachmentPathParam;
		attachmentSize 	   = attachmentSizeParam; 
		cellValue 		   = cellValueParam;
	}
	
	 
	public String getAnnotationSequence(){
		return annotationSequence;
	}
	
	/**
	 * The setters replace single fields after construction, so a final class here still gives a
	 * mutable object.
	 */
	public void setAnnotationSequence(String annotationSequenceParam){
		annotationSequence = annotationSequenceParam;
	}
	
	public String getAnnotationDate(){
		return annotationDate;
	}
	
	public void setAnnotationDate(String annotationDateParam){
		annotationDate = annotationDateParam;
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
	
	/**
	 * Not grouped with getAnnotationBody, but it is the only setter for the body field.
	 */
	public void setAnnotationBody(String annotationBodyParam){
		annotationBody = annotationBodyParam;
	}
	
	/**
	 * Copied from slot 9 of the array or the last field-wise argument.
	 */
	public String getCellValue(){
		return cellValue;
	}
	
	public void setCellValue(String cellValueParam){
		cellValue = cellValueParam;
	}

}
