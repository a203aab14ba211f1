package com.ibm.norbevia.cm.ecm.cmis;

import com.norbevia.cmutils.messages.Message;

/**
 * An exception which occurs when a CMIS object cannot found.
 * 
 * 
 */
public class ObjectNotFoundException extends CMISException
{

    /**
     * Thrown when a CMIS object cannot be found; the message describes the missing object.
     */
    public ObjectNotFoundException(Message msg)
    {
        super(msg);
    }
    
    public ObjectNotFoundException(Message msg, Throwable source){
        super(msg, source);
    }
    
}
