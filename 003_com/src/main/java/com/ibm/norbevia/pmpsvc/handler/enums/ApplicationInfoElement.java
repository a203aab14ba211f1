/*
 * Pairs each application-info element with its name and a fixed index from 1 to 4.
 */
package com.ibm.norbevia.pmpsvc.handler.enums;

public enum ApplicationInfoElement {
	
	APPLICATION_NAME("ApplicationName", 1),
	APPROVAL_DIMENSION("ApprovalDimension",2), 
	APPROVAL_SUBSET("ApprovalSubset", 3), 
	REMOVED("Removed", 4);
	
	private String elementName;
	private int elementIndex;
	
    private ApplicationInfoElement(String elementNameParam, int elementIndexParam) {
        this.elementName = elementNameParam;
        this.elementIndex = elementIndexParam;
    }
    
	public String getElementName() {
		return this.elementName;
	}
	
	public int getElementIndex() {
		return this.elementIndex;
	}
}
