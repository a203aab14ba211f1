/*
 * Defines a set of message codes, each a constant that wraps a string key, which the annotation
 * service's exceptions carry and turn into localized text through MessageResources.
 * getUserLocaleMessage resolves a code in a locale the caller supplies. getServerLocaleMessage
 * first reads the serverLocale setting from the CRNProperties singleton and builds a Locale from
 * it. Codes compare by key text, not by identity. AnnotationServiceException holds one of these
 * codes and passes it, with any message parameters, to the same MessageResources lookup when it
 * builds its own messages.
 */
package com.ibm.norbevia.internal.annotations.i18n;

import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.property.PropertiesException;

import java.util.Locale;

public class AnnotationI18NCode
{
	/**
	 * The only state an instance has. It is set once by the constructor and then read by getKey
	 * and equals; the message lookups pass this whole object to MessageResources rather than the
	 * key alone.
	 */
	private String key;
	
    /**
     * Package-private, so only classes in this i18n package can create codes; the static constants
     * below are the usual instances. The key is stored as given, with no check for null or for a
     * repeat of another constant's key.
     */
    AnnotationI18NCode(String key)
    {
       this.key = key;
    }
    
    public String getKey()
    {
    	return key;
    }
    
	/**
	 * Resolves this code's text in the locale named by the serverLocale property instead of a
	 * caller's locale. Unlike the method of the same name in AnnotationServiceException, it takes
	 * no message parameters.
	 */
	public String getServerLocaleMessage()
	{	
	    String serverLocaleString = null;
	    
	    // A PropertiesException is swallowed here, so the failure is not passed to the caller and
	    // serverLocaleString keeps its initial null.
	    try
	    {
	        serverLocaleString = getProperties().getProperty("serverLocale");
	    }
	    catch (PropertiesException e)
	    {
	    }
	    
	    // The property text becomes the language argument of the Locale as it stands; for example,
	    // a value of "fr" gives a French locale with no country.
	    return MessageResources.getInstance().getResMessage(this, new Locale(serverLocaleString));
	}
	
	/**
	 * The caller's locale is passed straight through with no default applied here, whereas
	 * AnnotationServiceException.generateFault substitutes English when the message context has no
	 * locale.
	 */
	public String getUserLocaleMessage(Locale locale)
	{
	    return MessageResources.getInstance().getResMessage(this, locale);
	}

    /**
     * Get the CRN properties object
     */
    protected CRNProperties getProperties()
	{
		// Kept as an overridable method, so a subclass can supply the properties that
		// getServerLocaleMessage reads in place of the CRNProperties singleton.
		return CRNProperties.getInstance();
	}
    
    /**
     * Equality is by key text, so two separately built codes with the key "NOT_OWNER" are equal
     * even though they are different objects. A null argument, or one of any other type, gives
     * false because the instanceof test fails.
     */
    public boolean equals(Object obj)
    {
    	boolean result = false;
    	
    	if (obj instanceof AnnotationI18NCode)
    	{
    		AnnotationI18NCode annObj = (AnnotationI18NCode)obj;
    		
    		result = annObj.key.equals(this.key);
    	}
    	
    	return result;
    }
    

