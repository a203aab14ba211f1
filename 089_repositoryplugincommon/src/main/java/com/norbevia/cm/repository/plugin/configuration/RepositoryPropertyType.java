package com.norbevia.cm.repository.plugin.configuration;

/** The types of repository properties and query parameters. */
public enum RepositoryPropertyType {
    STRING,
    /**
     * A list of strings.
     */
    STRINGLIST,
    INTEGER,
    BOOLEAN,
    /**
     * A date and time.
     */
    DATETIME,
    /** A property whose value is an associated object of its own type. */
    ASSOCIATED,
    /** A query parameter holding the tenant ID, which selects the tenant's optional clause. */
    TENANT_CLAUSE
}
