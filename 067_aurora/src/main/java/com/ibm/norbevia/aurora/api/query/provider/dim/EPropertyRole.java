package com.ibm.norbevia.aurora.api.query.provider.dim;

/**
 * Role of the key or attribute property in lookup table 
*/
public enum EPropertyRole {
	
	/** Is a custom data item attached to a member */
	CUSTOM_PROPERTY,
	/** Uniquely identifies the member */
	BUSINESS_KEY,
	/** dimension unique name */
	DIMENSION_UNIQUE_NAME,
	/** hierarchy unique name */
	HIERARCHY_UNIQUE_NAME,
	/** level unique name */
	LEVEL_UNIQUE_NAME,
	/** level number */
	LEVEL_NUMBER,
	/** member name */
	MEMBER_NAME,
	/** member unique name */
	MEMBER_UNIQUE_NAME,
	/** member caption */
	MEMBER_CAPTION,
	/** level number of parent member */
	PARENT_LEVEL_NUMBER,
	/** unique name of the parent member */
	PARENT_UNIQUE_NAME    
}
