package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.json.java.JSONObject;

/**
 * Client of the query service's modelling commands over REST ({@code /query_service/moser_command}):
 * a command's function spec is posted and its result comes back as JSON; a running command is
 * cancelled by its task id.
 */
public class MoserCommandService extends BaseRESTService {

    /**
     * First path segment of the command URL; toString gives its text on the wire.
     */
    public enum MoserCommandResource implements IResource {
        QUERY_SERVICE("query_service");

        private final String value;

        MoserCommandResource(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Second path segment, which follows QUERY_SERVICE to form /query_service/moser_command.
     */
    public enum MoserCommandSubResource implements IResource {
        MOSER_COMMAND("moser_command");

        private final String value;

        MoserCommandSubResource(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public MoserCommandService(RESTClientConfig config) {
        super(config);
    }

    /**
     * Posts the function spec as the request body.
     */
    public RESTClientResponse doMoserCommand(JSONObject functionSpec) {
        return postResource(MoserCommandResource.QUERY_SERVICE, null, MoserCommandSubResource.MOSER_COMMAND, null, null,
                null, functionSpec);
    }

    /** Cancels the command that runs under the task id. */
    public RESTClientResponse cancelMoserCommand(String taskID) {
        return deleteResource(MoserCommandResource.QUERY_SERVICE, null, MoserCommandSubResource.MOSER_COMMAND, taskID,
                null, null);
    }
}
