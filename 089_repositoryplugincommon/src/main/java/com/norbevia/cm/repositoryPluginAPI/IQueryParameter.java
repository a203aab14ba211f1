package com.norbevia.cm.repositoryPluginAPI;

/** A named query parameter. */
public interface IQueryParameter {
    /**
     * The key under which IQueryParameters holds this parameter.
     */
    String getName();

    Object getValue();
}
