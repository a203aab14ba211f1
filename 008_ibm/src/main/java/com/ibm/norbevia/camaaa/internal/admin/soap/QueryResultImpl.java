/*
 * Holds query result objects keyed by the string value of their search path, kept in insertion
 * order, and also creates result objects from a class name. add refuses a second object with the
 * same path value, get and remove look objects up by that value, and getAll returns them in the
 * order they were first added.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import java.util.LinkedHashMap;

public class QueryResultImpl extends BaseQueryResult {

    private final LinkedHashMap objects = new LinkedHashMap();

    public boolean add(BaseClass theObject) {
        boolean isAdded = true;
        // If two objects both have the path value X, the first add returns true and the second
        // returns false, and the first object is kept.
        if (get(theObject.getSearchPath()) != null) {
            isAdded = false;
        } else {
            objects.put(theObject.getSearchPath().getValue(), theObject);
        }
        return isAdded;
    }

    public BaseClass create(SearchPath theSearchPath, String theObjectClass) {
        BaseClass createdObject = null;

        if (theObjectClass.equals("account")) {
            createdObject = new AccountImpl(theSearchPath);
        } else if (theObjectClass.equals("group")) {
            createdObject = new GroupImpl(theSearchPath);
        } else if (theObjectClass.equals("role")) {
            createdObject = new RoleImpl(theSearchPath);
        } else if (theObjectClass.equals("namespace")) {
            createdObject = new NamespaceImpl(theSearchPath);
        } else if (theObjectClass.equals("namespaceFolder")) {
            createdObject = new NamespaceFolderImpl(theSearchPath);
        } else if (theObjectClass.equals("distributionList")) {
            createdObject = new DistributionListImpl(theSearchPath);
        } else if (theObjectClass.equals("tenant")) {
            createdObject = new TenantImpl(theSearchPath);
        }
        // An unknown or differently cased class name, such as "Group", leaves the result null.
        return createdObject;
    }

    public BaseClass get(SearchPath theSearchPath) {
        return (BaseClass) objects.get(theSearchPath.getValue());
    }

    public BaseClass[] getAll() {
        BaseClass[] retValue = new BaseClass[objects.size()];
        objects.values().toArray(retValue);
        return retValue;
    }

    public boolean remove(BaseClass theObject) {
        // Returns true whenever an object with the same path value was stored, even if it is a
        // different instance.
        Object value = objects.remove(theObject.getSearchPath().getValue());
        return value != null;
    }
}
