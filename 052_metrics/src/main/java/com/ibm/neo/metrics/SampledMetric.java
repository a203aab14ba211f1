package com.ibm.neo.metrics;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Base class for metrics that perform sampling. 
 * A sampled metric can be configured to sample only at a configured rate.
 * Subclasses use {@link #canSample()} to decide whether to log a sample.
 */
public abstract class SampledMetric<CompletionT> 
	extends MetricBase<CompletionT> {
    
    /**
     * The sampling rate. A value of 1.0 disables sampling.
     */
    private final double sampleRate;
    
    /**
     * Constructor.
     * @param nameFormat - the metric name format. This can have the format placeholders 
     * for the metric arguments as appropriate. For example: GET:User:%1$s.
     * @param sampleRate - the sampling rate. Use 1.0 to disable sampling.
     * @param tagger - the tagger to use. May be {@code null}.
     */
    public SampledMetric(String nameFormat, double sampleRate, ArgTagger tagger) {
        super(nameFormat, tagger);
        
        if (sampleRate <= 0 || sampleRate > 1.0) {
			throw new IllegalArgumentException(
					"sampleRate must be in range (0.0, 1.0]");
		}
        this.sampleRate = sampleRate;
    }
    
    public double getSampleRate() {
		return this.sampleRate;
	}
    
    /**
     * Checks if sampling is enabled on this metric instance.
     */
    public boolean isSampling() {
        return this.sampleRate < 1.0;
    }
    
    /**
     * Resolution of the random draw used for sampling.
     */
    private final static int PRECISION = 10000;
    
    /**
     * Randomly decides whether the current sample should be logged, with a
     * probability given by the sampling rate.
     */
    protected boolean canSample() {
    	final double rand = ThreadLocalRandom.current().nextInt(PRECISION);
    	final double threshold = Math.ceil(PRECISION * this.sampleRate);
    	return rand < threshold;
    }
}
