/*
 * Declares a marker annotation with no members, kept at runtime, for classes, constructors and
 * methods.
 */
package com.ibm.neo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.METHOD})
@Inherited
public @interface NoInstrumenting
{
}
