/*
 * Registers a named service on a port and returns an id, which unregister later takes to remove
 * that registration.
 */
package com.ibm.norbevia.aurora.api.sharing;

public interface IServiceRegistry {
  public final static String WPS_SERVICE_TYPE = "_wps._tcp.local.";

  String register(String serviceName, int port)
    throws ServiceRegistryException;

  void unregister(String registrationId)
    throws ServiceRegistryException;

  void unregisterAll()
    throws ServiceRegistryException;
}
