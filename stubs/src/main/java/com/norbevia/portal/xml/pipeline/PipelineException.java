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
}
