package com.ibm.norbevia.jdbc.twc;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A future that is done from the start and holds a given result; it cannot be cancelled.
 */
class NoopQueryResultPromise implements Future<QueryResult> {

    private final QueryResult result;

    NoopQueryResultPromise(QueryResult theResult) {
        this.result = theResult;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The result already exists, so there is nothing to cancel. This reports false, and
        // isCancelled stays false.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public QueryResult get() {
        // Never blocks and never throws; the result may be null if the promise was built with
        // null.
        return result;
    }

    @Override
    public QueryResult get(long timeout, TimeUnit unit) {
        // The timeout is ignored because the result is already available.
        return result;
    }
}
