package com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc;

import com.ibm.norbevia.camaaa.internal.common.messages.ResourceBundleMessage;

/**
 * Message keys and constructors for the "camaaa_srvc" resource bundle. Each constant's value is
 * the same text as its own name, and that value is the key looked up in the bundle. Renaming a
 * constant is safe only if its string value is left as it is, because the bundle entry is matched
 * on the value, not on the field name.
 */
public class Message extends ResourceBundleMessage{
	/**
	 * Builds a message with no substitutions. Use it only for keys whose text has no "{n}"
	 * placeholders.
	 */
	public Message (String aaaID)
	{
		// The bundle name is fixed here, so every key passed in must exist in the "camaaa_srvc"
		// bundle, whatever prefix it carries (AAA, RAC or AAB).
		super ("camaaa_srvc",
			aaaID);
	}
	
	/**
	 * Builds a message whose "{0}", "{1}" and later placeholders are filled from
	 * messageSubstitutions by position. For example, AAA_CFG_REQUEST_ALREADY_EXISTS with {"logon",
	 * "main"} fills "{0}" with "logon" and "{1}" with "main". The array order must follow the
	 * placeholder numbers in the bundle text.
	 */
	public Message (String aaaID, Object[] messageSubstitutions)
	{
		// Uses the same bundle name as the single-argument constructor, so both constructors
		// resolve keys against one bundle.
		super ("camaaa_srvc",
			aaaID,
			messageSubstitutions);
	}
	
    // Request Messages
    
	static final public String AAA_REQ_E_MISSING_REQUIRED_ELEMENT = "AAA_REQ_E_MISSING_REQUIRED_ELEMENT"; 			//Missing required element "{0}"
	/**
	 * The trailing comments on these constants show the bundle text. Where the text has "{0}",
	 * callers should use the constructor that takes substitutions.
	 */
	static final public String AAA_REQ_E_TRUSTED_REQUEST_REQUIRED = "AAA_REQ_E_TRUSTED_REQUEST_REQUIRED"; 			//Trusted authentication request required for this request type 
	static final public String AAA_REQ_E_MULTIPLE_REQUESTS_FOUND = "AAA_REQ_E_MULTIPLE_REQUESTS_FOUND"; 				//Multiple AAA requests found in this message.
	static final public String AAA_REQ_E_INVALID_REQUEST = "AAA_REQ_E_INVALID_REQUEST"; 								//Invalid authentication request.
	static final public String AAA_REQ_E_ERROR_IN_HEADER = "AAA_REQ_E_ERROR_IN_HEADER"; 							//The following error occurred while processing the header of the request "{0}".
	static final public String AAA_REQ_E_ERROR_PARSING_REQUEST = "AAA_REQ_E_ERROR_PARSING_REQUEST"; 				//The following error occurred while parsing the request.
	static final public String AAA_REQ_E_INVALID_SOAP_ACTION = "AAA_REQ_E_INVALID_SOAP_ACTION"; 					//The 'SOAPAction' HTTP header does not match the request found in the SOAP body.
	static final public String AAA_REQ_E_INVALID_REQUEST_TYPE = "AAA_REQ_E_INVALID_REQUEST_TYPE"; 					//Invalid request type "{0}".
	static final public String AAA_REQ_E_MUST_BE_SYSADMIN = "AAA_REQ_E_MUST_BE_SYSADMIN"; 							//The specified credentials are not those of a system administrator.
	static final public String AAA_REQ_E_SELECT_TENANTS_DIFFERENT_TENANTIDS = "AAA_REQ_E_SELECT_TENANTS_DIFFERENT_TENANTIDS"; //Select tenants request should have tenant IDs of both source and destination.
	static final public String AAA_REQ_E_MUST_BE_SYSORTENANTADMIN = "AAA_REQ_E_MUST_BE_SYSORTENANTADMIN"; 			//The user must be a system administrator, or a tenant administrator for one of the referenced tenants.
	static final public String AAA_REQ_E_INVALID_NAMESPACE_CONFIGURATION = "AAA_REQ_E_INVALID_NAMESPACE_CONFIGURATION";	// Invalid namespace configuration specified.
	static final public String AAA_REQ_E_INVALID_CONTENT_TYPE = "AAA_REQ_E_INVALID_CONTENT_TYPE"; 					// The Content-Type HTTP header must be 'text/xml'.
    
