/*
 * Maps each application attribute to its name string. findByName matches these names without
 * regard to case and returns null when none matches.
 */
package com.ibm.norbevia.pmpsvc.handler.enums;

public enum ApplicationAttribute {

	APPROVAL_DIMENSION("ApprovalDimension"), 
	APPROVAL_SUBSET("ApprovalSubset"),
	IS_ACTIVE("IsActive"),
	STORE_ID("StoreId"), 
	SECURITY_SET("SecuritySet"),
	VERSION("Version"),
	CUBEVIEWS("CubeViews"),
	APPLICATION_TYPE("ApplicationType"),
	VERSION_DIMENSION("VersionDimension"),
	VERSION_SLICES_WRITE("VersionSlicesWrite"),
	VERSION_SLICES_WRITE_OLD("VersionSlicesWriteOld"),
	VERSION_SLICES_READ("VersionSlicesRead"),
	VERSION_SLICES_READ_OLD("VersionSlicesReadOld"),
	APPROVAL_SHADOW_DIMENSION("ApprovalShadowDimension"),
	TOTAL_ANNOTATIONS("TotalAnnotations"),
	TOTAL_ATTACHMENTS("TotalAttachments"),
	TOTAL_ATTACHMENT_SIZE("TotalAttachmentSize"),
	IS_RUNNING_MAINTENANCE("IsRunningMaintenance"),
	LAST_SAVED("ApplicationLastSaved");
	
	private String attrName;
	
    private ApplicationAttribute(String attrNameParam) {
        this.attrName = attrNameParam;
    }
	
	public String getAttrName() {
		return this.attrName;
	}
	
	/**
	 * Example: "isactive" returns IS_ACTIVE; an unknown name or null gives null.
	 */
	public static ApplicationAttribute findByName(String attrName) {
		for (ApplicationAttribute applicationAttribute : ApplicationAttribute.values()) {
			if (applicationAttribute.getAttrName().equalsIgnoreCase(attrName)) {
				return applicationAttribute;
			}
		}

		return null;
	}
}
