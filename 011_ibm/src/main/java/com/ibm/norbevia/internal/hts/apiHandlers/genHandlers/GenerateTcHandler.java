/*
 * Makes sure a credential is available for the request before a claim goes on. handleRequestImpl
 * first asks the authenticator for a credential from the bibus header. If none comes back, or the
 * lookup failed, it asks the authenticator to generate one from the header. Failures in either
 * step are only logged, so the chain continues either way.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.Credential;
import com.norbevia.jsmcommon.security.AuthenticatorFactory;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

/**
 * This class is used to make sure a task has a credential prior to the claim action
 */
public class GenerateTcHandler extends APIHandler implements IAPIHandler {
    public void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException{

        Credential credential = null;
        BiBusHeader header = context.getHeader().getBiBusHeader();
        JobBiBusHeaders headers = new JobBiBusHeaders(header);
        try {
            // Lookup failures are logged at debug level by debugLog and leave credential null,
            // which sends control to the generation step.
            credential = AuthenticatorFactory.getInstance().getCredential(headers.getBiBusHeader());        
        } catch (SDKClientException sde) {
            debugLog(context, sde);
        } catch (EMFSecurityException ese) {
            debugLog(context, ese);            
        }

        if (credential == null) {
            try {
                // The tc was not found from the biBus header so we need to
                // generate a new one.
                AuthenticatorFactory.getInstance().generateTC(header);
            } catch (EMFSecurityException ese) {
                // A failed generation is logged, not thrown, so later handlers may run without a
                // credential.
                Utils.logException(ese);
            }
        }
        handleNextRequest(context);
    }
    private void debugLog(IAbstractContext context, Exception e){
        String userToken = null;
        try{
            // The user token is used only in the log line; if the task user cannot be read, the
            // token stays null and the original exception's message is also logged.
            userToken = context.getUsTaskUser().getUserToken();
        }catch (HumanTaskServiceException e1) {
            Utils.debug(e.getLocalizedMessage());
        }
        Utils.debug("HTS AuthenticationHandler attempt to get credentials failed for user: " +
                              userToken  + " Exception is: " +  
                              e.getLocalizedMessage() + " Will attempt to generate credentials.");
    }
}
