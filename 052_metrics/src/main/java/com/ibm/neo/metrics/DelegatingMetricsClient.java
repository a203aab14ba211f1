/*
 * Forwards every metrics call unchanged to the IMetricsClient held in the delegate field, and
 * drops the call while that field is null. DelegatingMetricsClientFactory keeps one static
 * instance of this class, returns it from every createClient call and replaces its delegate
 * through setDelegate, so the client a caller obtains once can be pointed at a different target
 * later. Metric names, values, sample rates and the prefix or no-prefix choice pass through as
 * given; Metrics.time clamps negative times before they reach here.
 */
package com.ibm.neo.metrics;

/**
 * Delegates operations to an internal metrics client if one is set. Does nothing otherwise.
 */
class DelegatingMetricsClient implements IMetricsClient {
	
	/**
	 * The client to delegate to.
	 */
	IMetricsClient delegate = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void count(final String metric, final long delta) {
		// A null delegate, either before setDelegate is called or after it is passed null, makes
		// this method and every other one a no-op rather than a thrown exception.
		if(null != this.delegate) {
			this.delegate.count(metric, delta);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void countWithoutPrefix(final String metric, final long delta) {
		if(null != this.delegate) {
			this.delegate.countWithoutPrefix(metric, delta);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void count(final String metric, long delta, final double sampleRate) {
		if(null != this.delegate) {
			// The sample rate is passed through as given, so any sampling decision is left to the
			// delegate.
			this.delegate.count(metric, delta, sampleRate);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void countWithoutPrefix(final String metric, final long delta, 
			final double sampleRate) {
		if(null != this.delegate) {
			this.delegate.countWithoutPrefix(metric, delta, sampleRate);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void time(final String metric, final long millis) {
		if(null != this.delegate) {
			this.delegate.time(metric, millis);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void timeWithoutPrefix(final String metric, final long millis) {
		if(null != this.delegate) {
			this.delegate.timeWithoutPrefix(metric, millis);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void time(final String metric, final long millis, final double sampleRate) {
		if(null != this.delegate) {
			this.delegate.time(metric, millis, sampleRate);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void timeWithoutPrefix(final String metric, final long millis, final double sampleRate) {
		if(null != this.delegate) {
			this.delegate.timeWithoutPrefix(metric, millis, sampleRate);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void gauge(final String metric, final long value) {
		if(null != this.delegate) {
			this.delegate.gauge(metric, value);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void gaugeWithoutPrefix(final String metric, final long value) {
		if(null != this.delegate) {
			this.delegate.gaugeWithoutPrefix(metric, value);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void gauge(final String metric, final double value) {
		if(null != this.delegate) {
			this.delegate.gauge(metric, value);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void gaugeWithoutPrefix(final String metric, final double value) {
		if(null != this.delegate) {
			this.delegate.gaugeWithoutPrefix(metric, value);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void set(final String metric, final String value) {
		if(null != this.delegate) {
			this.delegate.set(metric, value);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setWithoutPrefix(final String metric, final String value) {
		if(null != this.delegate) {
			this.delegate.setWithoutPrefix(metric, value);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() {
		// Closing passes through to the current delegate but does not clear the field, so later
		// calls still reach that closed client.
		if(null != this.delegate) {
			this.delegate.close();
		}
	}
}
