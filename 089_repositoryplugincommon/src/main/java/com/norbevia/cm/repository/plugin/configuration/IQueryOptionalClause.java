package com.norbevia.cm.repository.plugin.configuration;

import java.util.Map;

/** A clause of a query that is added only when its parameters are given. */
public interface IQueryOptionalClause {
    String getName();

    String getClauseText();

    /**
     * The parameters whose presence adds this clause, by name.
     */
    Map<String, IRepositoryQueryParameterConfiguration> getParameters();
}