 	// System Error Messages
	static final public String AAA_SYS_E_INTERNAL_ERROR = "AAA_SYS_E_INTERNAL_ERROR"; 					//Internal error.
    static final public String AAA_SYS_E_SERVICE_NOT_INITIALIZED = "AAA_SYS_E_SERVICE_NOT_INITIALIZED"; 			//Service not initialized.
    static final public String AAA_SYS_E_SERVER_COMMUNICATION_ERROR = "AAA_SYS_E_SERVER_COMMUNICATION_ERROR"; 			//Failed to communicate with the server.
    static final public String AAA_SYS_E_SERVER_RESPONSE_ERROR = "AAA_SYS_E_SERVER_RESPONSE_ERROR"; 				//Failed to get server's response.
    static final public String AAA_SYS_E_CM_NOT_INITIALIZED = "AAA_SYS_E_CM_NOT_INITIALIZED"; 					//Crypto manager has not been initialized.
    static final public String AAA_SYS_E_SERVICE_NOT_CONSTRUCTED = "AAA_SYS_E_SERVICE_NOT_CONSTRUCTED";				 //Service not constructed.
    static final public String AAA_SYS_E_ADD_NS_RESPONSE_ERROR = "AAA_SYS_E_ADD_NS_RESPONSE_ERROR"; 					//Failed to get server's response to Add Namespace request.
    static final public String AAA_SYS_E_DELETE_NS_ERROR = "AAA_SYS_E_DELETE_NS_ERROR"; 							//Failed to delete namespace.
    
 	// AAA HDR message
	static final public String AAA_HDR_SINGLE_VALUE_EXPECTED = "AAA_HDR_SINGLE_VALUE_EXPECTED"; 				//Expected only one value for HTTP header "{0}". Further values will be ignored. 
    
  	// Config messages
	static final public String AAA_CFG_HANDLER_CHAIN_CONFIG_ERROR = "AAA_CFG_HANDLER_CHAIN_CONFIG_ERROR"; 		//The handler chains cannot be configured.
	static final public String AAA_CFG_UNEXPECTED_ELEMENT = "AAA_CFG_UNEXPECTED_ELEMENT"; 						//Unexpected element.	
	static final public String AAA_CFG_INVALID_ATTRIBUTE_VALUE = "AAA_CFG_INVALID_ATTRIBUTE_VALUE"; 				//Invalid value for the attribute "{0}". 
	static final public String AAA_CFG_MISSING_ATTRIBUTE = "AAA_CFG_MISSING_ATTRIBUTE"; 						//Missing required attribute "{0}".
	static final public String AAA_CFG_HANDLER_CHAIN_EMPTY = "AAA_CFG_HANDLER_CHAIN_EMPTY"; 					//The handler chain reference "{0}" does not refer to a defined handler chain, or the chain is empty.
	static final public String AAA_CFG_HANDLER_ALREADY_EXISTS = "AAA_CFG_HANDLER_ALREADY_EXISTS"; 				//Two handlers with ID "{0}" have been found.
	static final public String AAA_CFG_HANDLER_NOT_FOUND = "AAA_CFG_HANDLER_NOT_FOUND"; 						//No handler with ID "{0}" have been found.
	static final public String AAA_CFG_CLASS_LOAD_ERROR = "AAA_CFG_CLASS_LOAD_ERROR"; 							//Failed to load the class "{0}".
	static final public String AAA_CFG_UNEXPECTED_ELEMENT_SHORT = "AAA_CFG_UNEXPECTED_ELEMENT_SHORT"; 			//Unexpected "{0}" element, type "{1}".
	static final public String AAA_CFG_UNEXPECTED_REQUEST = "AAA_CFG_UNEXPECTED_REQUEST"; 						//Unexpected request "{0}" found in handler chain.
	static final public String AAA_CFG_REQUEST_ALREADY_EXISTS = "AAA_CFG_REQUEST_ALREADY_EXISTS"; 				//Request "{0}" already found in request chain "{1}".
	static final public String AAA_CFG_FILE_NOT_FOUND = "AAA_CFG_FILE_NOT_FOUND"; 								//File not found at "{0}".
	static final public String AAA_CFG_BAD_XML_FILE = "AAA_CFG_BAD_XML_FILE"; 									//Properly formatted XML file expected at "{0}".
	static final public String AAA_CFG_SELF_REFERENCING_HANDLER_CHAIN = "AAA_CFG_SELF_REFERENCING_HANDLER_CHAIN"; //Handler chain "{0}" references itself.
	static final public String AAA_CFG_E_CANNOT_GET_SERVICE_URL = "AAA_CFG_E_CANNOT_GET_SERVICE_URL"; 			//Cannot get the auth service URL of the CCPS service. 
	static final public String AAA_CFG_E_CRYPTO_INIT_FAILED = "AAA_CFG_E_CRYPTO_INIT_FAILED"; 					//Failed to initialize the crypto service (authentication module : "{0}").
	static final public String AAA_CFG_INVALID_NS_ID = "AAA_CFG_INVALID_NS_ID"; 								//Invalid namespace ID.
	static final public String AAA_CFG_MULTIPLE_NS_ID = "AAA_CFG_MULTIPLE_NS_ID"; 								//Two namespaces with ID "{0}" have been found.
	/**
	 * The key string is on the next line. The comment spans both lines because the message text is
	 * long. The value still equals the constant's name.
	 */
	static final public String AAA_CFG_E_CANNOT_DEFINE_PATTERN_AND_PROVIDER = 									// Cannot define both a namespace pattern (in the "<namespace>" element) and a class
			"AAA_CFG_E_CANNOT_DEFINE_PATTERN_AND_PROVIDER";												// attribute (in the "<classvar>" element) for the same namespace ID.  
	/**
	 * Despite its wording, this comment gives the message text for this key. The key itself
	 * follows the same value-equals-name rule as the others.
	 */
	static final public String AAA_CFG_E_INVALID_GLOBAL_CONFIG = "AAA_CFG_E_INVALID_GLOBAL_CONFIG";				//  namespace file cannot have more than one namespace section
	
