/*
 * Unchecked exception, created empty or wrapping a cause, so methods that throw it need not
 * declare it.
 */
package com.ibm.neo.security.identity;

public class TenantUserInfoException extends RuntimeException {
	private static final long serialVersionUID = 1L;

    public TenantUserInfoException() { }
     
    public TenantUserInfoException(Throwable _cause) {
        super(_cause);
    }

}
