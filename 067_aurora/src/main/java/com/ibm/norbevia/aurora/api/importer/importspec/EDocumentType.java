package com.ibm.norbevia.aurora.api.importer.importspec;

/** Available document types */
public enum EDocumentType {
	/** Automatically detect the document type */
	AUTO,
	
	/**
	 * The order of constants sets their ordinal values.
	 */
	CSV,		// delimited file format in plain text
	EXCEL97,
	EXCEL07,
	XML, 		//xml file
	
	FM_MODEL,
	PMC_DUMP,
	
	
	;
}
