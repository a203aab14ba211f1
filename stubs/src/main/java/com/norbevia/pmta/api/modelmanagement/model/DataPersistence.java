// Stand-in for the planning engine SDK's sandboxes of a node (com.norbevia.pmta.api.modelmanagement.model).
package com.norbevia.pmta.api.modelmanagement.model;

import com.ibm.norbevia.tm1.Server;
import com.norbevia.planning.api.interfaces.model.IModelRead;
import com.norbevia.planning.application.api.IDataSave;

import stubs.planning.OlapServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The sandboxes of an application node, kept as blobs "}tp_sandboxes/<app>/<node>/<name>". Saving
 * the edit session commits it: its blob is dropped, its data being the server's.
 */
public class DataPersistence implements IDataSave {
    private final OlapServer server;
    private final String prefix;
    private String session;

    public DataPersistence(Server tm1Server, String applicationId, String nodeId, IModelRead model) {
        this.server = ((TM1Model) model).olapServer();
        this.prefix = "}tp_sandboxes/" + applicationId + "/" + nodeId + "/";
    }

    /** Sandboxes are allowed unless the server's configuration sets DisableSandboxing to T. */
    public boolean isEnabled() {
        String v = server.getConfigValue("DisableSandboxing");
        return !("T".equalsIgnoreCase(v) || "true".equalsIgnoreCase(v));
    }

    public List<String> listPersistedSessions() {
        List<String> out = new ArrayList<String>();
        for (String b : server.getBlobNames()) {
            if (b.startsWith(prefix)) {
                out.add(b.substring(prefix.length()));
            }
        }
        return out;
    }

    public void startEditSession(String name) {
        if (server.getBlob(prefix + name) == null) {
            server.putBlob(prefix + name, name.getBytes(StandardCharsets.UTF_8));
        }
        session = name;
    }

    public void save() {
        if (session == null) {
            throw new IllegalStateException("no edit session started");
        }
        server.changed();
    }

    public void deleteSession(String name) {
        server.removeBlob(prefix + name);
        if (name.equals(session)) {
            session = null;
        }
    }

    public void dispose() {
        session = null;
    }
}
