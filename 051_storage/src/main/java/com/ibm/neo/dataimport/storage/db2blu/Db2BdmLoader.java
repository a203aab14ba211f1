/*
 * Bulk loads rows into a Db2 table by running a LOAD job through a BDM client. start builds a job
 * spec from the database and table, creates the job, and streams the caller's rows into it as CSV.
 * It then polls the job's phase until the job completes, fails, is cancelled, or waits too long in
 * PENDING or QUEUED. Progress is reported on a 1000-unit scale: 200 units for uploading and 800
 * for the job's own percentage. setRowCount, setAuditTags and setAppendHint only take effect if
 * called before start. cancelImpl reads the volatile job handle, so it can cancel a job that start
 * is still watching.
 */
package com.ibm.neo.dataimport.storage.db2blu;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.db2bdm.api.Db2BdmClient;
import com.ibm.db2bdm.api.Db2BdmClientFactory;
import com.ibm.db2bdm.api.Db2BdmException;
import com.ibm.db2bdm.api.JobHandle;
import com.ibm.db2bdm.api.model.job.EFileFormat;
import com.ibm.db2bdm.api.model.job.EJobPhase;
import com.ibm.db2bdm.api.model.job.spec.LoadJobSpec;
import com.ibm.db2bdm.api.util.Secret;
import com.ibm.db2bdm.api.util.StreamedOutput;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.IBulkLoader;
import com.ibm.neo.dataimport.storage.IRowWriter;
import com.ibm.neo.dataimport.storage.IStreamingRowWriter;
import com.ibm.neo.util.ops.AbstractOperation;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumSet;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bulk loads a data stream into Db2 BLU via the BDM.
 */
public class Db2BdmLoader extends AbstractOperation implements IBulkLoader
{
    // public properties
    public static final String PROP_MAX_QUEUED_TIME = "com.ibm.neo.dataimport.storage.bdm.max-queued-time";
    //
    // private constants
    private static final int DEFAULT_MAX_QUEUED_TIME = (int)TimeUnit.MINUTES.toSeconds(10);
    /**
     * Minimum number of milliseconds between two progress updates. The check uses strictly
     * greater-than, so an update 1000 ms after the previous one is still skipped.
     */
    private static final int PROGRESS_UPDATE_INTERVAL = 1_000;
    /**
     * Wait bound passed to each waitForPhaseChange call in the polling loop of start.
     */
    private static final long PHASE_CHANGE_WAIT = 2_000;
    /**
     * The upload and running units add up to the 1000 set by setTotalWork. For example, half the
     * rows sent and the job at 25% gives 100 + 200 = 300.
     */
    private static final int UPLOAD_WORK_UNITS = 200;
    private static final int RUNNING_WORK_UNITS = 800;
    /**
     * A job in one of these phases is treated as still live, and is cancelled when start exits or
     * when cancelImpl runs.
     */
    private static final EnumSet<EJobPhase> CANCELABLE_PHASES = 
        EnumSet.of(EJobPhase.PENDING,EJobPhase.QUEUED,EJobPhase.RUNNING);
    private static final Logger LOGGER = LoggerFactory.getLogger(Db2BdmLoader.class);
    //
    // private fields
    private final Database db;
    private final Table table;
    private final Properties configuration;
    private Map<String,String> auditTags;
    /**
     * Expected number of rows. At zero, upload progress stays 0 until the job leaves PENDING.
     */
    private long rowCount = 0;
    private boolean appendHint = false;
    //
    // private volatile fields
    private volatile long rowsSent = 0;
    /**
     * Set by start and read by cancelImpl and updateProgress. It is volatile because cancellation
     * can come from another thread.
     */
    private volatile JobHandle job = null;
    private volatile long lastProgressUpdateNanos = System.nanoTime();
    
    
    /**
     * Only _db is checked for null. The total of 1000 work units matches UPLOAD_WORK_UNITS plus
     * RUNNING_WORK_UNITS.
     */
    public Db2BdmLoader(Database _db, Table _table, Properties _configuration)
    {
        // validate
        if (_db == null) throw new NullArgumentException("_db argument cannot be null.");
        //
        // assign fields
        this.db = _db;
        this.table = _table;
        this.configuration = _configuration;
        //
        // set progress base
        this.setTotalWork(1_000);
    }

