package com.ibm.neo.metrics;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instruments the application code by logging metrics as configured. This component
 * initializes the underlying metrics client and then provides static methods for
 * the caller to log metrics. There is no need for the caller to initialize or
 * keep references to anything else.
 */
public abstract class Metrics {
	
	/**
	 * The name of the property pointing to the metrics client factory.
	 * This is the property that will be checked when initializing the
	 * metrics framework. The value (a class name) will be
	 * instantiated via reflection and must be a {@link IMetricsClientFactory}.
	 * If not set or invalid a no-op client will be used and all subsequent calls
	 * to methods will do nothing.
	 */
	public static final String PROP_METRICS_CLIENT_FACTORY = "metrics.client.factory";

	/**
	 * Logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(Metrics.class);
	
	/**
	 * Sync object for init-related methods.
	 */
	private static final Object initSync = new Object();
	
	/**
	 * The currently active metrics client instance.
	 */
	private static IMetricsClient currentClient = null;

	/**
	 * Initializes the static state and adds a shutdown hook.
	 */
	static {
		Runtime.getRuntime().addShutdownHook(new ShutdownHook());
        initializeClient();
	}
	
	/**
	 * Initializes the metrics client from the client factory found or
	 * a no-op client if nothing was found or the factory failed.
	 */
	private static void initializeClient() {
		synchronized (initSync) {
			final String factoryName = System.getProperty(PROP_METRICS_CLIENT_FACTORY);
			final Properties config = new Properties();
			if(StringUtils.isNotEmpty(factoryName)) {
				config.put(PROP_METRICS_CLIENT_FACTORY, factoryName);
			}
			currentClient = createClient(config);
		}
	}
	
	/**
	 * Terminates the current client, if any. 
	 */
	private static void terminateClient() {
		synchronized (initSync) {
			final IMetricsClient client = currentClient;
			if(null != client) {
				try {
					client.close();
				} catch(final Exception ex) {
					LOGGER.error("Failed to close metric client", ex);
				}
			}
			currentClient = null;
		}
	}
 	
	/**
	 * Instantiates a metrics client instance from the given configuration.
	 * Always returns a client. If none could be created returns a no-op client.
	 * @param config - the client configuration
	 * @return the client.
	 */
	private static IMetricsClient createClient(final Properties config) {
		final String factoryClassName = config.getProperty(PROP_METRICS_CLIENT_FACTORY);
		if(StringUtils.isEmpty(factoryClassName)) {
			LOGGER.warn("System property '" + PROP_METRICS_CLIENT_FACTORY + "' was not specified");
			LOGGER.info("Using No-Op metric client");
			return new NoOpMetricClient();
		} else {
			LOGGER.info("Loading factory class: {}", factoryClassName);
		}
		
		IMetricsClientFactory factory = null;
		try {
            final Class<?> factoryClass = Class.forName(factoryClassName);
			factory = (IMetricsClientFactory)factoryClass.newInstance();
		} catch(final Exception ex) {
			LOGGER.error("Failed to load client factory class: " + factoryClassName, ex);
			LOGGER.info("Using No-Op metric client");
			return new NoOpMetricClient();
		}
		
		try {
			return factory.createClient(config);
		} catch(final Exception ex) {
			LOGGER.error("Failed to create client", ex);
			LOGGER.info("Using No-Op metric client");
			return new NoOpMetricClient();
		}
	}
	
	/**
	 * Increases a metric by a specific amount.
	 * @param metric - metric name. Cannot be {@code null}.
	 * @param delta - the amount to change the metric. Use negative numbers to
	 * allow counting down. The value will be forwarded to the underlying client as provided.
	 */
	public static void count(final String metric, final long delta) {
		final IMetricsClient client = currentClient;
		if(null != client) {
			client.count(metric, delta);
		}
	}
	
	/**
	 * Increases a metric by a specific amount without applying the name prefix.
	 * @param metric - metric name. Cannot be {@code null}.
	 * @param delta - the amount to change the metric. Use negative numbers to
	 * allow counting down. The value will be forwarded to the underlying client as provided.
	 */
	public static void countWithoutPrefix(final String metric, final long delta) {
		final IMetricsClient client = currentClient;
		if(null != client) {
			client.countWithoutPrefix(metric, delta);
		}
	}
	
	/**
	 * Increases a metric by a specific amount, sampling at some rate.
	 * @param metric - metric name. Cannot be {@code null}.
	 * @param delta - the amount to change the metric. Use negative numbers to
	 * allow counting down.
	 * @param sampleRate - percent of samples to gather, from 0.0 to 1.0, inclusive. 
	 * Cannot be &le; 0. 
	 */
    public static void count(final String metric, long delta, double sampleRate) {
    	final IMetricsClient client = currentClient;
        if(null != client) {
            client.count(metric, delta, sampleRate);
        }
    }
	
