/*
 * Value holder for one dispatcher seen over JMX: its host and URI, local and available flags
 * copied from the JMXDispatcher, its two ports, and a service set. Equality and hash cover only
 * the host and listener port, so a HashSet keeps one entry per host and port even when the URIs
 * differ.
 */
package com.ibm.norbevia.pdc.core.ehcache.pogo;

import com.norbevia.p2plb.model.NodeID;
import com.norbevia.pogo.monitoring.jmx.JMXDispatcher;

import java.util.Set;

public class JMXPDCDispatcher implements PDCDispatcher, Comparable<Object> {
    private String hostName;
    private String uri;
    private boolean isLocalDispatcher;
    private boolean isAvailable;
    private Set<String> services;
    private int listenerPort;
    private int rmiPort;
    
    /**
     * Both flags are read once here, so later changes in the JMXDispatcher do not show up in this
     * object.
     */
    protected JMXPDCDispatcher(NodeID nodeID, JMXDispatcher jmxDispatcher,
            Set<String> services, int listenerPort, int rmiPort) {
        this.hostName = nodeID.getHost();
        this.uri = nodeID.getURI();
        this.isLocalDispatcher = jmxDispatcher.isLocalDispatcher();
        this.isAvailable = jmxDispatcher.isAvailable();
        // The set is stored as passed, so addService also changes the caller's set.
        this.services = services;
        this.listenerPort = listenerPort;
        this.rmiPort = rmiPort;
    }
    
    public boolean isLocalDispatcher() {
        return isLocalDispatcher;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
    
    public int getListenerPort() {
        return listenerPort;
    }

    public int getRMIPort() {
        return rmiPort;
    }
    
    public String getHost() {
        return hostName;
    }
    
    public Set<String> getServices() {
        return services;
    }
    
    public void addService(String serviceName) {
        services.add(serviceName);
    }
 
    public String toString() {
        return "JMXPDCDispatcher(" + uri + ", ports=" + listenerPort + "," + rmiPort + ")";
    }
    
    /**
     * Equality and hashCode use host and listener port, while compareTo uses the URI
     * and port. Two equal dispatchers whose URIs differ get the same hash code.
     */
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof JMXPDCDispatcher) {
            JMXPDCDispatcher other = (JMXPDCDispatcher) obj;
            isEqual = (getHost().equals(other.getHost()) && (this.listenerPort == other.listenerPort));
        }
        return isEqual;
    }

    public int compareTo(Object obj) {
        // A non-JMXPDCDispatcher argument yields -1. Otherwise the URIs decide the order, and
        // equal URIs fall back to listener port: the same URI with ports 9300 and 9400 gives -1.
        int comparison = -1;
        if (obj instanceof JMXPDCDispatcher) {
            JMXPDCDispatcher other = (JMXPDCDispatcher) obj;
            comparison = uri.compareTo(other.uri);
            if ( comparison == 0 && this.listenerPort != other.listenerPort ) {
                comparison = (this.listenerPort > other.listenerPort) ? 1 : -1;
            }
        }
        return comparison;
    }
    
    public int hashCode() {
        // Example: host "h" with port 2 hashes to "h".hashCode() ^ 62, which is 104 ^ 62 = 86.
        return hostName.hashCode() ^ (listenerPort * 31);
    }
}
