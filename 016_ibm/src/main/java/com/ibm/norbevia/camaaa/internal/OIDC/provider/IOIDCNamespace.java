package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.INamespace;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

/**
 * extends INamespace, an interface every namespace plugin must implement.
 * Additional methods may be added. 
 *
 */

public interface IOIDCNamespace  extends INamespace {
	/**
	 * The method used to initialize the plugin
	 * @param config instance of the common Configuration class.
	 * @throws UnrecoverableException
	 * @throws LocalizableException
	 */
	public void init(com.ibm.norbevia.camaaa.internal.common.config.Configuration config) throws UnrecoverableException, LocalizableException;
}
