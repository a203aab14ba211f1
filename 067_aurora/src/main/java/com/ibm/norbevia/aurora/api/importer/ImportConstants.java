package com.ibm.norbevia.aurora.api.importer;

/**
 * Public constants used by the Importer
 *
 */
public final class ImportConstants {


	/**
	 * Constant for the name of the data item Row id node
	 */
	public static final String ROW_ID = "__row_id__";
	
	/**
	 * Reserved name with leading double underscores, in the same style as ROW_ID.
	 */
	public static final String DERIVED_FROM_REF = "__derivedFromRef";

	public static final String ISO_DATE = "iso_date";
	
	/**
	 * Throws, so that even a reflective call cannot create an instance.
	 */
	private ImportConstants(){
		throw new UnsupportedOperationException();
	}
}
