package com.ibm.norbevia.cm.repositoryService.connection;

/**
 * What a repository connection is opened with: the data source connection's connection string,
 * the signon's user name and password (unset without a signon), and the tenant of the connection
 * and of the user.
 */
public class ConnectionData {

    /**
     * Every field starts null, and no setter checks its value.
     */
    private String connectionString;
    private String username;
    private String password;
    /**
     * The connection's tenant and the user's tenant are set separately; nothing here requires them
     * to match.
     */
    private String connectionTenantID;
    private String userTenantID;

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        this.connectionString = connectionString;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConnectionTenantID() {
        return connectionTenantID;
    }

    public void setConnectionTenantID(String connectionTenantID) {
        this.connectionTenantID = connectionTenantID;
    }

    public String getUserTenantID() {
        return userTenantID;
    }

    public void setUserTenantID(String userTenantID) {
        this.userTenantID = userTenantID;
    }
}
