/*
 * Reports file-upload health from the shared CollectorsCache singleton's isHealthy answer.
 */
package com.ibm.bi.platform.moser.core.health;

import com.codahale.metrics.health.HealthCheck;
import com.codahale.metrics.health.annotation.Async;
import com.ibm.bi.platform.moser.core.importer.file.CollectorsCache;

/**
 * Rechecks 60 seconds after each run ends, and reads as healthy before the first run.
 */
@Async(period = 60, scheduleType = Async.ScheduleType.FIXED_DELAY, initialState = Async.InitialState.HEALTHY)
public class MoserHealthCheck extends HealthCheck {

	@Override
	protected Result check() throws Exception {
		if (CollectorsCache.getInstance().isHealthy()) {
			return Result.builder().healthy().withMessage("File uploading is good!").build();
		}
		return Result.builder().unhealthy().withMessage("File uploading failes.").build();
	}
}
