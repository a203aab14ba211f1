/*
 * Gathers the non-empty URI values of the shared bus configuration's feature map into a list, and
 * returns null if the configuration or map is missing or empty.
 */
package com.ibm.norbevia.bux.proxy.configupdater.lc;

import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationManager;
import com.ibm.norbevia.bux.proxy.configupdater.URLFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LCURLListFetcher implements URLFetcher {
private BiBusConfiguration bibusConfig = BiBusConfigurationManager.getInstance();

	public List<String> getURLs() {
		List<String> urls = null;
		// Get URLInfo from bibusConfig
		if (bibusConfig != null)
		{
			Map<String, String> lConFeaturesconfigMap = bibusConfig.getLConFeaturesCFGURI();
			if (lConFeaturesconfigMap == null || lConFeaturesconfigMap.isEmpty())
				return urls;
			urls = new ArrayList<String>();
			for (String url : lConFeaturesconfigMap.values())
			{
				// Empty strings are skipped, so a map holding only empty values gives an empty
				// list rather than null.
				if (url.length() > 0)
				{
					urls.add(url);
				}
			}
		}
		return urls;
	}

}
