package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

/**
 * Produces the bounding set for an account; implementations also take part in the init and destroy
 * lifecycle.
 */
public interface BoundingSetResolver extends InitableDestroyable {

	/**
	 * 
	 * @param theAccount
	 *            The account to resolve the bounding set for
	 * @param theRequestContext
	 *            The requestContext
	 * @return The bounding set of the account
	 */
	String[] resolveBoundingSet(Account theAccount, RequestContext theRequestContext)
			throws UnrecoverableException;

}
