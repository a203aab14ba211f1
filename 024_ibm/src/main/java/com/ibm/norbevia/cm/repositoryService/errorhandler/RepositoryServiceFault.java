package com.ibm.norbevia.cm.repositoryService.errorhandler;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;
import com.norbevia.pogo.pdk.Fault;

import java.util.Locale;

/**
 * <p>Fault for repository service errors that carries a localizable message.</p>
 * <p>The message is formatted for the requested locale in prepareMessage.</p>
 */
public class RepositoryServiceFault extends Fault
{
    // The message to send back to the client
    private Message message = null;

    /**
     * Constructor to use when throwing an expected exception
     */
    public RepositoryServiceFault(RepositoryException exception)
    {
        // Call the base class's constructor
        super (RepositoryServiceFault.getErrorCode(exception), exception);
        
        // Keep the message from the RepositoryException to send back to the client
        message = exception.message();
    }
    
    /**
     * Constructor to use when throwing an exception that is handled locally
     * @param errorCode error code
     * @param message error message
     */
    public RepositoryServiceFault(Resource.Id errorCode, Message message)
    {
        // The resource ID string becomes the fault code; the message is kept separately for
        // localized output.
        super(errorCode.toString());
        this.message = message;
    }
    
    public RepositoryServiceFault(Message message, Exception cause)
    {
        // With no specific code available, the fault code is always "repositoryInternalError".
        super("repositoryInternalError", cause);
        this.message = message;
    }

    public String prepareMessage(Locale locale)
    {
        // Message lines are joined with single spaces so the fault text stays on one line.
        return message.format(locale, " ");
    }

    private static String getErrorCode(RepositoryException exception)
    {
        // Falls back to the generic internal error code when the exception has no code.
        if (exception.getCode()!= null) 
            return exception.getCode().toString(); 
        return "repositoryInternalError";
    }
}
