package com.ibm.bi.platform.moser.core.importer.jupyter;

import com.ibm.bi.platform.moser.common.exceptions.file.DestinationNotFoundException;
import com.ibm.bi.platform.moser.common.exceptions.file.EmptyArchiveException;
import com.ibm.bi.platform.moser.common.exceptions.file.InvalidArchiveException;
import com.ibm.bi.platform.moser.common.exceptions.file.NameConflictException;
import com.ibm.bi.platform.moser.common.exceptions.file.OverwritePrompt;
import com.ibm.bi.platform.moser.common.exceptions.file.UnsupportedFileTypeException;
import com.ibm.bi.platform.moser.common.exceptions.file.WrongTypeException;
import com.ibm.bi.platform.moser.common.exceptions.jupyter.JupyterArchiveUnsupportedFileException;
import com.ibm.bi.platform.moser.common.utils.ContentServiceException;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.cm.objects.Folder;
import com.ibm.bi.platform.moser.core.cm.objects.JupyterNotebook;
import com.ibm.bi.platform.moser.core.importer.ImportReceipt;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.RESTUtils;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.ws.rs.core.Response;

import org.apache.commons.io.FilenameUtils;

/**
 * Imports a zip archive as a folder named after the archive, holding one notebook per top-level
 * file; entries in subdirectories are skipped.
 */
public class ZipJupyterImportHandler extends JupyterImportHandler
{
	/**
	 * Creates a new ZipJupyterImportHandler using the given RequestEnvironment.
	 * 
	 * @param requestEnv
	 *            the RequestEnvironment to be used
	 */
	public ZipJupyterImportHandler( RequestEnvironment requestEnv )
	{
		super( requestEnv );
	}

	private final JSONObject parentMimeTypeAndExtensions;
	{
		// Runs after super() returns, so this field is not yet set while the superclass
		// constructor runs.
		parentMimeTypeAndExtensions = getSupportedMimeTypes( getClass().getSuperclass() );
	}

	/**
	 * Checks that the archive contains at least one top-level file and that every top-level file is supported.
	 */
	@Override
	public boolean isReallySupported( String mimeType, String fileName, InputStream data )
	{
		if( !isSupported( mimeType, fileName ) )
		{
			return false;
		}

		// Reads the whole stream, so the same stream cannot be used afterwards for the import.
		try( ZipInputStream zis = new ZipInputStream( data ) )
		{
			ZipEntry ze;
			int fileCount = 0;
			while( ( ze = zis.getNextEntry() ) != null )
			{
				String name = ze.getName();
				// Any entry with a parent path, such as "dir/a.ipynb", is ignored and neither
				// counted nor checked.
				if( ze.isDirectory() || Paths.get( name ).getParent() != null )
				{
					continue;
				}
				// The archive is rejected as soon as one top-level file has an extension the plain
				// notebook handler does not support.
				if( !isSupported( parentMimeTypeAndExtensions, "application/octet-stream", name ) ) // this is kind of ugly.
																									// it will do the job for now.
				{
					return false;
				}
				fileCount++;
				zis.closeEntry();
			}
			// An archive with only directories or nested files is not supported.
			return fileCount > 0;
		}
		catch( IOException e )
		{
			LoggerAdapter.errorExceptionStack( this, e );
			return false;
		}
	}

	@Override
	public ImportReceipt importData( InputStream data, String fileName, String mimeType, String destinationId )
	{
		if( !isSupported( mimeType, fileName ) )
		{
			throw new UnsupportedFileTypeException( fileName );
		}

		ImportReceipt receipt = new ImportReceipt();

		// convert directory (really zip file) into folder
		Folder folder = new Folder();
		folder.setDefaultName( FilenameUtils.removeExtension( fileName ) );

		ContentService cs = requestEnv.getContentService();
		// The folder is created before the archive is read, so every later failure has to delete
		// it again.
		RESTClientResponse resp = cs.post( ContentService.ContentResource.OBJECTS, destinationId, ContentService.ContentSubResource.ITEMS, folder );
		if( resp.getResponseCode() != Response.Status.CREATED.getStatusCode() )
		{
			throw new ContentServiceException( resp.getJSONObjectResponse(), resp.getResponseCode() );
		}
		String folderId = RESTUtils.getLocationStoreId( resp );
		try( ZipInputStream zis = new ZipInputStream( data ) )
		{
			doImportData( receipt, fileName, folderId, zis );
		}
		catch( IOException e )
		{
			// Both failure paths delete the new folder with the same flags so a failed import
			// leaves no partial folder behind; notebooks already created inside it are handled by
			// that delete.
			cs.delete( ContentService.ContentResource.OBJECTS, true, true, folderId );
			LoggerAdapter.errorExceptionStack( this, e );
			throw new InvalidArchiveException( fileName, e );
		}
		catch( MoserException e )
		{
			cs.delete( ContentService.ContentResource.OBJECTS, true, true, folderId );
			LoggerAdapter.debug( this, "Failed to process an entry in zip file: " + fileName, e );
			// Rethrown unchanged so conflict and validation exceptions reach the caller as they
			// are.
			throw e;
		}

		receipt.finish();

		return receipt;
	}

