// Stand-in for the OLAP server API's logged-on server (com.ibm.norbevia.tm1).
package com.ibm.norbevia.tm1;

import stubs.planning.MdxQuery;
import stubs.planning.OlapServer;

import java.util.Locale;

/** A user's logon to a server. */
public class Server {
    private final OlapServer server;
    private final String user;

    public Server(OlapServer server, String user) {
        this.server = server;
        this.user = user;
    }

    public Locale getLocale() {
        return server.getLocale();
    }

    public Cube findCube(String name) {
        return server.findCube(name) == null ? null : new Cube(server, name);
    }

    /** Runs an MDX query (as MdxQuery reads it) and returns its cells. */
    public Cellset executeMDX(String mdx) {
        return new Cellset(server, MdxQuery.parseMdx(server, mdx));
    }

    public void createUser(String name) {
        requireAdmin();
        server.addUser(name, "");
    }

    public void assignPassword(String name, String password) {
        requireAdmin();
        server.setPassword(name, password);
    }

    public void assignUserToGroup(String name, String group) {
        requireAdmin();
        server.assignUserToGroup(name, group);
    }

    public String[] listAssignedGroups(String name) {
        return server.getGroupsOf(name).toArray(new String[0]);
    }

    /** Removes every comment held on the server. */
    public void deleteAnnotationArtifacts() {
        requireAdmin();
        for (OlapServer.Comment c : server.getComments()) {
            server.removeComment(c);
        }
    }

    /** Stops the server (after saving its data when asked; the data here lives in memory). */
    public void initiateShutdown(boolean saveData, int delaySeconds) {
        requireAdmin();
        server.shutdown();
    }

    public void dispose() {
    }

    public void dispose(boolean logoff) {
    }

    private void requireAdmin() {
        if (!server.isAdmin(user)) {
            throw new TM1Exception("SystemSecurityNoAdminRights: " + user);
        }
    }
}
