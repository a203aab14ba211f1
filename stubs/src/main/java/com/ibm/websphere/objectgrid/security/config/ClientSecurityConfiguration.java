// Stand-in for WebSphere eXtreme Scale's client API (com.ibm.websphere.objectgrid), which no registry serves: an in-memory grid.
package com.ibm.websphere.objectgrid.security.config;

/**
 * The security settings of a client connection (none are needed in memory).
 */
public interface ClientSecurityConfiguration
{
}
