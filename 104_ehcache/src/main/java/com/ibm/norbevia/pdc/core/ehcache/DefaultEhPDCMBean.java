/*
 * Exposes a cache manager's RMI replication ports and current peer list as MBean attributes. The
 * ports are read once from the RMI peer listener at construction, while the peer list is rebuilt
 * from the RMI peer provider on each call.
 */
package com.ibm.norbevia.pdc.core.ehcache;

import com.ibm.norbevia.pdc.core.ehcache.rmi.RMIEndpoint;

import java.util.Iterator;

public class DefaultEhPDCMBean implements EhPDCMBean {

	private final CacheManagerDelegate cacheManager;

	private final int listenerPort;

	private final int rmiPort;

	public DefaultEhPDCMBean(CacheManagerDelegate cacheManager) {
		this.cacheManager = cacheManager;
		// Assumes the RMI listener is a NorbeviaCacheManagerPeerListener; another listener type
		// throws ClassCastException.
		NorbeviaCacheManagerPeerListener listener = (NorbeviaCacheManagerPeerListener) cacheManager.getCachePeerListener("RMI");
		// Both ports are fixed at construction; -1 marks that no RMI listener was found.
		this.listenerPort = (listener != null) ? listener.getPort() : -1;
		this.rmiPort = (listener != null) ? listener.getRemoteObjectPort() : -1;
	}

	@Override
	public int getListenerPort() {
		return listenerPort;
	}

	@Override
	public int getRMIPort() {
		return rmiPort;
	}

	@Override
	public String getPeerList() {
		StringBuilder sb = new StringBuilder("[");
		// Cast like the listener above, and a missing provider yields "[]". Example: peers with
		// base URIs a and b give "[a, b]", in the unspecified order of the provider's copied set.
		NorbeviaCacheManagerPeerProvider provider = (NorbeviaCacheManagerPeerProvider) cacheManager.getCacheManagerPeerProvider("RMI");
		if (provider != null) {
			for (Iterator<RMIEndpoint> i = provider.getRMIPeers().iterator(); i.hasNext();) {
				RMIEndpoint peer = i.next();
				sb.append(peer.getRmiBaseUri());
				if (i.hasNext()) {
					sb.append(", ");
				}
			}
		}
		return sb.append("]").toString();

	}

}
