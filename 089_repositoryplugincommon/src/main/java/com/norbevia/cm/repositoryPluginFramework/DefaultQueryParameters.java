/*
 * Keeps query parameters in a LinkedHashMap by name; add wraps a name and value in a
 * QueryParameter and passes it to put, which replaces any parameter of that name.
 */
package com.norbevia.cm.repositoryPluginFramework;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Query parameters kept by name in the order they were first put. */
public class DefaultQueryParameters implements IQueryParameters {

    private final Map<String, IQueryParameter> parameters = new LinkedHashMap<String, IQueryParameter>();

    public IQueryParameter getParameter(String name) {
        return parameters.get(name);
    }

    public Set<IQueryParameter> getParameters() {
        // A new set on each call, so changing it leaves the parameters as they are; a replaced
        // name keeps its first place, e.g. put x, y, x gives x, y.
        return new LinkedHashSet<IQueryParameter>(parameters.values());
    }

    public void add(String name, Object value) {
        put(new QueryParameter(name, value));
    }

    public void put(IQueryParameter parameter) {
        parameters.put(parameter.getName(), parameter);
    }

    @Override
    public String toString() {
        return parameters.values().toString();
    }
}
