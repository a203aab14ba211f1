// Stand-in for the dispatcher SDK's CommandExecutionException: a BI bus command that failed.
package com.norbevia.pogo.bibus;

public class CommandExecutionException extends Exception
{
    public CommandExecutionException(String message)
    {
        super(message);
    }

    public CommandExecutionException(Throwable cause)
    {
        super(cause);
    }

    public CommandExecutionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
