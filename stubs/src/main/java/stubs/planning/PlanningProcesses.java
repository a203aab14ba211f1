// Stand-in for the planning processes' scripts on the OLAP server: what each process does, as Java bodies over the in-memory model.
package stubs.planning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The bodies of the planning processes (named "}tp_..."), which the server stand-in gives each
 * process of that name when it is defined (their scripts are not interpreted). Each body takes the
 * arguments as the planning service passes them: arg0 the execution id, then the process's own
 * (arg1, arg2...). A process without a body here fails when run.
 * <p>
 * The planning objects that they keep: the dimension "}tp_applications" (one member per
 * application) with its attribute cube "}ElementAttributes_}tp_applications" (the application's
 * attributes: approval dimension and subset, IsActive, SecuritySet, Version...), the central state
 * cube, the root permissions cube; per application its shadow dimension "}tp_tasks}<app>" (the
 * approval subset's nodes), its permission cube (rights by node) and its state cube (the node
 * information of each node).
 */
final class PlanningProcesses {
    static final String APPLICATIONS = "}tp_applications";
    static final String APP_ATTRIBUTES = "}ElementAttributes_" + APPLICATIONS;
    static final String PERMISSIONS = "}tp_permissions";
    static final String NODE_INFO = "}tp_node_info";
    static final String ROOT_PERMISSIONS = "}tp_root_permissions";
    static final String PERMISSION_CUBE = "}tp_application_permission}";
    static final String STATE_CUBE = "}tp_application_state}";
    static final String SHADOW_PREFIX = "}tp_tasks}";

    /** The application attributes (their order is the attribute dimension's). */
    static final List<String> ATTRIBUTES = Arrays.asList("ApprovalDimension", "ApprovalSubset", "IsActive", "StoreId", "SecuritySet",
            "Version", "CubeViews", "ApplicationType", "VersionDimension", "VersionSlicesWrite", "VersionSlicesWriteOld",
            "VersionSlicesRead", "VersionSlicesReadOld", "ApprovalShadowDimension", "TotalAnnotations", "TotalAttachments",
            "TotalAttachmentSize", "IsRunningMaintenance", "ApplicationLastSaved");

    /** A node's information, in the order of the node information dimension. */
    static final List<String> NODE_INFOS = Arrays.asList("State", "Viewed", "Saved", "Reviewed", "BeingEdited", "Offline",
            "CurrentOwner", "CurrentOwnerId", "TakeOwnershipNode", "StartEditingDate", "StateChangeUser", "StateChangeDate",
            "DataChangeUser", "DataChangeDate");

    static final String APP_CUBES = "}tp_application_cubes";
    static final String INTERMEDIATE_APPS = "}tp_intermediate_security_applications";
    static final String INTERMEDIATE_MEASURES = "}tp_intermediate_security_measures";
    static final String ACTION_TI = "}tp_workflow_action_TI";
    static final String WORKFLOW_ACTIONS = "}tp_workflow_actions";
    static final List<String> ACTION_TI_MEASURES = Arrays.asList("PreActionTI", "PreActionTIEnabled", "PostActionTI", "PostActionTIEnabled");

    static final String EVERYONE = "}tp_Everyone";

    static final List<String> RIGHTS = Arrays.asList("VIEW", "ANNOTATE", "EDIT", "REJECT", "SUBMIT");

    private static final Map<String, OlapServer.ProcessBody> BODIES = OlapServer.ci();

