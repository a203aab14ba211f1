/*
 * Signals that the repository refused the caller's credentials; callers can catch it apart from
 * other RepositoryExceptions, while message, details and code work as in the base class.
 */
package com.norbevia.cm.repositoryPluginAPI;

import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;

/** A repository error: the repository refuses the caller's credentials. */
public class RepositoryUnauthorizedException extends RepositoryException {

    private static final long serialVersionUID = 1L;

    public RepositoryUnauthorizedException(Message message) {
        super(message);
    }

    public RepositoryUnauthorizedException(Message message, Throwable cause) {
        super(message, cause);
    }

    public RepositoryUnauthorizedException(Resource.Id id) {
        super(id);
    }
}
