/*
 * Callback given the SecurityToken of a new session; IdentityService registers and unregisters it.
 */
package com.ibm.neo.security.identity;

public interface NewSessionListener {
	void onNewSession(SecurityToken token);
}
