package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

/**
 * 
 * Check the MessageContext to see whether the tenancy info has been set by cloning out of the current session/passport
 */

public class HasTenancyInfoBeenCloned extends DefaultHandler
{
    /**
     *  Check the MessageContext to see whether the tenancy info has been set by cloning out of the current session/passport
     * @return boolean
     */
	@Override
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {
	    // A missing flag counts as not cloned; only an explicit Boolean.TRUE gives true.
	    Boolean tenancyWasCloned = (Boolean)theContext.get("com.ibm.cognos.camaaa.internal.multitenancy.handler.tenancyHasBeenCloned");
	    if( ( tenancyWasCloned != null ) && ( tenancyWasCloned.booleanValue() == true ) )
	    {
            return true;
	    }
        return false;
    }

}