	/**
	 * Increases a metric by a specific amount, sampling at some rate, without applying
	 * the name prefix.
	 * @param metric - metric name. Cannot be {@code null}.
	 * @param delta - the amount to change the metric. Use negative numbers to
	 * allow counting down.
	 * @param sampleRate - percent of samples to gather, from 0.0 to 1.0, inclusive. 
	 * Cannot be &le; 0. 
	 */
    public static void countWithoutPrefix(final String metric, final long delta, 
            final double sampleRate) {
        final IMetricsClient client = currentClient;
        if(null != client) {
            client.countWithoutPrefix(metric, delta, sampleRate);
        }
    }
	
	/**
	 * Report a timing sample.
	 * @param metric - metric name
	 * @param millis - time, must be non-negative. Negative values will be set to 0.
	 */
	public static void time(final String metric, final long millis) {
		final IMetricsClient client = currentClient;
		if(null != client) {
			client.time(metric, Math.max(0, millis));
		}
	}

	/**
	 * Report a timing sample without applying the name prefix.
	 * @param metric - metric name
	 * @param millis - time, must be non-negative. Negative values will be set to 0.
	 */
	public static void timeWithoutPrefix(final String metric, final long millis) {
		final IMetricsClient client = currentClient;
		if(null != client) {
			client.timeWithoutPrefix(metric, Math.max(0, millis));
		}
	}
	
	/**
     * Report a timing sample at some rate.
     * @param metric - metric name
     * @param millis - time, must be non-negative. Negative values will be set to 0.
     * @param sampleRate - percent of samples to gather, from 0.0 to 1.0, inclusive. 
     * Cannot be &le; 0.
     */
    public static void time(final String metric, final long millis, final double sampleRate) {
    	final IMetricsClient client = currentClient;
        if(null != client) {
            client.time(metric, Math.max(0, millis), sampleRate);
        }
    }

    /**
     * Report a timing sample at some rate and without applying the name prefix.
     * @param metric - metric name
     * @param millis - time, must be non-negative. Negative values will be set to 0.
     * @param sampleRate - percent of samples to gather, from 0.0 to 1.0, inclusive. 
     * Cannot be &le; 0.
     */
    public static void timeWithoutPrefix(final String metric, final long millis, final double sampleRate) {
        final IMetricsClient client = currentClient;
        if(null != client) {
            client.timeWithoutPrefix(metric, Math.max(0, millis), sampleRate);
        }
    }

    /**
     * Gauge a given measurement, which may be positive or negative, representing the current 
     * value of some metric. Recent values will override older values for the same metric name.
     * @param metric - metric name
     * @param value - sample value.
     */
	public static void gauge(final String metric, final long value) {
		final IMetricsClient client = currentClient;
		if(null != client) {
			client.gauge(metric, value);
		}
	}
	
	/**
	 * Gauge a given measurement without applying the name prefix, which may be positive 
	 * or negative, representing the current value of some metric. Recent values will override 
	 * older values for the same metric name.
	 * @param metric - metric name
	 * @param value - sample value.
	 */
	public static void gaugeWithoutPrefix(final String metric, final long value) {
		final IMetricsClient client = currentClient;
		if(null != client) {
			client.gaugeWithoutPrefix(metric, value);
		}
	}

	/**
	 * Gauge a given measurement, which may be positive or negative, representing the current 
	 * value of some metric. Recent values will override older values for the same metric name.
	 * @param metric - metric name
	 * @param value - sample value.
	 */
    public static void gauge(final String metric, final double value) {
    	final IMetricsClient client = currentClient;
        if(null != client) {
            client.gauge(metric, value);
        }
    }
    
    /**
     * Gauge a given measurement without applying the name prefix, which may be positive 
     * or negative, representing the current value of some metric. Recent values will override 
     * older values for the same metric name.
     * @param metric - metric name
     * @param value - sample value.
     */
    public static void gaugeWithoutPrefix(final String metric, final double value) {
        final IMetricsClient client = currentClient;
        if(null != client) {
            client.gaugeWithoutPrefix(metric, value);
        }
    }

    /**
     * Report a value to be counted as a unique occurrence.
     * @param metric - metric name
     * @param value - new event added to the set.
     */
	public static void set(final String metric, final String value) {
		final IMetricsClient client = currentClient;
		if(null != client) {
			client.set(metric, value);
		}
	}
	
	/**
	 * Report a value to be counted as a unique occurrence without applying the name prefix.
	 * @param metric - metric name
	 * @param value - new event added to the set.
	 */
	public static void setWithoutPrefix(final String metric, final String value) {
		final IMetricsClient client = currentClient;
		if(null != client) {
			client.setWithoutPrefix(metric, value);
		}
	}
	
	/**
	 * Resets the instrumentation, re-initializing it from system property
	 * {@link #PROP_METRICS_CLIENT_FACTORY}. If a client cannot be created a
	 * no-op client is used instead.
	 */
	public static void reset() {
		synchronized (initSync) {
			terminateClient();
			initializeClient();
		}
	}
	
	/**
	 * Terminates the client when the JVM terminates.
	 */
	private final static class ShutdownHook extends Thread {
		@Override
		public void run() {
		    LOGGER.info("JVM shutdown detected; terminating client");
			terminateClient();
		}
	}
}
