package com.ibm.norbevia.internal.annotations.users;

import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;

/**
 * Authenticates a request from a user.
 * 
 * 
 * 
 */
public interface Authenticator
{
	/**
	 * Authenticates the user's request.
	 * 
	 * @param mc -
	 *            The message context of the user request.
	 * @throws AnnotationServiceException
	 */
	public void authenticate(MessageContext mc) throws AnnotationServiceException;
}
