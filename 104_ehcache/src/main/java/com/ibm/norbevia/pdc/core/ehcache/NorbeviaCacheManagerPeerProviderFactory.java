/*
 * Lets ehcache configuration create a NorbeviaCacheManagerPeerProvider. Each call builds a new
 * provider around the given manager with default collaborators and ignores props.
 */
package com.ibm.norbevia.pdc.core.ehcache;

import java.util.Properties;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.distribution.CacheManagerPeerProvider;
import net.sf.ehcache.distribution.CacheManagerPeerProviderFactory;

public class NorbeviaCacheManagerPeerProviderFactory extends CacheManagerPeerProviderFactory {
    @Override
    public CacheManagerPeerProvider createCachePeerProvider(CacheManager cacheManager, Properties props) {
        return new NorbeviaCacheManagerPeerProvider(cacheManager);
    }
}
