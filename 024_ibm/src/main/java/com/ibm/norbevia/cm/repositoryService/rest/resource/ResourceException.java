/*
 * Unchecked error carrying the HTTP status to send, such as the 400 and 403 the URI resources
 * throw. Every instance reports the same error code, and callers add detail ids after creating it.
 */
package com.ibm.norbevia.cm.repositoryService.rest.resource;

import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;
import com.norbevia.cmutils.messages.UncheckedException;

public class ResourceException extends UncheckedException {

    private final int statusCode;

    /**
     * Constructor
     *
     * @param httpStatusCode
     * @param message
     */
    public ResourceException(int httpStatusCode, Message message) {
        super(message);
        this.statusCode = httpStatusCode;
    }

    public Resource.Id getCode(){
        return RepositoryPluginErrors.REP_API.repositoryError;
    }

    public int getStatusCode(){
        return this.statusCode;
    }
}
