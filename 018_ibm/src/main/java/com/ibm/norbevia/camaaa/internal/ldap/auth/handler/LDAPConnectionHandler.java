package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.exception.AuthenticationException;
import com.ibm.norbevia.camaaa.internal.auth.exception.InvalidCredentialsException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.ldap.common.LdapServerType;
import com.ibm.norbevia.camaaa.internal.ldap.common.NamespaceConfiguration;
import com.ibm.norbevia.camaaa.internal.ldap.control.PasswordExpiredResponseControl;
import com.ibm.norbevia.camaaa.internal.ldap.control.PasswordExpiringResponseControl;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;

/**
 * Base for LDAP handlers. init binds with the configured credentials, then reads the root DSE to
 * set serverType.
 */
abstract class LDAPConnectionHandler
extends DefaultHandler
{
	
	private static final String ACTOR = LDAPConnectionHandler.class.toString();

	private int serverType;
	
	private NamespaceConfiguration namespaceConfiguration;
	
	
	private boolean checkActiveDirectoryADAM(Attributes attrs) throws NamingException{
		
		boolean adOrAdamServer = false;

		// This is set before the schema check, so any entry reaching here ends with a non-zero
		// type even if later checks do not match.
		serverType = 1;
			
			Attribute schemaAttr = attrs.get("schemanamingcontext");
			if (schemaAttr != null) {
				String schemaNamingContextValue = (String)schemaAttr.get();
				if (schemaNamingContextValue != null
						&& schemaNamingContextValue
								.contains("CN=Schema,CN=Configuration")) {
					// This may raise serverType to 4. The method returns true whenever
					// schemanamingcontext exists, even if its value lacks the marker.
					checkADAM(attrs);
				}
					
				adOrAdamServer = true;
				
			}		
				
		return adOrAdamServer;
	
	}
	
	
	private void checkADAM(Attributes attrs) throws NamingException{
		
		
			Attribute supportedCapabilitiesAttr = attrs.get("supportedCapabilities");
			// Assumes supportedCapabilities is present once the schema marker matched.
			NamingEnumeration capabilitiesValues = supportedCapabilitiesAttr.getAll();
			String capabilityAttrValue;
			while(capabilitiesValues.hasMore()){
				capabilityAttrValue = (String)capabilitiesValues.next();
				if (capabilityAttrValue != null &&
						capabilityAttrValue.startsWith("1.2.840.113556.1.4.1851")){
					serverType = 4;
				}
							
			}
	
	}
		
/**
 * Checks attributes for netscape schema attribute, 
 * returns true if this attribute is present.  
 * @param attrs Attributes list to check
 * @return true when Netscape Directory Schema Attribute is present.
 */
	private boolean checkNetscape(Attributes attrs){
		
		boolean netscapeDirectoryServer = false;
		Attribute netscapeAttr = attrs.get("netscapemdsuffix");
	
		try{
			if (netscapeAttr != null && netscapeAttr.get()!= null) {
				serverType = 2;
				netscapeDirectoryServer = true;
			
			}
		}catch(NamingException e){
			e.printStackTrace();
			
		}	
		
		return netscapeDirectoryServer;
	
	
	}
	
	/**
	 * 
	 * @param attrs
	 * @return true when the vendor name attribute of 'IBM' is present
	 */
	private boolean checkTivioli(Attributes attrs){
		
		boolean tivioliServer = false;
		Attribute vendorAttr = attrs.get("vendorname");	
	
		if (vendorAttr != null) {
			try{
				String vendorName = (String)vendorAttr.get();
				if (vendorName.toUpperCase().contains("International Business Machines (IBM)".toUpperCase())) {
					serverType = 3;
					tivioliServer = true;
				
				}
			}catch(NamingException e){
				e.printStackTrace();
				
			}
		}	
		
		return tivioliServer;
	
	
	}
	
	
	/**
	 * For each attr, match supported control value against the OID prefix of
	 * each of the supported types, add count each time.
	 * @param attrs
	 */
	private void checkOID(Attributes attrs){
		int numberofNetscapeAttrsFound = 0;
		int numberofMicrosoftAttrsFound = 0;
		int numberofTivoliAttrsFound = 0;
	
		Attribute controlAttr = attrs.get("supportedcontrol");
	
		NamingEnumeration<String> controlValues;
		String controlValue; 
		if (controlAttr != null) {
			try {
				controlValues = (NamingEnumeration<String>) controlAttr.getAll();
				while (controlValues.hasMore()) {
					controlValue = controlValues.next();
					if (controlValue != null
							&& controlValue.contains("2.16.840.1.113730")) {
						numberofNetscapeAttrsFound++;
					} else if (controlValue != null
							&& controlValue
									.contains("1.2.840.113556")) {
						numberofMicrosoftAttrsFound++;
					} else if (controlValue != null
							&& controlValue.contains("1.3.18.0")) {
						numberofTivoliAttrsFound++;
	
					}
				}
	
				determineServerTypeUsingOIDs(numberofNetscapeAttrsFound,
						numberofMicrosoftAttrsFound, numberofTivoliAttrsFound);
			} catch (NamingException e) {
			
				e.printStackTrace();
			
			}
		}	
	}

/**
 * Sets serverType to the Tivoli type when Tivoli attrs
 * found greater than or equal to other types.
 * @param numberofNetscapeAttrsFound
 * @param numberofMicrosoftAttrsFound
 * @param numberofTivoliAttrsFound
 */
	private void determineServerTypeUsingOIDs(int numberofNetscapeAttrsFound,
			int numberofMicrosoftAttrsFound, int numberofTivoliAttrsFound) {
		
		// Ties go to 3, and all-zero counts also give 3. Examples: counts N=5, M=3, T=5 give 3;
		// N=4, M=4, T=1 give 1, because N must strictly exceed M.
		if ( numberofTivoliAttrsFound >= numberofMicrosoftAttrsFound
		&&  numberofTivoliAttrsFound >= numberofNetscapeAttrsFound ){
			serverType = 3;
		}else if (numberofNetscapeAttrsFound > numberofMicrosoftAttrsFound){
			serverType = 2;
		
		}else
			serverType = 1;
	}
		
	/**
	 * Gets the namespace configuration.
	 * 
	 * @return configuration	returns the namespace configuration
	 */
	protected NamespaceConfiguration getConfiguration()
	{
		return namespaceConfiguration;
	}
	
	/**
	 * Gets the LdapContext using the configured bind credential.
	 * 
	 * @return	the configured context
	 * @throws NamingException if an error occurs to create the associated connection
	 */	 
	protected LdapContext getContext()
		throws NamingException, LocalizableException
	{			  
		return this.getContext(namespaceConfiguration.getBindCredentialDn(), namespaceConfiguration.getBindCredentialPassword());
	}
        
	/**
	 * Gets the LdapContext using the specified credentials and the configure values for the rest.
	 * 
	 * @param theBindDN				 the bind DN
	 * @param theBindPassword		 the bind password     
	 * 
	 * @return	the configured context
	 * @throws NamingException if an error occurs to create the associated connection
	 */	 
	protected LdapContext getContext(String theBindDN, String theBindPassword)
		throws NamingException, LocalizableException
	{    	
        // Create the control objects 		
		Control[] controls =
		{
				new PasswordExpiredResponseControl(),
				new PasswordExpiringResponseControl(),
		};
	
		// Both response controls are sent as connect controls on every context opened here.
		return namespaceConfiguration.getContext(theBindDN, theBindPassword, controls);
	}
	/**
	 * Retrieves server type by querying rootDse for specific attributes.
	 * @return serverType of connected server. 
	 * @throws NamingException
	 */
	private int determineServerType() throws NamingException, LocalizableException{
		
		serverType = 0;
			LdapContext rootDSEContext = null;
			try{
				rootDSEContext = namespaceConfiguration.getRootDSEContext();
		
				SearchControls ctls = new SearchControls();			
				ctls.setReturningAttributes(LdapServerType.SERVER_TYPE_ATTRIBUTES);
				ctls.setSearchScope(SearchControls.OBJECT_SCOPE);				
				String rootDSE ="";
				// An object-scope search of the empty DN reads only the root DSE entry.
				NamingEnumeration<SearchResult> answer = rootDSEContext.search(rootDSE, "(objectClass=*)", ctls);
			
				while (answer.hasMoreElements()) {
					SearchResult sr = answer.next();
					Attributes attrs = sr.getAttributes();		
				
					// Check order sets precedence: the first matching check ends the loop, and
					// checkOID runs only if none matched.
					if (checkNetscape(attrs)){
						break;
					}	
					if (checkActiveDirectoryADAM(attrs)){
						break;
					}
					if (checkTivioli(attrs)) {
						break;
					}
					checkOID(attrs);
				
				}
			}catch(NamingException e){
				// Search errors are printed and swallowed. serverType keeps its last value, 0 if
				// no check ran.
				e.printStackTrace();
			
			}finally{
				if (rootDSEContext != null) {
					// A NamingException from close propagates to init, where it is printed.
					rootDSEContext.close();
				}
			
			}
		return serverType;
	}



	public void init(HandlerInfo theConfig)
		throws LocalizableException
	{
		namespaceConfiguration = (NamespaceConfiguration) theConfig.get(NamespaceConfiguration.class.getName());
		// Binding here makes bad configured bind credentials fail handler initialization.
		logonUser(namespaceConfiguration.getBindCredentialDn(), namespaceConfiguration.getBindCredentialPassword());
	
		try {
			serverType = this.determineServerType();
		} catch (NamingException e) {			
			e.printStackTrace();
		}
	}
	
	public int getServertype(){
			return serverType;
	}
	
	/**
	 * Helper method for LDAP logon.
	 * 
	 * @param theBindDN				 the bind DN
	 * @param theBindPassword		 the bind password
	 * 
	 * @return				A LDAPContext object
	 * @throws LocalizableException 
	 */ 
	protected LdapContext logonUser(String theBindDN, String theBindPassword)
		throws LocalizableException
	{
		return logonUser(theBindDN, theBindPassword, null);
	}
        
	/** 
	 * Helper method for LDAP logon with password change functionality.
	 * 
	 * @param theBindDN				 the user DN
	 * @param theOldPassword		 the user old password 
	 * @param theNewPassword		 the user new password
	 * 
	 * @return				A LDAPContext object
	 * @throws LocalizableException
	 */ 
	protected LdapContext logonUser(String theBindDN, String theOldPassword, String theNewPassword)
		throws LocalizableException
	{
		LdapContext context = null;
		
		// A null DN returns null without validating the password or connecting.
		if (theBindDN != null)
		{
			try
			{
				// Runs before connecting, so an empty password is rejected locally unless
				// configuration allows it. Its exception is not a NamingException and so bypasses
				// processLogonFailure.
				this.validatePassword(theOldPassword);
				
				context = this.getContext(theBindDN, theOldPassword);
			}
			catch(NamingException e)
			{
				// Subclasses may override processLogonFailure to use theNewPassword; the default
				// always throws.
				context = this.processLogonFailure(e, theNewPassword);
			}
		}
		
		return context;
	}
	
	/**
	 * Throw a default InvalidCredentialsException.
	 * 
	 * @param e  the received authentication exception
     * @throws AuthenticationException
	 */
	protected LdapContext processLogonFailure(NamingException e, String theNewPassword)
		throws AuthenticationException
	{
		throw new InvalidCredentialsException(ACTOR, e);
	}

	/**
	 * Returns the successfully logged on context.
	 * 
	 * @param theContext	the context
	 *
	 * @return context			the successfully logged on context
	 */
	protected LdapContext processLogonSuccess(LdapContext theContext)
	{
		return theContext;
	}
	
	/**
	 * Validates the password
	 * 
	 * @param theBindPassword	the user password
	 * 
	 * @throws LocalizableException if the password is not valid
	 */
	private void validatePassword(String theBindPassword)
		throws LocalizableException
	{
		// validate password
		if ((theBindPassword == null || theBindPassword.length() == 0) && !namespaceConfiguration.isEmptyPasswordAllowed())
		{
			// The null-or-empty check applies only when empty passwords are disallowed.
			throw new InvalidCredentialsException(ACTOR);
		}
	}
}
