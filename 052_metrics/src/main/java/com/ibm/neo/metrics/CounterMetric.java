package com.ibm.neo.metrics;

/**
 * Counter-type metric. This metric type allows counts (increases and decreases)
 * over time. This metric type also supports sampling.
 */
public class CounterMetric extends SampledMetric<CounterMetric.CounterCompletion> {

    /**
     * Constructor. Sampling will be disabled (sampling rate = 1.0)
     * @param nameFormat - the metric name format. Cannot be {@code null} or empty.
     */
    public CounterMetric(String nameFormat) {
        this(nameFormat, 1.0, null);
    }
    /**
     * Constructor. Sampling will be disabled (sampling rate = 1.0)
     * @param nameFormat - the metric name format. Cannot be {@code null} or empty.
     * @param tagger - the tagger to use.
     */
    public CounterMetric(String nameFormat, ArgTagger tagger) {
        this(nameFormat, 1.0, tagger);
    }
    /**
     * Constructor.
     * @param nameFormat - the metric name format. Cannot be {@code null} or empty.
     * @param sampleRate - the sampling rate. Use 1.0 to disable sampling.
     * @param tagger - the tagger to use.
     */
    public CounterMetric(String nameFormat, double sampleRate, ArgTagger tagger) {
        super(nameFormat, sampleRate, tagger);
    }

    /**
     * Add a value (increase or decrease counter).
     * @param delta - the change in count. Use negative values to decrease count.
     */
    public void count(long delta) {
        this.withArgs().count(delta);
    }

    @Override
    public CounterCompletion withArgs(Object... args) {
        return new CounterCompletion(args);
    }

    /**
     * Finishes the metric write operation following a {@link CounterMetric#withArgs} call.
     */
    public class CounterCompletion {

        private final Object[] args;

        private CounterCompletion(Object[] args) {
            this.args = args;
        }

        /**
         * Adds a value (increase or decrease counter). If sampling is configured only a
         * number of samples according to the rate will be logged.
         * @param delta - the change in count. Use negative values to decrease count.
         */
        public void count(long delta) {
            if(isSampling()) {
                if(canSample()) {
                    final String name = getEffectiveName(args);
                    processTags(args);
                    Metrics.count(name, delta, getSampleRate());
                }
            } else {
                final String name = getEffectiveName(args);
                processTags(args);
                Metrics.count(name, delta);
            }
        }
    }
}
