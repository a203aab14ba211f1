// Stand-in for an OLAP planning server (the engine under the planning SDK stand-ins): its model kept in memory.
package stubs.planning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * One OLAP server of an admin host, held in memory: users and groups, configuration values,
 * blobs (files such as the planning application definitions), dimensions with their member
 * trees, attributes and subsets, cubes with their cells and rules, processes, and comments. Its
 * calculations (rules, feeders) are not run: a cell holds what was written to it.
 * <p>
 * Servers are registered per admin host with {@link #create(String, String)}; the planning SDK
 * stand-ins find them by admin host and name. Names are matched without regard to case, as the
 * server does.
 */
public final class OlapServer {
    /** The name of the administrators' group. */
    public static final String ADMIN_GROUP = "ADMIN";

    private static final Map<String, Map<String, OlapServer>> HOSTS = new TreeMap<String, Map<String, OlapServer>>(String.CASE_INSENSITIVE_ORDER);

    private final String adminHost;
    private final String name;
    private String securityMode = "BASIC";
    private final List<String> camUrls = new ArrayList<String>();
    private Locale locale = Locale.ENGLISH;
    private boolean running = true;

    final Map<String, String> passwords = ci();
    final Map<String, Set<String>> userGroups = ci();
    final Set<String> groups = new LinkedHashSet<String>();
    final Map<String, String> config = ci();
    final Map<String, byte[]> blobs = ci();
    final Map<String, Dim> dimensions = ci();
    final Map<String, Cube> cubes = ci();
    final Map<String, Process> processes = ci();
    final List<Comment> comments = new ArrayList<Comment>();
    private int nextId = 1;

    private OlapServer(String adminHost, String name) {
        this.adminHost = adminHost;
        this.name = name;
        // This makes the }ClientGroups cube over }Clients and }Groups, but addUser never adds a
        // user to }Clients or writes to this cube. On the server, that dimension and cube hold
        // each client and its groups.
        cube("}ClientGroups", "}Clients", "}Groups");
        addGroup(ADMIN_GROUP);
    }

    static <V> Map<String, V> ci() {
        return new TreeMap<String, V>(String.CASE_INSENSITIVE_ORDER);
    }

    /** Registers a new, empty server under the admin host (replacing one of the same name). */
    public static OlapServer create(String adminHost, String name) {
        adminHost = localName(adminHost);
        synchronized (HOSTS) {
            Map<String, OlapServer> servers = HOSTS.get(adminHost);
            if (servers == null) {
                servers = ci();
                HOSTS.put(adminHost, servers);
            }
            OlapServer s = new OlapServer(adminHost, name);
            servers.put(name, s);
            return s;
        }
    }

    /** The server of that name on the admin host (any host when adminHost is null), or null. */
    public static OlapServer find(String adminHost, String name) {
        adminHost = localName(adminHost);
        synchronized (HOSTS) {
            if (adminHost != null) {
                Map<String, OlapServer> servers = HOSTS.get(adminHost);
                OlapServer s = servers == null ? null : servers.get(name);
                return s != null && s.running ? s : null;
            }
            for (Map<String, OlapServer> servers : HOSTS.values()) {
                OlapServer s = servers.get(name);
                if (s != null && s.running) {
                    return s;
                }
            }
            return null;
        }
    }

    /** The names of the running servers of the admin host. */
    public static List<String> serverNames(String adminHost) {
        adminHost = localName(adminHost);
        synchronized (HOSTS) {
            List<String> out = new ArrayList<String>();
            Map<String, OlapServer> servers = HOSTS.get(adminHost);
            if (servers != null) {
                for (OlapServer s : servers.values()) {
                    if (s.running) {
                        out.add(s.name);
                    }
                }
            }
            return out;
        }
    }

    /** The names of this machine (its host name, canonical name, loopback address) all mean "localhost". */
    private static String localName(String adminHost) {
        if (adminHost == null || adminHost.equalsIgnoreCase("localhost")) {
            return adminHost;
        }
        try {
            java.net.InetAddress local = java.net.InetAddress.getLocalHost();
            if (adminHost.equalsIgnoreCase(local.getHostName()) || adminHost.equalsIgnoreCase(local.getCanonicalHostName())
                    || java.net.InetAddress.getByName(adminHost).isLoopbackAddress()) {
                return "localhost";
            }
        } catch (java.io.IOException e) {
            // not a name of this machine
        }
        return adminHost;
    }

    /** Drops every server of every admin host. */
    public static void clearAll() {
        synchronized (HOSTS) {
            HOSTS.clear();
        }
    }

    public String getAdminHost() {
        return adminHost;
    }

    public String getName() {
        return name;
    }

    public synchronized String getSecurityMode() {
        return securityMode;
    }

    /** BASIC, CAM or MIXED. */
    public synchronized void setSecurityMode(String mode) {
        securityMode = mode;
    }

    public synchronized List<String> getCamUrls() {
        return new ArrayList<String>(camUrls);
    }

    public synchronized void addCamUrl(String url) {
        camUrls.add(url);
    }

    public synchronized Locale getLocale() {
        return locale;
    }

    public synchronized void setLocale(Locale locale) {
        this.locale = locale;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /** A stopped server is no longer found nor listed. */
    public synchronized void shutdown() {
        running = false;
    }

    // ---- users and groups

    public synchronized void addUser(String user, String password, String... groupNames) {
        passwords.put(user, password);
        Set<String> g = userGroups.get(user);
        if (g == null) {
            g = new LinkedHashSet<String>();
            userGroups.put(user, g);
        }
        for (String group : groupNames) {
            addGroup(group);
            g.add(group);
        }
    }

    /** Adds the group (if new) to the server's groups, the members of its }Groups dimension. */
    public synchronized void addGroup(String group) {
        dimension("}Groups").addMember(group, null);
        for (String g : groups) {
            if (g.equalsIgnoreCase(group)) {
                return;
            }
        }
        groups.add(group);
    }

    public synchronized boolean hasUser(String user) {
        return passwords.containsKey(user);
    }

    /** True when the user exists and the password is the user's. */
    public synchronized boolean checkPassword(String user, String password) {
        String p = passwords.get(user);
        return p != null && p.equals(password == null ? "" : password);
    }

    public synchronized void setPassword(String user, String password) {
        if (!passwords.containsKey(user)) {
            throw new IllegalArgumentException("no user " + user + " on " + name);
        }
        passwords.put(user, password);
    }

    public synchronized void assignUserToGroup(String user, String group) {
        if (!passwords.containsKey(user)) {
            throw new IllegalArgumentException("no user " + user + " on " + name);
        }
        addGroup(group);
        userGroups.get(user).add(group);
    }

    public synchronized List<String> getGroupsOf(String user) {
        Set<String> g = userGroups.get(user);
        return g == null ? new ArrayList<String>() : new ArrayList<String>(g);
    }

    public synchronized List<String> getGroups() {
        return new ArrayList<String>(groups);
    }

    public synchronized List<String> getUsers() {
        return new ArrayList<String>(passwords.keySet());
    }

    public synchronized boolean isAdmin(String user) {
        for (String g : getGroupsOf(user)) {
            if (g.equalsIgnoreCase(ADMIN_GROUP)) {
                return true;
            }
        }
        return false;
    }

    // ---- configuration

    public synchronized String getConfigValue(String key) {
        return config.get(key);
    }

    public synchronized void setConfigValue(String key, String value) {
        config.put(key, value);
    }

    // ---- blobs

    public synchronized byte[] getBlob(String blobName) {
        byte[] b = blobs.get(blobName);
        return b == null ? null : b.clone();
    }

    public synchronized void putBlob(String blobName, byte[] content) {
        blobs.put(blobName, content.clone());
    }

    public synchronized boolean removeBlob(String blobName) {
        return blobs.remove(blobName) != null;
    }

    public synchronized List<String> getBlobNames() {
        return new ArrayList<String>(blobs.keySet());
    }

    // ---- dimensions

    /** The dimension of that name, created empty when missing. */
    public synchronized Dim dimension(String dimName) {
        Dim d = dimensions.get(dimName);
        if (d == null) {
            d = new Dim(dimName);
            dimensions.put(dimName, d);
        }
        return d;
    }

    public synchronized Dim findDimension(String dimName) {
        return dimensions.get(dimName);
    }

    public synchronized boolean removeDimension(String dimName) {
        // The dimension is removed even while a cube still uses it, unlike the server, which
        // refuses to delete a dimension that is part of a cube.
        return dimensions.remove(dimName) != null;
    }

    /** A dimension: its members in order, each with its parents, attributes and the subsets. */
    public static final class Dim {
        private final String name;
        final LinkedHashMap<String, String> members = new LinkedHashMap<String, String>();
        final Map<String, List<String>> parents = ci();
        final Map<String, Map<String, String>> attributes = ci();
        final Map<String, List<String>> subsets = ci();

        Dim(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /** Adds the member (if new) under the parent given (none when null); returns its name as stored. */
        public synchronized String addMember(String member, String parent) {
            String stored = find(member);
            if (stored == null) {
                stored = member;
                members.put(member.toLowerCase(Locale.ROOT), member);
            }
            if (parent != null) {
                String p = addMember(parent, null);
                List<String> ps = parents.get(stored);
                if (ps == null) {
                    ps = new ArrayList<String>();
                    parents.put(stored, ps);
                }
                if (!ps.contains(p)) {
                    ps.add(p);
                }
            }
            return stored;
        }

        /** The member's name as stored, or null. */
        public synchronized String find(String member) {
            return member == null ? null : members.get(member.toLowerCase(Locale.ROOT));
        }

        public synchronized void removeMember(String member) {
            String m = find(member);
            if (m != null) {
                members.remove(m.toLowerCase(Locale.ROOT));
                parents.remove(m);
                for (List<String> ps : parents.values()) {
                    ps.remove(m);
                }
            }
        }

        public synchronized List<String> getMembers() {
            return new ArrayList<String>(members.values());
        }

        /** The member's first parent, or null for a top member. */
        public synchronized String getParent(String member) {
            List<String> ps = parents.get(member);
            return ps == null || ps.isEmpty() ? null : ps.get(0);
        }

        public synchronized List<String> getChildren(String member) {
            List<String> out = new ArrayList<String>();
            for (String m : members.values()) {
                List<String> ps = parents.get(m);
                if (ps != null) {
                    for (String p : ps) {
                        if (p.equalsIgnoreCase(member)) {
                            out.add(m);
                        }
                    }
                }
            }
            return out;
        }

        /** The members with no parent. */
        public synchronized List<String> getTopMembers() {
            List<String> out = new ArrayList<String>();
            for (String m : members.values()) {
                if (getParent(m) == null) {
                    out.add(m);
                }
            }
            return out;
        }

        /** 0 for a leaf, else one more than the deepest child. */
        public synchronized int getLevel(String member) {
            int level = 0;
            for (String c : getChildren(member)) {
                level = Math.max(level, getLevel(c) + 1);
            }
            return level;
        }

        public synchronized String getAttribute(String member, String attribute) {
            Map<String, String> a = attributes.get(member);
            return a == null ? null : a.get(attribute);
        }

        public synchronized void setAttribute(String member, String attribute, String value) {
            Map<String, String> a = attributes.get(member);
            if (a == null) {
                a = ci();
                attributes.put(member, a);
            }
            a.put(attribute, value);
        }

        /** The member's caption: its "Caption" attribute when set, else its name. */
        public synchronized String caption(String member) {
            String c = getAttribute(member, "Caption");
            return c == null || c.isEmpty() ? member : c;
        }

        public synchronized void setSubset(String subset, Collection<String> subsetMembers) {
            subsets.put(subset, new ArrayList<String>(subsetMembers));
        }

        public synchronized List<String> getSubset(String subset) {
            List<String> s = subsets.get(subset);
            return s == null ? null : new ArrayList<String>(s);
        }

        public synchronized boolean removeSubset(String subset) {
            return subsets.remove(subset) != null;
        }

        public synchronized List<String> getSubsetNames() {
            return new ArrayList<String>(subsets.keySet());
        }
    }

    // ---- cubes

    /** The cube of that name over the dimensions given, created (with missing dimensions) when new. */
    public synchronized Cube cube(String cubeName, String... dims) {
        Cube c = cubes.get(cubeName);
        if (c == null) {
            for (String d : dims) {
                dimension(d);
            }
            c = new Cube(cubeName, dims);
            cubes.put(cubeName, c);
        }
        return c;
    }

    public synchronized Cube findCube(String cubeName) {
        return cubes.get(cubeName);
    }

    public synchronized boolean removeCube(String cubeName) {
        return cubes.remove(cubeName) != null;
    }

    public synchronized List<String> getCubeNames() {
        return new ArrayList<String>(cubes.keySet());
    }

    /** A cube: its dimensions in order, its cells (by one member of each dimension), rules and views. */
    public static final class Cube {
        private final String name;
        private final List<String> dims = new ArrayList<String>();
        private final Map<List<String>, Object> cells = new HashMap<List<String>, Object>();
        private final Map<List<String>, String[]> addresses = new HashMap<List<String>, String[]>();
        private String rules = "";
        private final Map<String, String> properties = ci();
        final Map<String, String[]> views = ci();

        Cube(String name, String[] dims) {
            this.name = name;
            for (String d : dims) {
                this.dims.add(d);
            }
        }

        public String getName() {
            return name;
        }

        public synchronized List<String> getDimensions() {
            return new ArrayList<String>(dims);
        }

        /** Changes the cube's dimensions; cells that no longer fit are dropped. */
        public synchronized void setDimensions(List<String> newDims) {
            if (!newDims.equals(dims)) {
                cells.clear();
                addresses.clear();
                dims.clear();
                dims.addAll(newDims);
            }
        }

        private List<String> key(String... members) {
            if (members.length != dims.size()) {
                throw new IllegalArgumentException("cube " + name + " has " + dims.size() + " dimensions, not " + members.length);
            }
            List<String> k = new ArrayList<String>();
            for (String m : members) {
                k.add(m.toLowerCase(Locale.ROOT));
            }
            return k;
        }

        /** The cell's value (a Double or a String), or null when empty. */
        public synchronized Object get(String... members) {
            return cells.get(key(members));
        }

        /** Writes the cell; null or "" empties it. */
        public synchronized void put(Object value, String... members) {
            // No member is checked against its dimension, so a cell can be written under a name
            // the dimension lacks. The server rejects writes to elements that do not exist.
            List<String> k = key(members);
            if (value == null || "".equals(value)) {
                cells.remove(k);
                addresses.remove(k);
            } else {
                cells.put(k, value);
                addresses.put(k, members.clone());
            }
        }

        public synchronized void clear() {
            cells.clear();
            addresses.clear();
        }

        /** Empties the cells whose member of the dimension given is the one given. */
        public synchronized void clear(String dimension, String member) {
            int i = 0;
            while (i < dims.size() && !dims.get(i).equalsIgnoreCase(dimension)) {
                i++;
            }
            String m = member.toLowerCase(Locale.ROOT);
            for (java.util.Iterator<List<String>> it = cells.keySet().iterator(); it.hasNext();) {
                List<String> k = it.next();
                if (i < k.size() && k.get(i).equals(m)) {
                    it.remove();
                    addresses.remove(k);
                }
            }
        }

        /** Writes each cell as a line "label TAB member... TAB value". */
        public synchronized void write(String label, java.io.Writer w) throws java.io.IOException {
            for (Map.Entry<List<String>, Object> e : cells.entrySet()) {
                w.write(label);
                for (String m : addresses.get(e.getKey())) {
                    w.write('\t');
                    w.write(m);
                }
                w.write('\t');
                w.write(new com.norbevia.planning.data.cell.value.CellValue(e.getValue()).getTextValue());
                w.write('\n');
            }
        }

        public synchronized String getRules() {
            return rules;
        }

        public synchronized void setRules(String rules) {
            this.rules = rules == null ? "" : rules;
        }

        public synchronized String getProperty(String property) {
            return properties.get(property);
        }

        public synchronized void setProperty(String property, String value) {
            if (value == null) {
                properties.remove(property);
            } else {
                properties.put(property, value);
            }
        }

        /** The custom rules (properties "CustomRule:<id>"), one after the other. */
        public synchronized String customRules() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : properties.entrySet()) {
                if (e.getKey().startsWith("CustomRule:") && e.getValue().length() > 0) {
                    sb.append(e.getValue()).append('\n');
                }
            }
            return sb.toString();
        }

        /** A named view: its column and row set expressions. */
        public synchronized void putView(String view, String columns, String rows) {
            views.put(view, new String[] {columns, rows});
        }

        public synchronized String[] getView(String view) {
            return views.get(view);
        }
    }

    // ---- processes

    /** What a process does when run: given the server, the user and the parameters (name = value). */
    public interface ProcessBody {
        /** Runs the process; the messages returned are its errors (none: success). */
        List<String> run(OlapServer server, String user, Map<String, String> parameters) throws Exception;
    }

    /** A process: its scripts and parameter names as defined, and the body that runs it. */
    public static final class Process {
        private final String name;
        public String prolog = "";
        public String metadata = "";
        public String data = "";
        public String epilog = "";
        public final List<String> parameterNames = new ArrayList<String>();
        public final Map<String, String> parameterDefaults = new LinkedHashMap<String, String>();
        public ProcessBody body;

        Process(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public synchronized Process process(String processName) {
        Process p = processes.get(processName);
        if (p == null) {
            p = new Process(processName);
            p.body = PlanningProcesses.bodyOf(processName);
            processes.put(processName, p);
        }
        return p;
    }

    public synchronized Process findProcess(String processName) {
        return processes.get(processName);
    }

    public synchronized boolean removeProcess(String processName) {
        return processes.remove(processName) != null;
    }

    public synchronized List<String> getProcessNames() {
        return new ArrayList<String>(processes.keySet());
    }

    /** Defines what the process does when run (the scripts themselves are not interpreted). */
    public synchronized void setProcessBody(String processName, ProcessBody body) {
        process(processName).body = body;
    }

    /**
     * Runs a process with its parameters given in order (positionally, or as "name=value"). A
     * process without a body cannot be run: its scripts are not interpreted.
     */
    public List<String> runProcess(String processName, String user, String... arguments) throws Exception {
        Process p;
        synchronized (this) {
            p = processes.get(processName);
        }
        if (p == null) {
            throw new IllegalArgumentException("no process " + processName + " on " + name);
        }
        if (p.body == null) {
            throw new UnsupportedOperationException("process " + processName + " has no body to run in this stand-in");
        }
        Map<String, String> params = new LinkedHashMap<String, String>(p.parameterDefaults);
        for (int i = 0; i < arguments.length; i++) {
            String a = arguments[i];
            int eq = a.indexOf('=');
            if (eq > 0 && p.parameterNames.contains(a.substring(0, eq))) {
                params.put(a.substring(0, eq), a.substring(eq + 1));
            } else if (i < p.parameterNames.size()) {
                params.put(p.parameterNames.get(i), a);
            } else {
                params.put("arg" + i, a);
            }
        }
        return p.body.run(this, user, params);
    }

    // ---- data commit jobs

    /** A job committing data: its status (QUEUED, RUNNING, COMPLETED, FAILED, CANCELED) and its process's status. */
    public static final class Job {
        public volatile String status = "QUEUED";
        public volatile String processStatus;
    }

    final Map<Integer, Job> jobs = new HashMap<Integer, Job>();
    private long changeCount;

    public synchronized int addJob(Job job) {
        int id = nextId++;
        jobs.put(id, job);
        return id;
    }

    public synchronized Job findJob(int id) {
        return jobs.get(id);
    }

    /** Counts a change of data (the update time stamp of the clients). */
    public synchronized long changed() {
        return ++changeCount;
    }

    public synchronized long getChangeCount() {
        return changeCount;
    }

    // ---- comments

    /** A comment: in an application's context, on a member of a dimension (or on the application when dimension is null). */
    public static final class Comment {
        public final String id;
        public final String context;
        public final String dimension;
        public final String member;
        public final String author;
        public final long time;
        public final String text;
        public String attachmentName;
        public byte[] attachment;

        Comment(String id, String context, String dimension, String member, String author, long time, String text) {
            this.id = id;
            this.context = context;
            this.dimension = dimension;
            this.member = member;
            this.author = author;
            this.time = time;
            this.text = text;
        }
    }

    public synchronized Comment addComment(String context, String dimension, String member, String author, String text,
            String attachmentName, byte[] attachment) {
        Comment c = new Comment(name + "-" + (nextId++), context, dimension, member, author, System.currentTimeMillis(), text);
        c.attachmentName = attachmentName;
        c.attachment = attachment;
        comments.add(c);
        return c;
    }

    public synchronized List<Comment> getComments() {
        return new ArrayList<Comment>(comments);
    }

    public synchronized void removeComment(Comment c) {
        comments.remove(c);
    }
}
