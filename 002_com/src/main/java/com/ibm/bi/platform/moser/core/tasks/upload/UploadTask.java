/*
 * Runs a file upload as a task, using import handlers chosen from a configured mapping of handler
 * class names to MIME types and extensions. The constructor resolves the matching handler
 * constructors, caching them in a shared map. If no handler accepts the content after inspecting
 * it, the constructor marks the task ERROR at once. run moves the state to EXECUTING unless it was
 * cancelled, tries handlers in order until one returns a receipt, and records either success or an
 * error response. The data collector is cleaned up in every case. Subclasses change only the
 * handler call, and static helpers let callers probe support and run pre-import hooks without a
 * task.
 */
package com.ibm.bi.platform.moser.core.tasks.upload;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.file.UnsupportedFileTypeException;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.importer.IImportHandler;
import com.ibm.bi.platform.moser.core.importer.ImportReceipt;
import com.ibm.bi.platform.moser.core.importer.file.FileDataCollector;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.tasks.BaseMoserTask;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserInfoUtil;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.core.Response;

import org.apache.commons.io.FilenameUtils;

public class UploadTask extends BaseMoserTask
{
    /**
     * Maps each handler class name to a JSON object whose keys are MIME types and whose values are
     * arrays of extensions, where "*" matches any extension; the mapping is read once when the
     * class loads.
     */
    public static final JSONObject HANDLER_MAPPINGS = MoserConfig.getImportHandlerMapping();

    /**
     * Caches each handler class's RequestEnvironment constructor by class name and is shared by
     * all tasks and threads; failed lookups are not stored, so a missing class is looked up and
     * logged again on every call.
     */
    protected static final Map<String, Constructor<?>> CONSTRUCTORS = new ConcurrentHashMap<>();

    protected final FileDataCollector dataCollector;
    protected final String mimeType;
    protected final String fileName;
    protected final String destinationId;
    protected final List<Constructor<?>> importHandlers;

    public UploadTask( RequestEnvironment requestEnv, FileDataCollector dataCollector )
    {
        super( requestEnv );

        this.dataCollector = dataCollector;
        this.mimeType = dataCollector.getMimeType();
        this.fileName = dataCollector.getFileName();
        this.destinationId = dataCollector.getDestinationId();

        // Handler order follows the iteration order of the mapping object, and both
        // isReallySupported and runHandlers try handlers in that order.
        this.importHandlers = assignImportHandlers( HANDLER_MAPPINGS, this.mimeType, this.fileName );

        requestEnv.getTaskStatus().setTaskType( "Upload" );

        Locale productLocale = requestEnv.getProductLocale();

        // A handler that matches by name and MIME type must still accept the actual content; if
        // none does, the task starts out in ERROR with an unsupported-file-type response instead
        // of throwing.
        if( !isReallySupported() )
        {
            this.status.setState( "ERROR" );
            this.status.setErrorMessage( MoserMessages.getMessage( MoserError.MSR_UNSUPPORTED_FILE_TYPE, productLocale, this.fileName ) );
            this.status.setResponse( MoserUtil.getResponse( Response.Status.INTERNAL_SERVER_ERROR, MoserError.MSR_UNSUPPORTED_FILE_TYPE, productLocale, this.fileName, null ) );
        }
    }

    protected static List<Constructor<?>> assignImportHandlers( JSONObject importHandlerMappings, String mimeType, String fileName )
    {
        // For "Report.CSV" this gives "csv", so the case of the file's extension does not affect
        // matching.
        String ext = FilenameUtils.getExtension( fileName ).toLowerCase();

        List<Constructor<?>> handlers = new ArrayList<>();

        for( Object e : importHandlerMappings.entrySet() )
        {
            Map.Entry entry = (Map.Entry) e;

            String className = (String) entry.getKey();
            JSONObject mapping = (JSONObject) entry.getValue();
            // A handler with no entry for this exact MIME type yields null and is skipped.
            JSONArray extensions = (JSONArray) mapping.get( mimeType );

            if( extensions != null && ( extensions.contains( ext ) || extensions.contains( "*" ) ) )
            {
                // Classes that cannot be loaded or lack the needed constructor come back as null
                // and are left out, so the returned list can be empty.
                Constructor<?> constructor = getConstructor( className );

                if( constructor != null )
                {
                    handlers.add( constructor );
                }
            }
        }

        return handlers;
    }

    private static Constructor<?> getConstructor( String className )
    {
        // Two threads that miss at the same time each resolve the constructor and store it, and
        // the later put simply overwrites the earlier one.
        Constructor<?> constructor = CONSTRUCTORS.get( className );

        if( constructor == null )
        {
            try
            {
                Class<?> clazz = Class.forName( className );
                constructor = clazz.getConstructor( RequestEnvironment.class );
                CONSTRUCTORS.put( className, constructor );
            }
            catch( ClassNotFoundException | NoSuchMethodException | SecurityException e )
            {
                LoggerAdapter.errorExceptionStack( UploadTask.class, e );
            }
        }

        return constructor;
    }

    private boolean isReallySupported()
    {
        for( Constructor<?> handler : this.importHandlers )
        {
            // Each handler reads a freshly opened stream that try-with-resources closes, so one
            // handler's reads never leave the next handler at a shifted position; instantiation
            // and I/O failures are logged and that handler is skipped.
            try( InputStream data = this.dataCollector.openContentStream() )
            {
                IImportHandler importHandler = (IImportHandler) handler.newInstance( this.requestEnv );
                if( importHandler.isReallySupported( this.mimeType, this.fileName, data ) )
                {
                    return true;
                }
            }
            catch( InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | IOException e )
            {
                LoggerAdapter.errorExceptionStack( this, e );
            }
        }

        return false;
    }

