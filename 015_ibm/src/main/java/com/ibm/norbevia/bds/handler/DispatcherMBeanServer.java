/*
 * Reads the batch report service's NumberOfConfiguredProcesses metric over JMX through the proxy
 * MBean server. tryGetNumberOfConfiguredProcesses asks for that one attribute, getAttribute pulls
 * it out of the returned list, and getAttributes builds the ObjectName and queries the server. The
 * second constructor lets a caller pass in the server and the logger.
 */
package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.monitoring.jmx.PogoMBeanServer;
import com.norbevia.pogo.monitoring.jmx.utils.MBeanUtils;
import com.norbevia.pogo.util.PogoLogger;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class DispatcherMBeanServer 
{
	private static final PogoLogger staticLog = PogoLogger.getLogger();
	
	private final PogoLogger log;
	private final PogoMBeanServer pogoMBeanServer;

	public DispatcherMBeanServer()
	{
		this(PogoMBeanServer.getInstance(), staticLog);
	}

	public DispatcherMBeanServer(PogoMBeanServer pogoMBeanServer, PogoLogger log)
	{
		this.pogoMBeanServer = pogoMBeanServer;
		this.log = log;
	}

	public int tryGetNumberOfConfiguredProcesses() throws Exception
	{
		Attribute attributeValue = getNumberOfConfiguredProcessesAttribute();
		// The attribute value is expected to be a Long; intValue then narrows it to an int.
		Long numberOfProcesses = (Long) attributeValue.getValue();
		return numberOfProcesses.intValue();
	}

	private Attribute getNumberOfConfiguredProcessesAttribute() throws Exception
	{
		MBeanServer server = pogoMBeanServer.getProxyMBeanServer();
		return getAttribute(server, "type=Metrics,group=System,service=batchReportService", 
			"NumberOfConfiguredProcesses");
	}

	private Attribute getAttribute(MBeanServer server, String keyProperties, String attributeName) 
	throws Exception
	{
		AttributeList attributes = getAttributes(server, keyProperties, attributeName);			
		// A null list is reported as an InstanceNotFoundException, so callers see one failure type
		// for an MBean that cannot be read.
		if (attributes == null) 
		{
			throw new InstanceNotFoundException();
		}
		// Only one attribute name is requested, so the first entry is that attribute.
		return (Attribute)attributes.get(0);
	}

	protected AttributeList getAttributes(MBeanServer server, String properties, String name) 
	throws Exception
	{
		// The object name comes from the key properties passed in.
		ObjectName objectName = MBeanUtils.createObjectNameInstance(properties);
		String[] names = new String[] { name };
		log.debug("Object name: ", objectName, ", attributeNames: ", names);
		return server.getAttributes(objectName, names);
	}

}
