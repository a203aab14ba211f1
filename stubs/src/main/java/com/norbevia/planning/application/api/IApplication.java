// Stand-in for the planning engine SDK's connection to a server's model (com.norbevia.planning.application.api).
package com.norbevia.planning.application.api;

import com.norbevia.planning.api.interfaces.model.IModelRead;
import com.norbevia.planning.api.interfaces.queue.IDataCommitQueue;
import com.norbevia.planning.api.link.system.ISystemLinks;
import com.norbevia.planning.builder.api.IWorkspace;
import com.norbevia.planning.data.client.Group;

import java.util.List;

/** A user's logged-on connection to a server's model. */
public interface IApplication {
    String CONFIG_ALLOW_SEPARATE_NANDC_RULES_ENABLED = "AllowSeparateNandCRules";
    String CONFIG_DISTRIBUTED_PLANNING_OUTPUT_DIR = "DistributedPlanningOutputDir";
    String CONFIG_REEVALUATECONDIONALFEEDERS = "ReEvaluateConditionalFeeders";

    /** The connection's id: the server name. */
    String getID();

    String getName();

    IModelRead getModel();

    IWorkspace getWorkspace();

    ISystemLinks getSystemLinks();

    IDataCommitQueue getDataCommitQueue();

    IDataSave getDataSession();

    Security getSecurity();

    /** The value of a server configuration parameter, or null. */
    String getSystemConfigValue(String name);

    boolean isServerAlive();

    void refresh();

    void saveAllData();

    void dispose();

    /** What the connected user may do on the server. */
    interface Security {
        boolean canAdminister();

        List<Group> getGroups(boolean includeSystem);

        List<com.norbevia.planning.data.client.User> getUsers();
    }
}
