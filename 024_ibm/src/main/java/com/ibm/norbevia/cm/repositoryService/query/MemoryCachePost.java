/*
 * Stores a multipart request body through a repository connection and returns the ID the store
 * assigns. execute reads the servlet request and the parsed attachments from the message context
 * and refuses requests that carry the Norbevia-Gateway header. Other requests go to handlePost,
 * which wraps the attachments in a single-property descriptor and writes it with empty properties.
 * On success it builds a one-row query result holding the returned cache ID; a failed write
 * becomes a 500 error.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cm.repositoryPluginFramework.QueryResult;
import com.norbevia.cm.repositoryPluginFramework.QueryResultObjects;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.pogo.http.mime.MIMEPartParser;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.cache.connection.CacheID;
import com.ibm.norbevia.cm.repositoryService.cache.connection.CacheSaveDataResult;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceException;

import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MemoryCachePost implements RepositoryQuery {

    /**
     * Supplies both the servlet request and the parsed attachments, which must be present under
     * the keys read in execute before execute is called.
     */
    private final MessageContext context;

    public MemoryCachePost(MessageContext context) {
        this.context = context;
    }

    public IQueryResult execute(RepositoryConnection connection) throws RepositoryException {
        IQueryResult result = null;
        // The cast assumes the context holds an HttpServletRequest under this key.
        HttpServletRequest request = (HttpServletRequest) context.getProperty("http_servlet_request");

        // Check if request has a "Norbevia-Gateway" header. If it does
        // throw exception.
        if (request.getHeader("Norbevia-Gateway") == null) {
            // Attachments are read only on the allowed path, so gateway requests never reach the
            // parsed body.
            MIMEPartParser parts = (MIMEPartParser) context.getProperty("request.attachments");
            result = handlePost(connection, parts);
        } else {
            // Gateway access is answered with 501 Not Implemented, and handlePost is not reached.
            throw new ResourceException(HttpServletResponse.SC_NOT_IMPLEMENTED, new Message(
                            RepositoryServiceErrors.REPS_REP.repositoryNoGatewayAccess));
        }

        return result;
    }

    private IQueryResult handlePost(RepositoryConnection connection, MIMEPartParser parts) throws RepositoryException {

        // The whole attachment parser becomes one property named data and is handed to the
        // connection as is.
        DataDescriptorProperty data = new DataDescriptorProperty("data", parts);
        IDataDescriptor descriptor = new DataDescriptor(new DataDescriptorProperty[] { data });
        // The cast requires the connection to return a CacheSaveDataResult; any other result type
        // raises ClassCastException. No write options are given.
        CacheSaveDataResult result = (CacheSaveDataResult) connection.writeData(descriptor, new Properties());
        if (result.isSuccess()) {
            CacheID cacheID = result.getCacheID();
            ArrayList<IDataDescriptor> resultInfo = new ArrayList<IDataDescriptor>();
            DataDescriptor dd = new DataDescriptor();
            // The single row carries the cache ID under the documentObjectID key.
            dd.addProperty(new DataDescriptorProperty("documentObjectID", cacheID));
            resultInfo.add(dd);
            QueryResultObjects results = new QueryResultObjects(resultInfo);
            // false is passed as QueryResult's second argument, whereas RedirectQuery and
            // RepositoryReportQuery pass true.
            QueryResult qresult = new QueryResult(results, false);
            return qresult;

        }
        // Reached only when isSuccess reports false.
        throw new ResourceException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, new Message(
                        RepositoryServiceErrors.REPS_REP.repositorySaveInCacheFailure));
    }
}
