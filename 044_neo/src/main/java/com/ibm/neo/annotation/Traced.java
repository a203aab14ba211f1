/*
 * Declares a runtime annotation for methods and constructors that carries a trace level, a
 * category and tags, which default to NORMAL, "Default" and none.
 */
package com.ibm.neo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method or constructors that should be traced.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Inherited
public @interface Traced
{
     ETraceLevel level() default ETraceLevel.NORMAL;

    String category() default "Default";

    String[] tags() default {};

}
