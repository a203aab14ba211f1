// Stand-in for the BI platform's health listener (com.ibm.bi.health): registers the application's health check in
// a metrics HealthCheckRegistry kept in the servlet context.
package com.ibm.bi.health;

import com.codahale.metrics.health.HealthCheck;
import com.codahale.metrics.health.HealthCheckRegistry;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public abstract class HealthContextListener implements ServletContextListener {

	/** The servlet context attribute holding the registry (the one metrics' HealthCheckServlet reads). */
	public static final String REGISTRY = "com.codahale.metrics.servlets.HealthCheckServlet.registry";

	protected abstract HealthCheck getHealthCheck();

	@Override
	public void contextInitialized(ServletContextEvent event) {
		HealthCheckRegistry registry = (HealthCheckRegistry) event.getServletContext().getAttribute(REGISTRY);
		if (registry == null) {
			registry = new HealthCheckRegistry();
			event.getServletContext().setAttribute(REGISTRY, registry);
		}
		registry.register(getClass().getName(), getHealthCheck());
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		HealthCheckRegistry registry = (HealthCheckRegistry) event.getServletContext().getAttribute(REGISTRY);
		if (registry != null) {
			registry.unregister(getClass().getName());
		}
	}
}
