/*
 * Builds a SessionContext carrying only a passport ID; TDSImpl passes its configured passport, or
 * the session ID when none is set.
 */
package com.ibm.norbevia.tds.pdc;

import com.ibm.norbevia.pdc.SessionContext;

/**
 * This class returns a SessionContext object.
 *
 */
public class PDCSessionUtil
{
    
    public static SessionContext createSessionContext(String passportID)
    {
    	SessionContext ctx = new SessionContext();
    	
        ctx.setPassportId(passportID);
        return ctx;
    }
    
}
