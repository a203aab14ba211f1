/*
 * Describes a dispatcher for peer discovery: its host, listener and RMI ports, its services, and
 * whether it is local and available.
 */
package com.ibm.norbevia.pdc.core.ehcache.pogo;

import java.util.Set;

public interface PDCDispatcher {
    
    boolean isLocalDispatcher();
    
    boolean isAvailable();
    
    int getListenerPort();
    
    int getRMIPort();
    
    String getHost();
    
    Set<String> getServices();
    
    void addService(String serviceName);
}
