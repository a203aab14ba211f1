package com.norbevia.cm.repositoryPluginAPI;

import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;

import java.util.Locale;

/**
 * The error of a repository plugin: a localizable message (with its details) and the message id
 * that is its code.
 */
public class RepositoryException extends Exception {

    private static final long serialVersionUID = 1L;

    private final Message message;

    public RepositoryException(Message message) {
        this(message, null);
    }

    public RepositoryException(Message message, Throwable cause) {
        super(cause);
        this.message = message;
    }

    public RepositoryException(Resource.Id id) {
        this(new Message(id));
    }

    public RepositoryException(Resource.Id id, Throwable cause) {
        this(new Message(id), cause);
    }

    /** A repository error caused by another exception, whose text becomes its detail. */
    public RepositoryException(Throwable cause) {
        this(new Message(RepositoryPluginErrors.REP_API.repositoryError).addDetail(cause == null ? null : cause.toString()), cause);
    }

    public Message message() {
        return message;
    }

    /** The id of the message, or null when it is a plain text. */
    public Resource.Id getCode() {
        return message.getId();
    }

    public RepositoryException addDetail(Message detail) {
        message.addDetail(detail);
        return this;
    }

    public RepositoryException addDetail(Resource.Id detail) {
        message.addDetail(detail);
        return this;
    }

    public RepositoryException addDetail(String detail) {
        message.addDetail(detail);
        return this;
    }

    @Override
    public String getMessage() {
        return message.format(Locale.getDefault(), " ");
    }
}
