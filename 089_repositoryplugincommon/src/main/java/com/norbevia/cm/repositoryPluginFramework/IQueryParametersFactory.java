package com.norbevia.cm.repositoryPluginFramework;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;

/** Makes empty query parameters. */
public interface IQueryParametersFactory {

    /** New, empty query parameters. */
    static IQueryParameters get() {
        return new DefaultQueryParameters();
    }
}
