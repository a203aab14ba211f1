/*
 * Imports or replaces a Jupyter notebook uploaded as a gzip file by decompressing the upload and
 * passing the inner stream to the parent handler's doImportData or doReplaceData. Each file name
 * loses its last extension before being passed up, so "nb.ipynb.gz" is handled as "nb.ipynb" and
 * the parent names the notebook "nb". Support needs both the inherited check on the outer name and
 * the parent's table on the inner name.
 */
package com.ibm.bi.platform.moser.core.importer.jupyter;

import com.ibm.bi.platform.moser.common.exceptions.file.UnsupportedFileTypeException;
import com.ibm.bi.platform.moser.common.exceptions.jupyter.JupyterInvalidGZipException;
import com.ibm.bi.platform.moser.core.importer.ImportReceipt;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.RESTUtils;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FilenameUtils;

public class GZipJupyterImportHandler extends JupyterImportHandler
{
	
	private final JSONObject parentMimeTypeAndExtensions;
	
	/**
	 * Creates a new GZipJupyterImportHandler using the given RequestEnvironment.
	 * 
	 * @param requestEnv
	 *            the RequestEnvironment to be used
	 */
	public GZipJupyterImportHandler( RequestEnvironment requestEnv )
	{
		super( requestEnv );
		// getClass() is the runtime class, so for this class it reads the supported types of
		// JupyterImportHandler, used to check the inner name.
		parentMimeTypeAndExtensions = getSupportedMimeTypes( getClass().getSuperclass() );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSupported( String mimeType, String fileName )
	{
		if( !super.isSupported( mimeType, fileName ) )
		{
			return false;
		}
		
		// The name without the gzip extension must be one the parent handler supports; the mimeType sent by the
		// browser can't be relied upon, so the fallback type is used for that check.
		return isSupported( parentMimeTypeAndExtensions, "application/octet-stream", FilenameUtils.removeExtension( fileName ) );
	}
	
	@Override
	public void preImportData( String fileName, String destinationId )
	{
		// The name-conflict pre-check runs against the inner name, so "nb.ipynb.gz" is checked as
		// notebook "nb".
		super.preImportData( FilenameUtils.removeExtension( fileName ), destinationId );
	}
	
	@Override
	public ImportReceipt importData( InputStream data, String fileName, String mimeType, String destinationId )
	{
		ImportReceipt receipt = new ImportReceipt();
		
		if( !isSupported( mimeType, fileName ) )
		{
			throw new UnsupportedFileTypeException( fileName );
		}
		
		// The GZIPInputStream constructor reads the gzip header, so input that is not gzip fails
		// here; try-with-resources also closes the caller's stream.
		try( InputStream gzis = new GZIPInputStream( data ))
		{
			RESTClientResponse resp = doImportData( gzis, FilenameUtils.removeExtension( fileName ), destinationId );
			
			// The new notebook's id is taken from the create response's location.
			receipt.getIds().add( RESTUtils.getLocationStoreId( resp ) );
			
			receipt.finish();
			
			return receipt;
		}
		catch( IOException e )
		{
			LoggerAdapter.errorExceptionStack( this, e );
			// IOExceptions seen here come from the header read or from closing; read errors while
			// parsing are turned into JupyterInvalidJSONException inside the parent.
			throw new JupyterInvalidGZipException( fileName, e );
		}
	}
	
	@Override
	public void preReplaceData( String fileName, String objectId )
	{
		super.preReplaceData( FilenameUtils.removeExtension( fileName ), objectId );
	}
	
	@Override
	public ImportReceipt replaceData( InputStream data, String fileName, String mimeType, String objectId )
	{
		ImportReceipt receipt = new ImportReceipt();
		
		if( !isSupported( mimeType, fileName ) )
		{
			throw new UnsupportedFileTypeException( fileName );
		}
		
		try( InputStream gzis = new GZIPInputStream( data ) )
		{
			doReplaceData( gzis,  FilenameUtils.removeExtension( fileName ), objectId );
			
			// Replacing keeps the existing object, so the receipt reports the given objectId.
			receipt.getIds().add( objectId );
			
			receipt.finish();
			
			return receipt;
		}
		catch( IOException e )
		{
			LoggerAdapter.errorExceptionStack( this, e );
			throw new JupyterInvalidGZipException( fileName, e );
		}
	}
}
