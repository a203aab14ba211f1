/*
 * Progress aggregator whose total weight is fixed at construction and is not changed by adding
 * sources.
 */
package com.ibm.neo.util.ops;

import com.ibm.neo.util.IObserver;

public class StaticProgressAggregator 
    extends ProgressAggregator 
{
    public StaticProgressAggregator(IObserver<ProgressAggregator> stateObs, double totalWeight) 
    {
        super(stateObs);
        this.mTotalWeight = totalWeight;
    }

    @Override
    protected double updateTotalWeight(double additionalWeight)
    {
        // Example: total 4.0, one source of weight 1.0 at 100% gives 25%.
        return this.mTotalWeight;
    }
}
