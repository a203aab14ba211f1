package com.ibm.neo.metrics;

import java.util.Collection;

/**
 * Set-type metric. This allows the client to submit values to be counted
 * as unique occurrences.
 */
public class SetMetric extends MetricBase<SetMetric.SetCompletion> {

    /**
     * Constructor.
     * @param nameFormat - the metric name format. Cannot be {@code null} or empty.
     */
    public SetMetric(String nameFormat) {
        super(nameFormat, null);
    }
    /**
     * Constructor.
     * @param nameFormat - the metric name format. Cannot be {@code null} or empty.
     * @param tagger - the tagger to use.
     */
    public SetMetric(String nameFormat, ArgTagger tagger) {
        super(nameFormat, tagger);
    }
    
    /**
     * See {@link SetCompletion#set(String)}.
     */
    public void set(String value) {
        this.withArgs().set(value);
    }
    
    /**
     * See {@link SetCompletion#set(Collection)}.
     */
    public void set(Collection<String> values) {
        this.withArgs().set(values);
    }

    @Override
    public SetCompletion withArgs(Object... args) {
        return new SetCompletion(args);
    }

    /**
     * Finishes the metric write operation following a {@link SetMetric#withArgs} call.
     */
    public class SetCompletion {

        private final Object[] args;

        private SetCompletion(Object[] args) {
            this.args = args;
        }
        
        /**
         * Adds a new value to the set associated to this metric.
         * @param value - the new value.
         */
        public void set(String value) {
            final String name = getEffectiveName(args);
            processTags(this.args);
            Metrics.set(name, value);
        }
        
        /**
         * Adds a set of values.
         */
        public void set(Collection<String> values) {
            final String name = getEffectiveName(args);
            processTags(this.args);
            for(final String v : values) {
            	Metrics.set(name, v);
            }
        }
    }
}
