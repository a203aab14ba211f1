/*
 * Exposes a service's port, host addresses and an untyped info object.
 */
package com.ibm.norbevia.aurora.api.sharing;

public interface IService {
	int getPort();
	String[] getHostAddresses();
	Object getServiceInfo();
}