    // Synchronize transition of status from ... to EXECUTING to prevent
    // race from putting us in EXECUTING from CANCELLED
    private synchronized void setExecuting()
    {
        // Throwing here lands in run's MoserCancelException branch, so a task cancelled before it
        // starts never reaches the handlers.
        if( "CANCELLED".equals( this.status.getState() ) )
        {
            throw new MoserCancelException( "file upload" );
        }
        this.status.setState( "EXECUTING" );
    }
    
    @Override
    public void run()
    {
        try
        {
            setExecuting();

            ImportReceipt receipt = runHandlers();
            // Start and end times are converted to Gregorian UTC strings, and the receipt's ids
            // become the id array of the success info.
            completeWithSuccess( MoserInfoUtil.createMoserInfo( MoserUtil.getTimeGregorianUTC( receipt.getStartTime() ).toString(),
                                                                MoserUtil.getTimeGregorianUTC( receipt.getEndTime() ).toString(),
                                                                receipt.getIds().toArray( new String[receipt.getIds().size()] ) ) );
        }
        catch( MoserCancelException c )
        {
            handleCancel( c );
        }
        catch( MoserException e )
        {
            // A MoserException keeps its own response, while the status message names the uploaded
            // file.
            LoggerAdapter.debug( this, "Upload failed due to: " + e.getLocalizedMessage(), e );

            this.status.setErrorMessage( MoserMessages.getMessage( MoserError.FILE_UPLOAD_ERROR, this.requestEnv.getProductLocale(), this.fileName ) );
            this.status.setResponse( e.getResponse( this.requestEnv.getProductLocale() ) );
            this.status.setState( "ERROR" );

        }
        catch( Exception e )
        {
            // Any other failure is logged with its stack trace and reported as a 500 response that
            // carries the exception.
            LoggerAdapter.errorExceptionStack( this, e );

            this.status.setState( "ERROR" );
            this.status.setErrorMessage( MoserMessages.getMessage( MoserError.FILE_UPLOAD_ERROR, this.requestEnv.getProductLocale(), this.fileName ) );
            this.status.setResponse( MoserUtil.getResponse( Response.Status.INTERNAL_SERVER_ERROR,
                                                            MoserError.FILE_UPLOAD_ERROR,
                                                            this.requestEnv.getProductLocale(),
                                                            this.fileName, e ) );
            this.status.setState( "ERROR" );
        }
        finally
        {
            // This runs after success, cancellation and error alike, so the collected content is
            // released only once handling has finished.
            this.dataCollector.cleanUp();
        }
    }

    private ImportReceipt runHandlers()
    {
        // Only the first handler's MoserException is kept, so the reported error comes from the
        // earliest handler in order that failed.
        MoserException initialException = null;
        for( Constructor<?> handler : this.importHandlers )
        {
            try( InputStream data = this.dataCollector.openContentStream() )
            {
                IImportHandler importHandler = (IImportHandler) handler.newInstance( this.requestEnv );
                // The first handler that returns ends the loop; a later handler is tried only
                // after an earlier one throws.
                return this.runHandler( importHandler, data );
            }
            // Log these and move on to the next handler
            catch( InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | IOException e )
            {
                LoggerAdapter.errorExceptionStack( this, e );
            }
            catch( MoserException e )
            {
                LoggerAdapter.debug( this, "Import handler '" + handler.getDeclaringClass().getSimpleName() + "' failed to import file: " + this.fileName, e );
                initialException = initialException == null ? e : initialException;
            }
        }

        // If no handler threw a MoserException, including when the handler list is empty, the
        // upload is reported as an unsupported file type.
        throw (initialException == null ? new UnsupportedFileTypeException( this.fileName ) : initialException);
    }

    protected ImportReceipt runHandler( IImportHandler importHandler, InputStream data )
    {
        // AppendTask and ReplaceTask override this to call appendData or replaceData with their
        // object id in place of importing into destinationId.
        return importHandler.importData( data, this.fileName, this.mimeType, this.destinationId );
    }

    @Override
    public void cancelRemoteTask()
    {

    }

    @Override
    public void cancelHandler( MoserCancelException c )
    {
        // Do nothing
    }

    /**
     * Unlike isReallySupported, this asks handlers only about the name and MIME type without
     * opening the content, and returns true at the first handler that accepts.
     */
    public static boolean isGenericUpload( RequestEnvironment requestEnv, String fileName, String mimeType )
    {
        List<Constructor<?>> importHandlers = assignImportHandlers( UploadTask.HANDLER_MAPPINGS, mimeType, fileName );

        for( Constructor<?> handler : importHandlers )
        {
            try
            {
                IImportHandler importHandler = (IImportHandler) handler.newInstance( requestEnv );
                if( importHandler.isSupported( mimeType, fileName ) )
                {
                    return true;
                }
            }
            catch( InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e )
            {
                LoggerAdapter.errorExceptionStack( UploadTask.class, e );
            }
        }

        return false;
    }

    /**
     * Lets every matching handler prepare the destination before content arrives; a handler whose
     * construction fails is logged and skipped, while an exception from preImportData itself ends
     * the loop.
     */
    public static void preImportData( RequestEnvironment requestEnv, String destinationId, String fileName, String mimeType )
    {
        List<Constructor<?>> importHandlers = assignImportHandlers( UploadTask.HANDLER_MAPPINGS, mimeType, fileName );

        for( Constructor<?> handler : importHandlers )
        {
            try
            {
                IImportHandler importHandler = (IImportHandler) handler.newInstance( requestEnv );
                importHandler.preImportData( fileName, destinationId );
            }
            catch( InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e )
            {
                LoggerAdapter.errorExceptionStack( UploadTask.class, e );
            }
        }
    }
}
