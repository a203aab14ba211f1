package com.ibm.neo.metrics;

import java.util.Properties;

/**
 * A factory for clients that returns always the same client
 * to delegate to any IMetricsClient. It also offers a static method
 * to change the delegate. To initialize or change the delegate
 * use {@link #setDelegate(IMetricsClient)}.
 */
public class DelegatingMetricsClientFactory implements IMetricsClientFactory {

	/**
	 * The delegating client.
	 */
	private static final DelegatingMetricsClient delegatingClient = new DelegatingMetricsClient();
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public IMetricsClient createClient(final Properties config)
			throws Exception {
		return delegatingClient;
	}

	/**
	 * Sets the delegate for the {@link DelegatingMetricsClient}.
	 * @param delegate - the new delegate
	 */
	public static void setDelegate(final IMetricsClient delegate) {
		delegatingClient.delegate = delegate;
	}

}
