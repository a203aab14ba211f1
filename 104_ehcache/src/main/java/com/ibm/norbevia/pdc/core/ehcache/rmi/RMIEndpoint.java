package com.ibm.norbevia.pdc.core.ehcache.rmi;

import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Set;

import org.apache.log.Logger;

/**
 * Holds an RMI address, a java.net.InetAddress and a port, and exposes a base
 * RMI URI for use in creating RMI URI's
 * 
 */

public class RMIEndpoint implements Comparable<Object> {
	private static final Logger LOGGER = LogKitFactory.getLogger(RMIEndpoint.class);

	/**
	 * Shared result for unresolvable hosts: null address, port -1, so isValid() is false.
	 */
	static private final RMIEndpoint UNKNOWN = new RMIEndpoint();

	private final InetAddress inetAddress; // may be null if hostname cannot be
											// resolved.
	private final String addressString;
	private final int port;
	private Set<String> services;

	/**
	 * @param rmiUri e.g. rmi://host:port
	 * @return RMIEndpoint created from URI or RMIEndpoint.UNKNOWN if hostname
	 *         cannot be resolved.
	 */
	static public RMIEndpoint fromURI(String rmiUri) {
		int hostPos = rmiUri.indexOf("//") + 2;
		int lastColonPos = rmiUri.lastIndexOf(':');
		String hostName = rmiUri.substring(hostPos, lastColonPos);
		if (hostName.startsWith("[")) {
			hostName = hostName.substring(1, hostName.length() - 1);
		}

		int port = Integer.parseInt(rmiUri.substring(lastColonPos + 1));
		return getEndpointByName(hostName, port);
	}

	/**
	 * @return RMIEndpoint for given InetAddress and port
	 */
	static public RMIEndpoint getEndpointByAddress(InetAddress inetAddress, int port) {
		return new RMIEndpoint(inetAddress, port, Collections.<String>emptySet());
	}

	static public RMIEndpoint getEndpointByAddress(InetAddress inetAddress, int port, Set<String> services) {
		return new RMIEndpoint(inetAddress, port, services);
	}

	/**
	 * Note: this may not be resolvable; check the result of isValid()
	 * 
	 * @return RMIEndpoint for given host name and port
	 */
	static public RMIEndpoint getEndpointByName(String hostName, int port) {
		return getEndpointByName(hostName, port, Collections.<String>emptySet());
	}

	/**
	 * Note: this may not be resolvable; check the result of isValid()
	 * 
	 * @return RMIEndpoint for given host name and port
	 */
	static public RMIEndpoint getEndpointByName(String hostName, int port, Set<String> services) {
		RMIEndpoint endpoint = UNKNOWN;
		InetAddress inetAddress = getInetAddress(hostName);
		if (inetAddress != null) {
			endpoint = new RMIEndpoint(inetAddress, port, services);
		}
		return endpoint;
	}

	/**
	 * @return RMIEndpoint for this host
	 */
	static public RMIEndpoint getLocalEndpoint(int port) {
		return getLocalEndpoint(port, Collections.<String>emptySet());
	}

	static public RMIEndpoint getLocalEndpoint(int port, Set<String> services) {
		RMIEndpoint endpoint = UNKNOWN;
		InetAddress inetAddress = getLocalInetAddress();
		if (inetAddress != null) {
			endpoint = getEndpointByAddress(inetAddress, port, services);
		}
		return endpoint;
	}

	private RMIEndpoint() {
		this(null, -1, Collections.<String>emptySet());
	}

	private RMIEndpoint(InetAddress inetAddress, int port, Set<String> services) {
		this.inetAddress = inetAddress;
		// Equality, hashing and ordering use this numeric address text, so two host names for one
		// address give equal endpoints.
		this.addressString = inetAddress != null ? inetAddress.getHostAddress() : "unknown";
		this.port = port;
		this.services = services;
	}

	public String getHostName() {
		return addressString;
	}

	public int getPort() {
		return port;
	}

	public String getRmiBaseUri() {
		String rmiHostString;
		if (inetAddress instanceof Inet6Address) {
			rmiHostString = "[" + addressString + "]"; // make a literal address
														// string for
			// IPv6 per rfc2732
		} else {
			rmiHostString = addressString;
		}
		return "//" + rmiHostString + ":" + port;
	}

	public boolean hasService(String service) {
		return services.contains(service);
	}

	public void setServices(Set<String> services) {
		this.services = services;
	}

	/**
	 * It is valid if it's fully initialized with a non-null address and port
	 * number in the range of 1-65535.
	 * 
	 * @return true if valid
	 */
	public boolean isValid() {
		// The unknown endpoint and ports outside 1-65535 are rejected.
		return inetAddress != null && port > 0 && port <= 65535;
	}

	private static InetAddress getInetAddress(String hostName) {
		InetAddress inetAddress;
		try {
			inetAddress = InetAddress.getByName(hostName);
		} catch (UnknownHostException e) {
			LOGGER.warn("Cannot get address for " + hostName, e);
			inetAddress = null;
		}
		return inetAddress;
	}

	private static InetAddress getLocalInetAddress() {
		InetAddress inetAddress;
		try {
			inetAddress = InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			LOGGER.warn("Cannot get local address", e);
			inetAddress = null;
		}
		return inetAddress;
	}

	/*
	 * Equals and hashCode ignore services
	 */
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if (o instanceof RMIEndpoint) {
			RMIEndpoint other = (RMIEndpoint)o;
			equal = this.addressString.equals(other.addressString) && this.port == other.port;
		}
		return equal;
	}

	@Override
	public int hashCode() {
		// Uses only address and port, in line with equals, so endpoints with different services
		// collapse in hash sets.
		return addressString.hashCode() ^ (port * 31);
	}

	@Override
	public int compareTo(Object o) {
		// Any non-endpoint compares as less; equal address and port compare as 0, otherwise
		// address order first, then port.
		int comparison = -1;
		if (o instanceof RMIEndpoint) {
			RMIEndpoint other = (RMIEndpoint)o;
			if (this.addressString.equals(other.addressString) && this.port == other.port) {
				comparison = 0;
			} else {
				comparison = this.addressString.compareTo(other.addressString);
				if (comparison == 0) {
					comparison = this.port > other.port ? 1 : -1;
				}
			}
		}
		return comparison;
	}

	@Override
	public String toString() {
		return getRmiBaseUri();
	}

	public boolean isLocal() {
		boolean isLocal = false;
		if (this.isValid()) {
			// Resolves the local host on each call; if that fails, only loopback addresses count
			// as local.
			isLocal = inetAddress.isLoopbackAddress() || inetAddress.equals(getLocalInetAddress()); 
		}
		return isLocal;
	}
}
