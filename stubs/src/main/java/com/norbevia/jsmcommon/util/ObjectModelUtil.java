// Stand-in for the job scheduler common SDK (jsmcommon): ObjectModelUtil, search paths of content store objects.
package com.norbevia.jsmcommon.util;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Guid;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;

public class ObjectModelUtil
{
    /** The search path of the object with that store id: storeID("…"). */
    public static SearchPathSingleObject getSearchPathFromGuid(String guid)
    {
        return new SearchPathSingleObject("storeID(\"" + guid + "\")");
    }

    public static SearchPathSingleObject getSearchPath(Guid guid)
    {
        return getSearchPathFromGuid(guid.get_value());
    }

    /** The object's own search path, or its storeID path when it has no search path. */
    public static String getSearchPath(BaseClass base)
    {
        if (base.getSearchPath() != null && base.getSearchPath().getValue() != null)
            return base.getSearchPath().getValue();
        return getSearchPathFromGuid(base.getStoreID().getValue().get_value()).get_value();
    }

    /** The object at that index, or null past the end or for no objects. */
    public static BaseClass getBaseClass(BaseClass[] objects, int index)
    {
        return objects == null || index < 0 || index >= objects.length ? null : objects[index];
    }
}
