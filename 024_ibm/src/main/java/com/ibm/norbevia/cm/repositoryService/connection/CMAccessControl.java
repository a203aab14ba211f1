/*
 * Decides access for passport-based operations by asking the content manager for the permissions
 * on one object, fixed at construction. isAccessGranted sends a request to that object's
 * permissions path through a command from the injected factory. It grants access only when the
 * returned JSON array holds the required permission string. An unauthorized reply raises an error,
 * while any other failure denies access.
 */
package com.ibm.norbevia.cm.repositoryService.connection;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.cm.client.cmapi.HttpCommand;
import com.norbevia.cm.client.cmapi.HttpCommandFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.AccessControlHelper;
import com.norbevia.cm.repositoryPluginFramework.identity.IdentityProvider;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.authorization.BaseAccessControl;
import com.ibm.norbevia.cm.repositoryService.messagecontext.MessageContextHelper;
import com.ibm.json.java.JSONArray;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements the access control for passport based operations
 * 
 */
public class CMAccessControl extends BaseAccessControl {

    private static Log log = LogFactory.getLog(CMAccessControl.class);

    private final HttpCommandFactory commandFactory;
    private final String objectID;
    
    /** the CM/Repository Service guid of the object to take access control from */
    public CMAccessControl(String objectID, MessageContextHelper messageContextHelper, AccessControlHelper acmHelper, IdentityProvider identityProvider, HttpCommandFactory commandFactory)
    {
        super(acmHelper, messageContextHelper, identityProvider);
        this.objectID = objectID;
        this.commandFactory = commandFactory;
    }

    @Override
    public boolean isAccessGranted(String passportID, String accessRequired, MessageContext context) throws RepositoryException {

        /** check permissions on the object using the CM */
        HttpCommand command = commandFactory.getCommand(context, "/1.0/objects/"+objectID+"/permissions");
            
        try 
        {
            int httpCode = command.execute();
            // A 401 reply means the request carried no valid passport, so it is raised as a
            // missing-passport error instead of being treated as a plain denial.
            if(HttpServletResponse.SC_UNAUTHORIZED == httpCode)
            {
                throw new RepositoryException(RepositoryServiceErrors.REPS_REP.repositoryMissingPassport);
            }
            else if(HttpServletResponse.SC_OK != httpCode)
            {
                return false;
            }
            else
            {
                String permissions= command.getResponseBody();
                JSONArray objArray = JSONArray.parse(permissions);
                // The match is exact and case-sensitive, and the first equal entry grants access:
                // ["read","write"] grants "read" but not "Read".
                Iterator <String> iter =  objArray.iterator();
                while(iter.hasNext())
                {
                    String item = iter.next();
                    if(accessRequired.equals(item))
                    {
                        return true;
                    }
                }
                
                //didn't have access
                return false;
            }
        } 
        catch (IOException e)
        {
            // An IOException or CAMCryptoException anywhere in the try block is logged and falls
            // through to deny access.
            logException(e);
        } catch (CAMCryptoException e) {
            logException(e);
        }
        

        return false;

    }
    
    /**
     * The exception's own message is the log text, and passing the exception keeps its stack
     * trace.
     */
    private void logException(Exception e)
    {
        String message = e.getMessage();
        log.error(message,e);
    }

}
