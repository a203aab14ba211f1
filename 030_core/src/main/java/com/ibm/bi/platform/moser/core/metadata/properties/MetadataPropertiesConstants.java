package com.ibm.bi.platform.moser.core.metadata.properties;

/**
 * Constants relative to metadata properties.
 * 
 */
public class MetadataPropertiesConstants
{
	/** The short name of the MUN property. */
	public static final String SHORTNAME_MUN = "u";
	/** The short name of the DUN property. */
	public static final String SHORTNAME_DUN = "du";
	/** The short name of the PUN property. */
	public static final String SHORTNAME_PUN = "p";
	/** The short name of the HUN property. */
	public static final String SHORTNAME_HUN = "hu";
	/** The short name of the LUN property. */
	public static final String SHORTNAME_LUN = "lu";
	/** The short name of the level number property. */
	public static final String SHORTNAME_LEVELNUMBER = "ln";
	/** The short name of the level label property. */
	public static final String SHORTNAME_LEVELLABEL = "ll";
	/** The short name of the member caption property. */
	public static final String SHORTNAME_MEMBERCAPTION = "d";
	/** The short name of the parent level property. */
	public static final String SHORTNAME_PARENTLEVEL = "pn";
}