	//
	// Exceptions
	//
	public static final AnnotationI18NCode ANNOTATION_GENERAL_ERROR = new AnnotationI18NCode("ANNOTATION_GENERAL_ERROR");
	/**
	 * Each key repeats its field name exactly, so getKey on ANNOTATION_COMMAND_NOT_FOUND returns
	 * "ANNOTATION_COMMAND_NOT_FOUND", and equals matches this constant against any other code
	 * built from that text.
	 */
	public static final AnnotationI18NCode ANNOTATION_COMMAND_INSTANTIATION_ERROR = new AnnotationI18NCode("ANNOTATION_COMMAND_INSTANTIATION_ERROR");
	public static final AnnotationI18NCode ANNOTATION_COMMAND_NOT_FOUND = new AnnotationI18NCode("ANNOTATION_COMMAND_NOT_FOUND");
	public static final AnnotationI18NCode ANNOTATION_NOT_DELETED = new AnnotationI18NCode("ANNOTATION_NOT_DELETED");
	public static final AnnotationI18NCode ANNOTATION_NOT_FOUND = new AnnotationI18NCode("ANNOTATION_NOT_FOUND");
	public static final AnnotationI18NCode CANNOT_READ_RESOURCE = new AnnotationI18NCode("CANNOT_READ_RESOURCE");
	/**
	 * AnnotationAuthenticationException always passes this code with FaultType.FORBIDDEN. Its text
	 * becomes the message element in that exception's REST details, while the code element there
	 * comes from the security exception's envelope or from the generic fallback.
	 */
	public static final AnnotationI18NCode CAM_SECURITY_EXCEPTION = new AnnotationI18NCode("CAM_SECURITY_EXCEPTION");
	public static final AnnotationI18NCode CANNOT_GET_GATEWAY = new AnnotationI18NCode("CANNOT_GET_GATEWAY");
	public static final AnnotationI18NCode CONTEXT_INCLUDED_INCORRECT = new AnnotationI18NCode("CONTEXT_INCLUDED_INCORRECT");
	public static final AnnotationI18NCode CONTEXT_NOT_INCLUDED_INCORRECT = new AnnotationI18NCode("CONTEXT_NOT_INCLUDED_INCORRECT");
	public static final AnnotationI18NCode CREATION_TIME_INCLUDED_INCORRECT = new AnnotationI18NCode("CREATION_TIME_INCLUDED_INCORRECT");
	public static final AnnotationI18NCode DESCRIPTION_NOT_INCLUDED_INCORRECT = new AnnotationI18NCode("DESCRIPTION_NOT_INCLUDED_INCORRECT");
	public static final AnnotationI18NCode DESERIALIZER_CONSTRUCTOR_ERROR = new AnnotationI18NCode("DESERIALIZER_CONSTRUCTOR_ERROR");
	public static final AnnotationI18NCode DESERIALIZER_NOT_FOUND = new AnnotationI18NCode("DESERIALIZER_NOT_FOUND");
	public static final AnnotationI18NCode EMPTY_ANNOTATION_OPERATION = new AnnotationI18NCode("EMPTY_ANNOTATION_OPERATION");
	public static final AnnotationI18NCode EMPTY_SOAP_BODY = new AnnotationI18NCode("EMPTY_SOAP_BODY");
	public static final AnnotationI18NCode GET_PROPERTY_FAILED = new AnnotationI18NCode("GET_PROPERTY_FAILED");
	public static final AnnotationI18NCode INVALID_PAGE_NUMBER = new AnnotationI18NCode("INVALID_PAGE_NUMBER");
	public static final AnnotationI18NCode INVALID_PAGE_SIZE = new AnnotationI18NCode("INVALID_PAGE_SIZE");
	public static final AnnotationI18NCode INVALID_SPECIFICATION = new AnnotationI18NCode("INVALID_SPECIFICATION");
	public static final AnnotationI18NCode LAST_MOD_TIME_INCLUDED_INCORRECT = new AnnotationI18NCode("LAST_MOD_TIME_INCLUDED_INCORRECT");
	public static final AnnotationI18NCode NAME_NOT_INCLUDED_INCORRECT = new AnnotationI18NCode("NAME_NOT_INCLUDED_INCORRECT");
	public static final AnnotationI18NCode NEXT_PAGE_INVALID_CONTEXT_OBJECT = new AnnotationI18NCode("NEXT_PAGE_INVALID_CONTEXT_OBJECT");
	public static final AnnotationI18NCode NO_SPECIFICATION_ELEMENT = new AnnotationI18NCode("NO_SPECIFICATION_ELEMENT");
	public static final AnnotationI18NCode NULL_SERVICE_RESPONSE = new AnnotationI18NCode("NULL_SERVICE_RESPONSE");
	public static final AnnotationI18NCode OWNER_INCLUDED_INCORRECT = new AnnotationI18NCode("OWNER_INCLUDED_INCORRECT");
	public static final AnnotationI18NCode PAGE_SIZE_NOT_SPECIFIED = new AnnotationI18NCode("PAGE_SIZE_NOT_SPECIFIED");
	public static final AnnotationI18NCode PARENT_ID_NOT_INCLUDED_INCORRECT = new AnnotationI18NCode("PARENT_ID_NOT_INCLUDED_INCORRECT");
	public static final AnnotationI18NCode PARENT_ID_INCLUDED_INCORRECT = new AnnotationI18NCode("PARENT_ID_INCLUDED_INCORRECT");
	public static final AnnotationI18NCode QUERY_CONSTRUCTOR_ERROR = new AnnotationI18NCode("QUERY_CONSTRUCTOR_ERROR");
	public static final AnnotationI18NCode QUERY_NOT_FOUND = new AnnotationI18NCode("QUERY_NOT_FOUND");
	public static final AnnotationI18NCode PERSISTOR_CONSTRUCTOR_ERROR = new AnnotationI18NCode("PERSISTOR_CONSTRUCTOR_ERROR");
	public static final AnnotationI18NCode PERSISTOR_NOT_FOUND = new AnnotationI18NCode("PERSISTOR_NOT_FOUND");
	public static final AnnotationI18NCode RELEASE_INVALID_CONTEXT_OBJECT = new AnnotationI18NCode("RELEASE_INVALID_CONTEXT_OBJECT");
	public static final AnnotationI18NCode RUN_SPECIFICATION_MISSING_SPECIFICATION = new AnnotationI18NCode("RUN_SPECIFICATION_MISSING_SPECIFICATION");
	public static final AnnotationI18NCode SDK_CLIENT_EXCEPTION = new AnnotationI18NCode("SDK_CLIENT_EXCEPTION");
	public static final AnnotationI18NCode SERIALIZER_CONSTRUCTOR_ERROR = new AnnotationI18NCode("SERIALIZER_CONSTRUCTOR_ERROR");
	public static final AnnotationI18NCode SERIALIZER_NOT_FOUND = new AnnotationI18NCode("SERIALIZER_NOT_FOUND");
	public static final AnnotationI18NCode SPECIFICATION_MISSING_SPECIFICATION = new AnnotationI18NCode("SPECIFICATION_MISSING_SPECIFICATION");
	public static final AnnotationI18NCode SPECIFICATION_NULL = new AnnotationI18NCode("SPECIFICATION_NULL");
	public static final AnnotationI18NCode ANNOTATION_ID_NOT_FOUND = new AnnotationI18NCode("ANNOTATION_ID_NOT_FOUND");
	public static final AnnotationI18NCode ANNOTATION_PARENT_ID_NOT_FOUND = new AnnotationI18NCode("ANNOTATION_PARENT_ID_NOT_FOUND");
	/**
	 * These six keys share the INCONSISTENCY_IN_ prefix and differ only in the table part, so a
	 * code built with even slightly different text is a separate code and not equal to any of
	 * them.
	 */
	public static final AnnotationI18NCode INCONSISTENCY_IN_CONTEXT_TABLE = new AnnotationI18NCode("INCONSISTENCY_IN_CONTEXT_TABLE");
	public static final AnnotationI18NCode INCONSISTENCY_IN_DATAITEM_TABLE = new AnnotationI18NCode("INCONSISTENCY_IN_DATAITEM_TABLE");
	public static final AnnotationI18NCode INCONSISTENCY_IN_DIMENSIONMEMBER_TABLE = new AnnotationI18NCode("INCONSISTENCY_IN_DIMENSIONMEMBER_TABLE");
	public static final AnnotationI18NCode INCONSISTENCY_IN_DIMENSION_TABLE = new AnnotationI18NCode("INCONSISTENCY_IN_DIMENSION_TABLE");
	public static final AnnotationI18NCode INCONSISTENCY_IN_METADATAITEM_TABLE = new AnnotationI18NCode("INCONSISTENCY_IN_METADATAITEM_TABLE");
	public static final AnnotationI18NCode INCONSISTENCY_IN_MODEL_TABLE = new AnnotationI18NCode("INCONSISTENCY_IN_MODEL_TABLE");
	public static final AnnotationI18NCode INVALID_ANNOTATION_ID = new AnnotationI18NCode("INVALID_ANNOTATION_ID");
	public static final AnnotationI18NCode INVALID_DATE_FORMAT = new AnnotationI18NCode("INVALID_DATE_FORMAT");
	public static final AnnotationI18NCode INVALID_LAST_MOD_TIME_FORMAT = new AnnotationI18NCode("INVALID_LAST_MOD_TIME_FORMAT");
	public static final AnnotationI18NCode INVALID_REST_PATH = new AnnotationI18NCode("INVALID_REST_PATH");
	public static final AnnotationI18NCode NEXT_PAGE_CALLED_ON_DEAD_CONVERSATION = new AnnotationI18NCode("NEXT_PAGE_CALLED_ON_DEAD_CONVERSATION");
	public static final AnnotationI18NCode NO_ANNOTATIONS_ELEMENT = new AnnotationI18NCode("NO_ANNOTATIONS_ELEMENT");
	public static final AnnotationI18NCode CONTEXT_NOT_FOUND = new AnnotationI18NCode("CONTEXT_NOT_FOUND");
	public static final AnnotationI18NCode NOT_OWNER = new AnnotationI18NCode("NOT_OWNER");
	public static final AnnotationI18NCode NOT_IMPLEMENTED = new AnnotationI18NCode("NOT_IMPLEMENTED");
	public static final AnnotationI18NCode NOT_ADMINISTRATOR = new AnnotationI18NCode("NOT_ADMINISTRATOR");
	public static final AnnotationI18NCode DELETION_LIST_NOT_FOUND = new AnnotationI18NCode("DELETION_LIST_NOT_FOUND");
	public static final AnnotationI18NCode DOA_CONSTRUCTOR_ERROR = new AnnotationI18NCode("DOA_CONSTRUCTOR_ERROR");
	public static final AnnotationI18NCode DOA_NOT_FOUND = new AnnotationI18NCode("DOA_NOT_FOUND");
	public static final AnnotationI18NCode SQL_EXCEPTION_WHILE_CLEANING = new AnnotationI18NCode("SQL_EXCEPTION_WHILE_CLEANING");

