/*
 * Logs a user on to an LDAP directory with credentials from the message context. handleMessage
 * reads the lookup string and the logonCredentials map, and getUserDNs searches with the
 * configured bind account to turn the lookup into user DNs, following referral URLs through
 * searchToGetUserDN. Each DN is then tried with the chosen password until one bind succeeds, and
 * an LDAPVisaFromCredentials holding that context and DN is stored under the visa key. init must
 * run first, because the base init loads the namespace configuration that every search and bind
 * uses.
 */
package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.exception.AuthenticationException;
import com.ibm.norbevia.camaaa.internal.auth.exception.InvalidCredentialsException;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.ldap.auth.LDAPVisaFromCredentials;
import com.ibm.norbevia.camaaa.internal.ldap.common.LdapUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

public class LogonToGenericLDAPWithCredentials
	extends LDAPConnectionHandler
{		
	private static final String ACTOR = LogonToGenericLDAPWithCredentials.class.toString(); 
    
    /** the array of attributes to return as part of a authentication lookup */
	private static final String ACCOUNT_LOOKUP_ATTRS[] = 
        {
            "dn"
        };

	/**
	 * @return				the default account lookup attributes
	 */
	protected String[] getDefaultLookupAttributes()
	{	
		// getUserDNs passes this array to setReturningAttributes, so searches ask only for dn;
		// subclasses can override it.
		return ACCOUNT_LOOKUP_ATTRS;
	}
     
	/**
	 * An InvalidCredentialsException, including the one for no match, becomes an empty list, so
	 * handleMessage reports invalid credentials; other failures become InternalErrorException.
	 */
	private List getMatchingDns(String theLookupString)
		throws InternalErrorException
	{
		try
		{
			ArrayList matchingDNs = this.getUserDNs(theLookupString);
			return matchingDNs;
						
		}
		catch(NamingException e1)
		{
			throw new InternalErrorException(ACTOR, e1);
		}
		catch(InvalidCredentialsException e)
		{
			return new ArrayList();
		}
		catch(LocalizableException e)
		{
			throw new InternalErrorException(ACTOR, e);
		}
	
	}
	     
	/**
	 * Get the user DNs.
	 * 
     * @param theLookupString 		the user lookup string
     * 
     * @return				the matching user DNs to logon as
     * 
     * @throws NamingException
     * @throws LocalizableException
	 */
	protected ArrayList getUserDNs(String theLookupString)
		throws NamingException, LocalizableException
	{
		 ArrayList matchingDN = new ArrayList();
        
		// Binds with the configured bind DN and password through the overridable getContext, so
		// subclass settings apply. A NamingException here falls outside the try and reaches
		// getMatchingDns as an internal error.
		LdapContext context = this.getContext();
		
        try
        {
	        SearchControls ctls = new SearchControls();
	        
	        ctls.setCountLimit(super.getConfiguration().getSearchSizeLimit().intValue());
	        ctls.setTimeLimit(super.getConfiguration().getSearchTimeLimit());
	        ctls.setReturningAttributes(this.getDefaultLookupAttributes());
	        ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);

	        String name = null; 

	        /* make sure the lookup string is relative DN under the search BaseDN
	         */
	        String searchBaseDN = ""; 			
        	// A null result puts the lookup string into the filter; otherwise the relative name
        	// becomes the search base and only the object class filter is used.
        	searchBaseDN = LdapUtil.getRelativeDN(context, super.getConfiguration().getBaseDN(), theLookupString);  
	        
	        StringBuffer searchFilter = new StringBuffer();
	        // Example: a lookup of (uid=jdoe) with an account filter of (objectClass=person)
	        // yields (&(uid=jdoe)(objectClass=person)), searched from the context root "".
	        if (searchBaseDN == null)
	        {
	        	name = "";
	        	// create a search filter using the lookup string and the configurable object class filter
	            searchFilter.append("(&");
	            searchFilter.append(theLookupString);
	            // the user object class filter
	            searchFilter.append(super.getConfiguration().getObjectClassFilter("account"));
	            searchFilter.append(")");
	        }
	        else
	        {
	        	name = searchBaseDN;
	        	searchFilter.append(super.getConfiguration().getObjectClassFilter("account"));
	        }
	        
           	searchToGetUserDN(matchingDN, context, ctls, name, searchBaseDN, searchFilter);
           	
           	if(matchingDN.isEmpty())
           	{
           		// No match is reported as invalid credentials, not as an empty list.
           		throw new InvalidCredentialsException(ACTOR);
           	}
        }
        catch(NamingException e)
		{
			// Any NamingException raised by the search itself is turned into invalid credentials.
			throw new InvalidCredentialsException(ACTOR, e);
		}
        finally
		{
	   		context.close();
		}
        
        return matchingDN;	
	}   

	/**
	 * Appends to matchingDN, so results from every referral are gathered in one list.
	 */
	private void searchToGetUserDN(ArrayList matchingDN,
			LdapContext context, SearchControls ctls, String name,
			String searchBaseDN, StringBuffer searchFilter) throws NamingException {
		// perform lookup
       	NamingEnumeration answer = context.search(name, searchFilter.toString(), ctls);
       	while (answer.hasMoreElements()) 
       	{
       		SearchResult sr = (SearchResult)answer.next();
       		
       		// A relative name is joined to the context's namespace name, plus the search base when
       		// one was found, to give the full entry DN.
       		if (sr.isRelative())
       		{
       			String parentDn = "";
       			if (searchBaseDN == null)
       				parentDn = context.getNameInNamespace();
       			else
       				parentDn = LdapUtil.getFullDN(context, context.getNameInNamespace(), searchBaseDN);
       			
       			String entryDN = LdapUtil.getFullDN(context, parentDn ,sr.getName());
       			matchingDN.add(entryDN);
       		}
       		else
       		{
       			// A non-relative name is treated as a URL. The provider URL in this context's
       			// environment is replaced, and a new context built from that environment is
       			// searched recursively with the same name and filter.
       			String entryURL = sr.getName();
       			context.addToEnvironment(Context.PROVIDER_URL, entryURL);
       			
       			// search on the new context
       			LdapContext referralContext = new InitialLdapContext(context.getEnvironment(), null);
       			try
       			{
       				searchToGetUserDN(matchingDN, referralContext, ctls, name, searchBaseDN, searchFilter);
       			}
       			finally
       			{
       				referralContext.close();
       			}
       		}
       	}
	}
	
	/**
     * @param theContext
     * 
     * @return
     * @throws SoapFaultException
     */
    public boolean handleMessage(MessageContext theContext)
        throws SoapFaultException
    {
        String lookupString = (String) theContext.get("userLookup");
        
        Map logonCredentials = (Map) theContext.get("logonCredentials");
        
        List matchingDNs = getMatchingDns(lookupString);
        
        // If either change key is present, the old password is used for the bind; otherwise the
        // plain password is used.
        String oldPassword =  (String)logonCredentials.get("CAMOldPassword");
        String newPassword =  (String)logonCredentials.get("CAMNewPassword");
        
        String password = null;
        
        if(oldPassword == null && newPassword == null)
        {
        	password = (String) logonCredentials.get("password");
        }
        else
        {
        	password = oldPassword;
        }
        
        
    	LdapContext context = null;
        
    	Iterator it = matchingDNs.iterator();
    	// stores the first invalid credential exception from the matching DNs
    	InvalidCredentialsException savedException = null;
    	
    	String bindDN = "";
    	try
    	{
	    	// Stops at the first successful bind. Only the first InvalidCredentialsException is
	    	// kept, for reporting.
	    	while(it.hasNext()&& context == null)
	    	{
	    		bindDN = (String)it.next();
	    		try
	    		{
	    			// The two-argument logonUser passes no new password. It checks the password
	    			// against the empty-password setting, and a failed bind goes through
	    			// processLogonFailure.
	    			context = this.logonUser(bindDN, password);
	    		}
	    		catch (InvalidCredentialsException e)
	    		{
	    			if (savedException == null)
	    				savedException = e;
	    		}
	    				
	    	}
    	}
    	catch (SoapFaultException sfe)
    	{
    		// A SoapFaultException is rethrown as is; other LocalizableExceptions are wrapped as
    		// internal errors.
    		throw sfe;
    	}
    	catch (LocalizableException e)
    	{
    		throw new InternalErrorException(ACTOR, e);
    	}
    	
    	// An empty DN list leaves savedException null, so a fresh InvalidCredentialsException is
    	// thrown.
    	if(context == null)
    	{
    		if (savedException == null)
    			savedException = new InvalidCredentialsException(ACTOR);
    		throw savedException;
    	}
    	
        // bindDN still holds the DN that bound, because the loop ends right after a successful
        // bind.
        theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.visa", new LDAPVisaFromCredentials(context, bindDN));
		
		return true;
    }
	
		
	public void init(HandlerInfo theConfig) throws LocalizableException
	{
		super.init(theConfig);
	}
	

	/**
	 * Every bind failure is reported as invalid credentials, and subclasses override this to
	 * handle a password that has expired.
	 */
	protected LdapContext processLogonFailure(NamingException e,
			String theNewPassword) throws AuthenticationException {
		throw new InvalidCredentialsException(ACTOR, e);
	}
	
	
}
