package com.ibm.neo.util.ops;

import com.ibm.neo.util.IObserver;
import com.ibm.neo.util.ObservableHelper;

/** 
 * Tracks total and completed work for an IProgress and notifies observers
 * whenever either value changes.
 */
public class ProgressHelper implements IProgress
{
    private final ObservableHelper<IProgress> mProgressObserverHelper = new ObservableHelper<>();
    /**
     * Volatile so updates from a worker thread are visible to readers; the two fields are not
     * updated together atomically.
     */
    private volatile long mTotalWork = 0;
    private volatile long mCompletedWork = 0;

    public ProgressHelper() { }

    /** 
     * Create a progress-state Observable helper whose total-work value is preset, but whose
     * "completed work" starts at 0. If the implementation does not know the amount of
     * work as it is going, leave this at PROGRESS_UNKNOWN.
     */
    public ProgressHelper(long totalWork)
    {
        this.mTotalWork = totalWork;
    }

    @Override
    public long getTotalWork()
    {
        return this.mTotalWork;
    }
    @Override
    public long getCompletedWork()
    {
        return this.mCompletedWork;
    }

    @Override
    public double getPercentCompleted()
    {
        // Converted to double before dividing to avoid integer truncation.
        double total = (double)this.mTotalWork;
        double completed = (double)this.mCompletedWork;
        
        // a total work of 0 or less, including PROGRESS_UNKNOWN, means
        // progress can't be measured, so report 0.
        if(total <= 0) {
            return 0;
        }

        // completed work at or beyond the total counts as 100%
        if(completed >= total) {
            return 100.0;
        }

        // Example: 3 of 8 done gives 37.5.
        return 100.0 * completed/total;
    }

    public void setTotalWork(long totalWork)
    {
        this.mTotalWork = totalWork;
        // Observers are notified on every set, even when the value is unchanged.
        this.mProgressObserverHelper.updateObservers(this);
    }

    public void setCompletedWork(long lastWork)
    {
        // No range check; a value past the total still reads 100%, and a negative one gives a
        // negative percentage.
        this.mCompletedWork = lastWork;
        this.mProgressObserverHelper.updateObservers(this);
    }


    @Override
    public void addProgressObserver(IObserver<IProgress> listener)
    {
        this.mProgressObserverHelper.addObserver(listener);
    }

    @Override
    public void removeProgressObserver(IObserver<IProgress> listener)
    {
        this.mProgressObserverHelper.removeObserver(listener);
    }
}
