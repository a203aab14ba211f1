/*
 * Checks that getDatasourceConnection returns null when the data source exists but its connection
 * lookup gives nothing. Each loop pass builds a RequestEnvironment whose AdminService is stubbed
 * to answer one data source, id ds1 named Sales.
 */
package com.ibm.bi.platform.moser.core.cm;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.AdminService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.rest.RESTClientConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Data sources and their connections as the admin service answers them. */
class AdminDatabaseServiceTest {

    /**
     * Builds a status 200 response whose body is the given JSON encoded as UTF-8 bytes.
     */
    static RESTClientResponse ok(String json) {
        return new RESTClientResponse(200, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** A data source with no connections, or whose connections request failed, has no connection. */
    @Test
    void noConnectionWhenThereIsNoneOrTheRequestFailed() {
        // Two cases share one stub: an empty data list, and a 500 response carrying an IOException
        // instead of a body.
        for (RESTClientResponse connections : new RESTClientResponse[] {ok("{\"data\":[]}"), new RESTClientResponse(500, new IOException("refused"))}) {
            RequestEnvironment env = new RequestEnvironment((RESTClientConfig) null) {
                @Override
                public AdminService createAdminService() {
                    return new AdminService(null) {
                        @Override
                        public RESTClientResponse get(AdminResource resource, String id, AdminSubResource subResource, String subResourceId,
                                AdminSubResource subSubResource, String subSubResourceId, String... fields) {
                            // A null subResource marks the data source listing; any request naming
                            // a subresource gets the response of the current case.
                            return subResource == null ? ok("{\"data\":[{\"id\":\"ds1\",\"defaultName\":\"Sales\"}]}") : connections;
                        }
                    };
                }
            };
            // Both cases ask for data source Sales and connection main and expect null.
            assertNull(new AdminDatabaseService(env).getDatasourceConnection("Sales", "main"));
        }
    }
}
