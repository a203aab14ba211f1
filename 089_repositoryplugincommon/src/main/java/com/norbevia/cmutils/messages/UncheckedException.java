package com.norbevia.cmutils.messages;

import java.util.Locale;

/** An unchecked exception that carries a localizable {@link Message}. */
public class UncheckedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Message message;

    public UncheckedException(Message message) {
        this(message, null);
    }

    public UncheckedException(Message message, Throwable cause) {
        super(cause);
        this.message = message;
    }

    public Message message() {
        return message;
    }

    /** The id of the message, or null when it is a plain text. */
    public Resource.Id getCode() {
        return message == null ? null : message.getId();
    }

    @Override
    public String getMessage() {
        return message == null ? super.getMessage() : message.format(Locale.getDefault(), " ");
    }
}
