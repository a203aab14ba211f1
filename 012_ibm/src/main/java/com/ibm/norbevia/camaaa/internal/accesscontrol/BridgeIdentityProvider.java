package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;
import com.ibm.norbevia.internal.camaaa.accesscontrol.IdentityProvider;

import org.dom4j.Element;

/**
 * IdentityProvider specific to CAM Bridge(inside norbevia).
 * <p>
 */
public interface BridgeIdentityProvider extends IdentityProvider
{
	/**
	 * Gets an Identity by passportId and generation.
	 *
	 * @return identity object
	 * 
	 * @param passportId
	 * 
	 * @param generation
	 * 
	 * @throws AccessControlException 
	 * 
	 */
	 public Identity getIdentity(String passportId, int generation)
	 throws AccessControlException;
	 
	 /**
	  * Updates an Identity.
	  * 
	  * @param authenticateResponse
	  * 
	  * @return identity object
	  * 
	  * @throws AccessControlException
	  *
	  */
	 public Identity updateIdentity(String authenticateResponse)
	 throws AccessControlException;

		/**
		  * Updates an Identity.
		  * 
		  * @param authenticateResponse
		  * 
		  * @return identity object
		  *         
		  * @throws AccessControlException
		  *  
		  */
	 public Identity updateIdentity(Element authenticateResponse)
	 throws AccessControlException;
}
