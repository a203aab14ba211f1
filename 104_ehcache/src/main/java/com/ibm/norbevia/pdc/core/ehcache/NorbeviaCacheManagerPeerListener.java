package com.ibm.norbevia.pdc.core.ehcache;

import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;

import java.net.UnknownHostException;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.distribution.RMICacheManagerPeerListener;

import org.apache.log.Logger;

/**
 * An RMICacheManagerPeerListener which exposes its listener port and remote
 * object port.
 * <p>
 * A NorbeviaCacheManagerPeerListener should not be instantiated directly. Use the
 * NorbeviaCacheManagerPeerListenerFactory instead.
 * 
 * @see NorbeviaCacheManagerPeerProvider
 * @see NorbeviaCacheManagerPeerListenerFactory
 * @see RMICacheManagerPeerListener
 */
public class NorbeviaCacheManagerPeerListener extends RMICacheManagerPeerListener {

    private static final Logger LOGGER = LogKitFactory.getLogger(NorbeviaCacheManagerPeerListener.class);

    private int remoteObjectPort;

    public NorbeviaCacheManagerPeerListener(String hostName, Integer port, Integer remoteObjectPort,
            CacheManager cacheManager, Integer socketTimeoutMillis) throws UnknownHostException {
        super(hostName, port, remoteObjectPort, cacheManager, socketTimeoutMillis);
        // Kept here because the superclass does not expose the remote object port.
        this.remoteObjectPort = remoteObjectPort;
    }

    public int getRemoteObjectPort() {
        return remoteObjectPort;
    }

    /**
     * Exposes the superclass's protected listener port for the management bean.
     */
    public int getPort() {
        return super.port;
    }

    /**
     * Overridden only to log the identifier; it returns the superclass value unchanged.
     */
    @Override
    public String getUniqueResourceIdentifier() {
        String uri = super.getUniqueResourceIdentifier();
        LOGGER.debug("super.getUniqueResourceIdentifier: " + uri);
        return uri;
    }

}
