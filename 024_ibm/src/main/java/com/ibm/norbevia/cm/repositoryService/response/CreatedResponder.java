/*
 * Answers a create request with status 201. It reads the new object's CacheID from the first
 * result row and builds a resource path from resourcePath plus the id's URI string. A full URL is
 * formed by putting the server path in front of that path. One attachment is sent, made of HTTP
 * headers followed by a JSON body; both carry the two locations.
 */
package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.HTTPHeaders;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.authorization.AuthorizationAdapter;
import com.ibm.norbevia.cm.repositoryService.cache.connection.CacheID;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.List;

public class CreatedResponder extends BaseURLResponder {

    private final String resourcePath;
    
    public CreatedResponder(String gatewayConfigURL, String resourcePath) {
        super(gatewayConfigURL);
        this.resourcePath = resourcePath;
    }

    @Override
    public void respond(IQueryResult result, MessageContext context, final AuthorizationAdapter adaptor) throws RepositoryException {

        try {
            CacheID id = null;

            IQueryResultObjects resultObjects = result.getObjects();
            // Only the first row is read; no rows, or a null documentObjectID, leads to the
            // missing-ID error with a repositoryError detail.
            if (resultObjects.next()) {
                id = (CacheID) resultObjects.getPropertyValue("documentObjectID");
            }

            if (id == null) {
                Message message = new Message(RepositoryServiceErrors.REPS_DET.repositoryMissingID);
                message.addDetail(RepositoryPluginErrors.REP_API.repositoryError);
                throw new RepositoryException(message);
            }
            
            StringBuffer resource = new StringBuffer();
            // resourcePath and the id string are joined directly, with no separator added between
            // them.
            resource.append(resourcePath).append(id.toURIString());
            
            String path = getServerPath(context);
            StringBuffer locationURL = new StringBuffer();
            locationURL.append(path).append(resource);
            

            JSONObject response = new JSONObject();
            response.put("Location", locationURL.toString());
            response.put("X-Cogweb-Location", resource.toString());

            // The length is taken from the UTF-8 bytes rather than the string, so Content-Length
            // matches what is actually sent.
            byte[] contentBytes = response.serialize(true).getBytes("UTF-8");

            HTTPHeaders headers = new HTTPHeaders();
            headers.put("Location", locationURL.toString());
            headers.put("X-Cogweb-Location", resource.toString());
            // Content-Length covers only the JSON entity, not the header bytes written in front of
            // it.
            headers.put("Content-Length", "" + contentBytes.length);
            headers.put("Content-Type", "application/json");

            byte[] headerBytes = headers.toByteArray();

            List<InputStream> attachments = new ArrayList<InputStream>();
            InputStream header = new ByteArrayInputStream(headerBytes);
            InputStream entity = new ByteArrayInputStream(contentBytes);
            // The header block is read first, then the JSON body, as one attachment.
            InputStream content = new SequenceInputStream(header, entity);
            attachments.add(content);

            setResponseEnvelope(context);
            respondAsAttachment(context, attachments, 201);
        }
        catch(IOException e) {
            // The only checked failures here come from encoding the JSON and the headers; they are
            // wrapped as repositoryError.
            throw new RepositoryException(RepositoryPluginErrors.REP_API.repositoryError, e);
        }

    }

}
