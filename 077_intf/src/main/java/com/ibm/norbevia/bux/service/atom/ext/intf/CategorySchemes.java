package com.ibm.norbevia.bux.service.atom.ext.intf;

/**
 * CategorySchemes identifies the constants used in the Contribution REST API. They form an extension to the
 * standard Atom format and appear in Atom feeds as attributes of {@code <atom:category/>} elements.
 */
public interface CategorySchemes {
    /** The XML namespace containing all the contribution related elements defined herein */
    public static final String NS_CONTRIB = "http://www.ibm.com/xmlns/prod/norbevia/icd/contribution";

    /** The {@code <atom:category/>} scheme for the contribution type */
    public static final String CONTRIBUTION_TYPE = NS_CONTRIB + "#type";

    /** The {@code <atom:category/>} scheme for the class id of a contributed entry */
    public static final String ENTRY_CLASS = NS_CONTRIB + "#entryclass";

    /** The {@code <atom:category/>} scheme giving the identifier of a store */
    public static final String STORE_ID = NS_CONTRIB + "#storeid";

    /** The {@code <atom:category/>} simple scheme giving the identifier of a part */
    public static final String SIMPLE_PART_ID = "partid";

    /** The {@code <atom:category/>} simple scheme giving the format of the data of a part */
    public static final String SIMPLE_DTYPE = "dtype";

    /** The {@code <atom:category/>} simple scheme giving the permissions for the part */
    public static final String SIMPLE_PERMISSIONS = "permissions";

    /** The {@code <atom:category/>} simple scheme giving the object class of a part */
    public static final String SIMPLE_OBJECTCLASS = "objectclass";
}
