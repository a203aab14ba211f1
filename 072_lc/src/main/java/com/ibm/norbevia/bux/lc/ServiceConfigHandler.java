/*
 * Pipeline handler that does no per-message work and uses configuration events only to pass the
 * configuration to one ServiceConfig, which updates the CCL service endpoints.
 */
package com.ibm.norbevia.bux.lc;

import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;

public class ServiceConfigHandler extends BasicHandler {

	static final Logger cat =
	Hierarchy.getDefaultHierarchy().getLoggerFor( ServiceConfigHandler.class.getName() );

	private final ServiceConfig m_serviceConfig;
	
	public ServiceConfigHandler(){
		super(cat);
		this.m_serviceConfig  = new ServiceConfig();
	}
	
	/**
	 * Messages pass through untouched.
	 */
	@Override
	public void invokeImpl(MessageContext mc) throws PogoException {
		// do nothing

	}

	@Override
	public void configure(Configuration configuration) {
		// Setups the configuration
		m_serviceConfig.update(configuration);
	}

	/**
	 * Reconfiguration is handled like first configuration; ServiceConfig does nothing when the
	 * discovery URI is unchanged.
	 */
	@Override
	public void reconfigure(Configuration configuration) {
		configure(configuration);

	}
}
