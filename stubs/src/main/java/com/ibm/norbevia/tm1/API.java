// Stand-in for the OLAP server API's entry point (com.ibm.norbevia.tm1).
package com.ibm.norbevia.tm1;

import stubs.planning.OlapServer;

/** The API to the servers of admin hosts, here the in-memory servers (stubs.planning.OlapServer). */
public class API {
    private final String location;
    private final int version;

    private API(String location, int version) {
        this.location = location;
        this.version = version;
    }

    /** Opens the API found at the library location, at the version asked for. */
    public static API initialize(String location, int version) {
        return new API(location, version);
    }

    public String[] listServerNames(String adminHost) {
        return OlapServer.serverNames(adminHost).toArray(new String[0]);
    }

    /** Logs on to a server; a wrong user or password gets a TM1Exception naming SystemServerClientPasswordInvalid. */
    public Server logon(String adminHost, String serverName, String user, String password) {
        OlapServer s = OlapServer.find(adminHost, serverName);
        if (s == null) {
            throw new TM1Exception("SystemServerNotFound: " + serverName + " on " + adminHost);
        }
        if (!s.checkPassword(user, password)) {
            throw new TM1Exception("SystemServerClientPasswordInvalid: " + user);
        }
        return new Server(s, user);
    }

    public ServerConfiguration getServerConfiguration(String adminHost, String serverName) {
        OlapServer s = OlapServer.find(adminHost, serverName);
        if (s == null) {
            throw new TM1Exception("SystemServerNotFound: " + serverName + " on " + adminHost);
        }
        return new ServerConfiguration(s);
    }

    public void dispose() {
    }

    public String toString() {
        return "API " + version + " at " + location;
    }
}
