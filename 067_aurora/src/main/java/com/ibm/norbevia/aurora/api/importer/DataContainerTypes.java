/*
 * Holds string identifiers for the kinds of data container an import can read from: files,
 * workbooks and sheets, relational and OLAP sources, and FM models.
 */
package com.ibm.norbevia.aurora.api.importer;

/**
 * Class to define Container DataType string Constants
 *
 */
public final class DataContainerTypes {
	
	
	public static final String Unknown = "Unknown";
	/**
	 * The value is "Directory", not "Folder", so code that compares by value must use this
	 * constant rather than the constant's name.
	 */
	public static final String Folder = "Directory";
	
	public static final String CSVFile = "CSVFile";
	
	public static final String Excel97File = "Excel97File";
	public static final String Excel07File = "Excel07File";
	public static final String WorkBook = "WorkBook";
	public static final String WorkSheet = "WorkSheet";
	
	public static final String XMLFile = "XMLFile";
	
	public static final String RelationalDatabase = "RelationalDatabase";
	public static final String RelationalTable = "RelationalTable";
	
	public static final String OLAPDatabase = "OLAPDatabase";
	public static final String OLAPCube = "OLAPCube";
	public static final String OLAPDimension = "OLAPDimension";
	public static final String OLAPHierarchy = "OLAPHierarchy";
	
	public static final String FMModel = "FMModel";
	public static final String FMQuerySubject = "FMQuerySubject";

	
	/**
	 * The private constructor keeps the class from being instantiated; only its static constants
	 * are used.
	 */
	private DataContainerTypes(){
		
	}	
}
