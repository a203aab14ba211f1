// Stand-in for the planning engine SDK's server identity (com.norbevia.pmta.api.modelmanagement).
package com.norbevia.pmta.api.modelmanagement;

public class ModelIdentity {
    private final String adminHost;
    private final String serverName;

    public ModelIdentity(String adminHost, String serverName) {
        this.adminHost = adminHost;
        this.serverName = serverName;
    }

    public String getAdminHost() {
        return adminHost;
    }

    public String getServerName() {
        return serverName;
    }
}
