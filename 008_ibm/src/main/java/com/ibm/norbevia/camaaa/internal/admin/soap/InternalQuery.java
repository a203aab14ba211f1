package com.ibm.norbevia.camaaa.internal.admin.soap;

/**
 * An interface that extends Query with a setter for the search expression.
 * 
 */
public interface InternalQuery extends Query {

    /**
     * Implementations are expected to keep any stored query text in step with the new expression.
     */
    void setSearchExpression(SearchExpression newSearchExpression);
}
