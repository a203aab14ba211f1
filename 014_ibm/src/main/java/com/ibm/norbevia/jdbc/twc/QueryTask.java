/*
 * A Callable yielding a QueryResult, which QueryExecutor submits to its worker pool.
 */
package com.ibm.norbevia.jdbc.twc;

import java.util.concurrent.Callable;

interface QueryTask extends Callable<QueryResult> {
}
