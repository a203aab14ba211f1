// Stand-in for the content manager SDK's CMException: a failed content manager request, by message id or text.
package com.norbevia.cm.server;

/**
 * The message is a message id (such as {@code cmExpectedAttributeMissing}) or a plain text; the
 * parameters of a message id follow it, as {@code id (Name=value, ...)}.
 */
public class CMException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** One named parameter of a message. */
    public static class Parm
    {
        private final String name;
        private final String value;

        public Parm(String name, String value)
        {
            this.name = name;
            this.value = value;
        }

        public String getName()
        {
            return name;
        }

        public String getValue()
        {
            return value;
        }

        @Override
        public String toString()
        {
            return name + "=" + value;
        }
    }

    private String code;

    private Parm[] parms = new Parm[0];

    public CMException(String message)
    {
        super(message);
        code = message;
    }

    public CMException(String messageId, Parm[] parms)
    {
        super(format(messageId, parms));
        code = messageId;
        if (parms != null)
            this.parms = parms;
    }

    public CMException(Throwable cause)
    {
        super(cause);
    }

    /** A message id with its parameters, caused by another failure. */
    public CMException(Throwable cause, String messageId, Parm[] parms)
    {
        this(messageId, parms);
        initCause(cause);
    }

    /** The message id (or text) the exception was made with, or null. */
    public String getCode()
    {
        return code;
    }

    public Parm[] getListExceptionParms_()
    {
        return parms;
    }

    /** The message, then (unless only this exception's is asked for) those of its causes. */
    public String getFullMessageSys(boolean onlyThis)
    {
        StringBuilder sb = new StringBuilder(String.valueOf(getMessage()));
        if (!onlyThis)
        {
            for (Throwable c = getCause(); c != null && c != this; c = c.getCause())
                sb.append(": ").append(c.getMessage());
        }
        return sb.toString();
    }

    private static String format(String messageId, Parm[] parms)
    {
        if (parms == null || parms.length == 0)
            return messageId;
        StringBuilder sb = new StringBuilder(messageId).append(" (");
        for (int i = 0; i < parms.length; i++)
            sb.append(i == 0 ? "" : ", ").append(parms[i]);
        return sb.append(')').toString();
    }
}
