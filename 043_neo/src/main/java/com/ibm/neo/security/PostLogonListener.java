package com.ibm.neo.security;

import org.apache.shiro.subject.Subject;

/**
 * Called after a successful login with the logged-in Shiro subject.
 */
public interface PostLogonListener {
	
	/**
	 * After successful login post event
	 * @param subject
	 */
	void postLogon(Subject subject);

}
