// Stand-in for WebSphere eXtreme Scale's client API (com.ibm.websphere.objectgrid), which no registry serves: an in-memory grid.
package com.ibm.websphere.objectgrid;

import com.ibm.websphere.objectgrid.security.config.ClientSecurityConfiguration;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the grids of this JVM: one grid per catalog endpoint and grid name, shared by every
 * client that connects to the same endpoint.
 */
public class ObjectGridManager
{
    private final Map<String, ObjectGrid> grids = new HashMap<String, ObjectGrid>();

    ObjectGridManager()
    {
    }

    /**
     * @throws ObjectGridException when no catalog endpoint is given.
     */
    public ClientClusterContext connect(String theCatalogEndpoints, ClientSecurityConfiguration theSecurity,
                                        URL theObjectGridXml) throws ObjectGridException
    {
        // Security and grid XML are ignored and no server contacted, unlike eXtreme Scale's
        // connect.
        if (theCatalogEndpoints == null || theCatalogEndpoints.trim().length() == 0)
        {
            throw new ObjectGridException("No catalog server endpoint given");
        }
        return new ClientClusterContext(theCatalogEndpoints.trim());
    }

    public synchronized ObjectGrid getObjectGrid(ClientClusterContext theContext, String theGridName) throws ObjectGridException
    {
        String key = theContext.getCatalogEndpoints() + "/" + theGridName;
        ObjectGrid grid = grids.get(key);
        if (grid == null)
        {
            grid = new ObjectGrid(theGridName);
            grids.put(key, grid);
        }
        return grid;
    }
}