    @Override
    public void setRowCount(long _rowCount)
    {
        rowCount = _rowCount;
    }
    
    @Override
    public void setAuditTags(Map<String,String> _auditTags)
    {
        auditTags = _auditTags;
    }
    
    @Override
    public void setAppendHint(boolean isAppend)
    {
        appendHint = isAppend;
    }
    
    @Override
    public void start(IStreamingRowWriter srw) throws WAStorageException
    {
        // build job spec
        LoadJobSpec spec = new LoadJobSpec();
        spec.setDatabase(db.getDbName());
        spec.setSchema(table.getSchemaName());
        spec.setTable(table.getTableName());
        spec.setUser(db.getUser());
        // The password is set only when it is non-empty; otherwise the spec carries no password.
        if (!StringUtils.isEmpty(db.getPassword())) spec.setPassword(new Secret(db.getPassword()));
        // Appending happens only when the hint was set beforehand; by default the load replaces
        // the table contents.
        if (appendHint)
        {
            spec.setMode(com.ibm.db2bdm.api.model.job.ELoadMode.APPEND);
        }
        else
        {
            spec.setMode(com.ibm.db2bdm.api.model.job.ELoadMode.REPLACE);
        }
        spec.setFormat(EFileFormat.CSV);
        // 1208 is the Db2 code page for UTF-8, which matches the CSV text written by RowWriter.
        spec.setCodePage(1208);
        spec.setWarningCount(-1);
        if (null != auditTags) spec.setTags(auditTags);

        // initialize job and send rows
        this.markAsStarted();
        Db2BdmClient client = null;
        try
        {
            // create job
            try
            {
                client = Db2BdmClientFactory.create(new URI(db.getDb2BdmUrl()));
            }
            catch (URISyntaxException ex)
            {
                throw new WAStorageException("Bad DB2 BDM endpoint",ex);
            }
            
            // The handle is stored in the field so that cancelImpl and the finally block can
            // cancel this job.
            job = client.createJob(spec);
            LOGGER.info("Created LOAD job ({}) with spec: {}",job.getId(),spec.toString());

            // stream rows to BDM
            LOGGER.info("Uploading rows to LOAD job ({})",job.getId());
            // The callback wraps the output stream in a RowWriter and lets srw write through it.
            // WAStorageException is wrapped in IOException because that is the only checked
            // exception write may throw.
            job.sendInput(
                new StreamedOutput()
                {
                    @Override
                    public void write(OutputStream out) throws IOException
                    {
                        IRowWriter writer = new RowWriter(out);
                        try
                        {
                            try
                            {
                                srw.write(writer);
                            }
                            finally
                            {
                                // The writer is closed even when srw.write throws partway through.
                                writer.close();
                            }
                        }
                        catch (WAStorageException ex)
                        {
                            throw new IOException(ex);
                        }
                    }
                }
                ,false);
            LOGGER.info("Finished uploading rows to LOAD job ({})",job.getId());
            
            // check for job completion or failure
            int maxQueuedTimeSeconds = getMaxQueuedTimeSeconds();
            long startNanos = System.nanoTime();
            // The loop ends on COMPLETE or once isCanceled returns true. FAILED and CANCELLED
            // leave through exceptions, as does an expired queue time.
            outer: while (!isCanceled()) switch (job.getPhase())
            {
                case PENDING:
                    // The clock starts after the upload finishes, and PENDING and QUEUED share one
                    // budget. With the default 600 seconds, 400 s pending plus 201 s queued
                    // triggers the cancel. toSeconds truncates, so the cancel fires only once 601
                    // whole seconds have passed.
                    if (TimeUnit.NANOSECONDS.toSeconds(System.nanoTime()-startNanos) > maxQueuedTimeSeconds)
                    {
                        LOGGER.error("LOAD job ({}) has been pending for over {} seconds - it will be canceled",
                            job.getId(),maxQueuedTimeSeconds);
                        job.cancel();
                        throw new CancellationException();
                    }
                    LOGGER.info("LOAD job ({}) is pending",job.getId());
                    job.waitForPhaseChange(EJobPhase.PENDING,PHASE_CHANGE_WAIT);
                    break;
                case QUEUED:
                    if (TimeUnit.NANOSECONDS.toSeconds(System.nanoTime()-startNanos) > maxQueuedTimeSeconds)
                    {
                        LOGGER.error("LOAD job ({}) has been queued for over {} seconds - it will be canceled",
                            job.getId(),maxQueuedTimeSeconds);
                        job.cancel();
                        throw new CancellationException();
                    }
                    LOGGER.info("LOAD job ({}) is queued",job.getId());
                    job.waitForPhaseChange(EJobPhase.QUEUED,PHASE_CHANGE_WAIT);
                    break;
                case RUNNING:
                    LOGGER.info("LOAD job ({}) is running [{}%]",job.getId(),job.getProgressPercent());
                    // Throttled, so most polls do not change the reported progress.
                    updateProgress();
                    job.waitForPhaseChange(EJobPhase.RUNNING,PHASE_CHANGE_WAIT);
                    break;
                case COMPLETE:
                    LOGGER.info("LOAD job ({}) has completed",job.getId());
                    // The label is needed here; a plain break would only leave the switch and
                    // polling would continue.
                    break outer;
                case FAILED:
                    String logDetails;
                    try
                    {
                        // If the log cannot be fetched, "?" is logged instead, so throwError still
                        // surfaces the job's own error.
                        logDetails = job.receiveLogAsString();
                    }
                    catch (Exception ex)
                    {
                        logDetails = "?";
                    }
                    LOGGER.error("LOAD job ({}) has failed. Log details:\n{}",job.getId(),logDetails);
                    // The break below runs only if throwError returns; the loop then reads the
                    // phase again.
                    job.throwError();
                    break;
                case CANCELLED:
                    LOGGER.warn("LOAD job ({}) was cancelled",job.getId());
                    throw new CancellationException();
                default:
                    throw new IllegalStateException("Unexpected job phase: "+job.getPhase());
            }
            
            // success, mark as finished
            this.markAsFinished();
        }
        catch (CancellationException ex)
        {
            // Rethrown as is, so that the RuntimeException handler below does not wrap it or call
            // markAsFailed.
            throw ex;
        }
        catch (Db2BdmException ex)
        {
            this.markAsFailed(ex);
            // A TOO_MANY_REQUESTS condition becomes a ResourceExhaustion error; every other BDM
            // error becomes a BulkLoadError. Both carry the database id.
            if (Db2BdmException.EConditionCode.TOO_MANY_REQUESTS == 
                ex.getWatsonMessageContext().getConditionCode())
            {
                throw new WAStorageException.ResourceExhaustion(ex,db.getId());
            }
            throw new WAStorageException.BulkLoadError(ex,db.getId());
        }
        catch (RuntimeException ex)
        {
            // This also covers the IllegalStateException thrown for an unexpected phase.
            this.markAsFailed(ex);
            throw new WAStorageException("Internal error",ex,db.getId());
        }
        finally
        {
            // close job (if needed)
            if (null!=job && CANCELABLE_PHASES.contains(job.getPhase()))
            {
                // This runs on every exit path. A job still PENDING, QUEUED or RUNNING, for
                // example after an exception or a queue timeout, is cancelled here. Cancel
                // failures are only logged, so the client is still closed and the original
                // exception still propagates.
                try
                {
                    LOGGER.warn("Canceling incomplete LOAD job ({})",job.getId());
                    job.cancel();
                }
                catch (Db2BdmException ex)
                {
                    LOGGER.error("Failed to cancel job",ex);
                }
            }
            
            // close client
            if (null!=client)
            {
                try
                {
                    // Close errors are only logged, so they do not replace the result or exception
                    // of start.
                    client.close();
                }
                catch (Db2BdmException ex)
                {
                    LOGGER.error("Error occured while shutting down DB2 BDM client",ex);
                }
            }
        }
    }
    
