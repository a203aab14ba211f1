package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;

import java.util.Objects;

/**
 * Combines a query status with its result set, if any.
 * 
 * The fields are final; the underlying result set may not be thread safe.
 */
class QueryResult {

    /**
     * The status is required, while the result set may be null whenever the query failed or
     * produced no rows object.
     */
    private final QueryStatus queryStatus;
    private final TWCResultSet rs;
    
    QueryResult(QueryStatus status, TWCResultSet resultSet) {
        Objects.requireNonNull(status, TWCMessageUtil.getMessage("0007", "status"));
        
        this.queryStatus = status;
        this.rs = resultSet;
    }
    
    QueryStatus getQueryStatus() {
        return this.queryStatus;
    }
    
    TWCResultSet getResultSet() {
        return this.rs;
    }
}
