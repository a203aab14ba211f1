package com.ibm.neo.util.ops;

import com.ibm.neo.util.IObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Combines progress of several sources into one weighted percentage; subclasses decide how the
 * total weight is kept.
 */
public abstract class ProgressAggregator
{
    /**
     * Divisor for the weighted sum; zero makes getPercentCompleted() report 0.
     */
    protected double mTotalWeight = 0;

    protected final List<IProgress> mSources = new ArrayList<>();

    protected final List<Double> mWeights = new ArrayList<>();

    protected final IObserver<ProgressAggregator> mObserver;

    public ProgressAggregator(IObserver<ProgressAggregator> stateObs)
    {
        this.mObserver = stateObs;
    }

    /**
     * Add a source with a weight representing its relative amount of work.
     * Each source is weighted relative to the others.  For 
     * example, if you have two sources, each with a 1.0 weight, each contributes
     * half of the overall progress.  However, if one source has a 1.0 weight, while
     * the other has a weight of 3.0, then the first source at 100% complete
     * contributes 25% of the overall progress.
     *
     * How the total weight changes is decided by updateTotalWeight() in the subclass.
     *
     * @param weight if zero, the source does not contribute to the progress.
     */
    public synchronized void addSource(IProgress source, double weight)
    {
        this.mSources.add(source);
        this.mWeights.add(weight);
        // Subclass decides whether the total grows (dynamic) or stays at its preset value
        // (static).
        updateTotalWeight(weight);

        // Every progress change in a source re-notifies the aggregator's observer; the listener is
        // never removed.
        source.addProgressObserver(new IObserver<IProgress>(){
           @Override
           public void updated(IProgress subject)
           {
               ProgressAggregator.this.mObserver.updated(ProgressAggregator.this);
           }
        });

        // Notifies once on adding so the observer sees the new source count immediately.
        this.mObserver.updated(this);
    }

    protected abstract double updateTotalWeight(double additionalWeight);

    public synchronized double getPercentCompleted()
    {
        double percentComplete = 0;

        // a total weight of zero means nothing can be measured
        if( this.mTotalWeight == 0.0 ) {
            return percentComplete;
        }

        // sum the weighted percentages of all sources and divide by the total weight
        for(int i = 0; i < this.mSources.size(); ++i) {
            IProgress progress = this.mSources.get(i);
            double weight = this.mWeights.get(i);

            percentComplete += weight * progress.getPercentCompleted();
        }
        // Example: weights 1 and 3 at 100% and 0% give (100 + 0) / 4 = 25%.
        percentComplete /= this.mTotalWeight;
        return percentComplete;
    }

    public synchronized int countFinishedSources()
    {
        int count = 0;
        for(IProgress progress : this.mSources) {
            // A source counts as finished only when it reports at least 100%; sources of unknown
            // size never do.
            if(progress.getPercentCompleted() >= 100) {
                ++count;
            }
        }
        return count;
    }

    public synchronized int countSources()
    {
        return this.mSources.size();
    }
}
