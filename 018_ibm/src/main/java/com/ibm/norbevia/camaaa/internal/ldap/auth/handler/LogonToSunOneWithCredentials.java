package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.exception.AuthenticationException;
import com.ibm.norbevia.camaaa.internal.auth.exception.InvalidCredentialsException;
import com.ibm.norbevia.camaaa.internal.auth.exception.PasswordExpiredException;

import javax.naming.NamingException;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;

public class LogonToSunOneWithCredentials
	extends LogonToGenericLDAPWithCredentials
{
	private static final String ACTOR = LogonToSunOneWithCredentials.class.toString();
 
	/**
	 * used to change the user password with the new password.
	 * 
	 * @param theContext			 the context
	 * @param theNewPassword		 the new password
	 *
	 * @return 						A LDAPContext object created using the new password
	 * 
	 * @throws AuthenticationException 
	 */
	private LdapContext changePassword (LdapContext theContext, String theNewPassword)
		throws AuthenticationException
	{
		// not yet implemented
				
		throw new PasswordExpiredException(ACTOR);
	}
	
	/**
	 * If the control exists in the list, the password is expired.
	 */
	private boolean isPasswordExpired(LdapContext theContext)
		throws NamingException
	{	
		Control[] controls = theContext.getResponseControls();
		
        if (controls != null) 
        {
            for (int i = 0; i < controls.length; i++) 
            {
            	if(controls[i].getID().equals("2.16.840.1.113730.3.4.4"))
            	{
            		return true;
            	}
            }
        }
        return false;
	}

	protected LdapContext processLogonFailure(NamingException e,
			String theNewPassword) throws AuthenticationException {
		
		// A failed bind can carry the context it reached, and that context holds the server's
		// response controls. Without such a context there is nothing to inspect, so the failure is
		// invalid credentials.
		Object resolvedObj =  e.getResolvedObj();
		if(resolvedObj!=null && resolvedObj instanceof LdapContext)
		{
			LdapContext context = (LdapContext) resolvedObj;
			try
			{
				if(isPasswordExpired(context) == true)
				{
					// An expired password with no new one to set is reported as expired; with a
					// new one, changePassword decides.
					if(theNewPassword == null)
					{						
						throw new PasswordExpiredException(ACTOR);
					}
					else
					{
						return changePassword(context, theNewPassword);	
					}
					
				}
			}
			catch(NamingException namingException)
			{
				// ignored; treated as invalid credentials below
			}
			
			// No expiry control, or the controls could not be read: invalid credentials.
			throw new InvalidCredentialsException(ACTOR, e);
		}
		throw new InvalidCredentialsException(ACTOR, e);
	}

	
}
