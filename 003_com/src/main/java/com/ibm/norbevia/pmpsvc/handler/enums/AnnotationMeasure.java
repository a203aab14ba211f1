/*
 * Maps each annotation measure to the element name string used for it, read back through
 * getMeasureName.
 */
package com.ibm.norbevia.pmpsvc.handler.enums;

public enum AnnotationMeasure {
	
	ANNOTATION_DATETIME("DateTime"), 
	ANNOTATION_USERID("UserID"), 
	ANNOTATION_USERNAME("User"), 
	ANNOTATION_BODY("AnnotationBody"), 
	ANNOTATION_TITLE("Title"), 
	ANNOTATION_ACTION("Action"), 
	ANNOTATION_COUNTS("AnnotationCounts"), 
	ANNOTATION_ATTACHMENT_COUNTS("AttachmentCounts"), 
	ANNOTATION_ATTACHMENT_NAME("AttachmentName"), 
	ANNOTATION_ATTACHMENT_PATH("AttachmentPath"),
	ANNOTATION_ATTACHMENT_SIZE("AttachmentSize"),
	ANNOTATION_CELL_VALUE("CellValue"),
	ANNOTATION_SEQUENCE("AnnotationSequence");
	
	
	private String measureName;
	
    private AnnotationMeasure(String measureNameParam) {
        this.measureName = measureNameParam;
    }
	
	public String getMeasureName() {
		return this.measureName;
	}
}
