package com.ibm.norbevia.jdbc.twc.jackson.annotation;

import java.lang.annotation.Annotation;

/**
 * Interface for value classes that are linked to a specific annotation type.
 */
public interface JacksonAnnotationValue<A extends Annotation>
{
    /**
     * Method to link value instance to its specific annotation type.
     */
    Class<A> valueFor();
}
