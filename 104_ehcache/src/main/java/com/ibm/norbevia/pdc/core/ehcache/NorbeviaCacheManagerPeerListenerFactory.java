package com.ibm.norbevia.pdc.core.ehcache;

import com.ibm.norbevia.pdc.core.ehcache.config.ConfigLifeCycleManager;
import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;
import com.ibm.norbevia.pdc.core.ehcache.rmi.CAMFactoryRMISocketFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.UnknownHostException;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.distribution.CacheManagerPeerListener;
import net.sf.ehcache.distribution.RMICacheManagerPeerListenerFactory;

import org.apache.log.Logger;

/**
 * A CacheManagerPeerListenerFactory implementation controls how the RMI port of
 * the NorbeviaCacheManagerPeerListener is determined.
 * <p>
 * Ports of 0 are replaced by ephemeral ports, and every port used is
 * registered with the CAMFactoryRMISocketFactory.
 */
public class NorbeviaCacheManagerPeerListenerFactory extends RMICacheManagerPeerListenerFactory {

    private static final Logger LOGGER = LogKitFactory.getLogger(NorbeviaCacheManagerPeerListenerFactory.class);

    private final CAMFactoryRMISocketFactory socketFactory;

    private final ConfigLifeCycleManager configManager;

    public NorbeviaCacheManagerPeerListenerFactory() {
        this(CAMFactoryRMISocketFactory.getInstance(), ConfigLifeCycleManager.getInstance());
    }

    protected NorbeviaCacheManagerPeerListenerFactory(CAMFactoryRMISocketFactory socketFactory,
            ConfigLifeCycleManager configManager) {
        this.socketFactory = socketFactory;
        this.configManager = configManager;
    }

    /**
     * Instantiates a NorbeviaCacheManagerPeerListener.
     * 
     * @param hostIn
     *            the listener host or <b>null</b> if the Norbevia dispatcher host
     *            should be used.
     * @param portIn
     *            the serverSocket listener port or <b>0</b> if an automatic
     *            ephemeral port may be assigned for this server socket
     * @param remoteObjectPortIn
     *            the port number on which the remote RMI objects are exported
     *            or <b>0</b> if an automatic ephemeral port may be assigned
     * @param cacheManager
     *            the cacheManager for this listener
     * @param socketTimeoutMillis
     *            the time-out in milliseconds value to be used on all accepted
     *            sockets
     * @return an instance of the CacheManagerPeerListener
     * @throws CacheException
     *             if anything goes wrong during the creation of the
     *             CacheManagerPeerListener
     */
    @Override
    protected CacheManagerPeerListener doCreateCachePeerListener(String hostIn, Integer portIn,
            Integer remoteObjectPortIn, CacheManager cacheManager, Integer socketTimeoutMillis) {
        try {
            // A null host falls back to the local dispatcher host from configuration.
            String host = resolveHost(hostIn);
            LOGGER.debug("doCreateCachePeerListener: " + host + ", port " + portIn);
            // Both ports pass through registerPort, so the listener receives concrete non-zero
            // ports already known to the socket factory.
            return new NorbeviaCacheManagerPeerListener(host, registerPort(portIn),
                    registerPort(remoteObjectPortIn), cacheManager, socketTimeoutMillis);
        } catch (UnknownHostException e) {
            throw new CacheException(e);
        }
    }

    private String resolveHost(String hostAddr) {
        String host = hostAddr;
        if (host == null) {
            //
            // Use the host of the local Norbevia dispatcher.
            //
            host = configManager.getLocalDispatcher().getHost();
        }
        return host;
    }

    /**
     * Unboxes its argument, so a null port throws NullPointerException before any work is done.
     */
    private Integer registerPort(int port) {
        int assignedPort = port;
        if (assignedPort == 0) {
			//
            // Allocate an ephemeral port by opening a ServerSocket on port 0
            // and letting the operating system choose a free port.
            //
			ServerSocket serverSocket = null;
            try {
				// After the close another process may take the chosen port before the listener
				// binds it; the port is only probed, not reserved.
				serverSocket = new ServerSocket(0);
                assignedPort = serverSocket.getLocalPort();
				//
                // Close the transient ServerSocket immediately so the port
                // can be opened again by the listener.
                //
				if (serverSocket.isBound()) {
					serverSocket.close();
				}
			} catch (IOException e) {
                throw new CacheException(e);
            }
        }

        //
        // Register the port with the RMI socket factory.
        //
        socketFactory.registerLocalPort(assignedPort);

        return assignedPort;
    }
}
