package com.ibm.norbevia.sdk.app.c11AuditExtension.core;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * The Class ContextListener is invoked at the point of deployment. For most
 * applications, this class is not required. If a specific application needs to
 * initialise some, or perform some functionality over the life-cycle of a war
 * file on a server, this class is a convenient point to do so.
 */
public class ContextListener implements ServletContextListener {

	/**
	 * Instantiates a new context listener.
	 */
	public ContextListener() {
		super();
	}

	/**
	 * The incoming event refers to the web application being set up
	 * 
	 * @param tEvent
	 *            - the event.
	 */
	@Override
	public void contextInitialized(ServletContextEvent tEvent) {
	}

	/**
	 * The incoming event refers to the web application being killed.
	 * 
	 * @param tEvent
	 *            - the event.
	 */
	@Override
	public void contextDestroyed(ServletContextEvent tEvent) {
	}

}