	// AAA AUT messages
    static final public String AAA_AUT_NO_HANDLER_SUCCEEDED = "AAA_AUT_NO_HANDLER_SUCCEEDED";  //$NON-NLS-1$
	/**
	 * The //$NON-NLS-1$ markers flag these literals as keys that must not be translated.
	 * Translation happens in the bundle, never in these strings.
	 */
	static final public String AAA_AUT_CREDENTIALS_INVALID = "AAA_AUT_CREDENTIALS_INVALID";  	//$NON-NLS-1$
	static final public String AAA_AUT_ROLE_SELECTION_REQUIRED = "AAA_AUT_ROLE_SELECTION_REQUIRED"; //$NON-NLS-1$
	static final public String AAA_AUT_INVALID_ROLE_SELECTION = "AAA_AUT_INVALID_ROLE_SELECTION";  //$NON-NLS-1$
	static final public String AAA_AUT_NO_ROLE_AVAILABLE = "AAA_AUT_NO_ROLE_AVAILABLE";  //$NON-NLS-1$
	static final public String AAA_AUT_ANON_LOGON_DISABLED_CFG = "AAA_AUT_ANON_LOGON_DISABLED_CFG";
	static final public String AAA_AUT_ANON_LOGON_WITH_TC = "AAA_AUT_ANON_LOGON_WITH_TC";
	static final public String AAA_AUT_ANON_LOGON_DISABLED_REQ = "AAA_AUT_ANON_LOGON_DISABLED_REQ";
	static final public String AAA_AUT_ANON_LOGON_OVER_EXISTING = "AAA_AUT_ANON_LOGON_OVER_EXISTING";
	static final public String AAA_AUT_AUTHENTICATION_REQUIRED = "AAA_AUT_AUTHENTICATION_REQUIRED";
	static final public String AAA_AUT_INVALID_NAMESPACE_SELECTION = "AAA_AUT_INVALID_NAMESPACE_SELECTION";
	static final public String AAA_AUT_NAMESPACE_SELECTION_REQUIRED = "AAA_AUT_NAMESPACE_SELECTION_REQUIRED";
	static final public String AAA_AUT_NO_NAMESPACE_AVAILABLE = "AAA_AUT_NO_NAMESPACE_AVAILABLE";
	static final public String AAA_AUT_CLONE_PASSPORT_FAILED = "AAA_AUT_CLONE_PASSPORT_FAILED";
	static final public String AAA_AUT_YOUR_PASSWORD_HAS_EXPIRED = "AAA_AUT_YOUR_PASSWORD_HAS_EXPIRED";
	static final public String AAA_AUT_FUNCTION_CALL_FAILED = "AAA_AUT_FUNCTION_CALL_FAILED";
	static final public String AAA_AUT_FUNCTION_CALL_FAILED_REASON = "AAA_AUT_FUNCTION_CALL_FAILED_REASON";
	static final public String AAA_AUT_AUTHENTICATION_REQUEST_FAILED = "AAA_AUT_AUTHENTICATION_REQUEST_FAILED";
	static final public String AAA_AUT_INVALID_USER_SESSION_ID = "AAA_AUT_INVALID_USER_SESSION_ID";
	static final public String AAA_AUT_FAILED_CREATE_USER_SESSION_ID= "AAA_AUT_FAILED_CREATE_USER_SESSION_ID";
	static final public String AAA_AUT_FAILED_EXTEND_USER_SESSION_ID= "AAA_AUT_FAILED_EXTEND_USER_SESSION_ID";
	static final public String AAA_AUT_AUTHENTICATION_REDIRECTION_FAILED= "AAA_AUT_AUTHENTICATION_REDIRECTION_FAILED";
	static final public String AAA_AUT_REQUEST_INCOMPLETE  = "AAA_AUT_REQUEST_INCOMPLETE";
	static final public String AAA_AUT_SAFETY_LOGOFF = "AAA_AUT_SAFETY_LOGOFF";
	static final public String AAA_AUT_LOGON_TC_WITH_PASSPORT = "AAA_AUT_LOGON_TC_WITH_PASSPORT";
	static final public String AAA_AUT_VALUE_INVALID_FOR_ACTION = "AAA_AUT_VALUE_INVALID_FOR_ACTION";
    /**
     * The MT keys are grouped under the AUT prefix. Their bundle entries are looked up by these
     * exact spellings.
     */
    static final public String AAA_AUT_MT_EXPECTED_NUMBER = "AAA_AUT_MT_EXPECTED_NUMBER";
    static final public String AAA_AUT_MT_EXPECTED_RDQBR = "AAA_AUT_MT_EXPECTED_RDQBR";
    static final public String AAA_AUT_MT_EXPECTED_PROPERTY = "AAA_AUT_MT_EXPECTED_PROPERTY";
    static final public String AAA_AUT_MT_EXPECTED_PROPERTY_PARAMETERS = "AAA_AUT_MT_EXPECTED_PROPERTY_PARAMETERS";
    /**
     * The spelling of the value is the bundle key. Changing it here without changing the bundle
     * entry breaks the lookup.
     */
    static final public String AAA_AUT_MT_UNRECONIZED_PROPERTY = "AAA_AUT_MT_UNRECONIZED_PROPERTY";
    static final public String AAA_AUT_MT_NO_PROPERTY = "AAA_AUT_MT_NO_PROPERTY";
    static final public String AAA_AUT_MT_IPROVIDER_CLASS_LOAD_ERROR = "AAA_AUT_MT_IPROVIDER_CLASS_LOAD_ERROR";
    static final public String AAA_AUT_MT_TENANT_DISABLED = "AAA_AUT_MT_TENANT_DISABLED";
    static final public String AAA_AUT_MT_TENANT_DOESNT_EXIST = "AAA_AUT_MT_TENANT_DOESNT_EXIST";
    /**
     * The _AUDIT keys are separate entries from the keys of the same name without the suffix. Each
     * needs its own line in the bundle.
     */
    static final public String AAA_AUT_MT_TENANT_DISABLED_AUDIT = "AAA_AUT_MT_TENANT_DISABLED_AUDIT";
    static final public String AAA_AUT_MT_TENANT_DOESNT_EXIST_AUDIT = "AAA_AUT_MT_TENANT_DOESNT_EXIST_AUDIT";
    
