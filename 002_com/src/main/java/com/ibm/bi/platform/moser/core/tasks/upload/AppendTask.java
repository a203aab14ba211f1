/*
 * Appends uploaded content to an existing object rather than importing it into a destination. The
 * constructor takes the target object id from the data collector. The inherited run loop then
 * hands each matching import handler a fresh content stream through runHandler, which calls
 * appendData. The static preAppendData builds the same handler list from the configured mappings
 * and calls every handler's preAppendData hook, without needing a task instance.
 */
package com.ibm.bi.platform.moser.core.tasks.upload;

import com.ibm.bi.platform.moser.core.importer.IImportHandler;
import com.ibm.bi.platform.moser.core.importer.ImportReceipt;
import com.ibm.bi.platform.moser.core.importer.file.FileDataCollector;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class AppendTask extends UploadTask
{
    protected final String objectId;

    public AppendTask( RequestEnvironment requestEnv, FileDataCollector dataCollector )
    {
        super( requestEnv, dataCollector );

        // The upload id names the existing object that receives the data, in place of the
        // destination id the base class uses.
        this.objectId = dataCollector.getFileUploadId();
    }

    @Override
    protected ImportReceipt runHandler( IImportHandler importHandler, InputStream data )
    {
        return importHandler.appendData( data, this.fileName, this.mimeType, this.objectId );
    }

    public static void preAppendData( RequestEnvironment requestEnv, String objectId, String fileName, String mimeType )
    {
        List<Constructor<?>> importHandlers = assignImportHandlers( UploadTask.HANDLER_MAPPINGS, mimeType, fileName );

        for( Constructor<?> handler : importHandlers )
        {
            try
            {
                IImportHandler importHandler = (IImportHandler) handler.newInstance( requestEnv );
                importHandler.preAppendData( fileName, objectId );
            }
            catch( InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e )
            {
                LoggerAdapter.errorExceptionStack( UploadTask.class, e );
            }
            catch( Exception e )
            {
                // Any other exception thrown by a handler's preAppendData is only logged at debug
                // level, so one failing handler never stops the remaining handlers from being
                // called.
                LoggerAdapter.debug( UploadTask.class, "Unexpected exception for handler '" + handler.getDeclaringClass().getSimpleName() + "'", e );
            }
        }
    }
}
