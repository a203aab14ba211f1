package com.ibm.norbevia.cdms.ds.sforce.introspect.objects;

/**
 * Represents a Salesforce Table
 *
 */
public class SForceTableInfo {

private SForceTableColumn[] fields;
private SForceChildRelationShipInfo[] childInfo;
private String tableName;

/**
 * Constructor
 * @param TableName
 * @param Fields
 * @param ChildInfo
 */
public SForceTableInfo(String TableName, SForceTableColumn[] Fields, SForceChildRelationShipInfo[] ChildInfo){
	// The arrays are stored by reference without copying, and null is accepted for either array.
	this.fields = Fields;
	this.tableName = TableName;
	this.childInfo = ChildInfo;
}

/**
 * 
 * @return The name of the table
 */
public String getName(){
	return this.tableName;
}

/**
 * 
 * @return The set of relationship information related to this table
 */
public SForceChildRelationShipInfo[] getChildRelationships(){
	// May return null if null was passed to the constructor.
	return this.childInfo;
}

/**
 * 
 * @return  The fields of the table
 */
public SForceTableColumn[] getFields(){
	return this.fields;
}

}
