// Stand-in for the planning engine SDK's model manager (com.norbevia.pmta.api.modelmanagement).
package com.norbevia.pmta.api.modelmanagement;

import com.ibm.norbevia.tm1.API;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.pmta.api.modelmanagement.model.Application;

import stubs.planning.OlapServer;

import java.util.List;
import java.util.Locale;

/**
 * Opens the models of an admin host's servers (the in-memory servers of stubs.planning). A server
 * is named "adminHost:server" or by its name alone on this manager's admin host. The security
 * identity is "BASIC:user:password", or "CAM:passport" for a passport registered with the server.
 */
public class ModelManager {
    private static String tm1ApiLocation = "";
    private final String adminHost;

    ModelManager(String adminHost) {
        this.adminHost = adminHost;
    }

    public static String getTm1ApiLocation() {
        return tm1ApiLocation;
    }

    public static void setTm1ApiLocation(String location) {
        tm1ApiLocation = location;
    }

    public API getTM1API() {
        return API.initialize(tm1ApiLocation, 0);
    }

    /** The names of the admin host's running servers. */
    public List<String> getServerNames() {
        return OlapServer.serverNames(adminHost);
    }

    public SecurityMode getServerSecurityMode(String server) {
        OlapServer s = find(server);
        return s == null ? SecurityMode.UNKNOWN : SecurityMode.valueOf(s.getSecurityMode());
    }

    /** The CAM URLs the server validates passports with. */
    public String[] getServerCAMURLS(String server) {
        OlapServer s = find(server);
        return s == null ? new String[0] : s.getCamUrls().toArray(new String[0]);
    }

    public IApplication openModel(String securityIdentity, String server, String options) {
        return openModel(securityIdentity, server, options, Locale.getDefault());
    }

    /** Logs on to the server with the identity; throws TM1APIException when the server is not there or refuses it. */
    public IApplication openModel(String securityIdentity, String server, String options, Locale locale) {
        OlapServer s = find(server);
        if (s == null) {
            throw new com.norbevia.pmta.api.exceptions.TM1APIException("SystemServerNotFound: " + server);
        }
        return new Application(s, Application.logon(s, securityIdentity), locale);
    }

    private OlapServer find(String server) {
        ModelLocationParser p = new ModelLocationParser(server, adminHost);
        return OlapServer.find(p.getAdminHost(), p.getServerName());
    }
}
