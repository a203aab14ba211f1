package com.ibm.neo.metrics;

/**
 * Timer-type metric. This metric type logs timing samples,
 * as opposed to a counter or a value.
 */
public class TimerMetric extends SampledMetric<TimerMetric.TimerCompletion> {

    /**
     * Constructor. Sampling will be disabled (sampling rate = 1.0)
     * @param nameFormat - the metric name format. Cannot be {@code null} or empty.
     */
    public TimerMetric(String nameFormat) {
        this(nameFormat, 1.0, null);
    }
    /**
     * Constructor. Sampling will be disabled (sampling rate = 1.0)
     * @param nameFormat - the metric name format. Cannot be {@code null} or empty.
     * @param tagger - the tagger to use.
     */
    public TimerMetric(String nameFormat, ArgTagger tagger) {
        this(nameFormat, 1.0, tagger);
    }
    /**
     * Constructor.
     * @param nameFormat - the metric name format. Cannot be {@code null} or empty.
     * @param sampleRate - the sampling rate. Use 1.0 to disable sampling.
     * @param tagger - the tagger to use.
     */
    public TimerMetric(String nameFormat, double sampleRate, ArgTagger tagger) {
        super(nameFormat, sampleRate, tagger);
    }
    
    /**
     * See {@link TimerCompletion#time(long)}.
     */
    public void time(long millis) {
        this.withArgs().time(millis);
    }

    @Override
    public TimerCompletion withArgs(Object... args) {
        return new TimerCompletion(args);
    }

    /**
     * Finishes the metric write operation following a {@link TimerMetric#withArgs} call.
     */
    public class TimerCompletion {

        private final Object[] args;

        private TimerCompletion(Object[] args) {
            this.args = args;
        }

        /**
         * Writes the timing. If sampling is configured only a number of samples according to the 
         * rate will be logged.
         * @param millis - the time in milliseconds to log.
         */
        public void time(long millis) {
            if(isSampling()) {
                if(canSample()) {
                    final String name = getEffectiveName(args);
                    processTags(this.args);
                    Metrics.time(name, millis, getSampleRate());
                }
            } else {
                final String name = getEffectiveName(args);
                processTags(this.args);
                Metrics.time(name, millis);
            }
        }
    }
}
