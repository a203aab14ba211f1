// Stand-in for the BI platform's trust verification marker (com.ibm.bi.rs): marks a REST method whose callers
// TrustVerificationFilter checks.
package com.ibm.bi.rs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ITrustVerificationFilter {
}
