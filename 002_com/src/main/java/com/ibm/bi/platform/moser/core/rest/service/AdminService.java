/*
 * Defines the administration service's path segments as enums and turns a data source, connection
 * and signon lookup into a single GET. Each enum's toString supplies the segment text that
 * uriBuilder appends.
 */
package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.rest.RESTClientConfig;

/**
 * Client of the platform's administration service: data sources, their connections and the
 * connections' signons ({@code /datasources/<id>/connections/<id>/signons}).
 */
public class AdminService extends BaseRESTService {

    /**
     * The base class appends this constant's toString(), so the value must be the literal path
     * segment.
     */
    public enum AdminResource implements IResource {
        DATASOURCES("datasources");

        private final String value;

        AdminResource(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * One enum holds both lower segments, so it serves as both the sub and the sub-sub resource of
     * a URL.
     */
    public enum AdminSubResource implements IResource {
        CONNECTIONS("connections"), SIGNONS("signons");

        private final String value;

        AdminSubResource(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public AdminService(RESTClientConfig config) {
        super(config);
    }

    /**
     * Accepts JSON. Fields, when given, become one comma-joined fields parameter, and a failed
     * call returns a 500 response instead of throwing.
     */
    public RESTClientResponse get(AdminResource resource, String id, AdminSubResource subResource, String subResourceId,
            AdminSubResource subSubResource, String subSubResourceId, String... fields) {
        return get(uriBuilder(resource, id, subResource, subResourceId, subSubResource, subSubResourceId, fields).toString());
    }
}
