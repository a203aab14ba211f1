// Stand-in for the portal's XML pipeline API: PipelineException, the failure of a pipeline stage.
package com.norbevia.portal.xml.pipeline;

public class PipelineException extends Exception
{
    public PipelineException(String message)
    {
        super(message);
    }

    public PipelineException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public PipelineException(Throwable cause)
    {
        super(cause);
    }

    /** A message key with its arguments (the failing stage's name and the like). */
    public PipelineException(String key, String[] args)
    {
        this(key, args, null);
    }

    public PipelineException(String key, String[] args, Throwable cause)
    {
        super(args == null || args.length == 0 ? key : key + " " + String.join(" ", args), cause);
    }
}
