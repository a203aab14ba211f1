// Stand-in for WebSphere eXtreme Scale's client API (com.ibm.websphere.objectgrid), which no registry serves: an in-memory grid.
package com.ibm.websphere.objectgrid;

import java.util.HashMap;
import java.util.Map;

/**
 * A grid: named maps of entries kept in memory.
 */
public class ObjectGrid
{
    private final String name;
    private final Map<String, Map<Object, Object>> maps = new HashMap<String, Map<Object, Object>>();

    ObjectGrid(String theName)
    {
        name = theName;
    }


    synchronized Map<Object, Object> backingMap(String theMapName)
    {
        Map<Object, Object> map = maps.get(theMapName);
        if (map == null)
        {
            map = new HashMap<Object, Object>();
            maps.put(theMapName, map);
        }
        return map;
    }

    public Session getSession() throws ObjectGridException
    {
        return new Session(this);
    }
}
