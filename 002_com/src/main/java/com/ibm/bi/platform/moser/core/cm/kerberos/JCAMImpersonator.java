/*
 * Accepts an incoming Kerberos/GSS security handshake under a service identity, then exposes the
 * credential the client delegated. The constructor logs in through a JAAS entry, or through
 * LocalSSOConfiguration built from a keytab and a configured principal, and hands the resulting
 * Subject to a GSS helper made by a shared factory. camImpUsrNegotiate decodes a base64
 * "id:status:token" blob, feeds the token to the helper and wraps any reply token in the same
 * textual form. After the handshake, getDelegatedCredential and getKerberosCredentials wrap what
 * the helper delegated. The factory, keytab path and principal are cached in static fields under
 * class locks.
 */
package com.ibm.bi.platform.moser.core.cm.kerberos;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.gss.CAM_GSSHelper;
import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cclcfgapi.base64;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.XPath;
import org.ietf.jgss.GSSCredential;

@SuppressWarnings("restriction")
public class JCAMImpersonator {
	public static final String JAAS_CONFIGURATION_ENTRY = "com.norbevia.biserver.security.xqe";
	/**
	 * Limit passed to split, so any colons inside the token stay in the third part: "a:0:x:y"
	 * yields "a", "0" and "x:y".
	 */
	private static final int MAXIMUM_BLOB_PARTS = 3;

	CAM_GSSHelper gssHelper = null;
	Subject dqSubject = null;
	/**
	 * Shared by every instance and created at most once, under the class lock in the constructor;
	 * each instance still gets its own Subject and GSS helper.
	 */
	static CAMFactory cf = null;
	
	public JCAMImpersonator() throws LoginException, CAMCryptoException {

		LoginContext loginContext = createLoginContext();
		// Login must succeed before the Subject is read below; a failed login propagates as
		// LoginException and no helper is created.
		loginContext.login();
		
		synchronized (JCAMImpersonator.class) {
			if (cf == null) cf = new CAMFactory("XQE");
		}
		
		dqSubject = loginContext.getSubject();
		gssHelper = cf.createGSSHelper(dqSubject);
	}
	
    private LoginContext createLoginContext() throws LoginException {
        LoginContext loginContext = null;
        	try {
        		// If the named JAAS entry cannot be used, this throws; the error is logged and a
        		// LoginContext backed by LocalSSOConfiguration is built instead.
        		loginContext = new LoginContext(JAAS_CONFIGURATION_ENTRY);
        	}
        	catch (LoginException e) {
        		LoggerAdapter.error(this, "Got exception " + e.getMessage() + ", will create default configuration." , e);
        	}
        	
        	if (loginContext == null) loginContext = new LoginContext(JAAS_CONFIGURATION_ENTRY, null, null, new LocalSSOConfiguration());
        return loginContext;
    }
	
    private void logMessage(String msg)  {
    	LoggerAdapter.debug(this, msg);
    }
    
	public String camImpUsrNegotiate(String securityBlob) {
		// Once the context is established no further token is produced, so null tells the caller
		// the exchange is over.
		if (gssHelper.isEstablished()) {
			logMessage("gssHelper.isEstablished() returned true so camImpUsrNegotiate returning null");
			return null;
		}
		
		String[] blob;
		byte[] outToken;
		try {
			blob = decodeAndSplitBlobString(securityBlob);
			// The token is blob[1], which is empty when the decoded text had fewer than three
			// parts; such a token is still passed to the helper.
			outToken = gssHelper.acceptSecContext(blob[1].getBytes(StandardCharsets.ISO_8859_1));
		} catch (CAMCryptoException | IOException e) {
			// Decode failures and handshake failures are reported as the same handshake error.
			throw new MoserException(MoserError.MSR_KRB_SSOErrorHandshake, e);
		}
		if (outToken == null) {
			logMessage("gssHelper.acceptSecContext() returned null so camImpUsrNegotiate returning null");
			return null;
		}
		// The reply keeps the caller's id and always carries status 0, e.g. id "7" and token T
		// give "7:0:T"; it is returned unencoded.
		return createCryptoBlobString(blob[0], new String(outToken, StandardCharsets.ISO_8859_1), true);
	}

