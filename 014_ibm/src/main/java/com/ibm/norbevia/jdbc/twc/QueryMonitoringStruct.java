/*
 * Pairs a query's status with the future that produces its result, so executeQuery and cancelQuery
 * reach both through one map entry. Both values must be non-null. The status is fixed, while the
 * future starts as a placeholder and is replaced once the task is submitted.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;

import java.util.Objects;
import java.util.concurrent.Future;

class QueryMonitoringStruct implements TWCMessageKeys {
    
    private final QueryStatus queryStatus;
    private Future<QueryResult> promise;
    
    QueryMonitoringStruct(QueryStatus status, Future<QueryResult> thePromise) {
        Objects.requireNonNull(status, TWCMessageUtil.getMessage("0007", "status"));
        Objects.requireNonNull(thePromise, TWCMessageUtil.getMessage("0007", "thePromise"));
        
        this.queryStatus = status;
        this.promise = thePromise;
    }
    
    QueryStatus getStatus() {
        return this.queryStatus;
    }
    
    Future<QueryResult> getPromise() {
        return this.promise;
    }
    
    void setPromise(Future<QueryResult> thePromise) {
        Objects.requireNonNull(thePromise, TWCMessageUtil.getMessage("0007", "thePromise"));
        this.promise = thePromise;
    }
}
