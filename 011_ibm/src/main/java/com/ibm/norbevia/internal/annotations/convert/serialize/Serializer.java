/*
 * Common contract for the serializers: convert builds and returns a dom4j element.
 */
package com.ibm.norbevia.internal.annotations.convert.serialize;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;

import org.dom4j.Element;

public interface Serializer 
{
	public Element convert() throws AnnotationServiceException;
}
