/*
 * Ties a query result to the HTTP response it came from, so that closing the result releases that
 * response.
 */
package com.ibm.norbevia.cm.cmrepository;

import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginFramework.QueryResult;

public class CMQueryResultWithHttpResponse extends QueryResult {

    private CMRepositoryPluginHttpResponseResult responseResult;

    public CMQueryResultWithHttpResponse(CMRepositoryPluginHttpResponseResult responseResult, IQueryResultObjects resultObjects, boolean hasMoreItems) {
        super(resultObjects, hasMoreItems);
        this.responseResult = responseResult;
    }

    @Override
    public void close() {
        // The response is held only so that it can be released here.
        this.responseResult.release();
    }
}
