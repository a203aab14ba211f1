package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

public class LogonToMsWithCredentials
	extends LogonToGenericLDAPWithCredentials
{
    /**
     * @param theContext
     * 
     * @return
     * @throws SoapFaultException
     */
    protected boolean handleInboundRequest(MessageContext theContext)
        throws SoapFaultException
    {        
    	// this handler is for Microsoft Active Directory as the basic provider
    	return (super.getServertype() == 1);
    }
	
    /**
     * Both the lookup context and the per-user bind context get referral following and the binary
     * attributes. Lookups that AD answers with referrals are therefore chased by the provider.
     */
    protected LdapContext getContext()
    	throws NamingException, LocalizableException
    {
    	LdapContext context = super.getContext();
    	
    	return setChaseReferralAndBinary(context);
    }

	/**
	 * Enables referral following and the binary Active Directory attributes on the context.
	 * 
	 * @param context the context to configure
	 * @return the same context
	 * @throws NamingException
	 */
	private LdapContext setChaseReferralAndBinary(LdapContext context)
			throws NamingException {

		// Set automatically following referrals to do deeper search on AD
		context.addToEnvironment(Context.REFERRAL, "follow");
		// JNDI returns the attributes listed here as byte arrays instead of strings.
		context.addToEnvironment("java.naming.ldap.attributes.binary", new String(
				"objectGUID objectSID tokenGroups"));

		return context;
	}
    
	protected LdapContext getContext(String theBindDN, String theBindPassword)
		throws NamingException, LocalizableException
	{
    	
    	LdapContext context = super.getContext(theBindDN, theBindPassword);
    	return setChaseReferralAndBinary(context);
	}
    
    
}
