/*
 * Removes one pair of surrounding double quotes from the passport ID in the message context before
 * later handlers read it.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

public class StripQuotesFromPassportId extends DefaultHandler
{
    private static final String DOUBLE_QUOTE = "\"";

	@Override
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {
		String rawpassportId = (String)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passportID");
		// Requires a length above 1 so that a lone quote character is left as it is; the value
		// "\"abc\"" is stored back as "abc", and only one quote is removed from each end.
		if ( rawpassportId != null
		  && rawpassportId.length() > 1
		  && rawpassportId.startsWith(DOUBLE_QUOTE)
		  && rawpassportId.endsWith(DOUBLE_QUOTE) ) {
			theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.passportID",rawpassportId.substring(1, rawpassportId.length()-1));
		}

        return true;
    }

}
