// Stand-in for the planning engine SDK's logged-on connection to a server (com.norbevia.pmta.api.modelmanagement.model).
package com.norbevia.pmta.api.modelmanagement.model;

import com.ibm.norbevia.tm1.Server;
import com.norbevia.planning.api.interfaces.model.IModelRead;
import com.norbevia.planning.api.interfaces.queue.IDataCommitJob;
import com.norbevia.planning.api.interfaces.queue.IDataCommitQueue;
import com.norbevia.planning.api.link.system.ISystemLink;
import com.norbevia.planning.api.link.system.ISystemLinks;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.application.api.IDataSave;
import com.norbevia.planning.builder.api.IWorkspace;
import com.norbevia.planning.data.client.Group;
import com.norbevia.planning.data.client.User;
import com.norbevia.planning.data.model.identifiers.LinkID;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.exceptions.TM1APIException;
import com.norbevia.pmta.api.modelmanagement.ModelIdentity;
import com.norbevia.pmta.api.modelmanagement.links.system.TM1SystemLink;

import stubs.planning.OlapServer;
import stubs.planning.Workspace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A user's logon to a server (an OlapServer of stubs.planning) and the model it reads and edits. */
public class Application implements IApplication {
    /** The configuration parameter holding the server's security mode. */
    public static final String CONFIG_SECURITY_MODE = "IntegratedSecurityMode";

    private static final Map<String, String> PASSPORTS = new HashMap<String, String>();

    private final OlapServer server;
    private final String user;
    private final Locale locale;
    private final TM1Model model;
    private final Workspace workspace;
    private boolean disposed;

    public Application(OlapServer server, String user, Locale locale) {
        this.server = server;
        this.user = user;
        this.locale = locale;
        this.model = new TM1Model(server, user);
        this.workspace = new Workspace(server, user);
    }

    /** Lets a CAM passport log on to the servers as the user (as the server would learn from CAM). */
    public static void registerPassport(String passport, String user) {
        synchronized (PASSPORTS) {
            PASSPORTS.put(passport, user);
        }
    }

    /** The user the identity ("BASIC:user:password" or "CAM:passport") logs on as; TM1APIException when refused. */
    public static String logon(OlapServer server, String identity) {
        String[] p = identity == null ? new String[0] : identity.split(":", 3);
        if (p.length == 3 && "BASIC".equals(p[0]) && !"CAM".equals(server.getSecurityMode())) {
            if (server.checkPassword(p[1], p[2])) {
                return p[1];
            }
        } else if (p.length >= 2 && "CAM".equals(p[0]) && !"BASIC".equals(server.getSecurityMode())) {
            String user;
            synchronized (PASSPORTS) {
                user = PASSPORTS.get(identity.substring(4));
            }
            if (user != null && server.hasUser(user)) {
                return user;
            }
        }
        throw new TM1APIException("SystemServerClientPasswordInvalid: the server " + server.getName() + " refused the logon");
    }

    /** The user this connection is logged on as. */
    public String getUser() {
        return user;
    }

    /** The server this connection is logged on to. */
    public OlapServer olapServer() {
        check();
        return server;
    }

    private void check() {
        if (disposed) {
            throw new IllegalStateException("the connection was disposed");
        }
        if (!server.isRunning()) {
            throw new ServerConnectionLostException("the server " + server.getName() + " is not running");
        }
    }

    public String getID() {
        return server.getAdminHost() + ":" + server.getName();
    }

    public String getName() {
        return server.getName();
    }

    public ModelIdentity getIdentity() {
        return new ModelIdentity(server.getAdminHost(), server.getName());
    }

    public IModelRead getModel() {
        check();
        return model;
    }

    public IWorkspace getWorkspace() {
        check();
        return workspace;
    }

    public Server getServer() {
        check();
        return new Server(server, user);
    }

