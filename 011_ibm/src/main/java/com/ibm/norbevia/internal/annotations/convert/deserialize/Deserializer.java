package com.ibm.norbevia.internal.annotations.convert.deserialize;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;

/**
 * Deserializers (converts from an XML-based element or nodes) the input object into the specified POJO object.
 * 
 * The DeserializerFactory can be used to obtain single node/element serializer.
 */
public interface Deserializer
{
    /**
     * Converts this object type into an equivalent POJO.
     * 
     * @return Object This Object can be anything, eg. a String, an enumerate value, a POJO etc
     * @throws AnnotationServiceException
     */
    public Object convert() throws AnnotationServiceException;
}
