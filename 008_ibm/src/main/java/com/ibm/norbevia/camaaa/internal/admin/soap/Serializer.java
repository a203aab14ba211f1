package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

import java.util.Set;

import org.dom4j.Element;

/**
 * Serializes requested custom properties of objects to a DOM4J element.  The following example shows how
 * to use a serializer to generate namespace descriptions:
 * 
 * <pre>
 * PassportManager passportManager = ...;
 * 
 * RequestContext requestContext  = passportManager.getRequestContext();
 * Serializer serializer          = passportManager.getSerializer();
 * 
 * // Requested custom properties:
 * HashSet properties = new HashSet();
 * properties.add("description");
 * properties.add("namespace");
 * 
 * Namespace[] namespaces = passportManager.getNamespaces();
 * Element requestEl = DocumentHelper.createElement("request");
 * Element responseEl = DocumentHelper.createElement("response");
 * 
 * for(int i=0; i &lt; namespaces.length; i++)
 * {
 *    serializer.serialize(namespaces[i], requestContext, properties, null, responseEl);
 * }//end for
 * </pre>
 */
public interface Serializer 
{
	/**
	 * Serializes an object to an XML element.
	 * 
	 * @param theObject      The object to serialize
	 * @param theConstraints The request context
	 * @param theRequest     The list of requested properties or subobjects
	 * @param theOptions     The query options used to specify a subset of properties
	 * @param theResponse    The response document 
	 * @return <code>true</code> if the requested properties were found and serialized, <code>false</code> otherwise
	 */
	public boolean serialize(BaseClass theObject, RequestContext theConstraints, Set theRequest,
		                                          QueryOptions theOptions, Element theResponse);
}//end Serializer
