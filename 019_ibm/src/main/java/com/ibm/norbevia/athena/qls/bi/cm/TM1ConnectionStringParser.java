package com.ibm.norbevia.athena.qls.bi.cm;

import com.ibm.norbevia.athena.qls.bi.exception.QLSBIMessageKeys;
import com.ibm.norbevia.athena.qls.bi.exception.QLSBIRuntimeException;
import com.ibm.norbevia.athena.qls.bi.security.Credentials;
import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.core.model.ConnectionSpec;

/**
 * Parses a Norbevia TM1 connection string into an IConnectionSpec.
 */
public class TM1ConnectionStringParser implements IConnectionStringParser {
	
	private static final String TM1ADMINHOST = "TM1AdminHost="; //$NON-NLS-1$
	private static final String TM1SERVERNAME = "TM1ServerName="; //$NON-NLS-1$
	private static final String DELIMITER = ";"; //$NON-NLS-1$
	
    public static final String PROVIDERTYPE_TM1 = "tm1"; //$NON-NLS-1$
    
    public static final String ADMINHOST = "adminHost"; //$NON-NLS-1$
    public static final String SERVERNAME = "serverName"; //$NON-NLS-1$
    
	/**
	 * This function parses a TM1 connection string.
	 * 
	 * @param connString
	 * @return Connection Specification
	 */
	@Override
	public IConnectionSpec parseConnectionString(String connString, Credentials credentials) {
		
		// find the string value between the first "TM1AdminHost=" and the first ";" after that.
	    int index = connString.indexOf(TM1ADMINHOST);
	    if (index == -1) {
	        throw new QLSBIRuntimeException(QLSBIMessageKeys.CON_MalformedConnection, connString, TM1ADMINHOST);
	    }
		String adminHostSubstring = connString.substring(index);        
        // The admin host must end with ';', while the server name below may run to the end of the
        // string.
        index = adminHostSubstring.indexOf(DELIMITER);
        if (index == -1) {
            throw new QLSBIRuntimeException(QLSBIMessageKeys.CON_InvalidConnection, connString);
        }
        // Example: "TM1AdminHost=h1;TM1ServerName=s1" gives adminHost "h1" and serverName "s1".
        String adminHost = adminHostSubstring.substring(TM1ADMINHOST.length(), index);
        // find the string value between the first "TM1ServerName=" and the first ";" (or the end) after that.
        index = connString.indexOf(TM1SERVERNAME);
        if (index == -1) {
            throw new QLSBIRuntimeException(QLSBIMessageKeys.CON_MalformedConnection, connString, TM1SERVERNAME);
        }
        String serverNameSubstring = connString.substring(index);        
        index = serverNameSubstring.indexOf(DELIMITER);
        if (index == -1) {
            index = serverNameSubstring.length();
        }
        String serverName = serverNameSubstring.substring(TM1SERVERNAME.length(), index);
        IConnectionSpec connSpec = new ConnectionSpec();
        connSpec.setParameterValue("providerType", PROVIDERTYPE_TM1 ); //$NON-NLS-1$ 
        connSpec.setParameterValue(ADMINHOST , adminHost ); //$NON-NLS-1$ 
        
        connSpec.setParameterValue(SERVERNAME , serverName ); //$NON-NLS-1$                 
        // credentials must not be null. A null password is left out of the spec rather than set.
        connSpec.setParameterValue( "user", credentials.getUsername() ); //$NON-NLS-1$ 
        if (null!= credentials.getPassword())
            connSpec.setParameterValue( "password", credentials.getPassword() ); //$NON-NLS-1$ 
        
		return connSpec;
	}

}