    @Override
    protected void cancelImpl()
    {
        // The volatile field is copied once, so the phase check and the cancel act on the same
        // handle.
        JobHandle _job = job;
        if (null!=_job && CANCELABLE_PHASES.contains(_job.getPhase()))
        {
            try
            {
                LOGGER.warn("Canceling incomplete LOAD job ({})",job.getId());
                _job.cancel();
            }
            catch (Db2BdmException ex)
            {
                LOGGER.error("Failed to cancel job",ex);
            }
        }
    }

    /**
     * Gets the max length of time a job is allowed to remain in the pending or queued state before being
     * cancelled and an error thrown.
     * 
     * @return Time in seconds
     */
    private int getMaxQueuedTimeSeconds()
    {
        // The default is 600 seconds, which is ten minutes.
        int result = DEFAULT_MAX_QUEUED_TIME;
        if (configuration.containsKey(PROP_MAX_QUEUED_TIME))
        {
            try
            {
                result = Integer.parseInt(configuration.getProperty(PROP_MAX_QUEUED_TIME));
            }
            catch (NumberFormatException ex)
            {
                LOGGER.error("Illegal value for property '{}': {}",PROP_MAX_QUEUED_TIME,configuration.getProperty(PROP_MAX_QUEUED_TIME),ex);
            }
            // After a parse failure, result still holds the default and passes this check. Zero or
            // a negative value such as "-5" is logged and replaced with 600.
            if (result <= 0)
            {
                LOGGER.error("Illegal value for property '{}': {}",PROP_MAX_QUEUED_TIME,result);
                result = DEFAULT_MAX_QUEUED_TIME;
            }
        }
        return result;
    }

