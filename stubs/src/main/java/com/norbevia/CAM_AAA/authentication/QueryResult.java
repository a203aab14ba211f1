// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

import java.util.ArrayList;
import java.util.List;

/**
 * The objects a search found, in the order they were added.
 */
public class QueryResult implements IQueryResult
{
    private final List<IBaseClass> objects = new ArrayList<IBaseClass>();

    public void addObject(IBaseClass theObject)
    {
        objects.add(theObject);
    }

    public IBaseClass[] getObjects()
    {
        return objects.toArray(new IBaseClass[objects.size()]);
    }
}
