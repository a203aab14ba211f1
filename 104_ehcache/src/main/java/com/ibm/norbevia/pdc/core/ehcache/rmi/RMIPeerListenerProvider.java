/*
 * A singleton that holds the initial peer set given to each RMIPeerListener it creates. The set is
 * empty until setInitialPeers is called.
 */
package com.ibm.norbevia.pdc.core.ehcache.rmi;

import com.ibm.norbevia.pdc.core.ehcache.NorbeviaCacheManagerPeerProvider;

import java.util.Collections;
import java.util.Set;

public class RMIPeerListenerProvider {

	static private RMIPeerListenerProvider instance = new RMIPeerListenerProvider();

	/**
	 * Listeners get this reference itself. A later setInitialPeers call does not reach listeners
	 * that were already created.
	 */
	Set<RMIEndpoint> initialPeers = Collections.emptySet();

	static public synchronized RMIPeerListenerProvider getInstance() {
		return instance;
	}

	protected RMIPeerListenerProvider() {
	}

	public RMIPeerListener getPeerListener(NorbeviaCacheManagerPeerProvider peerProvider) {
		return new RMIPeerListener(peerProvider, initialPeers);
	}

	public void setInitialPeers(Set<RMIEndpoint> peers) {
		this.initialPeers = peers;
	}
}
