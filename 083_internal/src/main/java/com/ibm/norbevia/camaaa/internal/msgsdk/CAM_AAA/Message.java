/*
 * Defines the message ids of the CAM_AAA group as string constants, plus two constructors that
 * build a Message from one of them. A caller picks a constant and constructs a Message, optionally
 * with an array of parameters. Both constructors forward to ResourceBundleMessage with the fixed
 * group name "CAM_AAA" placed ahead of the id. Each constant holds exactly its own field name as
 * text, so the name a caller writes and the id the superclass receives are the same string. The
 * class keeps no instance state of its own: everything a Message carries is handed to the
 * superclass at construction.
 */
package com.ibm.norbevia.camaaa.internal.msgsdk.CAM_AAA;

import com.ibm.norbevia.camaaa.internal.common.messages.ResourceBundleMessage;

/**
 * Suppresses the compiler's serial warning, which Java raises for a Serializable class that
 * declares no serialVersionUID. If Message objects are written with Java serialization, the
 * runtime therefore computes the version id from the class shape. That computation includes public
 * static fields, so adding, removing or renaming any constant below changes the id. Objects
 * serialized before such a change then fail to deserialize with InvalidClassException.
 */
@SuppressWarnings("serial")
public class Message extends ResourceBundleMessage
{
    /**
     * Ids with the CAM_AAA_E_ prefix start here and run for 162 constants. Every constant in this
     * class is a compile-time constant, so javac copies its text into each class that refers to
     * it. After a value changes, every such class must be recompiled, or it keeps passing the old
     * text. A field can be renamed by refactoring without touching the id, but the quoted text is
     * what reaches the superclass. That text must stay exactly as written, letter for letter and
     * in the same case.
     */
    public static final String CAM_AAA_E_INVALID_PASSPORT_ID = "CAM_AAA_E_INVALID_PASSPORT_ID";
    public static final String CAM_AAA_E_RECURSIVE_CLONE_PASSPORT = "CAM_AAA_E_RECURSIVE_CLONE_PASSPORT";
    public static final String CAM_AAA_E_ENGINE_INITIALIZE_FAILED = "CAM_AAA_E_ENGINE_INITIALIZE_FAILED";
    /**
     * Ids that mention a namespace are spread through the list: some use NS and some use
     * NAMESPACE. A search for either word alone misses part of them, so both spellings need
     * searching when collecting them.
     */
    public static final String CAM_AAA_E_USER_NOT_AUTHENTICATED_IN_NS = "CAM_AAA_E_USER_NOT_AUTHENTICATED_IN_NS";
    public static final String CAM_AAA_E_UNEXPECTED_PARSE_ERROR = "CAM_AAA_E_UNEXPECTED_PARSE_ERROR";
    public static final String CAM_AAA_E_XMLDOCUMENT_NOT_VALID = "CAM_AAA_E_XMLDOCUMENT_NOT_VALID";
    public static final String CAM_AAA_E_MISSING_REQUIRED_ELEMENT = "CAM_AAA_E_MISSING_REQUIRED_ELEMENT";
    public static final String CAM_AAA_E_MISSING_REQUIRED_ATTRIBUTE = "CAM_AAA_E_MISSING_REQUIRED_ATTRIBUTE";
    public static final String CAM_AAA_E_INVALID_ELEMENT = "CAM_AAA_E_INVALID_ELEMENT";
    public static final String CAM_AAA_E_INVALID_ATTRIBUTE = "CAM_AAA_E_INVALID_ATTRIBUTE";
    public static final String CAM_AAA_E_LOAD_PROVIDER_FAILED = "CAM_AAA_E_LOAD_PROVIDER_FAILED";
    public static final String CAM_AAA_E_INVALID_PARAMETER = "CAM_AAA_E_INVALID_PARAMETER";
    /**
     * This id and the longer one below it share their leading text but are unequal strings, so
     * they are two separate ids. Nothing in this class treats one as a prefix of the other or
     * falls back from one to the other.
     */
    public static final String CAM_AAA_E_NAMESPACE_ALREADY_CONFIGURED = "CAM_AAA_E_NAMESPACE_ALREADY_CONFIGURED";
    public static final String CAM_AAA_E_NAMESPACE_ALREADY_CONFIGURED_WITH_DIFFERENT_CONFIG = "CAM_AAA_E_NAMESPACE_ALREADY_CONFIGURED_WITH_DIFFERENT_CONFIG";
    /**
     * CAM_AAA_E_FUNCTION_CALL_FAILED, its _REASON and _INVALID_OBJECT_CLASS forms, and
     * CAM_AAA_E_FUNCTION_CALL_FAILED_0 further down are four distinct ids. The one a caller picks
     * is the id the superclass receives. Any parameters go with it only through the two-argument
     * constructor.
     */
    public static final String CAM_AAA_E_FUNCTION_CALL_FAILED = "CAM_AAA_E_FUNCTION_CALL_FAILED";
    public static final String CAM_AAA_E_FUNCTION_CALL_FAILED_REASON = "CAM_AAA_E_FUNCTION_CALL_FAILED_REASON";
    public static final String CAM_AAA_E_FUNCTION_CALL_FAILED_INVALID_OBJECT_CLASS = "CAM_AAA_E_FUNCTION_CALL_FAILED_INVALID_OBJECT_CLASS";
    public static final String CAM_AAA_E_ANCESTOR_INVALID_OBJECT_CLASS = "CAM_AAA_E_ANCESTOR_INVALID_OBJECT_CLASS";
    public static final String CAM_AAA_E_RETRIEVE_ATTRIBUTES_FAILED_INVALID_OBJECT_CLASS = "CAM_AAA_E_RETRIEVE_ATTRIBUTES_FAILED_INVALID_OBJECT_CLASS";
    public static final String CAM_AAA_E_PROVIDER_FAILURE_NS_NOT_INITIALIZED = "CAM_AAA_E_PROVIDER_FAILURE_NS_NOT_INITIALIZED";
    public static final String CAM_AAA_E_AUTHENTICATION_PROVIDER_FAILURE_NO_VISA = "CAM_AAA_E_AUTHENTICATION_PROVIDER_FAILURE_NO_VISA";
    public static final String CAM_AAA_E_CREDENTIALS_INVALID = "CAM_AAA_E_CREDENTIALS_INVALID";
    public static final String CAM_AAA_E_PROVIDER_INTERNAL_ERROR_NO_NAMESPACE = "CAM_AAA_E_PROVIDER_INTERNAL_ERROR_NO_NAMESPACE";
    public static final String CAM_AAA_E_PROVIDER_INTERNAL_ERROR_NO_SESSION = "CAM_AAA_E_PROVIDER_INTERNAL_ERROR_NO_SESSION";
    public static final String CAM_AAA_E_INVALID_DOMAIN_IN_USER_NAME = "CAM_AAA_E_INVALID_DOMAIN_IN_USER_NAME";
    public static final String CAM_AAA_E_FUNCTION_RETURNED_INVALID_VALUE = "CAM_AAA_E_FUNCTION_RETURNED_INVALID_VALUE";
    public static final String CAM_AAA_E_SERVER_DOWN = "CAM_AAA_E_SERVER_DOWN";
    /**
     * Four CAM_AAA_E_LDAP_ ids sit together here, but CAM_AAA_E_NO_SUCH_LDAP_OBJECT and
     * CAM_INT_COULD_NOT_REFRESH_LDAP_HANDLE sit elsewhere. A search on the CAM_AAA_E_LDAP_ prefix
     * alone therefore finds four of the six ids that contain LDAP.
     */
    public static final String CAM_AAA_E_LDAP_INIT_FAILED = "CAM_AAA_E_LDAP_INIT_FAILED";
    public static final String CAM_AAA_E_LDAP_FUNC_CALL_FAILED = "CAM_AAA_E_LDAP_FUNC_CALL_FAILED";
    public static final String CAM_AAA_E_LDAP_UNABLE_TO_RETRIEVE_USER_DN = "CAM_AAA_E_LDAP_UNABLE_TO_RETRIEVE_USER_DN";
    public static final String CAM_AAA_E_LDAP_UNABLE_TO_RETRIEVE_OBJECT_CAMID = "CAM_AAA_E_LDAP_UNABLE_TO_RETRIEVE_OBJECT_CAMID";
    public static final String CAM_AAA_E_SESSION_HOLDS_INVALID_HANDLE = "CAM_AAA_E_SESSION_HOLDS_INVALID_HANDLE";
    public static final String CAM_AAA_E_FAILED_TO_EXTRACT_OBJECT_PATH = "CAM_AAA_E_FAILED_TO_EXTRACT_OBJECT_PATH";
    public static final String CAM_AAA_E_INVALID_DOMAIN = "CAM_AAA_E_INVALID_DOMAIN";
    public static final String CAM_AAA_E_INVALID_SERVER = "CAM_AAA_E_INVALID_SERVER";
    /**
     * NTLM appears in two ids that are not adjacent: this one and
     * CAM_AAA_E_FUNCTION_CALL_IN_NTLM_FUNCTION_FAILED further down. They are separate strings, and
     * this class attaches no relation between them.
     */
    public static final String CAM_AAA_E_NTLM_FUNC_CALL_FAILED = "CAM_AAA_E_NTLM_FUNC_CALL_FAILED";
    public static final String CAM_AAA_E_COULD_NOT_GET_LAST_ERROR_MESSAGE = "CAM_AAA_E_COULD_NOT_GET_LAST_ERROR_MESSAGE";
    public static final String CAM_AAA_E_USER_INPUT_REQUIRED = "CAM_AAA_E_USER_INPUT_REQUIRED";
    public static final String CAM_AAA_E_UNRECOVERABLE_AUTH_FAILURE = "CAM_AAA_E_UNRECOVERABLE_AUTH_FAILURE";
    public static final String CAM_AAA_E_AUTHENTICATION_PROVIDER_FAILURE_NO_SESSION_FOR_USER = "CAM_AAA_E_AUTHENTICATION_PROVIDER_FAILURE_NO_SESSION_FOR_USER";
    public static final String CAM_AAA_E_INVALID_OBJECT_ID_FORMAT = "CAM_AAA_E_INVALID_OBJECT_ID_FORMAT";
    public static final String CAM_AAA_E_INVALID_OBJECT_TYPE_SPECIFIED = "CAM_AAA_E_INVALID_OBJECT_TYPE_SPECIFIED";
    /**
     * The trailing 0 is part of the id text, here and in CAM_AAA_E_INVALID_PROPERTY0. Dropping it
     * gives CAM_AAA_E_FUNCTION_CALL_FAILED, which is a different constant, so the digit cannot be
     * trimmed when editing.
     */
    public static final String CAM_AAA_E_FUNCTION_CALL_FAILED_0 = "CAM_AAA_E_FUNCTION_CALL_FAILED_0";
    public static final String CAM_AAA_E_INVALID_TEXTUAL_SID = "CAM_AAA_E_INVALID_TEXTUAL_SID";
    /**
     * These two ids differ only in the order of SID and ACCOUNT, so they are easy to swap by
     * mistake. Because each value equals its field name, choosing the wrong field sends the other
     * id without any compile error.
     */
    public static final String CAM_AAA_E_NO_MAPPING_BETWEEN_SID_AND_ACCOUNT = "CAM_AAA_E_NO_MAPPING_BETWEEN_SID_AND_ACCOUNT";
    public static final String CAM_AAA_E_NO_MAPPING_BETWEEN_ACCOUNT_AND_SID = "CAM_AAA_E_NO_MAPPING_BETWEEN_ACCOUNT_AND_SID";
    public static final String CAM_AAA_E_VISA_MISSING_USER_NAME = "CAM_AAA_E_VISA_MISSING_USER_NAME";
    /**
     * CAM_AAA_E_INTERNAL_ERROR and CAM_CAP_INTERNAL_ERROR are different strings, and so are
     * different ids, even though both end the same way. The compiler does not check that values
     * are unique. If two constants ever held the same text, Messages built from either would be
     * indistinguishable, so a new constant needs a value not used elsewhere in the class.
     */
    public static final String CAM_AAA_E_INTERNAL_ERROR = "CAM_AAA_E_INTERNAL_ERROR";
    public static final String CAM_AAA_E_LIBRARY_MISSING_REQUIRED_FUNCTION = "CAM_AAA_E_LIBRARY_MISSING_REQUIRED_FUNCTION";
    public static final String CAM_AAA_E_COULD_NOT_RETRIEVE_MACHINE_NAME = "CAM_AAA_E_COULD_NOT_RETRIEVE_MACHINE_NAME";
    public static final String CAM_AAA_E_FUNCTION_CALL_IN_NTLM_FUNCTION_FAILED = "CAM_AAA_E_FUNCTION_CALL_IN_NTLM_FUNCTION_FAILED";
    public static final String CAM_AAA_E_AUTHENTICATION_FAILURE_USER_MUST_SELECT_ROLE = "CAM_AAA_E_AUTHENTICATION_FAILURE_USER_MUST_SELECT_ROLE";
    public static final String CAM_AAA_E_AUTHENTICATION_FAILURE_INVALID_CERTIFICATE_DATABASE = "CAM_AAA_E_AUTHENTICATION_FAILURE_INVALID_CERTIFICATE_DATABASE";
    public static final String CAM_AAA_E_VISA_MISSING_PASSWORD = "CAM_AAA_E_VISA_MISSING_PASSWORD";
    public static final String CAM_AAA_E_NO_SUCH_LDAP_OBJECT = "CAM_AAA_E_NO_SUCH_LDAP_OBJECT";
    public static final String CAM_AAA_E_PROVIDER_NOT_INITIALIZED = "CAM_AAA_E_PROVIDER_NOT_INITIALIZED";
    public static final String CAM_AAA_E_ALLOCATION_ROUTINE_INVALID_NULL = "CAM_AAA_E_ALLOCATION_ROUTINE_INVALID_NULL";
    /**
     * The CAM_AAA_E_ACCOUNT_ ids here have CAM_CAP_ counterparts with similar endings lower down,
     * for example CAM_CAP_ACCOUNT_DISABLED. The two sets are independent strings, and nothing in
     * this class maps one to the other. A caller that wants both has to build each Message
     * separately.
     */
    public static final String CAM_AAA_E_ACCOUNT_DISABLED = "CAM_AAA_E_ACCOUNT_DISABLED";
    public static final String CAM_AAA_E_ACCOUNT_LOCKED_OUT = "CAM_AAA_E_ACCOUNT_LOCKED_OUT";
    public static final String CAM_AAA_E_ACCOUNT_PASSWORD_EXPIRED = "CAM_AAA_E_ACCOUNT_PASSWORD_EXPIRED";
    public static final String CAM_AAA_E_ACCOUNT_COULD_NOT_BE_ACCESSED = "CAM_AAA_E_ACCOUNT_COULD_NOT_BE_ACCESSED";
    public static final String CAM_AAA_E_INVALID_ELEMENT_VALUE = "CAM_AAA_E_INVALID_ELEMENT_VALUE";
    public static final String CAM_AAA_E_CANNOT_CREATE_POLICY = "CAM_AAA_E_CANNOT_CREATE_POLICY";
    public static final String CAM_AAA_E_INITIALIZE_FILE_NULL = "CAM_AAA_E_INITIALIZE_FILE_NULL";
    public static final String CAM_AAA_E_LOAD_LIBRARY_FAILED = "CAM_AAA_E_LOAD_LIBRARY_FAILED";
    public static final String CAM_AAA_E_AUTHENTICATION_FAILURE_USER_MUST_SELECT_NS = "CAM_AAA_E_AUTHENTICATION_FAILURE_USER_MUST_SELECT_NS";
    public static final String CAM_AAA_E_DUPLICATE_NAMESPACE_ID = "CAM_AAA_E_DUPLICATE_NAMESPACE_ID";
    public static final String CAM_AAA_E_SESSION_ALREADY_EXISTS_FOR_USER_ID = "CAM_AAA_E_SESSION_ALREADY_EXISTS_FOR_USER_ID";
    public static final String CAM_AAA_E_PROVIDER_INTERNAL_ERROR_NO_SESSION_ID = "CAM_AAA_E_PROVIDER_INTERNAL_ERROR_NO_SESSION_ID";
    public static final String CAM_AAA_E_CANNOT_UPDATE_POLICY_DOCUMENT_NULL = "CAM_AAA_E_CANNOT_UPDATE_POLICY_DOCUMENT_NULL";
    public static final String CAM_AAA_E_INVALID_DOMAIN_CONTROLLER = "CAM_AAA_E_INVALID_DOMAIN_CONTROLLER";
    public static final String CAM_AAA_E_INVALID_PROPERTY0 = "CAM_AAA_E_INVALID_PROPERTY0";
    public static final String CAM_AAA_E_INVALID_SEARCH_STRING_FORMAT = "CAM_AAA_E_INVALID_SEARCH_STRING_FORMAT";
    public static final String CAM_AAA_E_VISA_CONTAINS_INVALID_USERNAME = "CAM_AAA_E_VISA_CONTAINS_INVALID_USERNAME";
    public static final String CAM_AAA_E_VISA_CONTAINS_INVALID_PWD = "CAM_AAA_E_VISA_CONTAINS_INVALID_PWD";
    /**
     * Ids naming TC are spread across the list: the four here, CAM_AAA_E_TC_INVALID and
     * CAM_AAA_E_TC_EMPTY, CAM_AAA_E_TC_MISSING_NS, and
     * CAM_AAA_E_TCS_NOT_USABLE_FOR_SSO_AUTHENTICATION. A search on CAM_AAA_E_TC_ misses the last
     * of these because of its extra S.
     */
    public static final String CAM_AAA_E_TC_MISSING_USER_NAME = "CAM_AAA_E_TC_MISSING_USER_NAME";
    public static final String CAM_AAA_E_TC_MISSING_USER_PWD = "CAM_AAA_E_TC_MISSING_USER_PWD";
    public static final String CAM_AAA_E_TC_CONTAINS_INVALID_USERNAME = "CAM_AAA_E_TC_CONTAINS_INVALID_USERNAME";
    public static final String CAM_AAA_E_TC_CONTAINS_INVALID_PWD = "CAM_AAA_E_TC_CONTAINS_INVALID_PWD";
    public static final String CAM_AAA_E_NS_DOES_NOT_ALLOW_EMPTY_PWD = "CAM_AAA_E_NS_DOES_NOT_ALLOW_EMPTY_PWD";
    public static final String CAM_AAA_E_INVALID_SEARCH_FILTER_FORMAT = "CAM_AAA_E_INVALID_SEARCH_FILTER_FORMAT";
    public static final String CAM_AAA_E_INVALID_PROVIDER_CLASS = "CAM_AAA_E_INVALID_PROVIDER_CLASS";
    public static final String CAM_AAA_E_ACTIVEDIRECTORY_FUNC_CALL_FAILED = "CAM_AAA_E_ACTIVEDIRECTORY_FUNC_CALL_FAILED";
    public static final String CAM_AAA_E_USER_DOES_NOT_EXIST_IN_NAMESPACE = "CAM_AAA_E_USER_DOES_NOT_EXIST_IN_NAMESPACE";
    public static final String CAM_AAA_E_SAP_LOGON_FAILED = "CAM_AAA_E_SAP_LOGON_FAILED";
    public static final String CAM_AAA_E_SAP_UNABLE_GET_CONNECTION_ATTRIBUTES = "CAM_AAA_E_SAP_UNABLE_GET_CONNECTION_ATTRIBUTES";
    public static final String CAM_AAA_E_SAP_RFM_CALL_FAILED = "CAM_AAA_E_SAP_RFM_CALL_FAILED";
    public static final String CAM_AAA_E_SAP_EXPORT_PARAMETER_RETRIEVAL_FAILURE = "CAM_AAA_E_SAP_EXPORT_PARAMETER_RETRIEVAL_FAILURE";
    public static final String CAM_AAA_E_SAP_UNABLE_TO_READ_TABLE = "CAM_AAA_E_SAP_UNABLE_TO_READ_TABLE";
    public static final String CAM_AAA_E_VISA_CREDENTIALS_USERNAME_MISMATCH = "CAM_AAA_E_VISA_CREDENTIALS_USERNAME_MISMATCH";
    public static final String CAM_AAA_E_NO_INFO_FOR_USER = "CAM_AAA_E_NO_INFO_FOR_USER";
    public static final String CAM_AAA_E_NO_NAMESPACE_AVAILABLE = "CAM_AAA_E_NO_NAMESPACE_AVAILABLE";
    public static final String CAM_AAA_E_ALREADY_AUTHENTICATED = "CAM_AAA_E_ALREADY_AUTHENTICATED";
    public static final String CAM_AAA_E_FAILED_TO_CREATE_CREDENTIAL = "CAM_AAA_E_FAILED_TO_CREATE_CREDENTIAL";
    public static final String CAM_AAA_E_VISA_CONTAINS_INVALID_CREDENTIALS = "CAM_AAA_E_VISA_CONTAINS_INVALID_CREDENTIALS";
    public static final String CAM_AAA_E_INVALID_POLICY_BLOB = "CAM_AAA_E_INVALID_POLICY_BLOB";
    public static final String CAM_AAA_E_TC_INVALID = "CAM_AAA_E_TC_INVALID";
    public static final String CAM_AAA_E_TC_EMPTY = "CAM_AAA_E_TC_EMPTY";
    public static final String CAM_AAA_E_TERMINATE_FILE_NULL = "CAM_AAA_E_TERMINATE_FILE_NULL";
    public static final String CAM_AAA_E_PERMISSION_NULL = "CAM_AAA_E_PERMISSION_NULL";
    public static final String CAM_AAA_E_INVALID_CAMID_FORMAT = "CAM_AAA_E_INVALID_CAMID_FORMAT";
    public static final String CAM_AAA_E_NO_NAMESPACE = "CAM_AAA_E_NO_NAMESPACE";
    public static final String CAM_AAA_E_NS_NOT_AVAILABLE = "CAM_AAA_E_NS_NOT_AVAILABLE";
    public static final String CAM_AAA_E_COULD_NOT_FIND_DC_INFO = "CAM_AAA_E_COULD_NOT_FIND_DC_INFO";
    public static final String CAM_AAA_E_COULD_NOT_FIND_DC = "CAM_AAA_E_COULD_NOT_FIND_DC";
    public static final String CAM_AAA_E_COULD_NOT_RETRIEVE_OBJECT_DN_FOR_CAMID = "CAM_AAA_E_COULD_NOT_RETRIEVE_OBJECT_DN_FOR_CAMID";
    public static final String CAM_AAA_E_TC_MISSING_NS = "CAM_AAA_E_TC_MISSING_NS";
    public static final String CAM_AAA_E_AAA_HAS_NOT_RECEIVED_NAMESPACE_FORMATS_RESPONSE = "CAM_AAA_E_AAA_HAS_NOT_RECEIVED_NAMESPACE_FORMATS_RESPONSE";
    public static final String CAM_AAA_E_NO_NAMESPACE_VERSION_SPECIFIED_FOR_NS_ID = "CAM_AAA_E_NO_NAMESPACE_VERSION_SPECIFIED_FOR_NS_ID";
    public static final String CAM_AAA_E_JNIENV_FUNCTION_CALL_FAILED_FOR_PARAMETER = "CAM_AAA_E_JNIENV_FUNCTION_CALL_FAILED_FOR_PARAMETER";
    public static final String CAM_AAA_E_LOAD_JAVA_PROVIDER_FAILED = "CAM_AAA_E_LOAD_JAVA_PROVIDER_FAILED";
    /**
     * The lowercase s at the end of this value is part of the id. String comparison in Java is
     * case-sensitive, so an all-capitals spelling of the same words would be a different id.
     */
    public static final String CAM_AAA_E_AUTHENTICATION_FAILURE_MULTIPLE_DNs = "CAM_AAA_E_AUTHENTICATION_FAILURE_MULTIPLE_DNs";
    public static final String CAM_AAA_E_CREDENTIAL_CONTAINS_INVALID_USERNAME = "CAM_AAA_E_CREDENTIAL_CONTAINS_INVALID_USERNAME";
    public static final String CAM_AAA_E_CREDENTIAL_CONTAINS_INVALID_PWD = "CAM_AAA_E_CREDENTIAL_CONTAINS_INVALID_PWD";
    public static final String CAM_AAA_E_COULD_NOT_CHANGE_AD_PASSWORD = "CAM_AAA_E_COULD_NOT_CHANGE_AD_PASSWORD";
    public static final String CAM_AAA_E_XML_DOCUMENT_NAMED_IS_INVALID = "CAM_AAA_E_XML_DOCUMENT_NAMED_IS_INVALID";
    /**
     * The eleven CAM_AAA_E_SITEMINDER_ ids that follow form one block. Keeping related ids
     * adjacent is only for reading: the order of fields in a Java class changes no constant's
     * value. The default serialVersionUID sorts fields by name, so reordering alone leaves it
     * unchanged.
     */
    public static final String CAM_AAA_E_SITEMINDER_RESOURCE_NOT_PROTECTED = "CAM_AAA_E_SITEMINDER_RESOURCE_NOT_PROTECTED";
    public static final String CAM_AAA_E_SITEMINDER_CAN_NOT_DECODE_SSO_TOKEN = "CAM_AAA_E_SITEMINDER_CAN_NOT_DECODE_SSO_TOKEN";
    public static final String CAM_AAA_E_SITEMINDER_CAN_NOT_INITIALIZE_AGENT = "CAM_AAA_E_SITEMINDER_CAN_NOT_INITIALIZE_AGENT";
    public static final String CAM_AAA_E_SITEMINDER_CAN_NOT_CONNECT_TO_POLICY_SERVER = "CAM_AAA_E_SITEMINDER_CAN_NOT_CONNECT_TO_POLICY_SERVER";
    public static final String CAM_AAA_E_SITEMINDER_POLICY_SERVER_TIMEOUT = "CAM_AAA_E_SITEMINDER_POLICY_SERVER_TIMEOUT";
    public static final String CAM_AAA_E_SITEMINDER_AGENT_API_CALL_FAILED = "CAM_AAA_E_SITEMINDER_AGENT_API_CALL_FAILED";
    public static final String CAM_AAA_E_SITEMINDER_USER_NOT_AUTHORIZED = "CAM_AAA_E_SITEMINDER_USER_NOT_AUTHORIZED";
    public static final String CAM_AAA_E_SITEMINDER_CAN_NOT_RETRIEVE_SSO_TOKEN = "CAM_AAA_E_SITEMINDER_CAN_NOT_RETRIEVE_SSO_TOKEN";
    public static final String CAM_AAA_E_SITEMINDER_UNKNOWN_AUTH_ID_MAPPING = "CAM_AAA_E_SITEMINDER_UNKNOWN_AUTH_ID_MAPPING";
    public static final String CAM_AAA_E_SITEMINDER_COULD_NOT_FIND_USER_DIRECTORY_MAPPING = "CAM_AAA_E_SITEMINDER_COULD_NOT_FIND_USER_DIRECTORY_MAPPING";
    public static final String CAM_AAA_E_SITEMINDER_USER_NOT_AUTHENTICATED_TO_SITEMINDER = "CAM_AAA_E_SITEMINDER_USER_NOT_AUTHENTICATED_TO_SITEMINDER";
    public static final String CAM_AAA_E_ACCOUNT_EXPIRED = "CAM_AAA_E_ACCOUNT_EXPIRED";
    /**
     * Seven CAM_AAA_E_INVALID_MAIN_IDENTITY_ ids follow, each with its own text. A caller
     * reporting one failed check passes the id for that check. Adding a check means adding a
     * constant whose value is unique and equals its name.
     */
    public static final String CAM_AAA_E_INVALID_MAIN_IDENTITY_COUNT_MUST_BE_1 = "CAM_AAA_E_INVALID_MAIN_IDENTITY_COUNT_MUST_BE_1";
    public static final String CAM_AAA_E_INVALID_MAIN_IDENTITY_TYPE_NOT_ACCOUNT = "CAM_AAA_E_INVALID_MAIN_IDENTITY_TYPE_NOT_ACCOUNT";
    public static final String CAM_AAA_E_INVALID_MAIN_IDENTITY_ANCESTORS_FOR_ACCOUNT_EMPTY = "CAM_AAA_E_INVALID_MAIN_IDENTITY_ANCESTORS_FOR_ACCOUNT_EMPTY";
    public static final String CAM_AAA_E_INVALID_MAIN_IDENTITY_ACCOUNT_HAS_EMPTY_PATH = "CAM_AAA_E_INVALID_MAIN_IDENTITY_ACCOUNT_HAS_EMPTY_PATH";
    public static final String CAM_AAA_E_INVALID_MAIN_IDENTITY_ANCESTOR_INVALID_CLASS = "CAM_AAA_E_INVALID_MAIN_IDENTITY_ANCESTOR_INVALID_CLASS";
    public static final String CAM_AAA_E_INVALID_MAIN_IDENTITY_ANCESTOR_EMPTY_PATH = "CAM_AAA_E_INVALID_MAIN_IDENTITY_ANCESTOR_EMPTY_PATH";
    public static final String CAM_AAA_E_INVALID_MAIN_IDENTITY_ANCESTOR_EMPTY_TITLE = "CAM_AAA_E_INVALID_MAIN_IDENTITY_ANCESTOR_EMPTY_TITLE";
    /**
     * Three ids here name thrown exceptions, and a fourth,
     * CAM_AAA_E_3RD_PARTY_PROVIDER_INTERNAL_ERROR, sits further down. The digit after the prefix
     * is legal because a Java identifier may only not begin with a digit, and these begin with
     * CAM.
     */
    public static final String CAM_AAA_E_3RD_PARTY_PROVIDER_THREW_UNRECOVERABLE_EXCEPTION = "CAM_AAA_E_3RD_PARTY_PROVIDER_THREW_UNRECOVERABLE_EXCEPTION";
    public static final String CAM_AAA_E_3RD_PARTY_PROVIDER_THREW_USER_RECOVERABLE_EXCEPTION = "CAM_AAA_E_3RD_PARTY_PROVIDER_THREW_USER_RECOVERABLE_EXCEPTION";
    public static final String CAM_AAA_E_3RD_PARTY_PROVIDER_THREW_SYSTEM_RECOVERABLE_EXCEPTION = "CAM_AAA_E_3RD_PARTY_PROVIDER_THREW_SYSTEM_RECOVERABLE_EXCEPTION";
    public static final String CAM_AAA_E_TCS_NOT_USABLE_FOR_SSO_AUTHENTICATION = "CAM_AAA_E_TCS_NOT_USABLE_FOR_SSO_AUTHENTICATION";
    /**
     * From here the values drop the _E_ marker and start with CAM_AAA_ directly. The constructors
     * pass the group name separately, so the group the superclass receives is "CAM_AAA" for these
     * exactly as for the _E_ ids.
     */
    public static final String CAM_AAA_INVALID_DISPLAY_NAME_FOR_TASK = "CAM_AAA_INVALID_DISPLAY_NAME_FOR_TASK";
    public static final String CAM_AAA_UNEXPECTED_PARSING_ERROR_CFG = "CAM_AAA_UNEXPECTED_PARSING_ERROR_CFG";
    public static final String CAM_AAA_CCL_CONFIGURATION_EXCEPTION = "CAM_AAA_CCL_CONFIGURATION_EXCEPTION";
    public static final String CAM_AAA_COULD_NOT_RETRIEVE_AAA_SECTION = "CAM_AAA_COULD_NOT_RETRIEVE_AAA_SECTION";
    public static final String CAM_AAA_COULD_NOT_FIND_CONFIG_NODE = "CAM_AAA_COULD_NOT_FIND_CONFIG_NODE";
    public static final String CAM_AAA_COULD_NOT_AUTHENTICTE_USER_ACCESS_RESTRICTED = "CAM_AAA_COULD_NOT_AUTHENTICTE_USER_ACCESS_RESTRICTED";
    public static final String CAM_AAA_CANNOT_RETRIEVE_CAMID_CHECK_CONFIGURATION = "CAM_AAA_CANNOT_RETRIEVE_CAMID_CHECK_CONFIGURATION";
    public static final String CAM_AAA_IPF_S7_OLD_NAMESPACE = "CAM_AAA_IPF_S7_OLD_NAMESPACE";
    public static final String CAM_AAA_IPF_S7_PROP_CONFLICT = "CAM_AAA_IPF_S7_PROP_CONFLICT";
    /**
     * Warning and error ids are kept in the same class and built the same way, and this class
     * records no severity. At this level the only difference between CAM_AAA_E_NS_WARNING and
     * CAM_AAA_E_NS_ERROR is the id text itself.
     */
    public static final String CAM_AAA_E_NS_WARNING = "CAM_AAA_E_NS_WARNING";
    public static final String CAM_AAA_AD_OLD_NAMESPACE_WARNING = "CAM_AAA_AD_OLD_NAMESPACE_WARNING";
    public static final String CAM_AAA_E_NS_ERROR = "CAM_AAA_E_NS_ERROR";
    public static final String CAM_AAA_E_COULD_NOT_CHANGE_PASSWORD = "CAM_AAA_E_COULD_NOT_CHANGE_PASSWORD";
    public static final String CAM_AAA_E_MISSING_REQUIRED_ELEMENT_FOR_AUTHENTICATION = "CAM_AAA_E_MISSING_REQUIRED_ELEMENT_FOR_AUTHENTICATION";
    public static final String CAM_AAA_E_VALIDATE_FAILED_REMOTE_USER_DOES_NOT_MATCH = "CAM_AAA_E_VALIDATE_FAILED_REMOTE_USER_DOES_NOT_MATCH";
    /**
     * Ids naming SERIES7 appear here and as CAM_AAA_E_SERIES7_CANNOT_REESTABLISH_AUTH_HANDLE
     * below. The two IPF_S7 ids above use the short form S7 instead, so a search on either word
     * alone finds only part of this set.
     */
    public static final String CAM_AAA_E_SERIES7_CAN_NOT_INITIALIZE = "CAM_AAA_E_SERIES7_CAN_NOT_INITIALIZE";
    public static final String CAM_AAA_E_NS_CONTAINS_INVALID_CHARACTER = "CAM_AAA_E_NS_CONTAINS_INVALID_CHARACTER";
    public static final String CAM_AAA_E_3RD_PARTY_PROVIDER_INTERNAL_ERROR = "CAM_AAA_E_3RD_PARTY_PROVIDER_INTERNAL_ERROR";
    public static final String CAM_AAA_E_MISSING_COMPLETE_BIBUS_HEADER = "CAM_AAA_E_MISSING_COMPLETE_BIBUS_HEADER";
    public static final String CAM_AAA_E_AUTHENTICATION_IS_REQUIRED = "CAM_AAA_E_AUTHENTICATION_IS_REQUIRED";
    public static final String CAM_AAA_E_INVALID_USER_SESSION_ID = "CAM_AAA_E_INVALID_USER_SESSION_ID";
    public static final String CAM_AAA_E_SERIES7_CANNOT_REESTABLISH_AUTH_HANDLE = "CAM_AAA_E_SERIES7_CANNOT_REESTABLISH_AUTH_HANDLE";
    public static final String CAM_AAA_E_ACCOUNT_PASSWORD_WILL_EXPIRE = "CAM_AAA_E_ACCOUNT_PASSWORD_WILL_EXPIRE";
    
