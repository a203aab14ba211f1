package com.ibm.neo.metrics;

/**
 * The metrics client interface. 
 */
public interface IMetricsClient {

    /**
     * Increases a metric by a specific amount.
     * @param metric - metric name. Cannot be {@code null}.
     * @param delta - the amount to change the metric. Use negative numbers to
     * allow counting down.
     */
    void count(String metric, long delta);

    /**
     * Increases a metric by a specific amount without applying the name prefix.
     * @param metric - metric name. Cannot be {@code null}.
     * @param delta - the amount to change the metric. Use negative numbers to
     * allow counting down.
     */
    void countWithoutPrefix(String metric, long delta);

    /**
     * Increases a metric by a specific amount, sampling at some rate.
     * @param metric - metric name. Cannot be {@code null}.
     * @param delta - the amount to change the metric. Use negative numbers to
     * allow counting down.
     * @param sampleRate - percent of samples to gather, from 0.0 to 1.0, inclusive. 
     * Cannot be &le; 0. 
     */
    void count(String metric, long delta, double sampleRate);

    /**
     * Increases a metric by a specific amount, sampling at some rate, without applying
     * the name prefix.
     * @param metric - metric name. Cannot be {@code null}.
     * @param delta - the amount to change the metric. Use negative numbers to
     * allow counting down.
     * @param sampleRate - percent of samples to gather, from 0.0 to 1.0, inclusive. 
     * Cannot be &le; 0. 
     */
    void countWithoutPrefix(String metric, long delta, double sampleRate);

    /**
     * Report a timing sample.
     * @param metric - metric name
     * @param millis - time, must be non-negative
     */
    void time(String metric, long millis);

    /**
     * Report a timing sample without applying the name prefix.
     * @param metric - metric name
     * @param millis - time, must be non-negative
     */
    void timeWithoutPrefix(String metric, long millis);

    /**
     * Report a timing sample at some rate.
     * @param metric - metric name
     * @param millis - time, must be non-negative
     * @param sampleRate - percent of samples to gather, from 0.0 to 1.0, inclusive. 
     * Cannot be &le; 0.
     */
    void time(String metric, long millis, double sampleRate);

    /**
     * Report a timing sample at some rate and without applying the name prefix.
     * @param metric - metric name
     * @param millis - time, must be non-negative
     * @param sampleRate - percent of samples to gather, from 0.0 to 1.0, inclusive. 
     * Cannot be &le; 0.
     */
    void timeWithoutPrefix(String metric, long millis, double sampleRate);

    /**
     * Gauge a given measurement, which may be positive or negative, representing the current 
     * value of some metric. Recent values will override older values for the same metric name.
     * @param metric - metric name
     * @param value - sample value.
     */
    void gauge(String metric, long value);

    /**
     * Gauge a given measurement without applying the name prefix, which may be positive 
     * or negative, representing the current value of some metric. Recent values will override 
     * older values for the same metric name.
     * @param metric - metric name
     * @param value - sample value.
     */
    void gaugeWithoutPrefix(String metric, long value);

    /**
     * Gauge a given measurement, which may be positive or negative, representing the current 
     * value of some metric. Recent values will override older values for the same metric name.
     * @param metric - metric name
     * @param value - sample value.
     */
    void gauge(String metric, double value);

    /**
     * Gauge a given measurement without applying the name prefix, which may be positive 
     * or negative, representing the current value of some metric. Recent values will override 
     * older values for the same metric name.
     * @param metric - metric name
     * @param value - sample value.
     */
    void gaugeWithoutPrefix(String metric, double value);

    /**
     * Report a value to be counted as a unique occurrence.
     * @param metric - metric name
     * @param value - new event added to the set.
     */
    void set(String metric, String value);

    /**
     * Report a value to be counted as a unique occurrence without applying the name prefix.
     * @param metric - metric name
     * @param value - new event added to the set.
     */
    void setWithoutPrefix(String metric, String value);

    /**
     * Closes the client.
     */
    void close();
}
