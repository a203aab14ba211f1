// Stand-in for the planning engine SDK's rule regeneration (com.norbevia.pmta.rulegeneration.deployment).
package com.norbevia.pmta.rulegeneration.deployment;

import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.data.model.identifiers.CubeID;
import com.norbevia.pmta.api.modelmanagement.model.Application;

import stubs.planning.OlapServer;

/** Writes a cube's custom rules (CustomRuleManager) into its rules, one after the other. */
public class RuleDeployment {
    private final OlapServer server;

    public RuleDeployment(IApplication application) {
        this.server = ((Application) application).olapServer();
    }

    public void regenerateSecurityCubeRules(CubeID cube) {
        OlapServer.Cube c = server.findCube(cube.getGuid());
        if (c == null) {
            throw new IllegalArgumentException("no cube " + cube + " on " + server.getName());
        }
        c.setRules(c.customRules());
    }
}
