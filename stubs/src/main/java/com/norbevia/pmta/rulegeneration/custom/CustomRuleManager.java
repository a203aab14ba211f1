// Stand-in for the planning engine SDK's custom rule store (com.norbevia.pmta.rulegeneration.custom).
package com.norbevia.pmta.rulegeneration.custom;

import com.norbevia.planning.builder.api.IWorkspace;
import com.norbevia.planning.data.model.identifiers.CubeID;

import stubs.planning.OlapServer;

/**
 * Custom rules of a cube, each kept under its id in the cube's property "CustomRule:<id>"; they are
 * written into the cube's rules when the rules are regenerated (RuleDeployment).
 */
public class CustomRuleManager {
    private final OlapServer server;

    public CustomRuleManager(IWorkspace workspace) {
        this.server = ((stubs.planning.Workspace) workspace).server();
    }

    public boolean exists(CubeID cube, String id) {
        return cube(cube).getProperty(key(id)) != null;
    }

    public void create(CubeID cube, String id, String rule, String description, boolean enabled) {
        if (exists(cube, id)) {
            throw new IllegalStateException("rule " + id + " exists on " + cube);
        }
        cube(cube).setProperty(key(id), enabled ? rule : "");
    }

    public void update(CubeID cube, String id, String rule, String description) {
        if (!exists(cube, id)) {
            throw new IllegalStateException("no rule " + id + " on " + cube);
        }
        cube(cube).setProperty(key(id), rule);
    }

    public void delete(CubeID cube, String id) {
        cube(cube).setProperty(key(id), null);
    }

    static String key(String id) {
        return "CustomRule:" + id;
    }

    private OlapServer.Cube cube(CubeID id) {
        OlapServer.Cube c = server.findCube(id.getGuid());
        if (c == null) {
            throw new IllegalArgumentException("no cube " + id + " on " + server.getName());
        }
        return c;
    }
}
