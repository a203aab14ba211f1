package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.InternalVisa;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

/**
 * Select the primary namespace as the target namespace and set the visa 
 * in the message context
 *
 */
public class SelectPrimaryNamespace extends DefaultHandler
{
	/**
	 * Selects the primary namespace as the target namespace. The visa
	 * of the passport for this namespace is also retrieved.
	 */
	protected boolean handleInboundRequest( MessageContext theContext ) throws SoapFaultException
	{
		// Returns false, leaving the context unchanged, when no passport is present.
		boolean retval = false;
		Passport passport = ( Passport ) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.passport" );
		if( passport != null )
		{
			//
			// Retrieve and set the visa associated to the primary namespace.
			//
			String nsId = passport.getPrimaryNsID();		
			theContext.put( "com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", nsId );
			// Assumes the passport holds a visa for its own primary namespace; otherwise visa is
			// null and the next line throws.
			InternalVisa visa = passport.getInternalVisa( nsId );		
			theContext.put( "com.ibm.norbevia.camaaa.internal.common.handler.message.visa", visa.getVisa());
			retval = true;	
		}
		
		return( retval );
	}
}
