package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.json.java.JSONObject;

public class SchedulingService extends BaseRESTService {

    //
    // Schedule service enumerations
    //
    public enum SchedulingResource implements IResource {

        DATASETS("datasets"),
        EXECUTIONS("executions"),
        REPORTS("reports"),
        SCHEDULES("schedules"),
        SUBSCRIPTIONS("subscriptions");

        private final String value;

        private SchedulingResource(String text) {
            this.value = text;
        }

        @Override
        public String toString() {
            return this.value;
        }
    };

    /**
     * Optional second-level segments placed after the resource name; null leaves the segment out.
     */
    public enum SchedulingSubResource implements IResource {

        EXECUTIONS("executions"),
        SCHEDULE("schedule"),
        SUBSCRIPTIONS("subscriptions");

        private final String value;

        private SchedulingSubResource(String text) {
            this.value = text;
        }

        @Override
        public String toString() {
            return this.value;
        }
    };

    /**
     * Constructs and initializes a new {@code SchedulingService}.
     * 
     * @param config REST client configuration
     */
    protected SchedulingService(RESTClientConfig config) {
        super(config);
    }

    /**
     * Sends a DELETE request.
     * 
     * @param resource resource identifier
     * @param resourceName identifier for the resource to be deleted
     * @param subResource sub resource identifier
     * @return response from the DELETE request
     */
    public RESTClientResponse delete(SchedulingResource resource, String resourceName, SchedulingSubResource subResource) {
        // The three trailing nulls leave the extra path parts unset, so the path is at most
        // resource/name/subResource.
        return deleteResource(resource, resourceName, subResource, null, null, null);
    }

    /**
     * Sends a GET request.
     * 
     * @param resource resource identifier
     * @param resourceName resource identifier
     * @param subResource sub resource identifier
     * @return response from the GET request
     */
    public RESTClientResponse get(SchedulingResource resource, String resourceName, SchedulingSubResource subResource) {
        return getResource(resource, resourceName, subResource, null, null, null);
    }

    /**
     * Sends a POST request.
     * 
     * @param resource resource identifier
     * @param value value to POST
     * @return response from the POST request
     */
    public RESTClientResponse post(SchedulingResource resource, String key, SchedulingSubResource subResource, JSONObject value) {
        return postResource(resource, key, subResource, null, null, null, value);
    }

    /**
     * Sends a PUT request.
     * 
     * @param resource resource identifier
     * @param value value to PUT
     * @return response from the PUT request
     */
    public RESTClientResponse put(SchedulingResource resource, String key, SchedulingSubResource subResource, JSONObject value) {
        return putResource(resource, key, subResource, null, null, null, value);
    }
}
