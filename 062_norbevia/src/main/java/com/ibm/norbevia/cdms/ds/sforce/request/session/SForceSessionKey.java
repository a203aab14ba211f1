package com.ibm.norbevia.cdms.ds.sforce.request.session;

/**
 * 
 * Class to manage SFORCE session key.
 * 
 */
public class SForceSessionKey
{

    private final String sessionId;

    private final String sessionServerURL;

    private final String organizationId;

    private final String connectionKey;

    /**
     * Creates instance of <code>SForceSessionKey</code> class.
     * 
     * @param sessionKey - Session Key indicating logged in user.
     * @param sessionServerURL - Session Server URL.
     * @param organizationId - Organization to which instance belongs.
     * @param connectionKey - Created Connection key to identify unique SFORCE session .
     */
    public SForceSessionKey(String sessionKey, String sessionServerURL, String organizationId, String connectionKey)
    {
        this.sessionId = sessionKey;
        this.sessionServerURL = sessionServerURL;
        this.organizationId = organizationId;
        this.connectionKey = connectionKey;
    }

    /** 
     * Returns session ID.
     * 
     * @return String
     */
    public String getSessionID()
    {
        return sessionId;
    }

    /** 
     * Returns session server URL.
     * 
     * @return String
     */
    public String getSessionServerURL()
    {
        return sessionServerURL;
    }

    /** 
     * Returns organization ID.
     * 
     * @return String
     */
    public String getOrganizationId()
    {
        return organizationId;
    }

    @Override
    public boolean equals(Object key)
    {
        if (!(key instanceof SForceSessionKey))
        {
            return false;
        }

        SForceSessionKey sessionKey = (SForceSessionKey) key;

        // Throws NullPointerException when any field of this key is null, including the
        // organizationId left null by an SSO key.
        return (sessionId.equals(sessionKey.sessionId) && sessionServerURL.equals(sessionKey.sessionServerURL)
            && organizationId.equals(sessionKey.organizationId) && getConnectionKey().equals(sessionKey.connectionKey));
    }

    /** 
     * Returns connection key.
     * 
     * @return String
     */
    public String getConnectionKey()
    {
        return this.connectionKey;
    }

    @Override
    public int hashCode()
    {
        // Uses the same four fields as equals, so equal keys hash alike, and a null field throws
        // here too.
        return sessionId.hashCode() + sessionServerURL.hashCode() + organizationId.hashCode() + connectionKey.hashCode();
    }
}
