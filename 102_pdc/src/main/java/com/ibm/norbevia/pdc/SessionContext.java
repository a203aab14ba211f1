package com.ibm.norbevia.pdc;

/**
 * The identity a session is asked for under: the passport id of the caller, or none.
 */
public class SessionContext
{
    /**
     * Null until set, meaning no caller identity.
     */
    private String passportId;

    public String getPassportId()
    {
        return passportId;
    }

    public void setPassportId(String passportId)
    {
        this.passportId = passportId;
    }
}
