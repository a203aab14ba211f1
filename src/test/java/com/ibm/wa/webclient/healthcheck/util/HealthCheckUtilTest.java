/*
 * Builds a health response from the quick check and expects it to be healthy, then adds an
 * unhealthy item and expects the overall status to follow the current items.
 */
package com.ibm.wa.webclient.healthcheck.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HealthCheckUtilTest {

    @Test
    void anUnhealthyItemAddedLaterMakesTheResponseUnhealthy() {
        HealthResponse response = HealthCheckUtil.buildHealthResponse(HealthCheckUtil.quickHealthCheck());
        assertEquals(HealthResponse.HEALTHY_STATUS, response.getOverallStatus());

        response.addHealthCheckItem(new HealthCheckItem("Database", HealthResponse.UNHEALTHY_STATUS, "no connection"));
        // Two items: the one from the quick check plus the one just added.
        assertEquals(2, response.getList().size());
        assertEquals(HealthResponse.UNHEALTHY_STATUS, response.getOverallStatus());
    }
}
