// Stand-in for the portal's utilities: InvalidCredentialsFault, the pipeline failure of a request whose credentials were refused or have expired.
package com.norbevia.portal.utils.exceptions;

import com.norbevia.portal.xml.pipeline.PipelineException;

public class InvalidCredentialsFault extends PipelineException
{
    private static final long serialVersionUID = 1L;

    public InvalidCredentialsFault(String key, String[] args, Throwable cause)
    {
        super(key, args, cause);
    }
}