    public ISystemLinks getSystemLinks() {
        check();
        return new ISystemLinks() {
            public ISystemLink get(LinkID id) {
                return server.findProcess(id.getGuid()) == null ? null : new TM1SystemLink(server, user, id.getGuid());
            }
        };
    }

    public IDataCommitQueue getDataCommitQueue() {
        check();
        return new IDataCommitQueue() {
            public IDataCommitJob getDataCommitJob(Integer id) {
                final OlapServer.Job job = server.findJob(id);
                if (job == null) {
                    return null;
                }
                return new IDataCommitJob() {
                    public SubmitJobStatus getStatus() {
                        return SubmitJobStatus.valueOf(job.status);
                    }

                    public String getProcessStatus() {
                        return job.processStatus;
                    }
                };
            }

            public boolean cancelJob(Integer id) {
                OlapServer.Job job = server.findJob(id);
                if (job == null || !"QUEUED".equals(job.status)) {
                    return false;
                }
                job.status = "CANCELED";
                return true;
            }
        };
    }

    public IDataSave getDataSession() {
        check();
        return new DataPersistence(getServer(), "", user, model);
    }

    public Security getSecurity() {
        check();
        return new Security() {
            public boolean canAdminister() {
                return server.isAdmin(user);
            }

            public List<Group> getGroups(boolean includeSystem) {
                List<Group> out = new ArrayList<Group>();
                for (String g : server.getGroups()) {
                    out.add(new Group(g, g));
                }
                return out;
            }

            public List<User> getUsers() {
                List<User> out = new ArrayList<User>();
                for (String u : server.getUsers()) {
                    out.add(new User(u, u));
                }
                return out;
            }
        };
    }

    public String getSystemConfigValue(String name) {
        check();
        if (CONFIG_SECURITY_MODE.equalsIgnoreCase(name)) {
            return server.getSecurityMode();
        }
        return server.getConfigValue(name);
    }

    public boolean isServerAlive() {
        return !disposed && server.isRunning();
    }

    public void refresh() {
        check();
    }

    public void saveAllData() {
        check();
        server.changed();
    }

    /** Sets the server's locale to the connection's (the captions are kept per member). */
    public void setUpLocalization() {
        check();
        server.setLocale(locale);
    }

    /**
     * Writes the cells of the application's cubes (those whose name ends with its id) as lines
     * "cube TAB member... TAB value" (UTF-8), after telling the update's time stamp; nothing when
     * the data has not changed since the previous time stamp.
     */
    public void getApplicationUpdate(String appDefId, String existingNodes, String newNodes, OutputStream out,
            String previousTimeStamp, ISetTimestamp timestamp, ViewSet viewSet) throws IOException {
        check();
        String now = String.valueOf(server.getChangeCount());
        timestamp.putTimestamp(now);
        if (now.equals(previousTimeStamp)) {
            return;
        }
        Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        for (String name : server.getCubeNames()) {
            if (name.toLowerCase(Locale.ROOT).endsWith(appDefId.toLowerCase(Locale.ROOT))) {
                server.findCube(name).write(name, w);
            }
        }
        w.flush();
    }

    /** Writes the cells sent as lines "cube TAB member... TAB value" (UTF-8; a number is written as one). */
    public void processApplicationUpdate(InputStream in) throws IOException {
        check();
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = r.readLine()) != null) {
            if (line.isEmpty()) {
                continue;
            }
            String[] p = line.split("\t", -1);
            OlapServer.Cube c = server.findCube(p[0]);
            if (c == null || p.length != c.getDimensions().size() + 2) {
                throw new IOException("bad update line: " + line);
            }
            String[] address = new String[p.length - 2];
            System.arraycopy(p, 1, address, 0, address.length);
            String v = p[p.length - 1];
            Object value;
            try {
                value = Double.valueOf(v);
            } catch (NumberFormatException e) {
                value = v;
            }
            c.put(value, address);
        }
        server.changed();
    }

    public void dispose() {
        disposed = true;
    }
}
