/*
 * Contract for reporting a repository-service error back through the message context, with one
 * overload for each error form: a resource exception, a repository exception, an error code with
 * message, or a message with cause.
 */
package com.ibm.norbevia.cm.repositoryService.errorhandler;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.rest.resource.ResourceException;

public interface RepositoryErrorHandler
{
    void respond(MessageContext context, ResourceException e);
    
    void respond(MessageContext context, RepositoryException e);

    void respond(MessageContext context, Resource.Id errorCode, Message message);

    void respond(MessageContext context, Message message, Exception e);
}
