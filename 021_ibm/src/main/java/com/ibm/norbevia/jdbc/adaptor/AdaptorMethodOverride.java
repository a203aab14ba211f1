package com.ibm.norbevia.jdbc.adaptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * Indicates that a particular method can be overridden;
 * checkForSqlOverride tells whether an SQL override property should be looked up
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD})
public @interface AdaptorMethodOverride {
	// Defaults to false, so an SQL override lookup is requested only when it is enabled
	// explicitly.
	boolean checkForSqlOverride() default false;
}
