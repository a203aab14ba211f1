/*
 * Builds the internal CAM cookie from a passport. The constructor copies the passport ID,
 * generation and logon permission into the base cookie at version 1, and turns logging on when any
 * CAM ID from the passport's authenticated namespaces is in the dye-traced set. getValue
 * serializes either a full semicolon-separated record, Web64-encoded, or just the passport ID,
 * depending on the format flag fixed at construction. getSessionContext derives an IPF session ID
 * from the passport ID and the logging flag.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.norbevia.ccl4j.bibus.CAMCookieImpl;
import com.norbevia.ccl4j.util.CCLWeb64;
import com.norbevia.indications.LogIPFControl;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;

/*
 * Implementation only for Internal CAM Cookie.
 */
public final class InternalCAMCookieImpl extends CAMCookieImpl {
    private static final int VERSION = 1;

    private final boolean isNewCamCookieFormatEnabled;

    public InternalCAMCookieImpl(
            Passport thePassport,
            boolean newCamCookieFormatEnabled,
            Set<String> dyeTracedUsers) {
        super();
        super.setVersion(VERSION);
        super.setPassportID(thePassport.getID());
        super.setPassportGeneration(thePassport.getGeneration());
        super.setCanCurrentUserCallLogon(thePassport.canUserCallLogon());
        super.setAction(null);
        isNewCamCookieFormatEnabled = newCamCookieFormatEnabled;
        // A null traced-user set returns early, leaving the base logging flag as the base class
        // set it.
        setLoggingEnabled(thePassport, dyeTracedUsers);
    }

    /*
     * Passport contains one VISA for each authenticated namespace.
     * Return the set of CAMs ids in each of the active sessions depending on this passport.
     */
    private HashSet<String> getSessionCamIds(Passport thePassport) {
        // The set collapses duplicates when several namespaces carry the same CAM ID.
        HashSet<String> camIds = new HashSet<String>();
        Set<String> authenticatedNsIds = thePassport.getAuthenticatedNamespaceIDs();
        for (String id: authenticatedNsIds) {
            camIds.add(thePassport.getInternalVisa(id).getCAMID());
        }
        return camIds;
    }
    /*
     * This method is used to generate session context to relate the IPF audit/usage events.
     */
    public String getSessionContext() {
        String sessionID = null;
        if (getPassportID() == null) {
            return sessionID;
        }
        // LogIPFControl.generateSessionID takes the logging flag in a one-element array.
        boolean[] flags = new boolean[1];
        flags[0] = isLoggingEnabled();
        try {
            sessionID = LogIPFControl.generateSessionID(getPassportID(), flags);
        } catch (Exception e) {
            sessionID = null;
        }
        return sessionID;
    }

    public String getValue() {
        StringBuffer buffer = new StringBuffer();
        String theValue;
        if (isNewCamCookieFormatEnabled) {
            // Example: version 1, ID abc, logging off, generation 3 and logon allowed give
            // 1;abc;0;3;1; before encoding, including the trailing separator.
            buffer.append(getVersion());
            buffer.append(";");
            buffer.append(getPassportID());
            buffer.append(";");
            if (isLoggingEnabled()) {
                buffer.append("1");
            } else {
                buffer.append("0");
            }
            buffer.append(";");
            buffer.append(getPassportGeneration());
            buffer.append(";");
            if (canCurrentUserCallLogon()) {
                buffer.append("1");
            } else {
                buffer.append("0");
            }
            buffer.append(";");
            try {
                theValue = CCLWeb64.encode(buffer.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Should never get this error
                theValue = "";
            }
        } else {
            // The legacy format is the bare passport ID, with no encoding.
            buffer.append(getPassportID());
            theValue = buffer.toString();
        }
        return theValue;
    }
    
    /*
     * we are turning on logging if any of the active sessions for this passport were marked as being traced.
     */
    private void setLoggingEnabled(Passport thePassport, Set<String> dyeTracedUsers) {
        if (dyeTracedUsers == null) {
            return;
        }
        HashSet<String> camIds = getSessionCamIds(thePassport);
        boolean loggingEnabled = false;
        // Stops at the first CAM ID found in the traced set.
        for (String camId: camIds) {
            if (dyeTracedUsers.contains(camId)) {
                loggingEnabled = true;
                break;
            }
        }        
        super.setLoggingEnabled(loggingEnabled);
    }
}
