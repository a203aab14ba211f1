/*
 * A name and value pair fixed at construction; either may be null, as nothing checks them.
 */
package com.norbevia.cm.repositoryPluginFramework;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;

/** A named query parameter value. */
public class QueryParameter implements IQueryParameter {

    private final String name;
    private final Object value;

    public QueryParameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        // E.g. name limit and value 10 print as limit=10; a null value prints as null.
        return name + "=" + value;
    }
}
