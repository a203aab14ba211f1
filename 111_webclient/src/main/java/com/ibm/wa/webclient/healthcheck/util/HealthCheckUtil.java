package com.ibm.wa.webclient.healthcheck.util;

import java.util.ArrayList;
import java.util.Arrays;

public class HealthCheckUtil {

	/**
	 * Build health response with multiple health check items.
	 * 
	 * @param healthCheckItems
	 * @return a health response holding the given items and their overall status
	 */
	public static HealthResponse buildHealthResponse(HealthCheckItem... healthCheckItems) {
		// The items are copied into an ArrayList because Arrays.asList is fixed-size, which would
		// make addHealthCheckItem fail. With no items the overall status is healthy.
		return new HealthResponse(new ArrayList<HealthCheckItem>(Arrays.asList(healthCheckItems)));
	}

	/**
	 * @return a single check item to provide quick health status response without any database operations
	 */
	public static HealthCheckItem quickHealthCheck() {
		return new HealthCheckItem("Service Alive", HealthResponse.HEALTHY_STATUS,
				"Service is alive and responds to quick health check requests");
	}

}
