/*
 * Builds the reply to a task query. It creates one result row for each task in the context's task
 * list, in list order. A single shared TaskQueryResultRowBuilder fills every row from the context
 * and that row's task. The response document is then set on the context and the next handler is
 * invoked.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.QueryHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.QueryContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.builder.TaskQueryResultRowBuilder;
import com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow;
import com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.QueryResponseDocument;

import java.util.Iterator;
import java.util.List;

public class QueryResponseHandler extends QueryHandler
{

    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
        QueryContext context = (QueryContext)aContext;
        QueryResponseDocument responseDoc = QueryResponseDocument.Factory.newInstance();
        QueryResponseDocument.QueryResponse response = responseDoc.addNewQueryResponse();
        TTaskQueryResultSet resultset = response.addNewQuery();

        List<HTSTask> tasks = context.getTaskList();
        TaskQueryResultRowBuilder builder = new TaskQueryResultRowBuilder();

        TTaskQueryResultRow row;

        Iterator iterator = tasks.iterator();
        while (iterator.hasNext())
        {
            HTSTask task = (HTSTask)iterator.next();

            // The row is attached to the result set before it is populated, so the builder writes
            // into a row that is already part of the response. An empty task list yields an empty
            // result set.
            row = resultset.addNewRow();

            builder.populateRow(row, context, task);
        }

        context.setAPIResponseObject(responseDoc);
        handleNextRequest(context);

    }

}
