/*
 * Runs a quick import that first analyzes a data source and then deploys every dataset the
 * analysis returns, collecting each deploy result. Each step comes from the import service as a
 * sub-operation. A weighted progress aggregator forwards their combined progress into this
 * operation's completed work. The pending queue is shared with cancelImpl, so a cancel reaches
 * whichever sub-operations are still being waited on. Failures come out as WAImportException, with
 * any other exception wrapped as its cause.
 */
package com.ibm.neo.dataimport;

import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.dataimport.nodel.ops.AnalyzeResult;
import com.ibm.neo.dataimport.nodel.ops.DeployResult;
import com.ibm.neo.dataimport.nodel.ops.QuickImportResult;
import com.ibm.neo.util.IObserver;
import com.ibm.neo.util.ops.CallableOperation;
import com.ibm.neo.util.ops.IOperation;
import com.ibm.neo.util.ops.IOperationWithResult;
import com.ibm.neo.util.ops.ProgressAggregator;
import com.ibm.neo.util.ops.StaticProgressAggregator;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Asynchronous operation to perform a "quick import" of the specified data source. A quick
 * import analyzes and deploys a data source.
 */
public class QuickImportOp extends CallableOperation<QuickImportResult> {
    private final ImportService mImportService;
    private final UserDataSource mDataSource;
    /**
     * Holds sub-operations not yet waited out. It is read by cancelImpl while the calling thread
     * changes it, hence the concurrent queue. Entries leave the queue once they finish.
     */
    private final ConcurrentLinkedQueue<IOperation> mPendingOps = new ConcurrentLinkedQueue<IOperation>();
    
    public QuickImportOp(ImportService importService, UserDataSource dataSource) {
        mImportService = importService;
        mDataSource = dataSource;
        // The total of 100 is the scale for the ceiling of the aggregator's percent value set in
        // the observer below.
        setTotalWork(100);
    }

    /* (non-Javadoc)
     * @see com.ibm.neo.util.ops.CallableOperation#callImpl()
     */
    @Override
    protected QuickImportResult callImpl() throws Exception {
        try {
            return doQuickImport();
        } catch (WAImportException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new WAImportException.Builder().withCause(ex).build();
        }
    }
    
    private QuickImportResult doQuickImport() throws Exception {
        QuickImportResult result = new QuickImportResult(mDataSource);
        
        // Analysis weighs 0.15 and each deploy 1.0. The static total given to the aggregator is
        // 0.15 + 1.0 = 1.15, while each deploy source added later carries 1.0.
        double analyseWeight = 0.15;
        double deployWeight = 1.0;
        double totalWeight = analyseWeight + deployWeight;        
                
        ProgressAggregator overallProgress = new StaticProgressAggregator(new IObserver<ProgressAggregator>() {
            @Override
            public void updated(ProgressAggregator subject) {
                // Rounds up, so 0.2 percent already reports 1 unit of work.
                setCompletedWork((long) Math.ceil(subject.getPercentCompleted()));
            }
        }, totalWeight);
        
        // Analyse
        IOperationWithResult<AnalyzeResult> analyzeOp = mImportService.analyzeDataSource(mDataSource, null);
        overallProgress.addSource(analyzeOp, analyseWeight);                        
        // The operation is queued before the blocking wait so that a concurrent cancel can reach
        // it. It is removed once it ends.
        mPendingOps.add(analyzeOp);
        analyzeOp.waitFor();                
        mPendingOps.remove(analyzeOp);
        // A canceled sub-operation cancels this operation too and ends with CancellationException.
        // A failure rethrows the original Exception, and a non-Exception Throwable is wrapped in a
        // RuntimeException.
        if (analyzeOp.isCanceled()) {
            cancel();
            throw new CancellationException();
        } else if (analyzeOp.hasFailed()) {
            Throwable error = analyzeOp.getError();
            if (error instanceof Exception) {
                throw (Exception) error;
            } else {
                throw new RuntimeException("Fatal error: " + error.toString(), error);
            }
        }
        AnalyzeResult analyzeResult = analyzeOp.getResult();
        
        // Deploy
        for (Dataset ds : analyzeResult.getDatasets()) {
            // All deploy operations are obtained and queued before any of them is waited on.
            IOperationWithResult<DeployResult> deployOp = mImportService.deployDataset(ds);              
            overallProgress.addSource(deployOp, deployWeight);                        
            mPendingOps.add(deployOp);
        }
        Throwable deployError = null;
        // Waits on each queued deploy in turn. Removing the current entry while iterating is
        // allowed by ConcurrentLinkedQueue's weakly consistent iterator. The loop stops at the
        // first failure and keeps that error.
        for (IOperation op : mPendingOps) {
            op.waitFor();
            mPendingOps.remove(op);
            if (op.isCanceled()) {
                cancel();
                throw new CancellationException();
            } else if (op.hasFailed()) {
                deployError = op.getError();
                break;
            }
            // The analyze operation left the queue earlier, so only deploy operations are iterated
            // here and the cast holds.
            result.getDeployments().add(((IOperationWithResult<DeployResult>)op).getResult());
        }
        
        if (null != deployError) {
            // After a failure, the deploys still queued are canceled before the error is rethrown,
            // with the same wrapping rule as for analysis.
            for (IOperation op : mPendingOps){
                op.cancel();
            }

            if (deployError instanceof Exception) {
                throw (Exception) deployError;
            } else {
                throw new RuntimeException("Fatal error: " + deployError.toString(), deployError);
            }
        }        
        return result;        
    }

    /* (non-Javadoc)
     * @see com.ibm.neo.util.ops.CallableOperation#cancelImpl()
     */
    @Override
    protected void cancelImpl() {
        // Only sub-operations still pending are canceled, because finished ones have already left
        // the queue.
        for (IOperation op : mPendingOps) {
            op.cancel();
        }
    }
}
