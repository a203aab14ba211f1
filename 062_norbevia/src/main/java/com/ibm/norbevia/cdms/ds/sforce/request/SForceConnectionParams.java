/*
 * Holds the settings for one sforce connection: credentials, endpoint URL, proxy details,
 * concurrency and retry limits, batch sizes and REST client data, each with a plain getter and
 * setter. The numeric fields start from the defaults in SForceConstants, and setUrl passes the URL
 * through SForceUtil before storing it. Three methods turn the state into text for different uses.
 * toString lists the settings for display without the password values, getKey joins the
 * identifying fields including secrets, and getConnectionKey joins only the user, password and
 * URL. getCopy gives a field-by-field clone, so a setter called on the copy leaves the original as
 * it was.
 */
package com.ibm.norbevia.cdms.ds.sforce.request;

/**
 * This is the sforce connection related connection parameters
 * 
 */
public class SForceConnectionParams implements Cloneable
{

    /**
     * Separator written after each toString entry except the last; being static, one value serves
     * every instance.
     */
    private static String NEWLINE = "\n"; //$NON-NLS-1$

    private String userName;

    private String password;

    private String url;

    /**
     * The numeric settings from here on start at SForceConstants defaults: user calls limit 10,
     * calls limit 25, batch size 500, retries 1, wait 0. None of their setters check the range of
     * a new value.
     */
    private int userConcurrentCallsLimit = SForceConstants.SFORCE_USER_CONCURRENT_CALLS_LIMT_DEFAULTVALUE;

    private int concurrentCallsLimit = SForceConstants.SFORCE_CONCURRENT_CALLS_LIMT_DEFAULTVALUE;

    private int queryBatchSize = SForceConstants.SFORCE_QUERY_BATCHSIZE_DEFAULTVALUE;

    private int maximumRetries = SForceConstants.SFORCE_MAXIMUM_RETRIES_DEFAULTVALUE;

    private int waitBetweenRetries = SForceConstants.SFORCE_WAIT_BETWEEN_RETRIES_DEFAULTVALUE;

    /**
     * Governs getKey: proxy host, port, user and password enter the key only while this is true.
     */
    private boolean proxyEnabled;

    private String proxyHost;

    /**
     * The default of 80 stays in place until setProxyPort is called, whether or not the proxy is
     * enabled.
     */
    private int proxyPort = SForceConstants.SFORCE_PROXY_PORT_DEFAULTVALUE;

    private String proxyUserName;

    private String proxyPassword;

    private boolean batchDeletesEnabled;

    private boolean batchUpdatesEnabled;

    /**
     * Starts at 60 from SForceConstants.
     */
    private int connectionTimeOut = SForceConstants.SFORCE_CONNECTION_TIMEOUT_DEFAULTVALUE;

    /**
     * Set through setDataSourceId and written first in both toString and getKey.
     */
    private String dataSourceUniqueID;
    
    /**
     * Listed by toString but part of neither getKey nor getConnectionKey.
     */
    private boolean restEnabled;
    /**
     * Client id and secret start as empty strings rather than null, so their getters return
     * non-null until a setter stores null.
     */
    private String clientId = ""; //$NON-NLS-1$
    private String clientSecret = ""; //$NON-NLS-1$
    /**
     * Read through bindDatetimeWithTimestamp() rather than an is-prefixed getter; it appears in
     * neither toString nor either key.
     */
    private boolean bindDatetimeWithTimestamp = false;

    /**
     * @return the connection timeout value
     */
    public int getConnectionTimeOut()
    {
        return connectionTimeOut;
    }

    /**
     * Zero or negative values are stored as given.
     */
    public void setConnectionTimeOut(int connectionTimeOut)
    {
        this.connectionTimeOut = connectionTimeOut;
    }
    
    /**
     * @return Returns the userConcurrentCallsLimit.
     */
    public int getUserConcurrentCallsLimit()
    {
        return userConcurrentCallsLimit;
    }

    /**
     * @param userConcurrentCallsLimit
     *            The userConcurrentCallsLimit to set.
     */
    public void setUserConcurrentCallsLimit(int userConcurrentCallsLimit)
    {
        this.userConcurrentCallsLimit = userConcurrentCallsLimit;
    }

    /**
     * @return Returns the concurrentCallsLimit.
     */
    public int getConcurrentCallsLimit()
    {
        return concurrentCallsLimit;
    }

    /**
     * @param concurrentCallsLimit
     *            The concurrentCallsLimit to set.
     */
    public void setConcurrentCallsLimit(int concurrentCallsLimit)
    {
        this.concurrentCallsLimit = concurrentCallsLimit;
    }

