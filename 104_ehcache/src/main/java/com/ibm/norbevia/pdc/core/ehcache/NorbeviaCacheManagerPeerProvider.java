package com.ibm.norbevia.pdc.core.ehcache;

import com.ibm.norbevia.pdc.core.ehcache.config.ConfigLifeCycleManager;
import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCCacheBean;
import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;
import com.ibm.norbevia.pdc.core.ehcache.rmi.DefaultRMINamingDelegate;
import com.ibm.norbevia.pdc.core.ehcache.rmi.RMIEndpoint;
import com.ibm.norbevia.pdc.core.ehcache.rmi.RMINamingDelegate;
import com.ibm.norbevia.pdc.core.ehcache.rmi.RMIPeerListener;
import com.ibm.norbevia.pdc.core.ehcache.rmi.RMIPeerListenerProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.distribution.CacheManagerPeerProvider;
import net.sf.ehcache.distribution.CachePeer;

import org.apache.log.Logger;

/**
 * A Norbevia implementation of the CacheManagerPeerProvider interface used by
 * ehcache to establish and manage the RMI peer cluster.
 * <p>
 * Peers are added and removed through registerPeer and unregisterPeer.
 * <p>
 * <b>NOTE:</b> only the RMI scheme for replication is supported.
 */
public class NorbeviaCacheManagerPeerProvider implements CacheManagerPeerProvider {

	private static final Logger LOGGER = LogKitFactory.getLogger(NorbeviaCacheManagerPeerProvider.class);

	private final CacheManagerDelegate cacheManager;

	private final RMINamingDelegate rmi;

	private final RMIPeerListener peerListener;

	private final ConfigLifeCycleManager configManager;
	
	/**
	 * Map of Norbevia RMI endpoints used to resolve this provider's peer list.
	 */
	private final ConcurrentHashMap<RMIEndpoint,Date> rmiPeers = new ConcurrentHashMap<RMIEndpoint,Date>();

	protected NorbeviaCacheManagerPeerProvider(CacheManagerDelegate cacheManager, RMINamingDelegate rmi,
			RMIPeerListenerProvider peerListenerProvider, ConfigLifeCycleManager configManager) {
		this.cacheManager = cacheManager;
		this.rmi = rmi;
		this.peerListener = peerListenerProvider.getPeerListener(this);
		this.configManager = configManager;
	}

	protected NorbeviaCacheManagerPeerProvider(CacheManagerDelegate cacheManager) {
		this(cacheManager, new DefaultRMINamingDelegate(), RMIPeerListenerProvider.getInstance(),
					ConfigLifeCycleManager.getInstance());
	}

	protected NorbeviaCacheManagerPeerProvider(CacheManager cacheManager) {
		this(new DefaultCacheManagerDelegate(cacheManager), new DefaultRMINamingDelegate(),
				RMIPeerListenerProvider.getInstance(), ConfigLifeCycleManager.getInstance());
	}

	/**
	 * No time is waited for the cluster to form.
	 */
	@Override
	public long getTimeForClusterToForm() {
		// Zero means ehcache does not wait for peers before replicating.
		return 0;
	}

	/**
	 * Initializes the RMI peer listener of this provider.
	 */
	@Override
	public void init() {
		LOGGER.debug("initializing NorbeviaCacheManagerPeerProvider: " + cacheManager.getName());
		peerListener.initialize();
	}

	/**
	 * 
	 * @return this provider's peer list.
	 */
	public Set<RMIEndpoint> getRMIPeers() {
		// Returns a snapshot copy, so callers can iterate while peers register or unregister
		// concurrently.
		return new HashSet<RMIEndpoint>(rmiPeers.keySet());
	}

