/*
 * Callback that receives the id of a user about to be deleted.
 */
package com.ibm.neo.security;

public interface UserDeleteListener {
	void aboutToDeleteUser( String userid );
}
