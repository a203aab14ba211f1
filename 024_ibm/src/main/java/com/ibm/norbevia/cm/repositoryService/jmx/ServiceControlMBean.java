package com.ibm.norbevia.cm.repositoryService.jmx;

/**
 * Management view of the service control.
 */
public interface ServiceControlMBean {
	/** Tests the connection to the service */
	void testService();
	/** Gets the name of the service */
    String getName();
}
