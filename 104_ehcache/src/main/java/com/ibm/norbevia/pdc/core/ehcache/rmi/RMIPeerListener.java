/*
 * Brings the peer provider's registered RMI peers into line with a new peer set. Peers missing
 * from the provider are registered, peers no longer listed are unregistered, and unchanged peers
 * are left alone. initialize applies the set given at construction, and later calls to reconfigure
 * apply updated sets. Peers are matched by RMIEndpoint equality, which uses the address and port
 * only.
 */
package com.ibm.norbevia.pdc.core.ehcache.rmi;

import com.ibm.norbevia.pdc.core.ehcache.NorbeviaCacheManagerPeerProvider;
import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;

import java.util.HashSet;
import java.util.Set;

import org.apache.log.Logger;

public class RMIPeerListener {
	private static final Logger LOGGER = LogKitFactory.getLogger(RMIPeerListener.class);

	private NorbeviaCacheManagerPeerProvider peerProvider;
	private Set<RMIEndpoint> initialPeers;

	protected RMIPeerListener(NorbeviaCacheManagerPeerProvider peerProvider, Set<RMIEndpoint> peers) {
		this.peerProvider = peerProvider;
		this.initialPeers = peers;
	}

	public void initialize() {
		reconfigure(initialPeers);
	}

	/**
	 * For example, with old peers {A, B} and new peers {B, C}, C is registered, A is unregistered
	 * and B is untouched.
	 */
	public void reconfigure(Set<RMIEndpoint> newPeers) {
		Set<RMIEndpoint> oldPeers = peerProvider.getRMIPeers();

		logPeerSummary(newPeers, oldPeers);

		Set<RMIEndpoint> deadPeers = registerNewPeers(newPeers, oldPeers);
		unregisterDeadPeers(deadPeers);
	}

	/**
	 * Logs only when the peer count changes. A new set of the same size but with different members
	 * logs nothing here.
	 */
	private void logPeerSummary(Set<RMIEndpoint> newPeers, Set<RMIEndpoint> oldPeers) {
		if (LOGGER.isWarnEnabled()) {
			if (newPeers.size() == 0 && oldPeers.size() > 0) {
				LOGGER.warn("reconfigured with 0 peers. Replication is inactive.");
			} else if (newPeers.size() != oldPeers.size()) {
				LOGGER.info(String.format("reconfigured with %d peer(s). Replication is active.", newPeers.size()));
			}
		}
	}

	private Set<RMIEndpoint> registerNewPeers(Set<RMIEndpoint> newPeers, Set<RMIEndpoint> oldPeers) {
		// Starts from a copy of the old set, so removing still-live peers never changes the set
		// the provider returned.
		HashSet<RMIEndpoint> deadPeers = new HashSet<RMIEndpoint>(oldPeers);
		for (RMIEndpoint rmiPeer : newPeers) {
			String rmiBaseUri = rmiPeer.getRmiBaseUri();
			if (!oldPeers.contains(rmiPeer)) {
				peerProvider.registerPeer(rmiPeer);
				LOGGER.debug("registered peer " + rmiBaseUri);
			}
			deadPeers.remove(rmiPeer);
		}
		return deadPeers;
	}

	private void unregisterDeadPeers(Set<RMIEndpoint> deadPeers) {
		for (RMIEndpoint peer : deadPeers) {
			peerProvider.unregisterPeer(peer);
			LOGGER.debug("unregistered peer " + peer);
		}
	}
}