    /**
     * @return Returns the queryBatchSize.
     */
    public int getQueryBatchSize()
    {
        return queryBatchSize;
    }

    /**
     * @param queryBatchSize
     *            The queryBatchSize to set.
     */
    public void setQueryBatchSize(int queryBatchSize)
    {
        this.queryBatchSize = queryBatchSize;
    }

    /**
     * @return Returns the maximumRetries.
     */
    public int getMaximumRetries()
    {
        return maximumRetries;
    }

    /**
     * @param maximumRetries
     *            The maximumRetries to set.
     */
    public void setMaximumRetries(int maximumRetries)
    {
        this.maximumRetries = maximumRetries;
    }

    /**
     * @return Returns the waitBetweenRetries.
     */
    public int getWaitBetweenRetries()
    {
        return waitBetweenRetries;
    }

    /**
     * @param waitBetweenRetries
     *            The waitBetweenRetries to set.
     */
    public void setWaitBetweenRetries(int waitBetweenRetries)
    {
        this.waitBetweenRetries = waitBetweenRetries;
    }

    /**
     * @return Returns the proxyEnabled.
     */
    public boolean isProxyEnabled()
    {
        return proxyEnabled;
    }

    /**
     * @param proxyEnabled
     *            The proxyEnabled to set.
     */
    public void setProxyEnabled(boolean proxyEnabled)
    {
        this.proxyEnabled = proxyEnabled;
    }

    /**
     * @return Returns the proxyHost.
     */
    public String getProxyHost()
    {
        return proxyHost;
    }

    /**
     * @param proxyHost
     *            The proxyHost to set.
     */
    public void setProxyHost(String proxyHost)
    {
        this.proxyHost = proxyHost;
    }

    /**
     * @return Returns the proxyPort.
     */
    public int getProxyPort()
    {
        return proxyPort;
    }

    /**
     * @param proxyPort
     *            The proxyPort to set.
     */
    public void setProxyPort(int proxyPort)
    {
        this.proxyPort = proxyPort;
    }

    /**
     * @return Returns the proxyUserName.
     */
    public String getProxyUserName()
    {
        return proxyUserName;
    }

    /**
     * @param proxyUserName
     *            The proxyUserName to set.
     */
    public void setProxyUserName(String proxyUserName)
    {
        this.proxyUserName = proxyUserName;
    }

    /**
     * @return Returns the proxyPassword.
     */
    public String getProxyPassword()
    {
        return proxyPassword;
    }

    /**
     * @param proxyPassword
     *            The proxyPassword to set.
     */
    public void setProxyPassword(String proxyPassword)
    {
        this.proxyPassword = proxyPassword;
    }

    /**
     * @return Returns the batchDeletesEnabled.
     * @deprecated
     */
    @Deprecated
    public boolean isBatchDeletesEnabled()
    {
        return batchDeletesEnabled;
    }

    /**
     * @param batchDeletes
     *            The batchDeletesEnabled to set.
     * @deprecated
     */
    @Deprecated
    public void setBatchDeletesEnabled(boolean batchDeletes)
    {
        this.batchDeletesEnabled = batchDeletes;
    }

    /**
     * @return Returns the batchUpdatesEnabled.
     * @deprecated
     */
    @Deprecated
    public boolean isBatchUpdatesEnabled()
    {
        return batchUpdatesEnabled;
    }

    /**
     * @param batchUpdates
     *            The batchUpdatesEnabled to set.
     * @deprecated
     */
    @Deprecated
    public void setBatchUpdatesEnabled(boolean batchUpdates)
    {
        this.batchUpdatesEnabled = batchUpdates;
    }

    /**
     * @return Returns the userName.
     */
    public String getUserName()
    {
        return userName;
    }

    /**
     * @param userName
     *            The userName to set.
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * @return Returns the password.
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * @param password
     *            The password to set.
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * @return Returns the url.
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * @param url
     *            The url to set.
     */
    public void setUrl(String url)
    {
        // Stores whatever SForceUtil.rewriteServerSessionURL returns, so getUrl need not echo the
        // exact argument. That rewritten form is what toString, both key methods and
        // SForceConnectorConfig see.
        this.url = SForceUtil.rewriteServerSessionURL(url);
    }

    /**
     * The stored value is read back by getDataSourceId and heads both toString and getKey.
     */
    public void setDataSourceId(String dataSourceName)
    {
        this.dataSourceUniqueID = dataSourceName;
    }

