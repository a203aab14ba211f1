/*
 * Operation that is already finished with the given result when its constructor returns.
 */
package com.ibm.neo.util.ops;

public class NoOpWithResult<R> extends AbstractOperationWithResult<R>
{
    public NoOpWithResult(R result)
    {
        // Total 1 and completed 1 give 100%.
        this.setTotalWork(1);
        this.markAsStarted();
        this.setCompletedWork(1);
        this.setResult(result);
        this.markAsFinished();
    }

    @Override
    protected void cancelImpl() { }
}
