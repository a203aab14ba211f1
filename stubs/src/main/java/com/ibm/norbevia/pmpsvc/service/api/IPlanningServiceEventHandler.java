// Stand-in for the planning service's event handler API (com.ibm.norbevia.pmpsvc.service.api).
package com.ibm.norbevia.pmpsvc.service.api;

/** A handler named in the service's configuration; it is called before and after each event. */
public interface IPlanningServiceEventHandler {
    void execute(IPlanningServiceEvent event);
}