    public String getDataSourceId()
    {
        return dataSourceUniqueID;
    }
    
    /**
     * @return Returns the restEnabled.
     */
    public boolean isRestEnabled() {
        return restEnabled;
    }
    
    public void setRestEnabled(boolean isRestEnabled) {
        this.restEnabled = isRestEnabled;  
    }
    
    /**
     * @return Returns client id.
     */
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String id) {
        this.clientId = id;
    }
    
    /**
     * @return Returns client secret.
     */
    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String secret){
        this.clientSecret = secret;
    }
    
    /**
     * @return bindDatetimeWithTimestamp
     */
    public boolean bindDatetimeWithTimestamp() {
        return bindDatetimeWithTimestamp;
    }
    
    public void setBindDatetimeWithTimestamp(boolean bind){
        this.bindDatetimeWithTimestamp = bind;
    }
    
    /**
     * Builds one labelled entry per setting, joined by NEWLINE with no trailing separator. The
     * labels for password, proxy password and client secret are written with no value after them.
     * Other fields print as they are, so a fresh instance shows User Name = null and Proxy port =
     * 80.
     */
    public String toString()
    {
        StringBuilder connectionParams = new StringBuilder();
        connectionParams.append(" DataSourceName = " + getDataSourceId()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" User Name = " + getUserName()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Password = "); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" URL = " + getUrl()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Connection time out = " + getConnectionTimeOut()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" User concurrent calls limit = " + getUserConcurrentCallsLimit()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Concurrent calls limit = " + getConcurrentCallsLimit()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Query batch size = " + getQueryBatchSize()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Maximum retries = " + getMaximumRetries()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Wait between retries = " + getWaitBetweenRetries()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Proxy Enabled = " + isProxyEnabled()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Proxy host = " + getProxyHost()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Proxy port = " + getProxyPort()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Proxy username = " + getProxyUserName()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Proxy password = "); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        // The deprecated batch flags are still read and printed here.
        connectionParams.append(" Batch deletes = " + isBatchDeletesEnabled()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Batch updated = " + isBatchUpdatesEnabled()); //$NON-NLS-1$
        connectionParams.append(NEWLINE);
        connectionParams.append(" Rest Enabled = " + isRestEnabled());
        connectionParams.append(NEWLINE);
        connectionParams.append(" Client ID = " + getClientId());
        connectionParams.append(NEWLINE);
        connectionParams.append(" Client secret = "); //$NON-NLS-1$
        return connectionParams.toString();
    }

    /**
     * Concatenates label and value pairs with no separator between them, including the password
     * and, when the proxy is enabled, the proxy password. With proxyEnabled false the four proxy
     * fields are skipped, so two instances that differ only in proxy host or port give the same
     * key. Timeouts, limits, REST and client settings never affect it.
     */
    public String getKey()
    {
        StringBuilder key = new StringBuilder();
        key.append("DataSourceName = " + getDataSourceId()); //$NON-NLS-1$
        key.append("User Name = " + getUserName()); //$NON-NLS-1$
        key.append("Password = " + getPassword()); //$NON-NLS-1$
        key.append("URL = " + getUrl()); //$NON-NLS-1$
        if (isProxyEnabled())
        {
            key.append("Proxy Host = " + getProxyHost()); //$NON-NLS-1$
            key.append("Proxy Port = " + getProxyPort()); //$NON-NLS-1$
            key.append("Proxy Username = " + getProxyUserName()); //$NON-NLS-1$
            key.append("Proxy Password = " + getProxyPassword()); //$NON-NLS-1$
        }
        return key.toString();
    }
    
    /**
     * @return copy of SForceConnectionParam
     */
    public SForceConnectionParams getCopy() {
        // Object.clone copies every field value, and String fields share their references. The
        // setters replace references rather than modify them, so the two objects stay independent.
        // Because the class implements Cloneable, clone does not throw here and the null fallback
        // is not reached.
        SForceConnectionParams connectionParam = null;
        try {
            connectionParam = (SForceConnectionParams)clone();
        }
        catch(CloneNotSupportedException e) {
            //ignored
        }
        return connectionParam;
    }
    
    /**
     * Joins the user name, password and URL with single spaces, appending a null field as the text
     * null. For example, user u, password p and URL x give "u p x". Unlike getKey, it ignores the
     * data source id and the proxy settings.
     */
    public String getConnectionKey()
    {
        StringBuilder key = new StringBuilder();
        key.append(userName);
        key.append(" ");
        key.append(password);
        key.append(" ");
        key.append(url);
        return key.toString();
    }
}
