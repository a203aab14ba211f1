/*
 * init reads the user session timeout from the configuration, falling back to "7", and keeps the
 * CAMFactory from the handler settings. Each inbound request then passes both, with the message
 * context, to UserSessionManager.generateUserSessionID.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.ibm.norbevia.camaaa.internal.auth.UserSessionManager;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

/**
 * A Handler to generate a userSessionID
 */
public class GenerateUserSessionIDHandler extends DefaultHandler
{
    /**
     * Kept as text because getOptionalValue takes its fallback as a string.
     */
    private static final String USER_SESSION_TIMEOUT = "7";
    private int userSessionTimeout;
    private CAMFactory camf;
    
	@Override
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
	{        
        // Relies on init having run; before it, camf is null and the timeout is 0.
        UserSessionManager.generateUserSessionID(camf, theContext, userSessionTimeout);
		return true;
	}

    public void init(HandlerInfo theConfig) throws LocalizableException
    {
        //Get the user session timeout from the configuration
        Configuration config = (Configuration) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
        String value = config.getOptionalValue("./*[local-name()='parameter'][@name=\"userSessionTimeout\"]/*[local-name()='value']/text()", USER_SESSION_TIMEOUT);
        // Text that is not an integer, such as "7m", makes Integer.valueOf throw
        // NumberFormatException, so init fails; "15" becomes 15.
        this.userSessionTimeout = Integer.valueOf(value);
        camf = (CAMFactory) theConfig.get("com.norbevia.accman.jcam.crypto.CAMFactory");    	
    }    
}
