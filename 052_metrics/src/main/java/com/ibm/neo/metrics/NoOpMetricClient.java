/*
 * Implements every IMetricsClient method with an empty body, so any metric sent to it is discarded
 * and close has nothing to release. Metrics.createClient returns a new instance when the factory
 * property is empty, when the factory class cannot be loaded or instantiated, or when the factory
 * throws, so callers keep reporting metrics without null checks.
 */
package com.ibm.neo.metrics;

/**
 * A no-op metric client. This client has all methods do nothing.
 */
public class NoOpMetricClient implements IMetricsClient {

    @Override
    public void count(String metric, long delta) {
    }

    @Override
    public void count(String metric, long delta, double sampleRate) {
    }

    @Override
    public void time(String metric, long millis) {
    }

    @Override
    public void time(String metric, long millis, double sampleRate) {
    }

    @Override
    public void gauge(String metric, long value) {
    }

    @Override
    public void gauge(String metric, double value) {
    }

    @Override
    public void set(String metric, String value) {
    }

    /**
     * The WithoutPrefix variants are equally empty, so the choice of prefix or no prefix has no
     * effect on this client.
     */
    @Override
	public void countWithoutPrefix(final String metric, final long delta) {
	}

	@Override
	public void countWithoutPrefix(final String metric, final long delta,
			final double sampleRate) {
	}

	@Override
	public void timeWithoutPrefix(final String metric, final long millis) {
	}

	@Override
	public void timeWithoutPrefix(final String metric, final long millis,
			final double sampleRate) {
	}

	@Override
	public void gaugeWithoutPrefix(final String metric, final long value) {
	}

	@Override
	public void gaugeWithoutPrefix(final String metric, final double value) {
	}

	@Override
	public void setWithoutPrefix(final String metric, final String value) {
	}

	@Override
    public void close() {
    }
}
