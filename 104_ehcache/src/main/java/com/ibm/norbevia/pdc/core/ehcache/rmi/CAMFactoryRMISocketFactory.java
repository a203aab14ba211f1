/*
 * Decides for each RMI socket whether it uses mutual-auth SSL or a plain socket, then has
 * CAMFactoryDelegate create it. SSL is chosen only when initialize(true) has been called and the
 * endpoint is in one of two sets. Local server ports go in through registerLocalPort, and peer
 * endpoints go in through registerPeerSSLEndpoints, which RMIPeerFinder feeds. Until
 * initialize(true) runs, every client and server socket is plain.
 */
package com.ibm.norbevia.pdc.core.ehcache.rmi;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.log.Logger;

/**
 * RMISocketFactory that wraps CAMFactory's socket creation.
 * It creates sockets with SSL, when configured to do so.
 * 
 */
public class CAMFactoryRMISocketFactory extends RMISocketFactory {
	
	private static final Logger LOGGER = LogKitFactory.getLogger(CAMFactoryRMISocketFactory.class);

	private static final CAMFactoryRMISocketFactory INSTANCE = new CAMFactoryRMISocketFactory();

	/**
	 * The global SSL switch. It defaults to false, so registered endpoints get no SSL until
	 * initialize(true) sets it.
	 */
	private boolean enableSSL = false;

	private CAMFactoryDelegate camFactory;

	/**
	 * Entries are stored in the normalized form that getLocalEndpoint returns: the host's local
	 * address plus the port. Lookups must normalize the same way to match them.
	 */
	private Set<RMIEndpoint> localSSLEndpoints;

	/**
	 * Filled by registerPeerSSLEndpoints and emptied by clearPeerSSLEndpoints, so the set of peers
	 * changes while sockets are being created.
	 */
	private volatile Set<RMIEndpoint> peerSSLEndpoints;

	public static CAMFactoryRMISocketFactory getInstance() {
		return INSTANCE;
	}

	protected CAMFactoryRMISocketFactory() {
		this(new CAMFactoryDelegate(new CAMFactory()));
	}

	protected CAMFactoryRMISocketFactory(CAMFactoryDelegate camFactory) {
		this.camFactory = camFactory;
		// Both sets are synchronized wrappers, so add, clear and contains calls from different
		// threads do not run inside the HashSet at the same time.
		peerSSLEndpoints = Collections.synchronizedSet(new HashSet<RMIEndpoint>());
		localSSLEndpoints = Collections.synchronizedSet(new HashSet<RMIEndpoint>());
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		// This is the client-side decision: the remote host and port are checked against both
		// endpoint sets.
		boolean useSSL = useSSLForSocket(host, port);
		Socket socket = camFactory.createSocket(host, port, useSSL);
		
		return socket;
	}

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		ServerSocket serverSocket;
		
		// For example, after registerLocalPort(40001), createServerSocket(40001) returns a
		// mutual-auth SSL socket and createServerSocket(40002) returns a plain one.
		if(useSSLForServerSocket(port)) {
			serverSocket = camFactory.createMutualAuthServerSocket(port);
			// Logs the port the socket actually bound, which can differ from the port that was
			// asked for.
			int localPort = serverSocket.getLocalPort();
			LOGGER.info("Created mutual SSL server socket port " + localPort); 
		} else {
			serverSocket = camFactory.createServerSocket(port, false);
		}
		return serverSocket;
	}

	private boolean useSSLForSocket(String host, int port) {
		boolean useSSL = enableSSL;
		// The host name is resolved here. An unresolvable name gives RMIEndpoint.UNKNOWN (address
		// "unknown", port -1), which is neither local nor registered.
		RMIEndpoint endpoint = RMIEndpoint.getEndpointByName(host, port);
		// When enableSSL is false, short-circuiting skips the endpoint lookup entirely.
		if (useSSL && useSSLForEndpoint(endpoint)) {
			useSSL = true;
		} else {
			useSSL = false;
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("createSocket(" + endpoint + ") useSSL=" + useSSL);
		}
		return useSSL;
	}

	private boolean useSSLForServerSocket(int port) {
		boolean useSSL = false;

		if (enableSSL) {
			// The port is turned into a local endpoint so that it matches entries added by
			// registerLocalPort.
			RMIEndpoint endpoint = getLocalEndpoint(port);
			useSSL = useSSLForEndpoint(endpoint);
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("useSSLForServerSocket(" + port + ")=" + useSSL);
		}
		return useSSL;
	}

	
	/**
	 * Protected so it can be overridden. It returns RMIEndpoint.UNKNOWN when the local host
	 * address cannot be resolved.
	 */
	protected RMIEndpoint getLocalEndpoint(int port) {
		return RMIEndpoint.getLocalEndpoint(port);
	}

	
	private boolean useSSLForEndpoint(RMIEndpoint endpoint) {
		RMIEndpoint normalizedEndpoint;
		if (endpoint.isLocal()) {
			normalizedEndpoint = getLocalEndpoint(endpoint.getPort());
		} else {
			normalizedEndpoint = endpoint;
		}

		// The peer set is checked with the endpoint as given. RMIEndpoint equality compares only
		// the address string and the port, so services are ignored.
		boolean useSSL = localSSLEndpoints.contains(normalizedEndpoint) || peerSSLEndpoints.contains(endpoint);

		if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("useSSLForEndpoint(" + endpoint + ")=" + useSSL + " [normalized: " + normalizedEndpoint + "]");
			dumpEndpoints("localSSLEndpoints", localSSLEndpoints);
			dumpEndpoints("peerSSLEndpoints", peerSSLEndpoints);
		}
		return useSSL;
	}

	/**
	 * Sets the SSL switch and initializes CAM with the fixed service ID "PDC".
	 */
	public void initialize(boolean enableSSL) throws IOException {
		this.enableSSL = enableSSL;
		camFactory.initializeWithServiceID("PDC");
	}

	/**
	 * The port is stored in normalized local form, which is the form useSSLForEndpoint looks up.
	 */
	public void registerLocalPort(int port) {
		RMIEndpoint localEndpoint = getLocalEndpoint(port);
		localSSLEndpoints.add(localEndpoint);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Registered local endpoint: " + localEndpoint);
		}
	}

	public void clearPeerSSLEndpoints() {
		peerSSLEndpoints.clear();
		LOGGER.debug("Cleared peer endpoints");
	}

	private void dumpEndpoints(String label, Set<RMIEndpoint> endpoints) {
		LOGGER.debug("# " + label + " size=" + endpoints.size());
		for (RMIEndpoint endpoint : endpoints) {
			LOGGER.debug("## " + label + ": endpoint: " + endpoint);
		}
	}

	/**
	 * Returns the live synchronized set, not a copy, so changes made by the caller affect later
	 * SSL decisions.
	 */
	public Set<RMIEndpoint> getLocalSSLEndpoints() {
		return localSSLEndpoints;
	}

	public void registerPeerSSLEndpoints(RMIEndpoint ... endpoints) {
		registerPeerSSLEndpoints(Arrays.asList(endpoints));
	}
	
	/**
	 * Each endpoint is added and logged one at a time; duplicates collapse under RMIEndpoint
	 * equality.
	 */
	public void registerPeerSSLEndpoints(Collection<RMIEndpoint> endpoints) {
		for (RMIEndpoint endpoint : endpoints) {
			LOGGER.debug("registerPeerSSLEndpoint(" + endpoint + ")");
			peerSSLEndpoints.add(endpoint);
		}
	}
}