	/**
	 * Decodes a base64 security blob of the form "camId:status:token".
	 * @param sSecurityBlob
	 * @return the CAM id and the token part of the blob
	 */
	private static String[] decodeAndSplitBlobString(String sSecurityBlob) {
		String[] stuff = {"",""};
		
		// The token is read from the decoded text as ISO-8859-1, which maps each byte to one char,
		// and re-encoded the same way; only the outer wrapper is base64.
		byte [] data = base64.decode(0,sSecurityBlob);
		String tmp = new String(data, StandardCharsets.ISO_8859_1);
		// Example: "id:0:tok" gives {"id","tok"}, "id:tok" gives {"id",""}, and text with no colon
		// gives {"",""}.
		String[] parts = tmp.split(":", MAXIMUM_BLOB_PARTS);
		
		if ( parts.length>1 ) {
			stuff[0] = parts [0];
		}
		if ( parts.length == MAXIMUM_BLOB_PARTS ) {
			stuff[1] = parts [2];		
		}
		
		return stuff;
	}

	/**
	 * Builds a blob of the form "camId:status:blob", where status is 0 on success and 1 otherwise.
	 */
	private static String createCryptoBlobString(String camId, String blob, boolean status) {
	    String newBlob = camId;
	    if (status) newBlob+= ":0:";
	    else newBlob+= ":1:";
	    newBlob+= blob;
	    return newBlob;
	}
	
	public DelegatedCredential getDelegatedCredential() throws CAMCryptoException {
		// The helper returns either a GSSCredential, which is paired with this service's own
		// Subject, or a Subject, which is used on its own.
		Object credential = gssHelper.getDelegatedSubject();
		if (credential instanceof GSSCredential) {
			return new DelegatedCredential(dqSubject, (GSSCredential)credential);
		} else {
			return new DelegatedCredential((Subject)credential);
		}
	}


	/**
	 * Class for creating a Kerberos Configuration for the login context.
	 * This class locates the keytab file and reads the principal name
	 * from the configuration.
	 *
	 */
	public static class LocalSSOConfiguration extends Configuration{

		private static final String KEYTAB_FILENAME = "ibmcognosba.keytab";
		private static final String TRUE = "true";
		private static final String DQM_PRINCIPAL = "principal";
		
		static String keytabLocation = null;
		static String principalName = null;
		
		/* (non-Javadoc)
		 * @see javax.security.auth.login.Configuration#getAppConfigurationEntry(java.lang.String)
		 */
		@Override
		@SuppressWarnings("restriction")
		public AppConfigurationEntry[] getAppConfigurationEntry(String name) {

			// Login-module options; the key names differ between the two module classes chosen
			// below.
			Map<String,String> map = new HashMap<String,String>();
			String loginModuleClass;

			// IBM vs SUN initialization
			if(System.getProperty("java.vendor").toUpperCase().contains("IBM")){
				// IBM section
				loginModuleClass = "com.ibm.security.auth.module.Krb5LoginModule";
				map.put(DQM_PRINCIPAL, getPrincipalName());
				// This module takes the keytab path directly as the value of useKeytab, whereas
				// the other branch sets a flag and gives the path as keyTab.
				map.put("useKeytab", getKeytabLocation());
				map.put("credsType", "both");
				map.put("useDefaultCcache", "false");
			}
			else{
				// Sun section
				loginModuleClass = "com.sun.security.auth.module.Krb5LoginModule";
				map.put(DQM_PRINCIPAL, getPrincipalName());
				map.put("useKeyTab", TRUE);
				map.put("keyTab", getKeytabLocation());
				map.put("refreshKrb5Config", TRUE);
				map.put("storeKey", TRUE);
			}

			// Prepare configuration entry
			AppConfigurationEntry entry = new AppConfigurationEntry(loginModuleClass,
					AppConfigurationEntry.LoginModuleControlFlag.REQUIRED,
					map);

			// The same single REQUIRED entry is returned whatever entry name is asked for.
			return new AppConfigurationEntry[]{entry};
		}

		/**
		 * Resolve the keytab file location and store the result so that it is only
		 * resolved the first time this is called
		 * @return the path to the keytab file
		 */
		public static String getKeytabLocation() {
			synchronized (LocalSSOConfiguration.class) {
				if (keytabLocation == null) {
					// Relative to the configuration directory; the configuration service turns it
					// into an effective path.
					String filename = "../configuration/" + KEYTAB_FILENAME;
					ICCLConfiguration cfg = CCLConfigurationFactory.getInstance();
					keytabLocation = cfg.resolveEffectivePath(filename);
					// The resolved path is stored before the existence check, so once this has
					// run, a later call returns it without checking the file again.
					File tmp = new File (keytabLocation);
					if (!tmp.exists() ) {
						throw new MoserException(MoserError.MSR_KRB_SSOMissingKeytab, keytabLocation);
					}
				}
				return keytabLocation;
			}
		}

