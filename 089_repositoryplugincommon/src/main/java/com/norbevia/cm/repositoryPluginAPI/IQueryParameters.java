package com.norbevia.cm.repositoryPluginAPI;

import java.util.Set;

/** The parameters of a query, by name; a parameter put again under its name replaces the earlier one. */
public interface IQueryParameters {
    /** The parameter of that name, or null. */
    IQueryParameter getParameter(String name);

    /**
     * Holds one entry per name.
     */
    Set<IQueryParameter> getParameters();

    /**
     * Works like put with a parameter of this name and value, replacing an earlier one.
     */
    void add(String name, Object value);

    void put(IQueryParameter parameter);
}
