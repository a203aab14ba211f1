package com.ibm.neo.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type whose data access must respect tenant isolation.
 */
@Target(value = {ElementType.TYPE})
@Retention(value= RetentionPolicy.RUNTIME)
@Inherited
public @interface TenantSecured {
	
}
