package com.ibm.norbevia.cm.ecm.cmis;

import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;
import com.norbevia.cmutils.messages.UncheckedException;

/**
 * A norbevia managed exception that has a specific error message.
 * 
 * 
 */
public class CMISException extends UncheckedException
{
    /**
     * @param message The message detailing the exception
     */
    public CMISException(Message message)
    {
        super(message);
    }
    
    /**
     * @param message The message detailing the exception
     * @param cause The cause or originating exception
     */
    public CMISException(Message message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Always returns null, so callers must not rely on a code being present.
     */
    public Resource.Id getCode()
    {
        // TODO Provide exception code
        return null;
    }
}