	//Other MSGS
	public static final AnnotationI18NCode CONTEXT_TYPE = new AnnotationI18NCode("CONTEXT_TYPE");
	/**
	 * Codes from here on are grouped apart from the exception codes above, but they are the same
	 * type and are resolved the same way through getUserLocaleMessage or getServerLocaleMessage.
	 */
	public static final AnnotationI18NCode DIMMEMBER_TYPE = new AnnotationI18NCode("DIMMEMBER_TYPE");
	public static final AnnotationI18NCode DIMENSION_TYPE = new AnnotationI18NCode("DIMENSION_TYPE");
	public static final AnnotationI18NCode DATAITEM_TYPE = new AnnotationI18NCode("DATAITEM_TYPE");
	public static final AnnotationI18NCode METADATAITEM_TYPE = new AnnotationI18NCode("METADATAITEM_TYPE");
	public static final AnnotationI18NCode MODEL_TYPE = new AnnotationI18NCode("MODEL_TYPE");
	public static final AnnotationI18NCode ANNOTATION_TYPE = new AnnotationI18NCode("ANNOTATION_TYPE");
	public static final AnnotationI18NCode PERSISTOR_WRONG_SORT_ORDER = new AnnotationI18NCode("PERSISTOR_WRONG_SORT_ORDER");
	public static final AnnotationI18NCode ID_INCLUDED_INCORRECT = new AnnotationI18NCode("ID_INCLUDED_INCORRECT");
	public static final AnnotationI18NCode INVALID_CREATION_TIME_FORMAT = new AnnotationI18NCode("INVALID_CREATION_TIME_FORMAT");
	
