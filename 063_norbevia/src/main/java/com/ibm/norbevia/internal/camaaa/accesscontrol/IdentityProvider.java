package com.ibm.norbevia.internal.camaaa.accesscontrol;

import org.dom4j.Element;

/**
 * Builds an Identity from an identity XML element carrying iui and nui attributes.
 */
public interface IdentityProvider {

	/**
	 * Handles typical identity element.
	 *
	 * @param identityElement of the following format:
	 *  <identity iui="xyz" nui="xyz"/>
	 */
	public Identity getIdentity(Element identityElement) throws AccessControlException;

}
