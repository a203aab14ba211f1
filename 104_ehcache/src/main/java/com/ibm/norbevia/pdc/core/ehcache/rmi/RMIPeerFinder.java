package com.ibm.norbevia.pdc.core.ehcache.rmi;

import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;
import com.ibm.norbevia.pdc.core.ehcache.pogo.PDCDispatcher;

import java.util.HashSet;
import java.util.Set;

import org.apache.log.Logger;

public class RMIPeerFinder {
	private static final Logger LOGGER = LogKitFactory.getLogger(RMIPeerFinder.class);

	private final CAMFactoryRMISocketFactory socketFactory;

	public RMIPeerFinder() {
		this(CAMFactoryRMISocketFactory.getInstance());
	}

	protected RMIPeerFinder(CAMFactoryRMISocketFactory socketFactory) {
		this.socketFactory = socketFactory;
	}

	/**
	 * Find the peer listeners and remote rmi port on a set of dispatchers
	 * 
	 * @param dispatchers
	 *            - the dispatchers to check for PDC peers
	 * @return a collection of RMIEndpoint objects, where the host name and port are to the
	 *         PDC remote listener port from the supplied dispatchers
	 */
	public Set<RMIEndpoint> findPeers(final Set<PDCDispatcher> dispatchers) {
		Set<RMIEndpoint> pdcPeers = new HashSet<RMIEndpoint>();

		for (PDCDispatcher dispatcher : dispatchers) {

			if (isEligibleRemotePeer(dispatcher)) {
				String hostName = dispatcher.getHost();
				int port = dispatcher.getListenerPort();
				Set<String> services = dispatcher.getServices();
				
				RMIEndpoint listenerEndpoint = RMIEndpoint.getEndpointByName(hostName, port, services);
				// The RMI port endpoint carries no services; only the listener endpoint keeps
				// them.
				RMIEndpoint rmiEndpoint = RMIEndpoint.getEndpointByName(hostName, dispatcher.getRMIPort());
				
				// Both ports must be valid; a port left at -1 after a failed query drops the peer,
				// and neither endpoint is registered for SSL.
				if (listenerEndpoint.isValid() && rmiEndpoint.isValid()) {
					socketFactory.registerPeerSSLEndpoints(listenerEndpoint, rmiEndpoint);
					pdcPeers.add(listenerEndpoint);
					LOGGER.debug("adding peer listener endpoint: " + listenerEndpoint);
				}
			} 
		}

		return pdcPeers;
	}

	private boolean isEligibleRemotePeer(PDCDispatcher dispatcher) {
		// Only available remote dispatchers count; the local dispatcher is never its own peer.
		boolean isValid = !dispatcher.isLocalDispatcher() && dispatcher.isAvailable();
		
		if (LOGGER.isDebugEnabled() && isValid) {
			LOGGER.debug(dispatcher + " is an eligible remote peer");
		}
		return isValid;
	}
}