    // ADMIN messages
    static final public String AAA_ADM_INVALID_SEARCH_EXPRESSION = "AAA_ADM_INVALID_SEARCH_EXPRESSION";
    
    // Captions and messages raised by the auth handlers
    static final public String AAA_CAP_USERNAME = "AAA_CAP_USERNAME";
	/**
	 * CAP keys hold captions and prompts as well as error texts. All are resolved through the same
	 * bundle and constructors.
	 */
	static final public String AAA_CAP_PASSWORD = "AAA_CAP_PASSWORD";
	static final public String AAA_CAP_OLD_PASSWORD = "AAA_CAP_OLD_PASSWORD";
	static final public String AAA_CAP_NEW_PASSWORD = "AAA_CAP_NEW_PASSWORD";
	static final public String AAA_CAP_CONFIRM_NEW_PASSWORD = "AAA_CAP_CONFIRM_NEW_PASSWORD";
	static final public String AAA_CAP_COULD_NOT_AUTHENTICATE_USER = "AAA_CAP_COULD_NOT_AUTHENTICATE_USER";
	static final public String AAA_CAP_ACCOUNT_DISABLED = "AAA_CAP_ACCOUNT_DISABLED";
	static final public String AAA_CAP_PASSWORD_EXPIRED = "AAA_CAP_PASSWORD_EXPIRED";
	static final public String AAA_CAP_USER_NOT_ALLOWED_ACCESS = "AAA_CAP_USER_NOT_ALLOWED_ACCESS";
	static final public String AAA_CAP_RETRY_AFTER_SET_NEW_PASSWORD = "AAA_CAP_RETRY_AFTER_SET_NEW_PASSWORD";
	static final public String AAA_CAP_INTERNAL_ERROR = "AAA_CAP_INTERNAL_ERROR";
	static final public String AAA_CAP_ACCOUNT_LOCKED_OUT = "AAA_CAP_ACCOUNT_LOCKED_OUT";
	static final public String AAA_CAP_ROLES = "AAA_CAP_ROLES";
	static final public String AAA_CAP_INIT_FAILED = "AAA_CAP_INIT_FAILED";
	static final public String AAA_CAP_SELECT_NS = "AAA_CAP_SELECT_NS";
	static final public String AAA_CAP_TICKET_EXPIRED = "AAA_CAP_TICKET_EXPIRED";
	static final public String AAA_CAP_INVALID_TICKET = "AAA_CAP_INVALID_TICKET";
	static final public String AAA_CAP_TICKET_SERVER_DOWN = "AAA_CAP_TICKET_SERVER_DOWN";
	static final public String AAA_CAP_NAMESPACE = "AAA_CAP_NAMESPACE";
	static final public String AAA_CAP_USER_NAME_EMPTY = "AAA_CAP_USER_NAME_EMPTY";
	static final public String AAA_CAP_EMPTY_PWD_NOT_ALLOWED = "AAA_CAP_EMPTY_PWD_NOT_ALLOWED";
	static final public String AAA_CAP_PLEASE_ENTER_PWD = "AAA_CAP_PLEASE_ENTER_PWD";
	static final public String AAA_CAP_INVALID_CREDENTIALS = "AAA_CAP_INVALID_CREDENTIALS";
	static final public String AAA_CAP_PROVIDE_CREDENTIALS_FOR_USER = "AAA_CAP_PROVIDE_CREDENTIALS_FOR_USER";
	static final public String AAA_CAP_SESSION_EXPIRED = "AAA_CAP_SESSION_EXPIRED";
	
