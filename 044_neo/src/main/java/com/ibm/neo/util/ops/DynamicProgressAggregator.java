/*
 * Progress aggregator whose total weight grows as each source is added.
 */
package com.ibm.neo.util.ops;

import com.ibm.neo.util.IObserver;

public class DynamicProgressAggregator 
    extends ProgressAggregator
{
    public DynamicProgressAggregator(IObserver<ProgressAggregator> stateObs)
    {
        super(stateObs);
    }

    @Override
    protected double updateTotalWeight(double weight)
    {
        // Example: weights 1.0 then 3.0 give a total of 4.0.
        this.mTotalWeight += weight;
        return this.mTotalWeight;
    }
}
