/*
 * Holds the XML vocabulary of the annotation service, with constants for namespaces, annotation
 * field elements, request, response and fault elements, xsi and SOAP-ENC attribute names, and
 * prefixed xsd type strings. It also keeps a GMT timestamp formatter and helpers that find a child
 * element by name and xsi:type. The optional lookup tries an exact QName match first, then a match
 * by plain name that is checked against the child's xsi:type attribute. The mandatory lookup calls
 * it and appends a new typed child when nothing matches. CommandFactory uses the request QNames as
 * its SOAP keys.
 */
package com.ibm.norbevia.internal.annotations.service;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

public class XMLSOAPHelper
{
	// Namespaces
	public static final Namespace NS_ANN = Namespace.get("ans", "http://www.ibm.com/xmlns/prod/norbevia/internal/annotationService");
	/**
	 * Compared with the local part of an xsi:type value in getOptionalElement, and joined with the
	 * SOAP-ENC prefix in SOAP_ENC_ARRAY.
	 */
	public static final String ARRAY_TYPE = "Array"; 
	
	public static final Namespace NS_BUS = Namespace.get("bus", "http://developer.norbevia.com/schemas/bibus/3/");
	public static final Namespace NS_SOAP_ENC = Namespace.get("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
	public static final Namespace NS_XSI = Namespace.get("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	public static final Namespace NS_FAULTS = Namespace.get("faults", "http://www.w3.org/2001/09/soap-faults");
	public static final Namespace NS_XSD = Namespace.get("xsd", "http://www.w3.org/2001/XMLSchema");
	
	// Elements
	public static final QName ANNOTATION_ELEMENT				= new QName("annotation", NS_ANN);
	
	public static final QName ANNOTATION_ID						= new QName("id", NS_ANN);
	public static final QName ANNOTATION_PARENTID				= new QName("parentId", NS_ANN);
	public static final QName ANNOTATION_SECONDARY_PARENTID		= new QName("secondaryParentId", NS_ANN);
	public static final QName ANNOTATION_LOCALE					= new QName("locale", NS_ANN);
	public static final QName ANNOTATION_NAME					= new QName("name", NS_ANN);
	public static final QName ANNOTATION_DESCRIPTION			= new QName("description", NS_ANN);
	public static final QName ANNOTATION_CREATIONTIME			= new QName("creationTime", NS_ANN); 
	public static final QName ANNOTATION_LASTMODTIME			= new QName("lastModificationTime", NS_ANN); 
	public static final QName ANNOTATION_CREATIONTIMEFORMATTED	= new QName("creationTimeFormatted", NS_ANN); 
	public static final QName ANNOTATION_LASTMODTIMEFORMATTED	= new QName("lastModificationTimeFormatted", NS_ANN); 
	public static final QName ANNOTATION_PARAMETERVALUES		= new QName("parameterValues", NS_ANN); 
	public static final QName ANNOTATION_SLIDERDESCRIPTION		= new QName("sliderDescription", NS_ANN); 
	public static final QName ANNOTATION_FILTERDESCRIPTION		= new QName("filterDescription", NS_ANN); 
	public static final QName ANNOTATION_TAGS					= new QName("tags", NS_ANN); 
	public static final QName ANNOTATION_TAG					= new QName("tag", NS_ANN); 
	/**
	 * Has the same local name and namespace as ANNOTATION_NAME, so dom4j treats the two QNames as
	 * equal in lookups.
	 */
	public static final QName ANNOTATION_TAG_NAME				= new QName("name", NS_ANN); 
	public static final QName ANNOTATION_TAG_VALUE				= new QName("value", NS_ANN); 
	public static final QName ANNOTATION_OWNER					= new QName("owner", NS_ANN); 
	public static final QName ANNOTATION_CONTEXT				= new QName("context", NS_ANN); 
	public static final QName ANNOTATION_VALID					= new QName("valid", NS_ANN); 
	public static final QName ANNOTATION_SEARCHPATH				= new QName("searchPath", NS_ANN); 
	public static final QName ANNOTATION_STOREID				= new QName("storeID", NS_ANN); 
	public static final QName ANNOTATION_DEFAULTNAME			= new QName("defaultName", NS_ANN); 
	public static final QName ANNOTATION_CMREF					= new QName("CMRef", NS_ANN); 
	public static final QName ANNOTATION_POLICIES				= new QName("policies", NS_ANN); 
	public static final QName ANNOTATION_GRANT					= new QName("grant", NS_ANN); 
	public static final QName ANNOTATION_DENY					= new QName("deny", NS_ANN); 
	
	public static final QName ANNOTATION_SOURCE					= new QName("source", NS_ANN); 
	public static final QName ANNOTATION_TARGET					= new QName("target", NS_ANN); 
	public static final QName ANNOTATION_MAP					= new QName("annotationMap", NS_ANN); 
	public static final QName ANNOTATION_MAP_ENTRY				= new QName("annotationMapEntry", NS_ANN); 
	
	public static final QName ANNOTATION_OLD_ID					= new QName("oldId", NS_ANN); 
	public static final QName ANNOTATION_NEW_ID					= new QName("newId", NS_ANN); 
	
	/**
	 * Each request QName below is a key in CommandFactory's SOAP map; the response QNames are not.
	 */
	public static final QName ANN_CREATE_REQUEST				= new QName("createAnnotation", NS_ANN);
	public static final QName ANN_CREATE_RESPONSE				= new QName("createAnnotationResponse", NS_ANN);
	public static final QName ANN_DELETE_BY_ID_REQUEST			= new QName("deleteAnnotation", NS_ANN);
	public static final QName ANN_DELETE_BY_PARENT_ID_REQUEST	= new QName("deleteAnnotationByParentId", NS_ANN);
	public static final QName ANN_DELETE_BY_ID_RESPONSE			= new QName("deleteAnnotationResponse", NS_ANN);
	public static final QName ANN_DELETE_BY_PARENT_ID_RESPONSE	= new QName("deleteAnnotationByParentIdResponse", NS_ANN);
	public static final QName ANN_READ_BY_ID_REQUEST			= new QName("readAnnotation", NS_ANN);
	public static final QName ANN_READ_BY_PARENT_ID_REQUEST		= new QName("readAnnotationByParentId", NS_ANN);
	public static final QName ANN_READ_BY_ID_RESPONSE			= new QName("readAnnotationResponse", NS_ANN);
	public static final QName ANN_READ_BY_PARENT_ID_RESPONSE	= new QName("readAnnotationByParentIdResponse", NS_ANN);
	public static final QName ANN_UPDATE_REQUEST	  			= new QName("updateAnnotation", NS_ANN);
	public static final QName ANN_UPDATE_RESPONSE   			= new QName("updateAnnotationResponse", NS_ANN);
	public static final QName ANN_CHECK_REQUEST		  			= new QName("checkAnnotation", NS_ANN);
	public static final QName ANN_CHECK_RESPONSE			  	= new QName("checkAnnotationResponse", NS_ANN);
	public static final QName ANN_CLONE_REQUEST		  			= new QName("cloneAnnotation", NS_ANN);
	public static final QName ANN_CLONE_RESPONSE			  	= new QName("cloneAnnotationResponse", NS_ANN);
	public static final QName ANN_CLONE_BY_PARENT_ID_REQUEST	= new QName("cloneAnnotationByParentId", NS_ANN);
	public static final QName ANN_CLONE_BY_PARENT_ID_RESPONSE	= new QName("cloneAnnotationByParentIdResponse", NS_ANN);
	
	public static final QName ANN_DELETED_ELEMENT				= new QName("deleted",NS_ANN);
	public static final QName ANN_ANNOTATIONS_ELEMENT			= new QName("annotations", NS_ANN);
	
	// Faults
	public static final QName ANN_FAULT_ELEMENT	        		= new QName("AnnotationFault", NS_ANN);
	public static final QName ANN_FAULT_MESSAGE_ELEMENT 		= new QName("message", NS_ANN);
	public static final QName ANN_FAULT_TRACE_ELEMENT	 		= new QName("trace", NS_ANN);
	
	/**
	 * The attribute name that getOptionalElement reads and getMandatoryElement writes.
	 */
	public static final QName XSI_TYPE 							= DocumentHelper.createQName("type", NS_XSI);
	public static final QName XSI_NIL 							= DocumentHelper.createQName("nil", NS_XSI);
	
	/**
	 * Evaluates to "SOAP-ENC:Array".
	 */
	public static final String SOAP_ENC_ARRAY					= NS_SOAP_ENC.getPrefix() + ":" + ARRAY_TYPE;
	public static final QName SOAP_ENC_ARRAYTYPE				= DocumentHelper.createQName("arrayType", NS_SOAP_ENC);
	
	/**
	 * Each of these is a prefix:local string built from the xsd prefix, for example "xsd:string".
	 */
	public static final String XSD_STRING    					= NS_XSD.getPrefix() + ":string"; 
    public static final String XSD_DATE_TIME 					= NS_XSD.getPrefix() + ":dateTime"; 
    public static final String XSD_INT		 					= NS_XSD.getPrefix() + ":int"; 
    public static final String XSD_INTEGER		 				= NS_XSD.getPrefix() + ":integer"; 
    public static final String XSD_BOOLEAN		 				= NS_XSD.getPrefix() + ":boolean"; 
    public static final String XSD_NMTOKEN		 				= NS_XSD.getPrefix() + ":NMTOKEN"; 
    public static final String XSD_LONG		 					= NS_XSD.getPrefix() + ":long"; 
    
    public static final String XSD_DATA_ENCODING_ENUM			= NS_XSD.getPrefix() + ":dataEncodingEnum";
    public static final String XSD_BASE64BINARY					= NS_XSD.getPrefix() + ":base64Binary";
    
    /**
     * The pattern ends in a literal 'Z', so the formatter must print GMT for the suffix to be
     * true; the static block below sets that.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	public static final TimeZone timeZone = TimeZone.getTimeZone( "GMT" );

	/**
	 * Static initializers run in source order, so timeZone already holds GMT when this block runs.
	 */
	static
	{
		dateTimeFormat.setTimeZone(timeZone);
	}
	
	/**
	 * Helper method for retrieval of a mandatory XML element
	 */
	public static Element getMandatoryElement(Element parent, QName name)
	{
		// Passing the same QName as both name and type lets the first, exact-QName lookup in
		// getOptionalElement find a correctly namespaced child directly.
		return getMandatoryElement(parent, name, name);
	}

	/**
	 * Retrieval of a mandatory XML element with a data type.
	 * If the element does not exist or is of incorrect xsi:type then a new element is added to the parent and returned.
	 */
	public static Element getMandatoryElement(Element parent, QName elementName, QName dataType)
	{
		// Only the local name of elementName is used for the fallback match; its namespace matters
		// only when it equals dataType.
		Element theElement = getOptionalElement(parent, elementName.getName(), dataType);
		if (theElement == null)
		{
			// If not found, add a new element to the parent.
			// It is assumed that the element is name spaced correctly.
			theElement = parent.addElement(elementName);
			// The new child's xsi:type is the qualified name of dataType, for example "ans:id"
			// when dataType is ANNOTATION_ID.
			theElement.addAttribute(XSI_TYPE, dataType.getQualifiedName());
		}
		return theElement;
	}
	
	/**
	 * Retrieval of an optional XML element.
	 * If the element does not exist or is of incorrect xsi:type it will return null.
	 */
	public static Element getOptionalElement(Element parent, QName name)
	{
		// The same QName serves as the exact-match key and as the expected type.
		return getOptionalElement(parent, name.getName(), name);
	}

	/**
	 * Retrieval of an optional XML element with a data type.
	 * If the element does not exist or is of incorrect xsi:type it will return null.
	 */
	public static Element getOptionalElement(Element parent, String elementName, QName dataType)
	{
		// An exact match on local name and namespace URI is returned without looking at xsi:type
		// at all.
		Element theElement = parent.element(dataType);
		
		if (theElement != null)
		{
			return theElement;
		}
		
		// Worked case: a child <id xsi:type="xsd:string"> with dataType in the xsd namespace
		// misses the exact lookup, is found here by name, splits into prefix "xsd" and name
		// "string", and is returned if "xsd" resolves to that namespace URI.
		theElement = parent.element(elementName);

		if (theElement == null)
		{
			return null;
		}
		
		String type = theElement.attributeValue(XSI_TYPE);
		
		if (type == null)
		{
			// No type is found, so assume that that's the same as the desired type
			return theElement;
		}
		
		// Split the type into prefix and local name
		int colonPos = type.indexOf(':');
		
		// A type with no prefix, such as "string", is rejected.
		if (colonPos == -1)
		{
			return null;
		}
		
		String prefix = type.substring(0, colonPos);
		String typeName = type.substring(colonPos + 1);
		// The prefix is resolved against namespaces in scope at the child, giving null when it is
		// undeclared.
		Namespace theNameSpace = theElement.getNamespaceForPrefix(prefix);

		// See if it's a soap arrayType
		Attribute arrayTypeAttribute = theElement.attribute(XMLSOAPHelper.SOAP_ENC_ARRAYTYPE.getName());
		// The attribute is found by local name "arrayType" in any namespace, and its namespace is
		// then checked. A child of type "Array" carrying a SOAP-ENC arrayType is accepted whatever
		// dataType asks for, even when its own prefix is undeclared.
		if (arrayTypeAttribute != null)
		{
			if (XMLSOAPHelper.NS_SOAP_ENC.getURI().equals(arrayTypeAttribute.getNamespace().getURI()))
			{
				if (XMLSOAPHelper.ARRAY_TYPE.equals(typeName))
				{
					return theElement;
				}
			}
		}

		// Only the namespace URIs are compared, not the local type names, so "xsd:int" passes when
		// dataType is any QName in the xsd namespace.
		if (theNameSpace == null)
		{
			return null;
		}
		
		// Now check that the namespace URIs of the expected type and the specified type are the same
		if (!dataType.getNamespace().getURI().equals(theNameSpace.getURI()))
		{
			// It's not the right type
			return null;
		}
		
		return theElement; // Fall through if everything matched ok.
	}
}