	/**
	 * Several CAP keys repeat the meaning of AAA_REQ, AAA_SYS or AAA_AUT keys, but they are
	 * distinct bundle entries. Picking one does not pick the other.
	 */
	static final public String AAA_CAP_VISA_CONTAINS_INVALID_CREDENTIALS = "AAA_CAP_VISA_CONTAINS_INVALID_CREDENTIALS"; 
	static final public String AAA_CAP_SELECT_ONE_OR_MORE_ROLES = "AAA_CAP_SELECT_ONE_OR_MORE_ROLES";
	static final public String AAA_CAP_NO_AVAILABLE_ROLES = "AAA_CAP_NO_AVAILABLE_ROLES";
	static final public String AAA_CAP_INFO_FOR_USER_COULD_NOT_BE_RETRIEVED = "AAA_CAP_INFO_FOR_USER_COULD_NOT_BE_RETRIEVED";
	static final public String AAA_CAP_COULD_NOT_GENERATE_TC = "AAA_CAP_COULD_NOT_GENERATE_TC";
	static final public String AAA_CAP_COULD_NOT_GENERATE_CREDENTIALS = "AAA_CAP_COULD_NOT_GENERATE_CREDENTIALS";
	static final public String AAA_CAP_TYPE_CREDENTIALS_FOR_AUTH = "AAA_CAP_TYPE_CREDENTIALS_FOR_AUTH";
	static final public String AAA_CAP_TYPE_CREDENTIALS_FOR_REPORTS = "AAA_CAP_TYPE_CREDENTIALS_FOR_REPORTS";
	
	static final public String AAA_CAP_SPECIFIED_OLD_PASSWORD_INCORRECT = "AAA_CAP_SPECIFIED_OLD_PASSWORD_INCORRECT";
	static final public String AAA_CAP_SPECIFIED_NEW_INCORRECT = "AAA_CAP_SPECIFIED_NEW_INCORRECT";
	static final public String AAA_CAP_YOUR_PASSWORD_HAS_EXPIRED = "AAA_CAP_YOUR_PASSWORD_HAS_EXPIRED";
	/**
	 * This value is matched against the bundle character for character. Keep the bundle key
	 * identical to this string.
	 */
	static final public String AAA_CAP_YOUR_PASSWORD_LENGHT_INCORRECT = "AAA_CAP_YOUR_PASSWORD_LENGHT_INCORRECT";
	static final public String AAA_CAP_INVALID_DOMAIN_IN_USER_NAME = "AAA_CAP_INVALID_DOMAIN_IN_USER_NAME";
	
