package com.ibm.norbevia.bux;

/**
 * Constants for bux package.
 */

public interface BUXConstants
{
    /**
     * These are fixed string literals; the trailing markers exclude them from translation.
     */
    final static String BLANK = ""; //$NON-NLS-1$
    final static String NEWLINE = "\n"; //$NON-NLS-1$
    /**
     * The value is a tab, a pipe, then a newline.
     */
    final static String NEWLINE_AND_TABS = "\t|\n"; //$NON-NLS-1$
    final static String URL_SEPARATOR = "/"; //$NON-NLS-1$
    final static String COLON = ":"; //$NON-NLS-1$
    final static String COMMA = ","; //$NON-NLS-1$
    final static String DOUBLE_QUOTE = "\""; //$NON-NLS-1$
    /**
     * The two UTF-8 spellings are kept as separate values; which one a caller uses depends on the
     * API it is calling.
     */
    final static String ENCODING_UTF_8 = "UTF-8"; //$NON-NLS-1$
    final static String CHARSET_UTF8 = "UTF8"; //$NON-NLS-1$

    final static String XML_TAG_OPEN = "<"; //$NON-NLS-1$
    final static String XML_TAG_OPEN_TERMINATE = "</"; //$NON-NLS-1$
    final static String XML_TAG_CLOSE = ">"; //$NON-NLS-1$

    final static String BUX_URL_TAG = "url"; //$NON-NLS-1$

    // This the base url path starter for all our web resources
    final static String BUX_SERVICE_URI_NAME = "/icd"; //$NON-NLS-1$

    final static String URL_PARAM_VIEWTYPE = "viewtype"; //$NON-NLS-1$
    final static String URL_PARAM_GATEWAY = "gateway"; //$NON-NLS-1$

    // Folder structure locating the web content subfolder
    public final static String FOLDER_MAIN = "/icd"; //$NON-NLS-1$
    public final static String FOLDER_DOJO = "/dojo17"; //$NON-NLS-1$
    public final static String DOJO_THEME = "claro";
    /**
     * This evaluates to "/icd/config".
     */
    public final static String FOLDER_CONFIG = FOLDER_MAIN + "/config"; //$NON-NLS-1$
    public static final String BUX_PROXY = "/proxy"; //$NON-NLS-1$

    /**
     * Location of static web resources working in relationship with the PRODUCT_ICON_PATH.
     */
    final static String FOLDER_THEME = "/skins/bux/bux"; //$NON-NLS-1$

    /**
     * This is the favicon location under the FOLDER_THEME.
     */
    public final static String PRODUCT_ICON_PATH = FOLDER_THEME + "/images/favicon.ico"; //$NON-NLS-1$

    /**
     * Virtual subfolder for downloaded dynamic content.
     */
    public final static String INTERNAL_FOLDER_DATA = "/data"; //$NON-NLS-1$

    /**
     * Keys used to get the original script-url specific
     * information from the request headers sent to the servlet.
     */
    final static String ORIGINAL_SCRIPT_URL = "original-script-url"; //$NON-NLS-1$
    /**
     * Unlike the hyphenated keys around it, this one is written in camel case.
     */
    final static String ORIGINAL_SOAP_ACTION = "originalSOAPAction"; //$NON-NLS-1$
    final static String ORIGINAL_WEB_URL = "original-web-url"; //$NON-NLS-1$
    final static String ORIGINAL_SCRIPT_GATEWAY = "original-script-gateway"; //$NON-NLS-1$
    final static String ORIGINAL_PATH_INFO = "original-path-info"; //$NON-NLS-1$
    final static String ORIGINAL_SCRIPT_NAME = "original-script-name"; //$NON-NLS-1$
    final static String SCRIPT_NAME = "script-name"; //$NON-NLS-1$
    final static String BUX_ORIGINAL_URL = "bux-original-url"; //$NON-NLS-1$
    final static String ORIGINAL_HOST = "original-host";
    /**
     * This key joins its words with an underscore, unlike the others, which use hyphens.
     */
    final static String ORIGINAL_SERVER_PORT = "original-server_port";
    final static String ORIGINAL_HTTPS = "original-https";
    
    // Useful HTTP property keys
    final static String CONTENT_TYPE = "content-type"; //$NON-NLS-1$
    final static String CONTENT_ENCODING = "content-encoding"; //$NON-NLS-1$
    final static String CONNECTION = "connection"; //$NON-NLS-1$
    
    // XML namespaces
    String NS_BIBUS = "http://developer.norbevia.com/schemas/bibus/3/"; //$NON-NLS-1$
    String NS_BUX = "http://www.ibm.com/xmlns/prod/norbevia/bux/1/"; //$NON-NLS-1$
    String NS_COGNOSCS = "http://www.ibm.com/xmlns/prod/norbevia/cs/"; //$NON-NLS-1$
    String NS_RDS = "http://www.ibm.com/xmlns/prod/norbevia/layoutData/201310"; //$NON-NLS-1$
    String NS_OPENSEARCH = "http://a9.com/-/spec/opensearch/1.1/"; //$NON-NLS-1$
    
    // Common parameters for calling the 'RDS' APIs
    String URL_QUERY_PARAM_RDS_API_VERSION_3 = "&v=3"; //$NON-NLS-1$
    String URL_FIRST_QUERY_PARAM_RDS_API_VERSION_3 = "?v=3"; //$NON-NLS-1$
}
