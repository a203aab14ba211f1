package com.ibm.norbevia.jdbc.twc.jackson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that can be used to mark annotation types that "bundle" a combination of
 * lower-level Jackson annotations. Such meta-annotations can then be used on other places instead
 * of individual annotations.
 */
@Target({ ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotation
public @interface JacksonAnnotationsInside
{
}