	static final public String AAA_CAP_SELECT_USERDN = "AAA_CAP_SELECT_USERDN";
	static final public String AAA_CAP_USERDN = "AAA_CAP_USERDN";
	
	static final public String AAA_CAP_COULD_NOT_CONVERT_CREDENTIALS = "AAA_CAP_COULD_NOT_CONVERT_CREDENTIALS";
	static final public String AAA_CAP_ACCOUNT_EXPIRED = "AAA_CAP_ACCOUNT_EXPIRED";
	
	static final public String AAA_CAP_DEFAULT_USERNAME = "AAA_CAP_DEFAULT_USERNAME";
	static final public String AAA_CAP_USER_ACCESS_RESTRICTED = "AAA_CAP_USER_ACCESS_RESTRICTED";
	
	/**
	 * These two keys separate failures caused by the caller's input from failures on the server
	 * side. Choose the one that matches where the fault arose.
	 */
	static final public String AAA_CAP_E_CLIENT_DID_SOMETHING_WRONG = "AAA_CAP_E_CLIENT_DID_SOMETHING_WRONG";
	static final public String AAA_CAP_E_SERVER_DID_SOMETHING_WRONG = "AAA_CAP_E_SERVER_DID_SOMETHING_WRONG";
	static final public String AAA_CAP_INVALID_NAMESPACE_ID_SELECTED = "AAA_CAP_INVALID_NAMESPACE_ID_SELECTED";
	static final public String AAA_CAP_SERVICE_NOT_INITIALIZED = "AAA_CAP_SERVICE_NOT_INITIALIZED";
	static final public String AAA_CAP_AUTHENTICATION_REQUEST_FAILED = "AAA_CAP_AUTHENTICATION_REQUEST_FAILED";
	static final public String AAA_CAP_E_MULTIPLE_REQUESTS_FOUND = "AAA_CAP_E_MULTIPLE_REQUESTS_FOUND";
	static final public String AAA_CAP_E_INVALID_REQUEST = "AAA_CAP_E_INVALID_REQUEST";
	static final public String AAA_CAP_AUTHENTICATION_REQUIRED = "AAA_CAP_AUTHENTICATION_REQUIRED";
	static final public String AAA_CAP_INVALID_USER_SESSION = "AAA_CAP_INVALID_USER_SESSION";
	static final public String AAA_CAP_AUTHENTICATION_REDIRECTION_FAILED = "AAA_CAP_AUTHENTICATION_REDIRECTION_FAILED";
	static final public String AAA_CAP_NAMESPACE_CONNECTION_LOST = "AAA_CAP_NAMESPACE_CONNECTION_LOST";
	
	/**
	 * Tenant-related caption keys. Like the rest, these are key names only, and any placeholder
	 * layout is fixed by the bundle text.
	 */
	static final public String AAA_CAP_E_PARSING_TENANT_PATH = "AAA_CAP_E_PARSING_TENANT_PATH";
	static final public String AAA_CAP_E_READING_TENANT_NS_ADV_PROPS = "AAA_CAP_E_READING_TENANT_NS_ADV_PROPS";
	static final public String AAA_CAP_E_READING_TENANT_ADV_PROPS = "AAA_CAP_E_READING_TENANT_ADV_PROPS";
	static final public String AAA_CAP_MULTITENANCY_ENABLED = "AAA_CAP_MULTITENANCY_ENABLED";
	static final public String AAA_CAP_MULTITENANCY_IMPERSONATE_FAILED = "AAA_CAP_MULTITENANCY_IMPERSONATE_FAILED";
	
