/*
 * Replaces the data of an existing object with uploaded content. The constructor reads the target
 * object id from the data collector, and runHandler calls replaceData for whichever handler the
 * inherited run loop is trying. The static preReplaceData resolves the matching handlers for a
 * file name and MIME type and calls each handler's preReplaceData hook before the upload runs.
 */
package com.ibm.bi.platform.moser.core.tasks.upload;

import com.ibm.bi.platform.moser.common.exceptions.file.WrongTypeException;
import com.ibm.bi.platform.moser.core.importer.IImportHandler;
import com.ibm.bi.platform.moser.core.importer.ImportReceipt;
import com.ibm.bi.platform.moser.core.importer.file.FileDataCollector;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class ReplaceTask extends UploadTask
{
    protected final String objectId;

    public ReplaceTask( RequestEnvironment requestEnv, FileDataCollector dataCollector )
    {
        super( requestEnv, dataCollector );
        
        // The upload id is the object whose data is replaced, so destinationId from the base class
        // is unused by this task's handler call.
        this.objectId = dataCollector.getFileUploadId();
    }

    @Override
    protected ImportReceipt runHandler( IImportHandler importHandler, InputStream data )
    {
        return importHandler.replaceData( data, this.fileName, this.mimeType, this.objectId ); 
    }

    public static void preReplaceData( RequestEnvironment requestEnv, String objectId, String fileName, String mimeType )
    {
        List<Constructor<?>> importHandlers = assignImportHandlers( UploadTask.HANDLER_MAPPINGS, mimeType, fileName );
        
        for( Constructor<?> handler : importHandlers )
        {
            try
            {
                // An InvocationTargetException here comes from the handler's constructor;
                // exceptions from preReplaceData itself are not wrapped.
                IImportHandler importHandler = (IImportHandler) handler.newInstance( requestEnv );
                importHandler.preReplaceData( fileName, objectId );
            }
            catch( InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e )
            {
                LoggerAdapter.errorExceptionStack( UploadTask.class, e );
            }
            catch( WrongTypeException e )
            {
                LoggerAdapter.debug( UploadTask.class, "Unexpected existing object type for handler '" + handler.getDeclaringClass().getSimpleName() + "'", e );
            }
        }
    }
}
