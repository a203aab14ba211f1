package com.ibm.norbevia.pmpsvc.handler.util;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.interfaces.model.IDimensionRead;
import com.norbevia.planning.api.interfaces.model.IMemberRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.pmta.api.modelmanagement.model.Application;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;

import java.util.List;

/**
 * This is a system util class to provide utility services.
 */
public final class PmtaSystemUtil {

    /**
     * Hidden constructor for a utility class
     * 
     */
    private PmtaSystemUtil() {}
    
    /**
     * This function normalizes the user name.
     * 
     * @param application The Planning application instance
     * @param userName The user name to be normalized.
     * @return The normalized name.
     * 
     * @throws PMPTM1Exception 
     */
    public static String getNormalizedUserName(IApplication application, String userName) throws PMPTM1Exception {
        CCLCheck.nonNull(application);
        CCLCheck.nonNull(userName);
        
        //Traverse the clients dimension to get the principval user name
        String principalUserName = null;        
        
        IDimensionRead dimension = PmtaDimensionUtil.readDimension(application, "}Clients");
        
        List<IMemberRead> memberList = dimension.getMembers(); 
        
        //Compare the user names as caption with the one user has logged in
        for(int i=0;i<memberList.size();i++) {
          String caption = memberList.get(i).getDisplayStrings().getCaption();
          String invariantName = memberList.get(i).getDisplayStrings().getInvariantName();
          // Matching accepts either the caption or the invariant name, ignoring case, but always
          // returns the invariant name; the first match wins.
          if(userName.equalsIgnoreCase(caption) || userName.equalsIgnoreCase(invariantName)) {
             principalUserName = invariantName;
             break;
          }
        }
                
        // Replace invalid col-seurity characters with '_'
        if (principalUserName == null){
        	// Returns null rather than throwing when the user is not a client.
        	return null;
        }
        String normalizedUserName = "";
        for(int i = 0; i < principalUserName.length(); i++) {
            char c = principalUserName.charAt(i);
            if(c == '\\' || c == '"' || c == ':') {
                c = '_';
            }
            normalizedUserName += c;
        }
        return normalizedUserName;
    }
    
    /**
     * Get the security mode from the application
     * 
     * @param tm1Application The Planning application instance
     * @return The name of the application security mode.
     */
	public static String getSecurityMode(IApplication tm1Application) {
		String securityMode = tm1Application
				.getSystemConfigValue(Application.CONFIG_SECURITY_MODE);
		return securityMode;
	}
}