	/**
	 * The _NONE_LABEL keys are separate entries from their base labels. Both must exist in the
	 * bundle.
	 */
	static final public String AAA_CAP_MEMBERSHIP_LABEL = "AAA_CAP_MEMBERSHIP_LABEL";
	static final public String AAA_CAP_USERPROPERTIES_LABEL = "AAA_CAP_USERPROPERTIES_LABEL";
	static final public String AAA_CAP_TENANCY_LABEL = "AAA_CAP_TENANCY_LABEL";
	static final public String AAA_CAP_TENANCY_NONE_LABEL = "AAA_CAP_TENANCY_NONE_LABEL";
	static final public String AAA_CAP_TENANTBOUNDINGSET_LABEL = "AAA_CAP_TENANTBOUNDINGSET_LABEL";
	static final public String AAA_CAP_TENANTBOUNDINGSET_NONE_LABEL = "AAA_CAP_TENANTBOUNDINGSET_NONE_LABEL";
	static final public String AAA_CAP_NAMESPACE_TEST_SUCCESSFUL = "AAA_CAP_NAMESPACE_TEST_SUCCESSFUL";
	////////////////////
	// AAA LPS
	static final public String AAA_LPS_MISSING_REQUIRED_ELEMENT = "AAA_LPS_MISSING_REQUIRED_ELEMENT";  /*Missing required element "{0}" */
	/**
	 * The trailing block comments give the bundle text. "{0}" is filled from the substitutions
	 * array.
	 */
	static final public String AAA_LPS_INVALID_DISPLAY_OBJECT_TYPE = "AAA_LPS_INVALID_DISPLAY_OBJECT_TYPE";  /*Invalid display object type ("{0}") found in request. */
	static final public String AAA_LPS_INVALID_SEARCH_REQUEST = "AAA_LPS_INVALID_SEARCH_REQUEST";  /*Invalid search request. */
	static final public String AAA_LPS_INVALID_SECURITY_BLOB = "AAA_LPS_INVALID_SECURITY_BLOB";  /*Invalid security blob passed in search request. */
	/**
	 * "{0}" receives the reported error text. Use the substitutions constructor, or the
	 * placeholder is not filled.
	 */
	static final public String AAA_LPS_BROKEN_CONNECTION = "AAA_LPS_BROKEN_CONNECTION";  /*The connection to the namespace is broken. No search results can be returned. The error reported was: "{0}"*/

	////////////////////
	// Resolve action Client

	static final public String RAC_CFG_CONFIG_ERROR_CAPTION = "RAC_CFG_CONFIG_ERROR_CAPTION"; //$NON-NLS-1$
	/**
	 * The RAC keys share the "camaaa_srvc" bundle through the constructors above, even though they
	 * carry a different prefix.
	 */
	static final public String RAC_CFG_INITIALIZATION_FAILURE= "RAC_CFG_INITIALIZATION_FAILURE"; //$NON-NLS-1$
	/**
	 * This text has two placeholders. "{1}" is the item name and "{0}" is its value, so the
	 * substitutions array is ordered value first, then name.
	 */
	static final public String RAC_CFG_INVALID_CONFIGURATION_ITEM = "RAC_CFG_INVALID_CONFIGURATION_ITEM"; //$NON-NLS-1$ //This configuration item, "{1}"="{0}", of the search resolve action configuration is not recognized by the resolve action client.  
	static final public String RAC_CFG_NULL_NAMESPACE_CONFIG = "RAC_CFG_NULL_NAMESPACE_CONFIG"; //$NON-NLS-1$
	static final public String RAC_CFG_BAD_CONNECT = "RAC_CFG_BAD_CONNECT"; //$NON-NLS-1$ // Could not read the configuration data for LDAP client connections.
	static final public String RAC_CFG_BAD_BASE_DN = "RAC_CFG_BAD_BASE_DN"; //$NON-NLS-1$ //Could not read base distinguished name.
	static final public String RAC_CFG_NULL_CONFIG = "RAC_CFG_NULL_CONFIG"; //$NON-NLS-1$
	
	
		
