package com.ibm.norbevia.cdms.ds.sforce.introspect.objects;

/**
 * 
 * Information regarding the relationship between tables in Salesforce
 *
 */
public class SForceChildRelationShipInfo {
	/**
	 * The child table
	 */
    private String childSObject;
    
    /**
     * Is set to true, if the relationship is deprecated then hide it.
     */
    private boolean deprecatedAndHidden;
    
    /**
     * The field from the b table that reference the lookup table
     */
    private String field;
    
    /**
     * the name of the relationship 
     */
    private String relationshipName;
    
    /**
     * Constructor
     * @param childSObject
     * @param deprecatedAndHidden
     * @param field
     * @param relationshipName
     */
    public SForceChildRelationShipInfo(String childSObject, boolean deprecatedAndHidden, String field, String relationshipName){
    	// Values are stored as given with no null checks, so any field may be null and callers
    	// must allow for it.
    	this.childSObject = childSObject;
    	this.deprecatedAndHidden = deprecatedAndHidden;
    	this.field = field;
    	this.relationshipName = relationshipName;
    }
    
    /**
     * 
     * @return The field from the b table that reference the lookup table
     */
    public String getField(){
    	// Returns the stored value unchanged; the object has no setters, so it stays fixed after
    	// construction.
    	return this.field;
    }
    
    /**
     * 
     * @return Is set to true, if the relationship is deprecated then hide it.
     */
    public boolean isDeprecatedAndHidden(){
    	return this.deprecatedAndHidden;
    }
    
    /**
     * 
     * @return The name of the relationship
     */
    public String getRelationShipName(){
    	return this.relationshipName;
    }
    
    /**
     * 
     * @return The child table
     */
    public String getChildSobject(){
    	// Named getChildSobject, spelled differently from the field childSObject.
    	return this.childSObject;
    }
}
