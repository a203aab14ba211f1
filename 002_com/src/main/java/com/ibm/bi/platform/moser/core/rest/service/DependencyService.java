package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.RESTUtils;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.json.java.JSONObject;
import javax.ws.rs.core.Response;

/**
 * Client of the platform's dependency store, which keeps what a response depended on (content
 * store versions, session timestamps, missing search paths) under the ETag it was sent with
 * ({@code /dependencies/<etag>}).
 */
public class DependencyService extends BaseRESTService {

    public enum DependencyResource implements IResource {
        DEPENDENCIES("dependencies");

        private final String value;

        DependencyResource(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public DependencyService(RESTClientConfig config) {
        super(config);
    }

    /**
     * @return the dependencies kept for the ETag, or null when there are none (or the call failed)
     */
    public JSONObject getDependencies(String etag) {
        // The ETag is encoded as one path segment.
        RESTClientResponse resp = getResource(DependencyResource.DEPENDENCIES, etag, null, null, null, null);
        // Any status but 200 gives null, whether 404, 304 or the 500 of a failed call.
        return resp.getResponseCode() == Response.Status.OK.getStatusCode() ? resp.getJSONObjectResponse() : null;
    }

    /**
     * Stores dependencies.
     *
     * @return the ETag they are kept under (the id of the created resource), or null when not stored
     */
    public String postDependency(JSONObject dependencies) {
        RESTClientResponse resp = postResource(DependencyResource.DEPENDENCIES, null, null, null, null, null, dependencies);
        int code = resp.getResponseCode();
        // Both 201 and 200 count as stored.
        if (code != Response.Status.CREATED.getStatusCode() && code != Response.Status.OK.getStatusCode()) {
            return null;
        }
        return RESTUtils.getLocationStoreId(resp);
    }

    public RESTClientResponse deleteDependency(String etag) {
        // The raw response is returned. The caller checks its status.
        return deleteResource(DependencyResource.DEPENDENCIES, etag, null, null, null, null);
    }
}
