package com.norbevia.cm.repository.plugin.configuration;

/** A parameter of a configured query: its name and type. */
public interface IRepositoryQueryParameterConfiguration {
    String getName();

    /**
     * The parameter's type; TENANT_CLAUSE selects the tenant's optional clause.
     */
    RepositoryPropertyType getType();
}
