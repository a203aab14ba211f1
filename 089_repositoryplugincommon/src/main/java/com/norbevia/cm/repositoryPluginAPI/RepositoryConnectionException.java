package com.norbevia.cm.repositoryPluginAPI;

import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;

/** A repository error: the repository cannot be reached (connection refused, unknown host). */
public class RepositoryConnectionException extends RepositoryException {

    private static final long serialVersionUID = 1L;

    /**
     * Callers can catch this subtype to tell an unreachable repository apart from other repository
     * errors.
     */
    public RepositoryConnectionException(Message message) {
        super(message);
    }

    public RepositoryConnectionException(Message message, Throwable cause) {
        super(message, cause);
    }

    /**
     * For a message that has an id and no details.
     */
    public RepositoryConnectionException(Resource.Id id) {
        super(id);
    }
}
