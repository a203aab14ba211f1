// Stand-in for the planning application model library's definition validator (com.ibm.norbevia.appdefinition.validation).
package com.ibm.norbevia.appdefinition.validation;

import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.definition.ApplicationType;
import com.ibm.norbevia.application.definition.ControlDimensionInformation;
import com.ibm.norbevia.application.definition.CustomActionInformation;
import com.ibm.norbevia.application.definition.CustomProcessInformation;
import com.ibm.norbevia.application.definition.ViewInformation;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.Problem;
import com.ibm.norbevia.validation.Status;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.pmta.api.modelmanagement.model.Application;

import stubs.planning.OlapServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a definition against its server's model. Each problem's description is the name of an
 * AppDefValidationCode and its location says where: INVALID_HIERARCHY "dimension/subset" (the
 * approval or a control dimension or subset is missing), APPROVAL_MORE_THAN_ONE_TOP_LEVEL_MEMBER
 * "dimension/member/member..." (the approval hierarchy has several tops), INVALID_VIEW "view" (its
 * cube or view is missing) and INVALID_PROCESS "process" (an enabled custom process is missing).
 * A client the service does not know is an error described by its id.
 */
public class AppDefinitionValidator {
    private final OlapServer server;
    private final List<String> clientIds;

    public AppDefinitionValidator(IApplication application, List<String> clientIds) {
        this.server = ((Application) application).olapServer();
        this.clientIds = clientIds;
    }

    public Status validate(AppDefinition definition) {
        return validate(definition, false);
    }

    /** Validates the definition (being imported when isImport); FAILED with the problems, or OK. */
    public Status validate(AppDefinition definition, boolean isImport) {
        List<IProblem> problems = new ArrayList<IProblem>();
        if (definition.getType() != ApplicationType.NO_HIERARCHY) {
            if (definition.getApprovalDimension() == null) {
                problems.add(problem(AppDefValidationCode.INVALID_HIERARCHY, "/"));
            } else {
                String dim = definition.getApprovalDimension().getId();
                String subset = definition.getApprovalDimension().getSubset();
                List<String> members = subset(dim, subset);
                if (members == null) {
                    problems.add(problem(AppDefValidationCode.INVALID_HIERARCHY, dim + "/" + subset));
                } else {
                    OlapServer.Dim d = server.findDimension(dim);
                    List<String> tops = new ArrayList<String>();
                    for (String m : members) {
                        String p = d.getParent(m);
                        while (p != null && !contains(members, p)) {
                            p = d.getParent(p);
                        }
                        if (p == null) {
                            tops.add(m);
                        }
                    }
                    if (tops.size() > 1) {
                        problems.add(problem(AppDefValidationCode.APPROVAL_MORE_THAN_ONE_TOP_LEVEL_MEMBER, dim + "/" + String.join("/", tops)));
                    }
                }
            }
        }
        for (ControlDimensionInformation c : definition.getControlDimensions()) {
            if (subset(c.getId(), c.getSubset()) == null) {
                problems.add(problem(AppDefValidationCode.INVALID_HIERARCHY, c.getId() + "/" + c.getSubset()));
            }
        }
        for (ViewInformation v : definition.getAllViews()) {
            OlapServer.Cube cube = server.findCube(v.getCubeId());
            String view = v.getViewId();
            int slash = view.indexOf('/');
            String viewName = slash < 0 ? view : view.substring(slash + 1);
            if (cube == null || (!viewName.equals(cube.getName()) && cube.getView(viewName) == null)) {
                problems.add(problem(AppDefValidationCode.INVALID_VIEW, view));
            }
        }
        for (CustomActionInformation a : definition.getCustomActions()) {
            for (CustomProcessInformation p : new CustomProcessInformation[] {a.getPreProcess(), a.getPostProcess()}) {
                if (p != null && p.isEnabled() && server.findProcess(p.getName()) == null) {
                    problems.add(problem(AppDefValidationCode.INVALID_PROCESS, p.getName()));
                }
            }
        }
        for (com.ibm.norbevia.application.definition.ClientInformation c : definition.getClients().getClients()) {
            if (clientIds != null && !clientIds.contains(c.getID())) {
                problems.add(new Problem(IProblem.Type.ERROR, "unknown client " + c.getID(), c.getID()));
            }
        }
        return Status.createOkOrFailure("The application definition is not valid.", problems);
    }

    private List<String> subset(String dim, String subset) {
        OlapServer.Dim d = dim == null ? null : server.findDimension(dim);
        return d == null || subset == null ? null : d.getSubset(subset);
    }

    private static boolean contains(List<String> l, String s) {
        for (String x : l) {
            if (x.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    private static Problem problem(AppDefValidationCode code, String location) {
        return new Problem(IProblem.Type.ERROR, code.name(), location);
    }
}
