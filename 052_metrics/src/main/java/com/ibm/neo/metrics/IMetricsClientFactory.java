package com.ibm.neo.metrics;

import java.util.Properties;

/**
 * A factory for metrics client instances. The factory must provide a parameterless
 * constructor, as it is instantiated by reflection.
 */
public interface IMetricsClientFactory {

    /**
     * Factory method. 
     * @param config - the client configuration.
     * @return the client.
     */
	IMetricsClient createClient(final Properties config) throws Exception;
}