    /**
     * The twelve CAM_UI_ ids start here. They go through the same two constructors, so a Message
     * for CAM_UI_TASK_LABEL still carries the group "CAM_AAA" ahead of the id. The prefix inside
     * the id text does not select a different group.
     */
    public static final String CAM_UI_USER_ANONYMOUS_DISPLAY_NAME = "CAM_UI_USER_ANONYMOUS_DISPLAY_NAME";
    public static final String CAM_UI_3RD_PARTY_ERROR_MESSAGE = "CAM_UI_3RD_PARTY_ERROR_MESSAGE";
    public static final String CAM_UI_TASK_LABEL = "CAM_UI_TASK_LABEL";
    public static final String CAM_UI_TASK_DESCRIPTION = "CAM_UI_TASK_DESCRIPTION";
    /**
     * Labels and descriptions come in pairs with matching suffixes such as _AASERVICE and _CONF.
     * Each member of a pair is a separate id, so showing both takes two Message objects.
     */
    public static final String CAM_UI_TASK_LABEL_AASERVICE = "CAM_UI_TASK_LABEL_AASERVICE";
    public static final String CAM_UI_TASK_DESCRIPTION_AASERVICE = "CAM_UI_TASK_DESCRIPTION_AASERVICE";
    public static final String CAM_UI_TASK_LABEL_CONF = "CAM_UI_TASK_LABEL_CONF";
    public static final String CAM_UI_TASK_DESCRIPTION_CONF = "CAM_UI_TASK_DESCRIPTION_CONF";
    public static final String CAM_UI_LOGON_TASK_DESCRIPTION = "CAM_UI_LOGON_TASK_DESCRIPTION";
    public static final String CAM_UI_CRYPTO_CHANGED_SHOULD_SAVE = "CAM_UI_CRYPTO_CHANGED_SHOULD_SAVE";
    public static final String CAM_UI_CRYPTO_SECTION_CONFIG_ERROR = "CAM_UI_CRYPTO_SECTION_CONFIG_ERROR";
    public static final String CAM_UI_AAA_SECTION_CONFIG_ERROR = "CAM_UI_AAA_SECTION_CONFIG_ERROR";
    
