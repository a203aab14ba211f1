// Stand-in for the OLAP server API's server configuration (com.ibm.norbevia.tm1).
package com.ibm.norbevia.tm1;

import stubs.planning.OlapServer;

public class ServerConfiguration {
    private final OlapServer server;

    ServerConfiguration(OlapServer server) {
        this.server = server;
    }

    /** The value of the server's configuration parameter, or null. */
    public String getSetting(String name) {
        return server.getConfigValue(name);
    }

    public void dispose() {
    }
}
