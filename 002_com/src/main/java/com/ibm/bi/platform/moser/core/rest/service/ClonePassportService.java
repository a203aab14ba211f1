package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.json.java.JSONObject;
import javax.ws.rs.core.Response;

/**
 * Client of the login service's passport cloning ({@code /login/clone}): a second session of the
 * signed-in user, so that a task can outlive the request's session (and log off on its own).
 */
public class ClonePassportService extends BaseRESTService {

    public enum ClonePassportResource implements IResource {
        LOGIN("login"), CLONE("clone");

        private final String value;

        ClonePassportResource(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /** The answer's field that holds the new passport. */
    public static final String CAM_PASSPORT = "cam_passport";

    public ClonePassportService(RESTClientConfig config) {
        super(config);
    }

    /**
     * @return the cloned session's passport, or null when it could not be cloned
     */
    public String get() {
        // POSTs an empty JSON object to <baseURL>/login/clone. LOGIN and CLONE are resource and
        // sub-resource, with no ids.
        RESTClientResponse resp = postResource(ClonePassportResource.LOGIN, null, ClonePassportResource.CLONE, null, null,
                null, new JSONObject());
        int code = resp.getResponseCode();
        // Both 200 and 201 count as success. Any other status, including the 500 of a failed call,
        // gives null.
        if (code != Response.Status.OK.getStatusCode() && code != Response.Status.CREATED.getStatusCode()) {
            return null;
        }
        JSONObject json = resp.getJSONObjectResponse();
        // Null when the answer carries no JSON object. A cam_passport that is not a string throws
        // ClassCastException.
        return json == null ? null : (String) json.get(CAM_PASSPORT);
    }
}
