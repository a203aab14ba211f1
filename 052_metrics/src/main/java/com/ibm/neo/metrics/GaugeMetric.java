package com.ibm.neo.metrics;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Gauge-type metric. Have a current value that is updated, replacing
 * the previous value. This metric type allows sampling over time,
 * but not with a rate. It'll log a metric at most once per configured period
 * for each metric name, omitting the calls made during the rest of the period.
 */
public class GaugeMetric extends MetricBase<GaugeMetric.GaugeCompletion> {

    /**
     * Sampling interval, in milliseconds.
     */
    private final long sampleIntervalMillis;

    /**
     * Holds the last sample time for each metric name, in nanos.
     */
    private final ConcurrentHashMap<String, Long> lastSampleTimeNanos;

    /**
     * Constructor. Sampling will be disabled, meaning all calls to {@link GaugeCompletion#gauge}
     * will result in a call to {@link Metrics}.
     * @param nameFormat - the metric name format. Cannot be {@code null} or empty.
     */
    public GaugeMetric(final String nameFormat) {
        this(nameFormat, 0, null, null);
    }
    /**
     * Constructor. Sampling will be disabled, meaning all calls to {@link GaugeCompletion#gauge}
     * will result in a call to {@link Metrics}.
     * @param nameFormat - the metric name format. Cannot be {@code null} or empty.
     * @param tagger - the tagger to use.
     */
    public GaugeMetric(final String nameFormat, final ArgTagger tagger) {
        this(nameFormat, 0, null, tagger);
    }
    /**
     * Constructor.
     * @param nameFormat - the metric name format. Cannot be {@code null} or empty.
     * @param sampleInterval - the sampling interval. Use values &le; 0 to disable sampling.
     * @param timeUnit - the interval time unit. May be {@code null} only if {@code sampleInterval} is &le; 0.
     */
    public GaugeMetric(final String nameFormat, 
            final long sampleInterval, final TimeUnit timeUnit) {
        this(nameFormat, sampleInterval, timeUnit, null);
    }
    /**
     * Constructor.
     * @param nameFormat - the metric name format. Cannot be {@code null} or empty.
     * @param sampleInterval - the sampling interval. Use values &le; 0 to disable sampling.
     * @param timeUnit - the interval time unit. May be {@code null} only if {@code sampleInterval} is &le; 0.
     * @param tagger - the tagger to use.
     */
    public GaugeMetric(final String nameFormat, 
            final long sampleInterval, final TimeUnit timeUnit, final ArgTagger tagger) {

        super(nameFormat, tagger);

        if(sampleInterval > 0) {
            if(null == timeUnit) {
                throw new IllegalArgumentException("timeUnit was null");
            }
            this.sampleIntervalMillis = timeUnit.toMillis(sampleInterval);
            this.lastSampleTimeNanos = new ConcurrentHashMap<String, Long>();
        } else {
            this.sampleIntervalMillis = 0;
            this.lastSampleTimeNanos = null;
        }
    }

    /**
     * See {@link GaugeCompletion#gauge(long)}
     */
    public void gauge(long value) {
        this.withArgs().gauge(value);
    }
    /**
     * See {@link GaugeCompletion#gauge(double)}
     */
    public void gauge(double value) {
        this.withArgs().gauge(value);
    }

    @Override
    public GaugeCompletion withArgs(Object... args) {
        return new GaugeCompletion(args);
    }

    /**
     * Checks if the current sample can be logged (not in the sampling window). If sampling 
     * is disabled this always returns {@code true}.
     * @param name - the metric name.
     * @return {@code true} if the sample can be logged, {@code false} otherwise.
     */
    private boolean trySample(final String name) {
        if(this.sampleIntervalMillis > 0) {
            final long currentNanos = System.nanoTime();
            final Long lastNanos = this.lastSampleTimeNanos.get(name);
            if(null != lastNanos) {
                final long elapsedMillis = TimeUnit.NANOSECONDS.toMillis(
                        currentNanos - lastNanos);

                if(elapsedMillis < this.sampleIntervalMillis) {
                    return false;
                }

                return this.lastSampleTimeNanos.replace(name, lastNanos, currentNanos);
            } else {
                return null == this.lastSampleTimeNanos.putIfAbsent(name, currentNanos);
            }

        } else {
            return true;
        }
    }

    /**
     * Finishes the metric write operation following a {@link GaugeMetric#withArgs} call.
     */
    public class GaugeCompletion {

        private Object[] args;

        private GaugeCompletion(Object[] args) {
            this.args = args;
        }

        /**
         * Sets a specific value for this gauge metric.
         * @param value - the value.
         */
        public void gauge(long value) {
            final String name = getEffectiveName(args);
            if(trySample(name)) {
                processTags(this.args);
                Metrics.gauge(name, value);
            }
        }

        /**
         * Sets a specific value for this gauge metric.
         * @param value - the value.
         */
        public void gauge(double value) {
            final String name = getEffectiveName(args);
            if(trySample(name)) {
                processTags(this.args);
                Metrics.gauge(name, value);
            }
        }
    }
}
