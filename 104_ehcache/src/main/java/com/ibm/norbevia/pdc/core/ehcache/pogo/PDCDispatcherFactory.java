package com.ibm.norbevia.pdc.core.ehcache.pogo;

import com.norbevia.p2plb.model.NodeID;
import com.norbevia.pogo.config.DispatcherListElement;
import com.norbevia.pogo.config.DispatcherListService;
import com.norbevia.pogo.monitoring.jmx.JMXDispatcher;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;

import org.apache.log.Logger;

/**
 * Factory for PDCDispatcher objects
 * 
 */
public class PDCDispatcherFactory {
	
	private static final Logger LOGGER = LogKitFactory.getLogger(PDCDispatcherFactory.class);

	private static final PDCDispatcherFactory INSTANCE = new PDCDispatcherFactory();

	private final JMXDispatcherProvider jmxDispatcherProvider;

	public static PDCDispatcherFactory getInstance() {
		return INSTANCE;
	}

	protected PDCDispatcherFactory() {
		this(new JMXDispatcherProvider());
	}

	/**
	 * The provider is a constructor argument so a subclass can supply its own JMX dispatcher
	 * source.
	 */
	protected PDCDispatcherFactory(final JMXDispatcherProvider jmxDispatcherProvider) {
		this.jmxDispatcherProvider = jmxDispatcherProvider;
	}

	/**
	 * Creates a PDC dispatcher to track the dispatcher and the services on the
	 * dispatcher.
	 * 
	 * If the dispatcher is a remote dispatcher, the PDC port numbers will be
	 * read from the remote PDC MBean.
	 * 
	 * @throws MalformedObjectNameException
	 */
	public PDCDispatcher getPDCDispatcher(final DispatcherListElement dispListElem) throws MalformedObjectNameException {
		Set<String> services = getServices(dispListElem);

		NodeID nodeID = dispListElem.getNodeID();
		JMXDispatcher jmxDispatcher = jmxDispatcherProvider.getJMXDispatcher(dispListElem);
		int listenerPort = -1; // default when the port is not queried
		int rmiPort = -1; // default when the port is not queried

		// Local dispatchers are never queried, so their ports stay at -1.
		if (!jmxDispatcher.isLocalDispatcher()) {
			try {
				MBeanServerConnection mbsc = jmxDispatcher.getMbeanServerConnection();
				// A null connection leaves both ports at -1 rather than failing.
				if (null != mbsc) {

					LOGGER.debug("querying remote PDC mbean: " + nodeID);

					MBeanAttributeGetter attributeGetter = new MBeanAttributeGetter(mbsc, "com.norbevia.pdc:type=pdcMbean");
					listenerPort = getMBeanAttribute(nodeID, attributeGetter, "ListenerPort");
					rmiPort = getMBeanAttribute(nodeID, attributeGetter, "RMIPort");
				}
			} finally {
				if (jmxDispatcher.isConnected()) {
					LOGGER.debug("disconnecting mbean server connection: " + nodeID);

					jmxDispatcher.disconnect();
				}
			}
		}

		return new JMXPDCDispatcher(nodeID, jmxDispatcher, services, listenerPort, rmiPort);
	}

	/**
	 * Gets a PDCDispatcher
	 * 
	 * @param dispUri
	 *            URI of the dispatcherHost
	 * @throws MalformedObjectNameException
	 */
	public PDCDispatcher getPDCDispatcher(final String dispUri, final String ... services) throws MalformedObjectNameException {
		String guid = "unknownGuid";
		String name = dispUri;
		String capacity = "0";
		String path = "";
		String serverGroup = "";
        String loadBalancingMode = "";
		DispatcherListElement dispListElem = new DispatcherListElement(guid, name, capacity, path, serverGroup, loadBalancingMode);

		PDCDispatcher dispatcher = getPDCDispatcher(dispListElem);

		for (String service : services) {
			dispatcher.addService(service);
		}

		return dispatcher;
	}

	/**
	 * Gets a Set of services on the dispatcher, excluding component-based
	 * services.
	 */
	private Set<String> getServices(DispatcherListElement disp) {
		Iterator<DispatcherListService> iterator = disp.iterator();
		Set<String> result = new HashSet<String>();

		while (iterator.hasNext()) {
			DispatcherListService listService = iterator.next();
            
			// Services with a component ID are left out of the set.
			if (null == listService.getComponentID()) { // only add
				// non-component-based
				// services to the set
				result.add(listService.getName());
			}
		}

		return result;
	}

	/**
	 * Returns -1 when the attribute is not an Integer or the query throws IOException, so callers
	 * see the same value as for an unqueried port.
	 */
	private Integer getMBeanAttribute(NodeID nodeID, MBeanAttributeGetter attributeGetter, String attributeId) throws MalformedObjectNameException {
		int intValue;
		try {
			Object value = attributeGetter.getAttribute(attributeId);
			
			if (value instanceof Integer) {
				intValue = (Integer) value ;
			} else {
				intValue = -1;
			}
		} catch (IOException e) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn(String.format("IOException. Cannot query PDC MBean attribute %s from %s",
						attributeId, nodeID));
			}

			intValue = -1;
		}
		return intValue;
	}
}