    /**
     * The three CAM_INT_ ids are also sent under the "CAM_AAA" group. This first value is spelled
     * ERR, so CAM_INT_ERROR on the next line is not a prefix of it, and a search on CAM_INT_ERROR
     * will not find it.
     */
    public static final String CAM_INT_ERR_VALUE_INVALID_FOR_ACTION = "CAM_INT_ERR_VALUE_INVALID_FOR_ACTION";
    public static final String CAM_INT_ERROR = "CAM_INT_ERROR";
    public static final String CAM_INT_COULD_NOT_REFRESH_LDAP_HANDLE = "CAM_INT_COULD_NOT_REFRESH_LDAP_HANDLE";
    
	

	/**
	 * The 46 CAM_CAP_ ids begin here and end the list. Some of these lines are indented with tabs
	 * and others with spaces, which has no effect on compilation or on any value.
	 */
	public static final String CAM_CAP_USERNAME = "CAM_CAP_USERNAME";
	public static final String CAM_CAP_PASSWORD = "CAM_CAP_PASSWORD";	
	public static final String CAM_CAP_OLD_PASSWORD = "CAM_CAP_OLD_PASSWORD";	
	public static final String CAM_CAP_NEW_PASSWORD = "CAM_CAP_NEW_PASSWORD";	
	public static final String CAM_CAP_CONFIRM_NEW_PASSWORD = "CAM_CAP_CONFIRM_NEW_PASSWORD";	
    public static final String CAM_CAP_COULD_NOT_AUTHENTICATE_USER = "CAM_CAP_COULD_NOT_AUTHENTICATE_USER";
    public static final String CAM_CAP_ACCOUNT_DISABLED = "CAM_CAP_ACCOUNT_DISABLED";
    public static final String CAM_CAP_PASSWORD_EXPIRED = "CAM_CAP_PASSWORD_EXPIRED";
    public static final String CAM_CAP_USER_NOT_ALLOWED_ACCESS = "CAM_CAP_USER_NOT_ALLOWED_ACCESS";
    public static final String CAM_CAP_RETRY_AFTER_SET_NEW_PASSWORD = "CAM_CAP_RETRY_AFTER_SET_NEW_PASSWORD";
    public static final String CAM_CAP_INTERNAL_ERROR = "CAM_CAP_INTERNAL_ERROR";
    public static final String CAM_CAP_ACCOUNT_LOCKED_OUT = "CAM_CAP_ACCOUNT_LOCKED_OUT";
    public static final String CAM_CAP_ROLES = "CAM_CAP_ROLES";
    public static final String CAM_CAP_INIT_FAILED = "CAM_CAP_INIT_FAILED";
    public static final String CAM_CAP_SELECT_NS = "CAM_CAP_SELECT_NS";
    /**
     * The three ticket ids are separate strings. This class makes no link between them, so a
     * caller picks exactly one per Message.
     */
    public static final String CAM_CAP_TICKET_EXPIRED = "CAM_CAP_TICKET_EXPIRED";
    public static final String CAM_CAP_INVALID_TICKET = "CAM_CAP_INVALID_TICKET";
    public static final String CAM_CAP_TICKET_SERVER_DOWN = "CAM_CAP_TICKET_SERVER_DOWN";
    public static final String CAM_CAP_NAMESPACE = "CAM_CAP_NAMESPACE";
    public static final String CAM_CAP_USER_NAME_EMPTY = "CAM_CAP_USER_NAME_EMPTY";
    public static final String CAM_CAP_EMPTY_PWD_NOT_ALLOWED = "CAM_CAP_EMPTY_PWD_NOT_ALLOWED";
    public static final String CAM_CAP_PLEASE_ENTER_PWD = "CAM_CAP_PLEASE_ENTER_PWD";
    public static final String CAM_CAP_INVALID_CREDENTIALS = "CAM_CAP_INVALID_CREDENTIALS";
    public static final String CAM_CAP_PROVIDE_CREDENTIALS_FOR_USER = "CAM_CAP_PROVIDE_CREDENTIALS_FOR_USER";
    public static final String CAM_CAP_SESSION_EXPIRED = "CAM_CAP_SESSION_EXPIRED";
    public static final String CAM_CAP_VISA_CONTAINS_INVALID_CREDENTIALS = "CAM_CAP_VISA_CONTAINS_INVALID_CREDENTIALS";
    public static final String CAM_CAP_SELECT_ONE_OR_MORE_ROLES = "CAM_CAP_SELECT_ONE_OR_MORE_ROLES";
    public static final String CAM_CAP_NO_AVAILABLE_ROLES = "CAM_CAP_NO_AVAILABLE_ROLES";
    public static final String CAM_CAP_INFO_FOR_USER_COULD_NOT_BE_RETRIEVED = "CAM_CAP_INFO_FOR_USER_COULD_NOT_BE_RETRIEVED";
    public static final String CAM_CAP_COULD_NOT_GENERATE_TC = "CAM_CAP_COULD_NOT_GENERATE_TC";
    public static final String CAM_CAP_COULD_NOT_GENERATE_CREDENTIALS = "CAM_CAP_COULD_NOT_GENERATE_CREDENTIALS";  
    public static final String CAM_CAP_TYPE_CREDENTIALS_FOR_AUTH = "CAM_CAP_TYPE_CREDENTIALS_FOR_AUTH";
    public static final String CAM_CAP_TYPE_CREDENTIALS_FOR_REPORTS = "CAM_CAP_TYPE_CREDENTIALS_FOR_REPORTS";
    public static final String CAM_CAP_SPECIFIED_OLD_PASSWORD_INCORRECT = "CAM_CAP_SPECIFIED_OLD_PASSWORD_INCORRECT";	
    public static final String CAM_CAP_SPECIFIED_NEW_INCORRECT = "CAM_CAP_SPECIFIED_NEW_INCORRECT";   	
    public static final String CAM_CAP_YOUR_PASSWORD_HAS_EXPIRED = "CAM_CAP_YOUR_PASSWORD_HAS_EXPIRED";    	
    public static final String CAM_CAP_YOUR_PASSWORD_LENGHT_INCORRECT = "CAM_CAP_YOUR_PASSWORD_LENGHT_INCORRECT";   
    public static final String CAM_CAP_INVALID_DOMAIN_IN_USER_NAME = "CAM_CAP_INVALID_DOMAIN_IN_USER_NAME";
	/**
	 * CAM_CAP_SELECT_USERDN and CAM_CAP_USERDN differ only by the SELECT_ part. Each field's text
	 * equals its name, so choosing the wrong field still compiles and sends the other id.
	 */
	public static final String CAM_CAP_SELECT_USERDN = "CAM_CAP_SELECT_USERDN";
	public static final String CAM_CAP_USERDN = "CAM_CAP_USERDN";
    public static final String CAM_CAP_COULD_NOT_CONVERT_CREDENTIALS = "CAM_CAP_COULD_NOT_CONVERT_CREDENTIALS";
    public static final String CAM_CAP_ACCOUNT_EXPIRED = "CAM_CAP_ACCOUNT_EXPIRED";
    public static final String CAM_CAP_DEFAULT_USERNAME = "CAM_CAP_DEFAULT_USERNAME";
    public static final String CAM_CAP_USER_ACCESS_RESTRICTED = "CAM_CAP_USER_ACCESS_RESTRICTED";
    /**
     * This value and the one on the next line both end in WILL_EXPIRE but are different ids. The
     * choice between them belongs to the caller, and CAM_AAA_E_ACCOUNT_PASSWORD_WILL_EXPIRE
     * further up is a third, independent id.
     */
    public static final String CAM_CAP_ACCOUNT_PASSWORD_WILL_EXPIRE = "CAM_CAP_ACCOUNT_PASSWORD_WILL_EXPIRE";
    public static final String CAM_CAP_PASSWORD_WILL_EXPIRE_CHANGE_IT_NOW = "CAM_CAP_PASSWORD_WILL_EXPIRE_CHANGE_IT_NOW";

    /**
     * Builds a message with no parameters by handing the fixed group "CAM_AAA" and the given id to
     * the superclass. The id is not checked against the constants above, so at this level any
     * string is accepted, including one defined nowhere here. For example, new
     * Message(Message.CAM_CAP_ROLES) hands "CAM_AAA" and "CAM_CAP_ROLES" to the superclass.
     */
    public Message (String id)
    {
    	// The group literal is written out separately in both constructors. A change to the group
    	// name has to be made in both places, or the two forms of Message would carry different
    	// groups.
    	super("CAM_AAA", id);
    }

    /**
     * Builds a message from an id and an array of parameters, with no null or length check in this
     * class. For example, new Message(Message.CAM_AAA_E_INVALID_PARAMETER, new Object[]{"x"})
     * passes "CAM_AAA", that id and a one-element array to the superclass.
     */
    public Message (String id, Object[] params)
    {
    	// Forwards the array reference exactly as received. How a null array, or an array whose
    	// length differs from what the id expects, is handled is left to the superclass
    	// constructor.
    	super("CAM_AAA", id, params);
    }
}