	@Override
	public ImportReceipt replaceData( InputStream data, String fileName, String mimeType, String objectId )
	{
		if( !isSupported( mimeType, fileName ) )
		{
			throw new UnsupportedFileTypeException( fileName );
		}

		ImportReceipt receipt = new ImportReceipt();

		// Unlike import, nothing is rolled back here; notebooks replaced or added before a failing
		// entry stay changed.
		try( ZipInputStream zis = new ZipInputStream( data ) )
		{
			doReplaceData( receipt, fileName, objectId, zis, buildNameToStoreId( objectId ) );
		}
		catch( IOException e )
		{
			LoggerAdapter.errorExceptionStack( this, e );
			throw new InvalidArchiveException( fileName, e );
		}
		catch( MoserException e )
		{
			LoggerAdapter.debug( this, "Failed to process an entry in zip file: " + fileName, e );
			throw e;
		}

		receipt.finish();

		return receipt;
	}

	// Maps each item's defaultName in the folder to its store id for notebooks, or to "" for other types
	private Map<String, String> buildNameToStoreId( String objectId )
	{
		ContentService cs = requestEnv.getContentService();
		RESTClientResponse resp = cs.get( ContentService.ContentResource.OBJECTS, objectId, ContentService.ContentSubResource.ITEMS, null, "defaultName", "type" );
		if( Response.Status.OK.getStatusCode() != resp.getResponseCode() )
		{
			throw new DestinationNotFoundException();
		}

		Map<String, String> result = new HashMap<>();
		JSONArray data = (JSONArray) resp.getJSONObjectResponse().get( "data" );
		for( Object o : data )
		{
			JSONObject current = (JSONObject) o;
			String defaultName = (String) current.get( "defaultName" );
			if( "jupyterNotebook".equals( current.get( "type" ) ) )
			{
				result.put( defaultName, (String) current.get( "id" ) );
			}
			else
			{
				result.put( defaultName, "" );
			}
		}
		return result;
	}

	@Override
	protected void doPreImportData( String defaultName, String destinationId )
	{
		ContentService cs = requestEnv.getContentService();
		RESTClientResponse resp = cs.get( ContentService.ContentResource.OBJECTS, destinationId, ContentService.ContentSubResource.ITEMS, null, "type", "defaultName" );
		if( resp.getResponseCode() != Response.Status.OK.getStatusCode() )
		{
			throw new DestinationNotFoundException();
		}

		JSONArray data = (JSONArray) resp.getJSONObjectResponse().get( "data" );
		for( Object o : data )
		{
			JSONObject current = (JSONObject) o;
			if( defaultName.equals( current.get( "defaultName" ) ) )
			{
				// For an archive, an existing folder of the same name leads to the overwrite
				// prompt; any other type leads to a name conflict.
				if( "folder".equals( current.get( "type" ) ) )
				{
					throw new OverwritePrompt( defaultName, (String) current.get( "id" ) );
				}
				throw new NameConflictException( defaultName );
			}
		}
	}

