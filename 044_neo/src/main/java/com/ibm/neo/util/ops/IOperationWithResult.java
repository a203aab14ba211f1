/*
 * Adds a result value, read once the operation ends.
 */
package com.ibm.neo.util.ops;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface IOperationWithResult<R>
    extends IOperation
{
    public R getResult();
    /**
     * AbstractOperationWithResult joins first and then returns getResult(), which is null if no
     * result was set.
     */
    public R joinWithResult() throws ExecutionException, CancellationException;
    public R joinWithResult(long timeout,TimeUnit unit) throws ExecutionException, CancellationException, TimeoutException;

}
