/*
 * Supplies a new MoserHealthCheck to the inherited HealthContextListener behavior; the WebListener
 * annotation makes the container register it.
 */
package com.ibm.bi.platform.moser.rs.application;

import com.codahale.metrics.health.HealthCheck;
import com.ibm.bi.health.HealthContextListener;
import com.ibm.bi.platform.moser.core.health.MoserHealthCheck;

import javax.servlet.annotation.WebListener;

@WebListener
public class MoserHealthContextListener extends HealthContextListener {
	@Override
	protected HealthCheck getHealthCheck() {
		return new MoserHealthCheck();
	}
}
