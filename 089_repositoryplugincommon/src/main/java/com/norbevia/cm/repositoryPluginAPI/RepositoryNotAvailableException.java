/*
 * Signals that a repository or its storage is not available; each constructor hands its message,
 * cause or message id to RepositoryException, which keeps the message that getCode reads.
 */
package com.norbevia.cm.repositoryPluginAPI;

import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;

/** A repository error: the repository or its storage is not available. */
public class RepositoryNotAvailableException extends RepositoryException {

    private static final long serialVersionUID = 1L;

    public RepositoryNotAvailableException(Message message) {
        super(message);
    }

    public RepositoryNotAvailableException(Message message, Throwable cause) {
        super(message, cause);
    }

    public RepositoryNotAvailableException(Resource.Id id) {
        super(id);
    }
}
