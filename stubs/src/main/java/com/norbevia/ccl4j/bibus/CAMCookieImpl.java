// Stand-in for the common C++ library's Java CAM passport cookie (ccl4j), which no registry serves.
package com.norbevia.ccl4j.bibus;

/**
 * The fields of the cam_passport cookie: version, passport ID and generation, whether the user
 * may call logon, the pending action and whether the session is traced. Its value is the bare
 * passport ID; subclasses write other formats.
 */
public class CAMCookieImpl implements CAMCookie
{
    private int version;
    private String passportID;
    private int passportGeneration;
    private boolean canCurrentUserCallLogon;
    private String action;
    private boolean loggingEnabled;

    public CAMCookieImpl()
    {
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int theVersion)
    {
        version = theVersion;
    }

    public String getPassportID()
    {
        return passportID;
    }

    public void setPassportID(String thePassportID)
    {
        passportID = thePassportID;
    }

    public int getPassportGeneration()
    {
        return passportGeneration;
    }

    public void setPassportGeneration(int theGeneration)
    {
        passportGeneration = theGeneration;
    }

    public boolean canCurrentUserCallLogon()
    {
        return canCurrentUserCallLogon;
    }

    public void setCanCurrentUserCallLogon(boolean theFlag)
    {
        canCurrentUserCallLogon = theFlag;
    }

    public String getAction()
    {
        return action;
    }

    public void setAction(String theAction)
    {
        action = theAction;
    }

    public boolean isLoggingEnabled()
    {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean theFlag)
    {
        loggingEnabled = theFlag;
    }

    public String getValue()
    {
        return passportID;
    }
}