	// Messages for log
	public static final AnnotationI18NCode CLEANING_DELETED_COUNT = new AnnotationI18NCode("CLEANING_DELETED_COUNT");
	/**
	 * Keys are compared exactly as written, so a code built elsewhere in the package must use this
	 * exact spelling to be equal to this constant.
	 */
	public static final AnnotationI18NCode IGNORING_EMTPY_ELEMENT = new AnnotationI18NCode("IGNORING_EMTPY_ELEMENT");
    public static final AnnotationI18NCode NO_PERMISSION_CREATE = new AnnotationI18NCode("NO_PERMISSION_CREATE");
    public static final AnnotationI18NCode NO_PERMISSION_UPDATE = new AnnotationI18NCode("NO_PERMISSION_UPDATE");
    public static final AnnotationI18NCode NO_PERMISSION_DELETE = new AnnotationI18NCode("NO_PERMISSION_DELETE");
    public static final AnnotationI18NCode INVALID_ARGUMENT = new AnnotationI18NCode("INVALID_ARGUMENT");
    public static final AnnotationI18NCode INVALID_ANNOTATION_PARENT_ID_REFERENCE = new AnnotationI18NCode("INVALID_ANNOTATION_PARENT_ID_REFERENCE");
    public static final AnnotationI18NCode EMPTY_DATAITEM_NOT_STORED = new AnnotationI18NCode("EMPTY_DATAITEM_NOT_STORED");
    public static final AnnotationI18NCode EMPTY_METADATAITEM_NOT_STORED = new AnnotationI18NCode("EMPTY_METADATAITEM_NOT_STORED");
    public static final AnnotationI18NCode ANNOTATION_DESCRIPTION_TOO_LARGE = new AnnotationI18NCode("ANNOTATION_DESCRIPTION_TOO_LARGE");

    /**
     * Like every constant in this class, it is created once when the class is initialized and then
     * shared as the same instance by every caller.
     */
    public static final AnnotationI18NCode TEXT_TYPE = new AnnotationI18NCode("TEXT_TYPE");

    // Schema update failure
    public static final AnnotationI18NCode MSG_SCHEMA_UPDATE_FAILED = new AnnotationI18NCode("MSG_SCHEMA_UPDATE_FAILED");

}
