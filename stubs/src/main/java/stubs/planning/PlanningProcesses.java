// Stand-in for the planning processes' scripts on the OLAP server: what each process does, as Java bodies over the in-memory model.
package stubs.planning;

import java.util.Map;

/**
 * The bodies of the planning processes (named "}tp_..."), which the server stand-in gives each
 * process of that name when it is defined (their scripts are not interpreted). Each body takes the
 * arguments as the planning service passes them: arg0 the execution id, then the process's own.
 */
final class PlanningProcesses {
    private static final Map<String, OlapServer.ProcessBody> BODIES = OlapServer.ci();

    private PlanningProcesses() {
    }

    /** The body of the process of that name, or null. */
    static OlapServer.ProcessBody bodyOf(String processName) {
        return BODIES.get(processName);
    }
}