	/**
	 * The _CAPTION keys are headings. The keys that follow each heading supply the detail entries.
	 */
	static final public String RAC_SYS_INTERNAL_ERROR_CAPTION = "RAC_SYS_INTERNAL_ERROR_CAPTION"; //$NON-NLS-1$
	static final public String RAC_SYS_VISA_SETUP= "RAC_SYS_VISA_SETUP"; //$NON-NLS-1$
	static final public String RAC_SYS_SEARCH_STEPS= "RAC_SYS_SEARCH_STEPS"; //$NON-NLS-1$
	static final public String RAC_SYS_CONNECTION_ERROR_CAPTION= "RAC_SYS_CONNECTION_ERROR_CAPTION"; //$NON-NLS-1$
	static final public String RAC_SYS_EMPTY_PASSWORD= "RAC_SYS_EMPTY_PASSWORD"; //$NON-NLS-1$
	static final public String RAC_SYS_EMPTY_VISA= "RAC_SYS_EMPTY_VISA"; //$NON-NLS-1$
	static final public String RAC_SYS_EMPTY_CONNECTION= "RAC_SYS_EMPTY_CONNECTION"; //$NON-NLS-1$
	static final public String RAC_SYS_BAD_QUERY_AMOUNT= "RAC_SYS_BAD_QUERY_AMOUNT"; //$NON-NLS-1$
	static final public String RAC_SYS_UNEXPECTED_SEARCH_ERROR_USERS= "RAC_SYS_UNEXPECTED_SEARCH_ERROR_USERS"; //$NON-NLS-1$
	static final public String RAC_SYS_UNEXPECTED_SEARCH_ERROR_USER = "RAC_SYS_UNEXPECTED_SEARCH_ERROR_USER"; //$NON-NLS-1$
	static final public String RAC_SYS_UNEXPECTED_SEARCH_ERROR_GROUPS= "RAC_SYS_UNEXPECTED_SEARCH_ERROR_GROUPS"; //$NON-NLS-1$
	static final public String RAC_SYS_UNEXPECTED_SEARCH_ERROR_GROUP= "RAC_SYS_UNEXPECTED_SEARCH_ERROR_GROUP"; //$NON-NLS-1$
	static final public String RAC_SYS_USER_QUERY_ERROR= "RAC_SYS_USER_QUERY_ERROR"; //$NON-NLS-1$
	static final public String RAC_SYS_GROUP_QUERY_ERROR= "RAC_SYS_GROUP_QUERY_ERROR"; //$NON-NLS-1$
	static final public String RAC_SYS_BAD_FOLDER_CAMID = "RAC_SYS_BAD_FOLDER_CAMID"; //$NON-NLS-1$
	static final public String RAC_SYS_BAD_OPERATOR_OBJECT_CLASS = "RAC_SYS_BAD_OPERATOR_OBJECT_CLASS"; //$NON-NLS-1$
	static final public String RAC_SYS_BAD_OPERATOR_DEFAULT_NAME = "RAC_SYS_BAD_OPERATOR_DEFAULT_NAME"; //$NON-NLS-1$
	static final public String RAC_SYS_BAD_OPERATOR_USER_NAME = "RAC_SYS_BAD_OPERATOR_USER_NAME"; //$NON-NLS-1$
	
	/**
	 * The caption, the general message and the type-specific message are three separate bundle
	 * entries.
	 */
	static final public String RAC_SYS_BAD_OBJECT_ID_CAPTION = "RAC_SYS_BAD_OBJECT_ID_CAPTION"; //$NON-NLS-1$
	static final public String RAC_SYS_BAD_OBJECT_ID = "RAC_SYS_BAD_OBJECT_ID"; //$NON-NLS-1$
	static final public String RAC_SYS_BAD_OBJECT_ID_TYPE = "RAC_SYS_BAD_OBJECT_ID_TYPE"; //$NON-NLS-1$
	
	static final public String RAC_SYS_QUERY_ERROR_CAPTION = "RAC_SYS_QUERY_ERROR_CAPTION"; //$NON-NLS-1$
	static final public String RAC_SYS_ATTEMPT_SSO= "RAC_SYS_ATTEMPT_SSO"; //$NON-NLS-1$
	static final public String RAC_SYS_UNSUPPORTED_SEARCH_EXPRESSION= "RAC_SYS_UNSUPPORTED_SEARCH_EXPRESSION"; //$NON-NLS-1$	
	
	
	/**
	 * Prompt keys for the credential form used by this client.
	 */
	static final public String RAC_CAP_PLEASE_TYPE_CREDS= "RAC_CAP_PLEASE_TYPE_CREDS"; //$NON-NLS-1$
	static final public String RAC_CAP_INVALID_CREDENTIALS= "RAC_CAP_INVALID_CREDENTIALS"; //$NON-NLS-1$
	static final public String RAC_CAP_INVALID_CREDENTIALS_DETAILS= "RAC_CAP_INVALID_CREDENTIALS_DETAILS"; //$NON-NLS-1$
	static final public String RAC_CAP_USER_ID_PROMPT= "RAC_CAP_USER_ID_PROMPT"; //$NON-NLS-1$
	static final public String RAC_CAP_PASSWORD_PROMPT= "RAC_CAP_PASSWORD_PROMPT"; //$NON-NLS-1$
	static final public String RAC_CAP_NAMESPACE_PROMPT= "RAC_CAP_NAMESPACE_PROMPT"; //$NON-NLS-1$
	
	/////////////////////
	// AAB
	static final public String AAB_SYS_UNSUPPORTED_API_CALL = "AAB_SYS_UNSUPPORTED_API_CALL"; //$NON-NLS-1$
	/**
	 * The AAB keys live in the same bundle as the AAA and RAC keys.
	 */
	static final public String AAB_SYS_NOT_INITIALIZED = "AAB_SYS_NOT_INITIALIZED"; //$NON-NLS-1$
}
