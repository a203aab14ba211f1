// Stand-in for the BI platform commons' localized runtime exception (com.ibm.bi.platform.commons.messages.CommonsRuntimeException).
package com.ibm.bi.platform.commons.messages;

import java.util.Locale;

/** An unchecked exception whose message is a localized {@link Message}. */
public class CommonsRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Message message;

    public CommonsRuntimeException(Message message) {
        this(message, null);
    }

    public CommonsRuntimeException(Message message, Throwable cause) {
        super(message == null ? null : message.getLocalizedMessage(Locale.getDefault()), cause);
        this.message = message;
    }

    public Message getMessageObject() {
        return message;
    }

    public IMessageKey getMessageKey() {
        return message == null ? null : message.getMessageKey();
    }

    public String getLocalizedMessage(Locale locale) {
        return message == null ? getMessage() : message.getLocalizedMessage(locale);
    }
}
