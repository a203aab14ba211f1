// Stand-in for the planning engine SDK's server location parser (com.norbevia.pmta.api.modelmanagement).
package com.norbevia.pmta.api.modelmanagement;

/** Reads a server location "adminHost:serverName" (a name alone: the admin host is localhost). */
public class ModelLocationParser {
    private final String adminHost;
    private final String serverName;

    public ModelLocationParser(String location, String defaultAdminHost) {
        int i = location.lastIndexOf(':');
        if (i >= 0) {
            adminHost = location.substring(0, i);
            serverName = location.substring(i + 1);
        } else {
            adminHost = defaultAdminHost == null || defaultAdminHost.isEmpty() ? "localhost" : defaultAdminHost;
            serverName = location;
        }
    }

    public String getAdminHost() {
        return adminHost;
    }

    public String getServerName() {
        return serverName;
    }
}
