// Stand-in for WebSphere eXtreme Scale's client API (com.ibm.websphere.objectgrid), which no registry serves: an in-memory grid.
package com.ibm.websphere.objectgrid;

public final class ObjectGridManagerFactory
{
    private static final ObjectGridManager MANAGER = new ObjectGridManager();

    private ObjectGridManagerFactory()
    {
    }

    public static ObjectGridManager getObjectGridManager()
    {
        return MANAGER;
    }
}