    /**
     * Convenience method for updating job progress status (throttled to ~1 second).
     */
    private void updateProgress()
    {
        // Nothing is reported unless the operation is running.
        if (isRunning())
        {
            // throttle updates to 1 second
            long millisSinceLastUpdate =
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime()-lastProgressUpdateNanos);
            if (millisSinceLastUpdate > PROGRESS_UPDATE_INTERVAL)
            {
                // compute upload and job progress
                lastProgressUpdateNanos = System.nanoTime();
                double uploadProgress = 0;
                double jobProgress = 0;
                if (rowCount > 0)
                {
                    // For example, 250 of 1000 rows gives 0.25, which is 50 upload units. The cap
                    // keeps the value at 1 when more rows are sent than were announced.
                    uploadProgress = ((double)rowsSent)/rowCount;
                    if (uploadProgress > 1) uploadProgress = 1;
                }
                JobHandle _job = job;
                if (null != _job)
                {
                    // Once the job has left PENDING, the upload counts as complete, whatever the
                    // row count says.
                    if (_job.getPhase() != EJobPhase.PENDING) uploadProgress = 1;
                    // For example, a job at 40% gives 0.4 × 800 = 320 units.
                    jobProgress = _job.getProgressPercent() / 100.0;
                }
                
                // update work
                setCompletedWork(
                    (int)Math.floor(uploadProgress*UPLOAD_WORK_UNITS) +
                    (int)Math.floor(jobProgress*RUNNING_WORK_UNITS));
            }
        }
    }

    /**
     * CSV writer used for the upload stream. Before each row it checks for cancellation, and after
     * each row it counts the row and refreshes progress.
     */
    private final class RowWriter extends CSVRowWriter
    {
        RowWriter(OutputStream out) throws IOException
        {
            super(out);
        }
        
        @Override
        public void write(IValue[] row) throws WAStorageException
        {
            // The CancellationException is unchecked, so the upload callback, which only wraps
            // WAStorageException, does not turn it into an IOException.
            if (Db2BdmLoader.this.isCanceled()) throw new CancellationException();
            super.write(row);
            ++rowsSent;
            updateProgress();
        }
    }
}
