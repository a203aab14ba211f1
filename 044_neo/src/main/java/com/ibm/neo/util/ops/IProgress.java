/*
 * Reports total and completed work, a derived percentage, and progress observers.
 */
package com.ibm.neo.util.ops;

import com.ibm.neo.util.IObserver;

public interface IProgress
{
    /**
     * ProgressHelper reports 0% while total work is this value.
     */
    public static final long PROGRESS_UNKNOWN = Long.MIN_VALUE;

    public long getTotalWork();
    public long getCompletedWork();
    public double getPercentCompleted();

    public void addProgressObserver(IObserver<IProgress> listener);
    public void removeProgressObserver(IObserver<IProgress> listener);
}
