// Stand-in for WebSphere eXtreme Scale's client API (com.ibm.websphere.objectgrid), which no registry serves: an in-memory grid.
package com.ibm.websphere.objectgrid;

/**
 * A connection to the catalog service at the given endpoints.
 */
public final class ClientClusterContext
{
    private final String catalogEndpoints;

    ClientClusterContext(String theCatalogEndpoints)
    {
        catalogEndpoints = theCatalogEndpoints;
    }

    String getCatalogEndpoints()
    {
        return catalogEndpoints;
    }
}