		/**
		 * Read the principal name of the DQM user and store the result so that it is only read the first time this is called
		 * @return the principal name
		 */

		public static String getPrincipalName() {
			synchronized (LocalSSOConfiguration.class) {
				if (principalName == null) {
					try{
						// The configuration is initialised before the AAA value element is read
						// from it.
						XQECCLConfigurationFactory.getInstance().init();

						Element element = XQECCLConfigurationFactory.getInstance().getValueElement("AAA", false);
						// If the element or a usable value is missing, principalName stays null,
						// the call below throws, and the next call reads the configuration again.
						if(null != element) principalName = extractSPName(element);
					}
					catch (CCLConfigurationException e) {
						throw new MoserException(MoserError.MSR_KRB_SSOReadingConfig, e);
					}
				}
				if (principalName == null) {
					throw new MoserException(MoserError.MSR_KRB_SSOPrincalNotDefined);
				}
				return principalName;
			}
		}

		private static String extractSPName(Element element){

			Namespace ns = element.getNamespace();
			String nsPrefix = ns.getPrefix();
			String actualPrefix = null;
			// A non-empty namespace prefix must qualify every step of the XPath, otherwise the
			// elements would not match; without one the steps stay unqualified.
			if (null != nsPrefix && nsPrefix.length() > 0) {
				actualPrefix = nsPrefix + ':';
			} else {
				actualPrefix = "";
			}
			XPath xpath = DocumentHelper.createXPath(actualPrefix + "instances[@name=\"authProvider\"]/" + actualPrefix + "instance[@class=\"ActiveDirectory\"]/"
					+ actualPrefix + "parameter[@name=\"DQ_SPNName\"]/" + actualPrefix + "value");

			// Nodes are checked in document order; the first value that is not blank is returned
			// as is, untrimmed.
			List<Node> nodeList = xpath.selectNodes(element);
			for (Node node : nodeList) {
				// only return the first non-blank value found
				if(!node.getText().trim().isEmpty())
					return node.getText();
			}
			return null;
		}
	}
	
	public static class DelegatedCredential {
		private Subject subject;
		private GSSCredential credential;
		
		public DelegatedCredential(Subject theSubject) {
			this.subject = theSubject;
		}

		public DelegatedCredential(Subject theDQSubject, GSSCredential userCredential) {
			this.subject = theDQSubject;
			this.credential = userCredential;
		}
	
		/**
		 * A credential holds a GSS credential only when built with the two-argument constructor.
		 */
		public boolean isConstrained() {
			return (this.credential != null);
		}
	
		public Subject getSubject() {
			return this.subject;
		}
	
		public GSSCredential getCredential() {
			return this.credential;
		}
	
		@Override
		public boolean equals(Object theOther) {
	
			if(theOther == null) {
				return false;
			}
	
			if(!(theOther instanceof DelegatedCredential)) {
				return false;
			}
	
			DelegatedCredential otherCredential = (DelegatedCredential)theOther;
			if(this.isConstrained() != otherCredential.isConstrained()) {
				return false;
			}
	
			// Constrained credentials are equal when their GSS credentials are equal; otherwise
			// they are compared by their subjects' principal sets, matching hashCode below.
			if(this.isConstrained()) {
				return this.getCredential().equals(otherCredential.getCredential());
			} else {
				return this.getSubject().getPrincipals().equals(otherCredential.getSubject().getPrincipals());
			}
		}
	
		@Override
		public int hashCode() {
			if(this.isConstrained()) {
				return this.getCredential().hashCode();
			} else {
				return this.getSubject().getPrincipals().hashCode();
			}
		}
	}
	
	public JSONObject getKerberosCredentials() {
		DelegatedCredential delegatedCredential = null;
		try {
			delegatedCredential = this.getDelegatedCredential();
		} catch (CAMCryptoException e) {
			throw new MoserException(e);
		}
		
		JSONObject jsonObject = new JSONObject();
		// Holds the Subject and credential objects themselves, not text; "credential" is null when
		// the delegation was not constrained.
		jsonObject.put("subject", delegatedCredential.getSubject());
		jsonObject.put("credential",delegatedCredential.getCredential());
		return jsonObject;
	}
}
