// Stand-in for the planning engine SDK's process definition (com.norbevia.pmta.api.modelmanagement.links.system).
package com.norbevia.pmta.api.modelmanagement.links.system;

import com.norbevia.planning.api.link.system.ISystemLink;
import com.norbevia.planning.api.specifiers.link.ImportFailure;
import com.norbevia.utils.progress.IProgress;

import stubs.planning.OlapServer;

import java.util.ArrayList;
import java.util.List;

/** A process of the server: set its scripts and parameters, save it, and run it. */
public class TM1SystemLink implements ISystemLink {
    private final OlapServer server;
    private final String user;
    private final String name;
    private String prolog = "";
    private String metadata = "";
    private String data = "";
    private String epilog = "";
    private final List<Parameter> parameters = new ArrayList<Parameter>();

    public TM1SystemLink(OlapServer server, String user, String name) {
        this.server = server;
        this.user = user;
        this.name = name;
        OlapServer.Process p = server.findProcess(name);
        if (p != null) {
            prolog = p.prolog;
            metadata = p.metadata;
            data = p.data;
            epilog = p.epilog;
            for (String n : p.parameterNames) {
                parameters.add(new Parameter(n, p.parameterDefaults.get(n)));
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setProlog(String s) {
        prolog = s;
    }

    public void setMetaDataProc(String s) {
        metadata = s;
    }

    public void setDataProc(String s) {
        data = s;
    }

    public void setEpilog(String s) {
        epilog = s;
    }

    public void setParameters(List<Parameter> p) {
        parameters.clear();
        parameters.addAll(p);
    }

    public void setVariables(List<ProcessVariable> v) {
    }

    public void setDataSourceType(DataSourceType t) {
    }

    public void setDataSourceName(String n) {
    }

    public void setAsciiDelimiter(char c) {
    }

    public void setAsciiQuote(char c) {
    }

    public void setHasSecurityAccess(boolean b) {
    }

    /** Stores the definition on the server (keeping the body that runs it, when one was given). */
    public void save() {
        OlapServer.Process p = server.process(name);
        p.prolog = prolog;
        p.metadata = metadata;
        p.data = data;
        p.epilog = epilog;
        p.parameterNames.clear();
        p.parameterDefaults.clear();
        for (Parameter param : parameters) {
            p.parameterNames.add(param.getName());
            p.parameterDefaults.put(param.getName(), param.getDefaultValue());
        }
    }

    /** Runs the process; its error messages come back as failures. */
    public List<ImportFailure> execute(IProgress progress, String[] arguments) {
        List<ImportFailure> out = new ArrayList<ImportFailure>();
        try {
            for (String e : server.runProcess(name, user, arguments)) {
                out.add(new ImportFailure(e));
            }
        } catch (Exception e) {
            out.add(new ImportFailure(String.valueOf(e.getMessage())));
        }
        return out;
    }
}
