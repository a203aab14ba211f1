package com.ibm.norbevia.cdms.ds.sforce.introspect.objects;

/**
 * 
 * A representation of a table in Salesforce
 *
 */
public class SForceTable {
	/**
	 * The name of the table
	 */
	private String name;
	/**
	 * Indicate if the table is queryable or not
	 */
	private boolean isQueryable;
	
	/**
	 * Constructor
	 * @param name
	 * @param isQueryable
	 */
	public SForceTable(String name, boolean isQueryable){
		// Neither value is checked; a null name is kept as is.
		this.name = name;
		this.isQueryable = isQueryable;
	}
	
	/**
	 * 
	 * @return The name of the table
	 */
	public String getName(){
		return this.name;
	}
	
	/**
	 * 
	 * @return Indicates if the table is queryable or not
	 */
	public boolean isQueryable(){
		// Reflects only the flag given at construction; the object has no setters.
		return this.isQueryable;
	}
	
}
