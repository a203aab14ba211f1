/*
 * Lifecycle pair: init takes advanced configuration settings and a namespace ID, and destroy takes
 * nothing and throws no checked exception.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

import java.util.Map;

public interface InitableDestroyable {

	public void init(Map<String, String> advancedConfigurations, String namespaceId) throws LocalizableException;
	
	public void destroy();
	
}
