/*
 * Gathers the string constants that the conformance module compares against: the product type,
 * category names, type names for OS, Java, application server and JDBC database, item status
 * values, and the tag and attribute names of the conformance XML file with its resource path. The
 * protected ones are visible to the other classes of this package.
 */
package com.ibm.norbevia.conformance;

/**
 * This abstract class includes all the constants needed by the conformance module.
 * 
 *
 */
public abstract class CNFMConstants {
	
	//  Product type define	
	public static final String CNFM_PRODUCT_BI="BI";

	// Category name define	
	public static final String CNFM_CATEGORY_OS = "os";
	/**
	 * CNFMChecking.getMatchedCategory compares category names with equalsIgnoreCase, so the mixed
	 * case here ("os" beside "Java") does not affect matching.
	 */
	public static final String CNFM_CATEGORY_JAVA = "Java";
	public static final String CNFM_CATEGORY_APPLICATIONSERVERS = "ApplicationServers";
	public static final String CNFM_CATEGORY_JDBCDATABASES = "JDBCDatabases";
	public static final String CNFM_CATEGORY_AUTHPROVIDERS = "AuthProviders";
	
	// OS type define	
	public static final String CNFM_OSTYPE_AIX = "AIX";
	public static final String CNFM_OSTYPE_HPUX = "HP-UX";
	public static final String CNFM_OSTYPE_WINDOWS = "Windows";
	public static final String CNFM_OSTYPE_SUNOS = "SunOS";
	public static final String CNFM_OSTYPE_LINUX = "Linux";
	public static final String CNFM_OSTYPE_ZOS = "zOS";

	// JVM type define	
	public static final String CNFM_JAVATYPE_IBM = "IBM";
	public static final String CNFM_JAVATYPE_SUN = "Sun";
	public static final String CNFM_JAVATYPE_HP = "HP";

	// App server type define	
	public static final String CNFM_APPSVRTYPE_WAS = "WAS";
	
	// JDBC DB type define	
	public static final String CNFM_JDBCDBTYPE_DB2ZOS = "DB2zOS";
	public static final String CNFM_JDBCDBTYPE_MSSQL = "MSSQL";
	public static final String CNFM_JDBCDBTYPE_ORACLE = "Oracle";
	public static final String CNFM_JDBCDBTYPE_DB2 = "DB2";
	public static final String CNFM_JDBCDBTYPE_INFORMIX = "Informix";
	public static final String CNFM_JDBCDBTYPE_SYBASE = "Sybase";
	public static final String CNFM_JDBCDBTYPE_DERBY = "Derby";
	
	// Helper status define
	public static final String CNFM_STATUS_COMPATIBLE = "Compatible";
	/**
	 * CNFMCheckResult maps both "Active" and "Compatible" to the same supported message text.
	 */
	public static final String CNFM_STATUS_ACTIVE = "Active";
	/**
	 * The value contains a space; CNFMCheckResult compares statuses against it ignoring case, and
	 * uses the same text as a key in its message map.
	 */
	public static final String CNFM_STATUS_NOTSUPPORTED = "Not Supported";
	/**
	 * CNFMCheckResult treats "Unknown" like "NotAvaliable", and both map to the not-match message
	 * text.
	 */
	public static final String CNFM_STATUS_UNKNOWN = "Unknown";
    public static final String CNFM_STATUS_CHECK_UNSUPPORTED = "Check Unsupported";
	/**
	 * This exact spelling is also used as a literal key and status test in CNFMCheckResult, so
	 * changing the value here alone would break those matches.
	 */
	public static final String CNFM_STATUS_NOTAVALIABLE = "NotAvaliable";
	
	
	// Conformance File Tag Names and Attribute Names
	protected static final String CNFM_XML_CONFORMANCE ="conformance";
	protected static final String CNFM_XML_PRODUCT = "product";
	protected static final String CNFM_XML_CATEGORY = "category";
	protected static final String CNFM_XML_ITEM = "item";
	protected static final String CNFM_XML_DESC = "description";
	protected static final String CNFM_XML_STATUS = "status";
	protected static final String CNFM_XML_VERSION = "version";
	protected static final String CNFM_XML_PATCHLEVEL = "patchLevel";
	protected static final String CNFM_XML_RELEASE = "release";
	protected static final String CNFM_XML_UPDATE = "update";
	protected static final String CNFM_XML_VENDOR = "vendor";
	protected static final String CNFM_XML_ARCHITECTURE = "architecture";
	protected static final String CNFM_XML_EDITIONS = "editions";
	protected static final String CNFM_XML_EDITION = "edition";
	protected static final String CNFM_XML_PLATFORM = "platform";
	protected static final String CNFM_XML_ARCH = "arch";
	protected static final String CNFM_XML_DRIVER = "driver";

	protected static final String CNFM_XML_ATTR_NAME = "name";
	protected static final String CNFM_XML_ATTR_VERSION = "version";
	protected static final String CNFM_XML_ATTR_TYPE = "type";
	protected static final String CNFM_XML_ATTR_ARCHITECTURE = "architecture";
    /**
     * CNFMChecking.propertiesOutOfRangeMatch takes the same words "floor" and "ceiling" as its
     * flag, compared ignoring case; any other flag makes it return false.
     */
    protected static final String CNFM_XML_ATTR_FLOOR = "floor";
    protected static final String CNFM_XML_ATTR_CEILING = "ceiling";
	
	protected static final String CONFORMANCE_DEFINATION_FILENAME = "/conformance/conformance.xml";

}
