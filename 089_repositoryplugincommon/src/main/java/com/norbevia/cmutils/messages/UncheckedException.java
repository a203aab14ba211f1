package com.norbevia.cmutils.messages;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Locale;

/** An unchecked exception that carries a localizable {@link Message}. */
public class UncheckedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Message message;

    public UncheckedException(Message message) {
        this(message, null);
    }

    public UncheckedException(Message message, Throwable cause) {
        // The superclass message becomes the cause's toString, or null without a cause. getMessage
        // falls back to it only when message is null.
        super(cause);
        this.message = message;
    }

    public Message message() {
        return message;
    }

    /** Adds the message of that id as a detail of this exception's message. */
    public UncheckedException addDetail(Resource.Id detail) {
        // Throws NullPointerException when this exception was built with a null message.
        message.addDetail(detail);
        return this;
    }

    /** The id of the message, or null when it is a plain text. */
    public Resource.Id getCode() {
        return message == null ? null : message.getId();
    }

    @Override
    public String getMessage() {
        return message == null ? super.getMessage() : message.format(Locale.getDefault(), " ");
    }

    /**
     * The texts of this exception's message and its details, then those of its causes (a cause
     * without a message of its own gives its localized message, when it has one).
     */
    public ArrayList<String> getAllMessages(Locale locale) {
        ArrayList<String> all = message == null ? new ArrayList<String>() : message.formatAll(locale);
        for (Throwable cause = getCause(); cause != null; cause = cause.getCause()) {
            // A cause of these types lists its own messages. The walk stops there, so what lies
            // beyond it is only what that cause lists.
            if (cause instanceof com.norbevia.cm.repositoryPluginAPI.RepositoryException) {
                all.addAll(((com.norbevia.cm.repositoryPluginAPI.RepositoryException) cause).getAllMessages(locale));
                break;
            }
            if (cause instanceof UncheckedException) {
                all.addAll(((UncheckedException) cause).getAllMessages(locale));
                break;
            }
            // Any other cause adds its localized message, skipped when null, and the walk goes on
            // to its cause.
            if (cause.getLocalizedMessage() != null) {
                all.add(cause.getLocalizedMessage());
            }
        }
        return all;
    }

    /** The stack trace of the innermost cause (this exception's own when it has none), as text. */
    public String getRootStackTrace() {
        Throwable root = this;
        // Ends on the last cause in the chain.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        StringWriter out = new StringWriter();
        root.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
