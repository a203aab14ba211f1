/*
 * Contract for loading the top-level PDC bean and the per-grid beans through a resource loader,
 * and for checking whether a named grid has configuration.
 */
package com.ibm.norbevia.pdc.core.ehcache.config;

import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCBean;
import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCGridBean;

public interface ConfigFileLoader {

	void setResourceLoader(ResourceLoader resourceLoader);
	PDCBean getPDCConfig();
	PDCGridBean[] getPDCGridConfigs();
	boolean hasPDCGrid(String gridName);

}