	/**
	 * Imports every top-level notebook in the archive into the given folder.
	 * 
	 * @param receipt
	 *            the receipt that collects the created ids
	 * @param parentFileName
	 *            the name of the archive
	 * @param folderId
	 *            the folder the notebooks are created in
	 * @param zis
	 *            the archive stream
	 * @throws IOException
	 *             if the archive can't be read
	 */
	private void doImportData( ImportReceipt receipt, String parentFileName, String folderId, ZipInputStream zis ) throws IOException
	{
		ZipEntry ze;
		int fileCount = 0;
		while( ( ze = zis.getNextEntry() ) != null )
		{
			String fileName = ze.getName();
			if( ze.isDirectory() || Paths.get( fileName ).getParent() != null )
			{
				continue;
			}

			// Counting happens before the support check, so an unsupported file fails with its own
			// error instead of the empty-archive error.
			fileCount++;
			if( !isSupported( parentMimeTypeAndExtensions, "application/octet-stream", fileName ) ) // this is kind of ugly. it will do
																									// the job for now.
			{
				throw new JupyterArchiveUnsupportedFileException( parentFileName, fileName );
			}

			// The parent parses the JSON straight from the current entry; the parent already
			// throws on any status other than 201, so the check below is a second guard.
			RESTClientResponse resp = super.doImportData( zis, fileName, folderId );
			zis.closeEntry();
			if( resp.getResponseCode() != Response.Status.CREATED.getStatusCode() )
			{
				throw new ContentServiceException( resp.getJSONObjectResponse(), resp.getResponseCode() );
			}
			receipt.getIds().add( RESTUtils.getLocationStoreId( resp ) );
		}
		if( fileCount < 1 )
		{
			// Reached only after the loop; an archive with no top-level file leaves the folder
			// created, and the caller then deletes it.
			throw new EmptyArchiveException( parentFileName );
		}
	}

	@Override
	protected void doPreReplaceData( String defaultName, String destinationId )
	{
		ContentService cs = requestEnv.getContentService();
		// Although named destinationId, this is the folder being replaced; the object itself is
		// fetched and its type is checked.
		RESTClientResponse resp = cs.get( ContentService.ContentResource.OBJECTS, destinationId, (ContentService.ContentSubResource) null, null, "type", "defaultName" );
		if( resp.getResponseCode() != Response.Status.OK.getStatusCode() )
		{
			throw new DestinationNotFoundException();
		}

		JSONArray data = (JSONArray) resp.getJSONObjectResponse().get( "data" );
		// Element 0 is the fetched object itself.
		JSONObject current = (JSONObject) data.get( 0 );
		if( !"folder".equals( current.get( "type" ) ) )
		{
			throw new WrongTypeException( defaultName );
		}
	}

	/**
	 * Replaces existing notebooks in the folder with the archive's top-level notebooks and imports the new ones.
	 * 
	 * @param receipt
	 *            the receipt that collects the affected ids
	 * @param parentFileName
	 *            the name of the archive
	 * @param objectId
	 *            the folder whose content is replaced
	 * @param zis
	 *            the archive stream
	 * @param nameToStoreId
	 *            the folder's items by defaultName
	 * @throws IOException
	 *             if the archive can't be read
	 */
	private void doReplaceData( ImportReceipt receipt, String parentFileName, String objectId, ZipInputStream zis,
			Map<String, String> nameToStoreId )
			throws IOException
	{
		ZipEntry ze;
		int fileCount = 0;
		while( ( ze = zis.getNextEntry() ) != null )
		{
			String fileName = ze.getName();
			if( ze.isDirectory() || Paths.get( fileName ).getParent() != null )
			{
				continue;
			}

			fileCount++;
			if( !isSupported( parentMimeTypeAndExtensions, "application/octet-stream", fileName ) ) // this is kind of ugly. it will do
																									// the job for now.
			{
				throw new JupyterArchiveUnsupportedFileException( parentFileName, fileName );
			}

			JupyterNotebook notebook = new JupyterNotebook();
			notebook.setDefaultName( FilenameUtils.removeExtension( fileName ) );

			// Matches by name without extension, so "a.ipynb" in the archive maps to an existing
			// notebook named "a".
			String storeId = nameToStoreId.get( notebook.getDefaultName() );
			// If the folder has no item of that name the notebook is created, an existing notebook
			// is overwritten in place, and a matching item of another type stops the whole
			// replace.
			if( storeId == null )
			{
				RESTClientResponse resp = super.doImportData( zis, fileName, objectId );
				if( resp.getResponseCode() != Response.Status.CREATED.getStatusCode() )
				{
					throw new ContentServiceException( resp.getJSONObjectResponse(), resp.getResponseCode() );
				}
				receipt.getIds().add( RESTUtils.getLocationStoreId( resp ) );
			}
			else if( storeId.isEmpty() )
			{
				throw new WrongTypeException( fileName );
			}
			else
			{
				super.doReplaceData( zis, fileName, storeId );

				receipt.getIds().add( storeId );
			}

			// Runs after the entry's data is consumed; entries before a failing one stay applied.
			zis.closeEntry();
		}
		if( fileCount < 1 )
		{
			throw new EmptyArchiveException( parentFileName );
		}
	}

}
