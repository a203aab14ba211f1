package com.norbevia.cm.repositoryPluginFramework;

/** The result of a query that found nothing. */
public final class EmptyQueryResult extends QueryResult {

    public static final EmptyQueryResult INSTANCE = new EmptyQueryResult();

    private EmptyQueryResult() {
        super(new QueryResultObjects(null), false);
    }
}