	/**
	 * return the live list of cache peers for a given cache.
	 * 
	 * @param cache the cache for which the live list of peers are to be populated. 
	 * 
	 * @return the reachable cache peers that satisfy the cache's configuration.
	 * @throws CacheException
	 *             if there were errors resolving URLs
	 */
	@Override
	public List<CachePeer> listRemoteCachePeers(Ehcache cache) throws CacheException {
		String ehCacheName = cache.getName();
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(this + " listRemoteCachePeers(" + ehCacheName + ")...");
		}

		//
		// Get the PDC configuration of this cache
		//
		PDCCacheBean cacheConfig = configManager.getPDCCacheConfig(ehCacheName);

		List<CachePeer> peersList = new ArrayList<CachePeer>();
		for (RMIEndpoint rmiPeer : rmiPeers.keySet()) {
			if (isValidPeer(rmiPeer, cacheConfig)) {
				// Example: base URI "//host:1099" and cache "c1" give "//host:1099/c1".
				String rmiUri = rmiPeer.getRmiBaseUri() + '/' + ehCacheName;

				// Unreachable peers are skipped rather than failing the whole list, so the result
				// may be shorter than the peer set.
				CachePeer cachePeer = getCachePeer(rmiUri);
				if (cachePeer != null) {
					peersList.add(cachePeer);
				}
			}
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("listRemoteCachePeers returning " + peersList);
		}
		return peersList;
	}

	private CachePeer getCachePeer(String remoteCacheUrl) {
		CachePeer peer;
		try {
			peer = (CachePeer) rmi.lookup(remoteCacheUrl);
			
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("getCachePeer(" + remoteCacheUrl + "): " + peer);
			}
		} catch (Exception e) {
			logPeerException(remoteCacheUrl, e);
			peer = null;
		}
		return peer;
	}

	private void logPeerException(String url, Exception e) {
		// Only the exception's message is recorded at the 'warn' level, to reduce log size.
		// The full exception is only written to the log at the debug level.
		if (LOGGER.isWarnEnabled()) {
			LOGGER.warn("Cannot communicate with peer '" + url + "': " + e.getMessage());
		}
		LOGGER.debug(url, e);
	}

	/**
	 * @return false if the cache depends on a service the peer does not have, otherwise true. 
	 */
	private boolean isValidPeer(RMIEndpoint rmiPeer, PDCCacheBean cacheConfig) {
		String dependsOnService = null;
		if (cacheConfig != null) {
			dependsOnService = cacheConfig.getAttribute("dependsOnService");
		}
		boolean valid = true;
		// A peer is rejected only when a dependency is configured and the peer lacks that service.
		if ( (dependsOnService != null) && (!rmiPeer.hasService(dependsOnService)) ) {
			valid = false;
			if (LOGGER.isDebugEnabled()) {
				String msg = String.format("%s missing required service %s", rmiPeer, dependsOnService);
				LOGGER.debug(msg);
			}
		}
		return valid;
	}
	
	public void registerPeer(String rmiPeerBase) {
		RMIEndpoint rmiPeer = RMIEndpoint.fromURI(rmiPeerBase);		
		registerPeer(rmiPeer);
	}

	/**
	 * Always false, so registration dates never expire a peer here.
	 */
	protected boolean stale(Date registrationDate) {
		return false;
	}

	@Override
	public void dispose() throws CacheException {
	}

	@Override
	public String getScheme() {
		return "RMI";
	}

	@Override
	public void unregisterPeer(String rmiPeerBase) {
		RMIEndpoint rmiPeer = RMIEndpoint.fromURI(rmiPeerBase);		
		unregisterPeer(rmiPeer);	
	}

	public void registerPeer(RMIEndpoint rmiPeer) {
		rmiPeers.put(rmiPeer, new Date());
		LOGGER.info("register: " + rmiPeer);
	}

	public void unregisterPeer(RMIEndpoint rmiPeer) {
		rmiPeers.remove(rmiPeer);
		LOGGER.info("unregister: " + rmiPeer);
	}
	
	public boolean hasPeer(RMIEndpoint rmiPeer) {
		return rmiPeers.containsKey(rmiPeer);
	}
	
}