    static {
        BODIES.put("}tp_create_planning_artifacts", (server, user, p) -> {
            createPlanningArtifacts(server);
            return none();
        });
        BODIES.put("}tp_application_deploy", (server, user, p) -> {
            // appId, approval dimension, approval subset, cube views, subset alias, control dimension,
            // write slices, read slices, offline groups, incremental shadow update, run flag
            createPlanningArtifacts(server);
            String app = p.get("arg1");
            String approvalDim = p.get("arg2");
            server.dimension(APPLICATIONS).addMember(app, null);
            setAttribute(server, app, "ApprovalDimension", approvalDim);
            setAttribute(server, app, "ApprovalSubset", p.get("arg3"));
            setAttribute(server, app, "CubeViews", p.get("arg4"));
            setAttribute(server, app, "VersionDimension", p.get("arg6"));
            setAttribute(server, app, "VersionSlicesWrite", p.get("arg7"));
            setAttribute(server, app, "VersionSlicesRead", p.get("arg8"));
            if (attribute(server, app, "IsActive") == null) {
                setAttribute(server, app, "IsActive", "N");
            }
            OlapServer.Dim approval = approvalDim == null ? null : server.findDimension(approvalDim);
            List<String> subset = approval == null ? null : approval.getSubset(p.get("arg3"));
            if (subset != null) {
                // the shadow dimension: the approval subset's nodes with their parents in the subset
                String shadowName = SHADOW_PREFIX + app;
                OlapServer.Dim shadow = server.dimension(shadowName);
                for (String m : shadow.getMembers()) {
                    if (!contains(subset, m)) {
                        shadow.removeMember(m);
                    }
                }
                for (String m : subset) {
                    String parent = approval.getParent(m);
                    shadow.addMember(m, parent != null && contains(subset, parent) ? parent : null);
                }
                shadow.setSubset(p.get("arg3"), subset);
                setAttribute(server, app, "ApprovalShadowDimension", shadowName);
                OlapServer.Cube permissions = server.cube(PERMISSION_CUBE + app, PERMISSIONS, shadowName);
                cellSecurity(server, permissions.getName());
                server.cube(STATE_CUBE + app, shadowName, NODE_INFO);
            }
            // the application may be taken offline when groups are named for it
            server.findCube("}tp_application_root_permissions").put(split(p.get("arg9")).isEmpty() ? null : "Y", app, "OFFLINE");
            return none();
        });
        BODIES.put("}tp_modify_application_attribute", (server, user, p) -> {
            // appId, attribute, value, run flag
            if (server.dimension(APPLICATIONS).find(p.get("arg1")) == null) {
                return errors("no application " + p.get("arg1"));
            }
            setAttribute(server, p.get("arg1"), p.get("arg2"), p.get("arg3"));
            return none();
        });
        BODIES.put("}tp_custom_TI_update_TI_cube", (server, user, p) -> {
            // appId, workflow action, pre-action process, its enabled flag, post-action process, its flag, clear flag
            createPlanningArtifacts(server);
            OlapServer.Cube cube = server.findCube(ACTION_TI);
            String app = p.get("arg1");
            if ("Y".equals(p.get("arg7"))) {
                cube.clear(APPLICATIONS, app);
            }
            String action = p.get("arg2");
            if (action != null && !action.isEmpty()) {
                server.dimension(WORKFLOW_ACTIONS).addMember(action, null);
                for (int i = 0; i < ACTION_TI_MEASURES.size(); i++) {
                    cube.put(p.get("arg" + (i + 3)), app, action, ACTION_TI_MEASURES.get(i));
                }
            }
            return none();
        });
        BODIES.put("}tp_update_application_cubes", (server, user, p) -> {
            // appId, the cubes as "cube*flag*cube*flag*" (flag A: the cube has the approval dimension), upgrade flag, run flag
            createPlanningArtifacts(server);
            OlapServer.Cube cube = server.findCube(APP_CUBES);
            String app = p.get("arg1");
            cube.clear(APPLICATIONS, app);
            String[] list = p.get("arg2") == null ? new String[0] : p.get("arg2").split("\\*");
            for (int i = 0; i + 1 < list.length; i += 2) {
                server.dimension("}Cubes").addMember(list[i], null);
                cube.put(list[i + 1], app, list[i]);
                cellSecurity(server, list[i]);
                String approvalDim = attribute(server, app, "ApprovalShadowDimension");
                if ("A".equals(list[i + 1]) && approvalDim != null) {
                    // the rights of the applications that share the cube, by approval node
                    server.dimension(INTERMEDIATE_APPS).addMember("all_applications", null);
                    server.dimension(INTERMEDIATE_APPS).addMember(app, "all_applications");
                    server.dimension(INTERMEDIATE_MEASURES).addMember("StaticRights", null);
                    server.cube("}tp_intermediate_RDCLS}" + list[i], approvalDim, INTERMEDIATE_APPS, INTERMEDIATE_MEASURES);
                }
            }
            return none();
        });
        BODIES.put("}tp_util_export_hierarchy", (server, user, p) -> {
            // dimension, subset, blob, with weights (Y/N), run flag: the blob gets a line
            // "parent TAB child TAB type [TAB weight]" per member of the subset (after a byte order mark)
            OlapServer.Dim dim = server.findDimension(p.get("arg1"));
            List<String> members = dim == null ? null : dim.getSubset(p.get("arg2"));
            if (members == null) {
                return errors("no subset " + p.get("arg2") + " of " + p.get("arg1"));
            }
            StringBuilder sb = new StringBuilder("\uFEFF");
            for (String m : members) {
                String parent = dim.getParent(m);
                sb.append(parent != null && contains(members, parent) ? parent : "").append('\t').append(m).append('\t')
                        .append(dim.getChildren(m).isEmpty() ? "N" : "C");
                if ("Y".equals(p.get("arg4"))) {
                    sb.append("\t1.0");
                }
                sb.append('\n');
            }
            server.putBlob(p.get("arg3"), sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return none();
        });
        BODIES.put("}tp_util_convert_security_file", (server, user, p) -> {
            // source blob (.blb), dimension, target blob: the rights lines with each node (a name, alias
            // or unique id) turned into the member's name
            byte[] in = server.getBlob(blob(p.get("arg1")));
            OlapServer.Dim dim = server.findDimension(p.get("arg2"));
            if (in == null || dim == null) {
                return errors("no blob " + p.get("arg1") + " or dimension " + p.get("arg2"));
            }
            StringBuilder sb = new StringBuilder();
            for (String line : new String(in, java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
                String[] t = line.split("\t", 2);
                String m = member(dim, t[0]);
                sb.append(m == null ? t[0] : m).append(t.length > 1 ? "\t" + t[1] : "").append('\n');
            }
            server.putBlob(p.get("arg3"), sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return none();
        });
        BODIES.put("}tp_add_user_security_from_file", (server, user, p) -> {
            // appId, reviewer edit (T/F), rights blob (.blb), application cubes, incremental (Y/N), run flag
            return addUserSecurity(server, p.get("arg1"), "T".equals(p.get("arg2")), blob(p.get("arg3")), "Y".equals(p.get("arg5")));
        });
        BODIES.put("}tp_update_application", (server, user, p) -> {
            // appId: every approval node gets its state information (a new node: not started)
            String app = p.get("arg1");
            OlapServer.Cube state = server.findCube(STATE_CUBE + app);
            if (state == null) {
                return errors("no application " + app);
            }
            for (String node : nodes(server, app)) {
                if (state.get(node, "State") == null) {
                    state.put("0", node, "State");
                }
            }
            return none();
        });
        BODIES.put("}tp_admin_application_users", (server, user, p) -> {
            // every user belongs to the everyone group
            for (String u : server.getUsers()) {
                server.assignUserToGroup(u, EVERYONE);
            }
            return none();
        });
        BODIES.put("}tp_workflow_execute_action", (server, user, p) -> {
            // time, appId, node, user id, action, annotation, (unused), run flag
            return executeAction(server, user, p.get("arg1"), p.get("arg2"), p.get("arg3"), p.get("arg4"), p.get("arg5"));
        });
        BODIES.put("}tp_update_state_cube", (server, user, p) -> {
            // appId, flags: each node keeps its state information (a new node: not started)
            return BODIES.get("}tp_update_application").run(server, user, p);
        });
        BODIES.put("}tp_update_planning_rights", (server, user, p) -> {
            // appId, run flag: the permission cube again from its cell security (the rights of any group)
            OlapServer.Cube permissions = server.findCube(PERMISSION_CUBE + p.get("arg1"));
            OlapServer.Cube security = permissions == null ? null : server.findCube("}CellSecurity_" + permissions.getName());
            if (security == null) {
                return errors("no application " + p.get("arg1"));
            }
            permissions.clear();
            java.io.StringWriter cells = new java.io.StringWriter();
            security.write("", cells);
            for (String line : cells.toString().split("\n")) {
                String[] t = line.split("\t");
                if (t.length == 5 && "READ".equals(t[4])) {
                    permissions.put("Y", t[1], t[2]);
                }
            }
            return none();
        });
        BODIES.put("}tp_update_ownership", (server, user, p) -> {
            // appId, run flag: a node owned where no one may edit any more is released
            String app = p.get("arg1");
            OlapServer.Cube state = server.findCube(STATE_CUBE + app);
            OlapServer.Cube permissions = server.findCube(PERMISSION_CUBE + app);
            if (state == null || permissions == null) {
                return errors("no application " + app);
            }
            for (String node : nodes(server, app)) {
                if (state.get(node, "CurrentOwner") != null && permissions.get("EDIT", node) == null && permissions.get("SUBMIT", node) == null) {
                    release(state, node);
                }
            }
            return none();
        });
        BODIES.put("}tp_reset_state", (server, user, p) -> {
            // time, appId, run flag: every node back to not started, with no owner
            String app = p.get("arg2");
            OlapServer.Cube state = server.findCube(STATE_CUBE + app);
            if (state == null) {
                return errors("no application " + app);
            }
            for (String node : nodes(server, app)) {
                for (String i : NODE_INFOS) {
                    state.put(null, node, i);
                }
                setState(state, user, p.get("arg1"), node, "0");
            }
            return none();
        });
        BODIES.put("}tp_delete_sandboxes", (server, user, p) -> {
            // appId, run flag; sandboxes are not modelled by this stand-in: the application must exist
            return server.dimension(APPLICATIONS).find(p.get("arg1")) == null ? errors("no application " + p.get("arg1")) : none();
        });
        BODIES.put("}tp_set_dr_capabilities", (server, user, p) -> {
            // data reservation is not modelled by this stand-in: nothing to set up
            return none();
        });
        BODIES.put("}tp_setup_application_dr", (server, user, p) -> {
            // appId, enable flag, run flag; data reservation is not modelled: the application must exist
            return server.dimension(APPLICATIONS).find(p.get("arg1")) == null ? errors("no application " + p.get("arg1")) : none();
        });
    }

    private PlanningProcesses() {
    }

    /** The body of the process of that name, or null. */
    static OlapServer.ProcessBody bodyOf(String processName) {
        return BODIES.get(processName);
    }

    private static List<String> none() {
        return new ArrayList<String>();
    }

    private static List<String> errors(String message) {
        List<String> out = new ArrayList<String>();
        out.add(message);
        return out;
    }

    /** A blob's name as a process gets it (its file name, "<blob>.blb"). */
    private static String blob(String file) {
        return file != null && file.endsWith(".blb") ? file.substring(0, file.length() - 4) : file;
    }

    /** The member that a node names: its name, a unique id "[dim].[member]" or an attribute value (an alias). */
    static String member(OlapServer.Dim dim, String node) {
        String n = node.trim();
        if (n.endsWith("]") && n.lastIndexOf(".[") > 0) {
            n = n.substring(n.lastIndexOf(".[") + 2, n.length() - 1);
        } else if (n.startsWith("[") && n.endsWith("]")) {
            n = n.substring(1, n.length() - 1);
        }
        String m = dim.find(n);
        if (m == null) {
            for (String x : dim.getMembers()) {
                for (String a : dim.attributes.containsKey(x) ? dim.attributes.get(x).values() : new ArrayList<String>()) {
                    if (n.equalsIgnoreCase(a)) {
                        return x;
                    }
                }
            }
        }
        return m;
    }

    /** The approval nodes of the application (its approval subset, in its shadow dimension), or none. */
    static List<String> nodes(OlapServer server, String app) {
        OlapServer.Dim dim = server.findDimension(String.valueOf(attribute(server, app, "ApprovalShadowDimension")));
        List<String> nodes = dim == null ? null : dim.getSubset(String.valueOf(attribute(server, app, "ApprovalSubset")));
        return nodes == null ? new ArrayList<String>() : nodes;
    }

    /** The node's descendants in the subset down to the depth given (0: none), nearest first. */
    static List<String> descendants(OlapServer.Dim dim, List<String> nodes, String node, int depth) {
        List<String> out = new ArrayList<String>();
        if (depth <= 0) {
            return out;
        }
        for (String c : dim.getChildren(node)) {
            if (contains(nodes, c)) {
                out.add(c);
                out.addAll(descendants(dim, nodes, c, depth - 1));
            }
        }
        return out;
    }

    /**
     * Sets the application's rights from a rights blob: a line "ReviewerEditOn TAB true|false",
     * then "node TAB group TAB right TAB view depth TAB review depth" (VIEW, EDIT, REVIEW or SUBMIT).
     * The group's rights go to the permission cube's cell security (READ, by group); the permission cube
     * holds the rights that any group has (the stand-in runs no rules to tell them by user), save that
     * a member of the ADMIN group reads VIEW on every node (MdxQuery) as a server restricts no administrator. EDIT
     * and SUBMIT give view, annotate and edit on the node and the nodes below; SUBMIT also submit on
     * them and reject below down to the review depth; REVIEW gives view, annotate, reject and submit
     * on the node and view, annotate and reject below down to the review depth; VIEW gives view on
     * the node and below down to the view depth. A full deployment first drops the rights there were.
     */
    static List<String> addUserSecurity(OlapServer server, String app, boolean reviewerEdit, String blobName, boolean incremental) {
        byte[] content = server.getBlob(blobName);
        OlapServer.Cube permissions = server.findCube(PERMISSION_CUBE + app);
        if (content == null || permissions == null) {
            return errors("no rights blob " + blobName + " or application " + app);
        }
        OlapServer.Cube security = cellSecurity(server, permissions.getName());
        if (security.getDimensions().size() != 3) {
            security.setDimensions(Arrays.asList(PERMISSIONS, permissions.getDimensions().get(1), "}Groups"));
        }
        if (!incremental) {
            permissions.clear();
            security.clear();
        }
        OlapServer.Dim dim = server.findDimension(permissions.getDimensions().get(1));
        List<String> nodes = nodes(server, app);
        List<String> errors = new ArrayList<String>();
        for (String line : new String(content, java.nio.charset.StandardCharsets.UTF_8).replace("\uFEFF", "").split("\n")) {
            String[] t = line.split("\t");
            if (t.length < 5 || t[0].equals("ReviewerEditOn")) {
                continue;
            }
            String node = member(dim, t[0]);
            if (node == null) {
                errors.add("no node " + t[0]);
                continue;
            }
            server.addGroup(t[1]);
            int view = Integer.parseInt(t[3].trim());
            int review = Integer.parseInt(t[4].trim());
            String right = t[2].trim().toUpperCase(java.util.Locale.ROOT);
            List<String> here = new ArrayList<String>();
            List<String> all = descendants(dim, nodes, node, Integer.MAX_VALUE);
            if (right.equals("VIEW")) {
                here.add("VIEW");
            } else if (right.equals("REVIEW")) {
                here.addAll(Arrays.asList("VIEW", "ANNOTATE", "REJECT", "SUBMIT"));
                if (reviewerEdit) {
                    here.add("EDIT");
                }
            } else {
                here.addAll(Arrays.asList("VIEW", "ANNOTATE", "EDIT"));
                if (right.equals("SUBMIT")) {
                    here.add("SUBMIT");
                }
            }
            grant(permissions, security, t[1], node, here);
            if (!right.equals("VIEW") && !right.equals("REVIEW")) {
                for (String d : all) {
                    grant(permissions, security, t[1], d, here);
                }
            }
            for (String d : descendants(dim, nodes, node, view)) {
                grant(permissions, security, t[1], d, Arrays.asList("VIEW"));
            }
            if (!right.equals("VIEW") && !right.equals("EDIT")) {
                for (String d : descendants(dim, nodes, node, review)) {
                    grant(permissions, security, t[1], d, Arrays.asList("VIEW", "ANNOTATE", "REJECT"));
                }
            }
        }
        return errors;
    }

    private static void grant(OlapServer.Cube permissions, OlapServer.Cube security, String group, String node, List<String> rights) {
        for (String r : rights) {
            permissions.put("Y", r, node);
            security.put("READ", r, node, group);
        }
    }

    /**
     * A workflow action on a node of the application's state cube. States: 0 not started, 1
     * incomplete, 2 work in progress, 3 ready, 4 locked. ENTER marks the node viewed; OWN makes the
     * user its owner (and of the nodes below), the node being edited and work in progress; SAVE
     * marks it saved by the user; SUBMIT locks it, releases it and makes its parent ready once each
     * of the parent's children is locked (else incomplete); REJECT takes a locked node (and the
     * nodes below) back to work in progress and its parent to incomplete; RELEASE and LEAVE end the
     * user's ownership or editing. Any other action (ANNOTATE...) changes nothing here.
     */
    static List<String> executeAction(OlapServer server, String user, String time, String app, String nodeName, String userId,
            String action) {
        OlapServer.Cube state = server.findCube(STATE_CUBE + app);
        OlapServer.Dim dim = server.findDimension(String.valueOf(attribute(server, app, "ApprovalShadowDimension")));
        String node = dim == null ? null : member(dim, nodeName);
        if (state == null || node == null) {
            return errors("no node " + nodeName + " in application " + app);
        }
        List<String> nodes = nodes(server, app);
        List<String> below = descendants(dim, nodes, node, Integer.MAX_VALUE);
        String now = time == null || time.isEmpty() ? String.valueOf(System.currentTimeMillis()) : time;
        String a = action == null ? "" : action.toUpperCase(java.util.Locale.ROOT);
        if (a.equals("ENTER")) {
            state.put("Y", node, "Viewed");
        } else if (a.equals("OWN")) {
            List<String> owned = new ArrayList<String>(below);
            owned.add(0, node);
            for (String n : owned) {
                state.put(user, n, "CurrentOwner");
                state.put(userId, n, "CurrentOwnerId");
                state.put(node, n, "TakeOwnershipNode");
                state.put("2", n, "State");
            }
            state.put("Y", node, "BeingEdited");
            state.put(now, node, "StartEditingDate");
            setState(state, user, now, node, "2");
        } else if (a.equals("SAVE")) {
            state.put("Y", node, "Saved");
            state.put(user, node, "DataChangeUser");
            state.put(now, node, "DataChangeDate");
        } else if (a.equals("SUBMIT")) {
            setState(state, user, now, node, "4");
            release(state, node);
            String parent = dim.getParent(node);
            if (parent != null && contains(nodes, parent)) {
                boolean all = true;
                for (String c : dim.getChildren(parent)) {
                    all &= !contains(nodes, c) || "4".equals(String.valueOf(state.get(c, "State")));
                }
                setState(state, user, now, parent, all ? "3" : "1");
            }
        } else if (a.equals("REJECT")) {
            setState(state, user, now, node, "2");
            for (String n : below) {
                setState(state, user, now, n, "2");
            }
            state.put("Y", node, "Reviewed");
            String parent = dim.getParent(node);
            if (parent != null && contains(nodes, parent)) {
                setState(state, user, now, parent, "1");
            }
        } else if (a.equals("RELEASE")) {
            release(state, node);
            for (String n : below) {
                release(state, n);
            }
        } else if (a.equals("LEAVE")) {
            state.put(null, node, "BeingEdited");
        }
        server.changed();
        return none();
    }

    private static void setState(OlapServer.Cube state, String user, String now, String node, String value) {
        state.put(value, node, "State");
        state.put(user, node, "StateChangeUser");
        state.put(now, node, "StateChangeDate");
    }

    private static void release(OlapServer.Cube state, String node) {
        for (String i : new String[] {"CurrentOwner", "CurrentOwnerId", "TakeOwnershipNode", "BeingEdited", "StartEditingDate"}) {
            state.put(null, node, i);
        }
    }

    private static boolean contains(List<String> members, String member) {
        for (String m : members) {
            if (m.equalsIgnoreCase(member)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<String>();
        for (String s : list == null ? new String[0] : list.split("\\|")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    /** The planning dimensions and cubes (and their members) that are not there yet. */
    static void createPlanningArtifacts(OlapServer server) {
        synchronized (server) {
            server.dimension(APPLICATIONS);
            OlapServer.Dim attrs = server.dimension(APP_ATTRIBUTES);
            for (String a : ATTRIBUTES) {
                attrs.addMember(a, null);
            }
            server.cube(APP_ATTRIBUTES, APPLICATIONS, APP_ATTRIBUTES);
            server.cube("}ElementSecurity_" + APPLICATIONS, APPLICATIONS, "}Groups");
            OlapServer.Dim rights = server.dimension(PERMISSIONS);
            for (String r : RIGHTS) {
                rights.addMember(r, null);
            }
            OlapServer.Dim info = server.dimension(NODE_INFO);
            for (String i : NODE_INFOS) {
                info.addMember(i, null);
            }
            server.dimension(ROOT_PERMISSIONS).addMember("OFFLINE", null);
            server.cube("}tp_application_root_permissions", APPLICATIONS, ROOT_PERMISSIONS);
            server.cube("}tp_central_application_state", APPLICATIONS, NODE_INFO);
            server.dimension("}tp_process_guids");
            OlapServer.Dim actions = server.dimension(WORKFLOW_ACTIONS);
            for (String a : new String[] {"ENTER", "OWN", "SAVE", "SUBMIT", "REJECT", "LEAVE", "SUBMITCHILDREN", "ANNOTATE", "RELEASE", "OFFLINE", "ONLINE"}) {
                actions.addMember(a, null);
            }
            OlapServer.Dim measures = server.dimension(ACTION_TI + "_measures");
            for (String m : ACTION_TI_MEASURES) {
                measures.addMember(m, null);
            }
            server.cube(APP_CUBES, APPLICATIONS, "}Cubes");
            server.cube(ACTION_TI, APPLICATIONS, WORKFLOW_ACTIONS, ACTION_TI + "_measures");
        }
    }

    /** The cell security cube of a cube (its dimensions and the groups), created when missing. */
    static OlapServer.Cube cellSecurity(OlapServer server, String cubeName) {
        OlapServer.Cube c = server.findCube(cubeName);
        if (c == null) {
            return null;
        }
        List<String> dims = c.getDimensions();
        dims.add("}Groups");
        return server.cube("}CellSecurity_" + cubeName, dims.toArray(new String[0]));
    }

    static String attribute(OlapServer server, String app, String attribute) {
        Object v = server.findCube(APP_ATTRIBUTES).get(app, attribute);
        return v == null ? null : String.valueOf(v);
    }

    static void setAttribute(OlapServer server, String app, String attribute, String value) {
        server.findCube(APP_ATTRIBUTES).put(value, app, attribute);
    }
}
