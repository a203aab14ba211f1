/*
 * Wraps another metrics client so each counter, timer, gauge and set call is first printed to
 * standard output as a readable call line and then passed on unchanged. The delegate may be null,
 * in which case calls are only printed, so the class can act as a print-only client. Every method
 * follows the same two steps, print then forward, and none keeps state beyond the delegate.
 */
package com.ibm.neo.metrics;

public class TracingMetricsClient implements IMetricsClient {
	
	/**
	 * Set once at construction; null is accepted here and checked on every call instead.
	 */
	private final IMetricsClient delegate;
	
	public TracingMetricsClient(IMetricsClient delegate) { this.delegate = delegate; }

	@Override
	public void count(String metric, long delta) {
		// Printing comes before forwarding, so the trace line appears even if the delegate throws;
		// for example count("hits", 3) prints "IMetricsClient.count(hits, 3)".
		System.out.printf("IMetricsClient.count(%s, %d)\n", metric, delta);
		// With a null delegate the call ends after printing.
		if (null != delegate) delegate.count(metric, delta);
	}
	@Override
	public void countWithoutPrefix(String metric, long delta) {
		System.out.printf("IMetricsClient.countWithoutPrefix(%s, %d)\n", metric, delta);
		if (null != delegate) delegate.countWithoutPrefix(metric, delta);
	}

	@Override
	public void count(String metric, long delta, double sampleRate) {
		// The %f conversion prints the rate with six decimals, so 0.5 appears as 0.500000, using
		// the default locale's decimal separator.
		System.out.printf("IMetricsClient.count(%s, %d, %f)\n", metric, delta, sampleRate);
		if (null != delegate) delegate.count(metric, delta, sampleRate);
	}
	@Override
	public void countWithoutPrefix(String metric, long delta, double sampleRate) {
		System.out.printf("IMetricsClient.countWithoutPrefix(%s, %d, %f)\n", metric, delta, sampleRate);
		if (null != delegate) delegate.countWithoutPrefix(metric, delta, sampleRate);
	}

	@Override
	public void time(String metric, long millis) {
		System.out.printf("IMetricsClient.time(%s, %d)\n", metric, millis);
		if (null != delegate) delegate.time(metric, millis);
	}

	@Override
	public void timeWithoutPrefix(String metric, long millis) {
		System.out.printf("IMetricsClient.timeWithoutPrefix(%s, %d)\n", metric, millis);
		if (null != delegate) delegate.timeWithoutPrefix(metric, millis);
	}

	@Override
	public void time(String metric, long millis, double sampleRate) {
		System.out.printf("IMetricsClient.time(%s, %d, %f)\n", metric, millis, sampleRate);
		if (null != delegate) delegate.time(metric, millis, sampleRate);
	}

	@Override
	public void timeWithoutPrefix(String metric, long millis, double sampleRate) {
		System.out.printf("IMetricsClient.timeWithoutPrefix(%s, %d, %f)\n", metric, millis, sampleRate);
		if (null != delegate) delegate.timeWithoutPrefix(metric, millis, sampleRate);
	}

	@Override
	public void gauge(String metric, long value) {
		System.out.printf("IMetricsClient.gauge(%s, %d)\n", metric, value);
		if (null != delegate) delegate.gauge(metric, value);
	}

	@Override
	public void gaugeWithoutPrefix(String metric, long value) {
		System.out.printf("IMetricsClient.gaugeWithoutPrefix(%s, %d)\n", metric, value);
		if (null != delegate) delegate.gaugeWithoutPrefix(metric, value);
	}

	@Override
	public void gauge(String metric, double value) {
		System.out.printf("IMetricsClient.gauge(%s, %f)\n", metric, value);
		if (null != delegate) delegate.gauge(metric, value);
	}

	@Override
	public void gaugeWithoutPrefix(String metric, double value) {
		System.out.printf("IMetricsClient.gaugeWithoutPrefix(%s, %f)\n", metric, value);
		if (null != delegate) delegate.gaugeWithoutPrefix(metric, value);
	}

	@Override
	public void set(String metric, String value) {
		// A null metric or value is printed as the text null rather than causing a failure.
		System.out.printf("IMetricsClient.set(%s, %s)\n", metric, value);
		if (null != delegate) delegate.set(metric, value);
	}

	@Override
	public void setWithoutPrefix(String metric, String value) {
		System.out.printf("IMetricsClient.setWithoutPrefix(%s, %s)\n", metric, value);
		if (null != delegate) delegate.setWithoutPrefix(metric, value);
	}
	
	@Override
	public void close() {
		// close is traced like the other calls, and forwarding it lets the delegate release its
		// own resources.
		System.out.printf("IMetricsClient.close()\n");
		if (null != delegate) delegate.close();
	}

}
