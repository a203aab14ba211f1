package com.norbevia.cm.repositoryPluginAPI;

import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;
import com.norbevia.cmutils.messages.UncheckedException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The error of a repository plugin: a localizable message (with its details) and the message id
 * that is its code.
 */
public class RepositoryException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as given; addDetail changes it in place, so details added after construction show up in
     * every later text.
     */
    private final Message message;

    public RepositoryException(Message message) {
        this(message, null);
    }

    public RepositoryException(Message message, Throwable cause) {
        // Throwable's own detail text is never shown, because getMessage is overridden to format
        // this message.
        super(cause);
        this.message = message;
    }

    /** A repository error of a plain text. */
    public RepositoryException(String text) {
        this(new Message(text));
    }

    public RepositoryException(Resource.Id id) {
        this(new Message(id));
    }

    public RepositoryException(Resource.Id id, Throwable cause) {
        this(new Message(id), cause);
    }

    /** A repository error caused by another exception, whose text becomes its detail. */
    public RepositoryException(Throwable cause) {
        // A null cause gives a null detail and no cause.
        this(new Message(RepositoryPluginErrors.REP_API.repositoryError).addDetail(cause == null ? null : cause.toString()), cause);
    }

    public Message message() {
        return message;
    }

    /** The id of the message, or null when it is a plain text. */
    public Resource.Id getCode() {
        return message.getId();
    }

    /**
     * Returns this exception, so a call can be chained inside a throw statement and still throw a
     * RepositoryException.
     */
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
        // Joins the message and its details with spaces, in the default locale.
        return message.format(Locale.getDefault(), " ");
    }

    /**
     * The texts of this exception's message and its details, then those of its causes (a cause
     * without a message of its own gives its localized message, when it has one).
     */
    public ArrayList<String> getAllMessages(Locale locale) {
        ArrayList<String> all = message == null ? new ArrayList<String>() : message.formatAll(locale);
        // The walk stops at the first RepositoryException or UncheckedException, since that
        // exception already adds the messages of its own causes. Plain causes without a message
        // add nothing, and the walk goes on past them.
        for (Throwable cause = getCause(); cause != null; cause = cause.getCause()) {
            if (cause instanceof RepositoryException) {
                all.addAll(((RepositoryException) cause).getAllMessages(locale));
                break;
            }
            if (cause instanceof UncheckedException) {
                all.addAll(((UncheckedException) cause).getAllMessages(locale));
                break;
            }
            if (cause.getLocalizedMessage() != null) {
                all.add(cause.getLocalizedMessage());
            }
        }
        return all;
    }

    /** The stack trace of the innermost cause (this exception's own when it has none), as text. */
    public String getRootStackTrace() {
        Throwable root = this;
        // The second check stops at a throwable whose cause is itself, which would otherwise loop
        // forever.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        StringWriter out = new StringWriter();
        root.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
