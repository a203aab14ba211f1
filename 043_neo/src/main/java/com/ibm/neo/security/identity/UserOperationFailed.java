/*
 * Checked exception that only wraps an underlying cause and holds no other state.
 */
package com.ibm.neo.security.identity;

public class UserOperationFailed extends Exception {
    private static final long serialVersionUID = 1L;
    
    public UserOperationFailed(Throwable _e) {
        super(_e);
    }

}
