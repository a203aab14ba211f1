package com.ibm.bi.platform.moser.core.importer.jupyter;

import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.ibm.bi.platform.moser.common.exceptions.file.DestinationNotFoundException;
import com.ibm.bi.platform.moser.common.exceptions.file.NameConflictException;
import com.ibm.bi.platform.moser.common.exceptions.file.NotFoundException;
import com.ibm.bi.platform.moser.common.exceptions.file.OverwritePrompt;
import com.ibm.bi.platform.moser.common.exceptions.file.UnsupportedFileTypeException;
import com.ibm.bi.platform.moser.common.exceptions.file.WrongTypeException;
import com.ibm.bi.platform.moser.common.exceptions.jupyter.JupyterInvalidJSONException;
import com.ibm.bi.platform.moser.common.exceptions.jupyter.JupyterInvalidSpecificationException;
import com.ibm.bi.platform.moser.common.utils.ContentServiceException;
import com.ibm.bi.platform.moser.core.cm.objects.JupyterNotebook;
import com.ibm.bi.platform.moser.core.importer.AbstractImportHandler;
import com.ibm.bi.platform.moser.core.importer.ImportReceipt;
import com.ibm.bi.platform.moser.core.importer.jupyter.validator.JupyterValidatorV3;
import com.ibm.bi.platform.moser.core.importer.jupyter.validator.JupyterValidatorV4;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.RESTUtils;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import javax.ws.rs.core.Response;

import org.apache.commons.io.FilenameUtils;

/**
 * Imports a single Jupyter notebook file into the content service as a jupyterNotebook object, or
 * overwrites an existing one; appending is not supported.
 */
public class JupyterImportHandler extends AbstractImportHandler
{

	public JupyterImportHandler( RequestEnvironment requestEnv )
	{
		super( requestEnv );
	}

	@Override
	public void preImportData( String fileName, String destinationId )
	{
		JupyterNotebook notebook = new JupyterNotebook();
		// The notebook name is the file name without its last extension, and this is the name
		// checked for conflicts.
		notebook.setDefaultName( FilenameUtils.removeExtension( fileName ) );

		doPreImportData( notebook.getDefaultName(), destinationId );
	}

	@Override
	public ImportReceipt importData( InputStream data, String fileName, String mimeType, String destinationId )
	{
		ImportReceipt receipt = new ImportReceipt();

		if( !isSupported( mimeType, fileName ) )
		{
			throw new UnsupportedFileTypeException( fileName );
		}

		RESTClientResponse resp = doImportData( data, fileName, destinationId );
		receipt.getIds().add( RESTUtils.getLocationStoreId( resp ) );
		receipt.finish();

		return receipt;
	}

	@Override
	public void preReplaceData( String fileName, String objectId )
	{
		JupyterNotebook notebook = new JupyterNotebook();
		notebook.setDefaultName( FilenameUtils.removeExtension( fileName ) );

		doPreReplaceData( notebook.getDefaultName(), objectId );
	}

	@Override
	public ImportReceipt replaceData( InputStream data, String fileName, String mimeType, String objectId )
	{
		ImportReceipt receipt = new ImportReceipt();

		if( !isSupported( mimeType, fileName ) )
		{
			throw new UnsupportedFileTypeException( fileName );
		}

		doReplaceData( data, fileName, objectId );
		receipt.getIds().add( objectId );
		receipt.finish();

		return receipt;
	}

	@Override
	public void preAppendData( String fileName, String objectId )
	{
		// Notebooks can only be created or replaced whole.
		throw new UnsupportedOperationException();
	}

	@Override
	public ImportReceipt appendData( InputStream data, String fileName, String mimeType, String objectId )
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Check if there is a conflict in the destination folder before importing
	 * 
	 * @param defaultName
	 *            The defaultName for the implicit jupyter notebook object that mirrors the file that is about to be imported
	 * @param destinationId
	 *            The destination folder for which we want to find other objects with names that might be of conflict
	 */
	protected void doPreImportData( String defaultName, String destinationId )
	{
		ContentService cs = requestEnv.getContentService();
		// Lists the destination's items with only type and defaultName; a non-OK reply is taken to
		// mean the destination does not exist.
		RESTClientResponse resp = cs.get( ContentService.ContentResource.OBJECTS, destinationId, ContentService.ContentSubResource.ITEMS, null, "type", "defaultName" );
		if( resp.getResponseCode() != Response.Status.OK.getStatusCode() )
		{
			throw new DestinationNotFoundException();
		}

		JSONArray data = (JSONArray) resp.getJSONObjectResponse().get( "data" );
		for( Object o : data )
		{
			JSONObject current = (JSONObject) o;
			// Only the first item with a matching name decides the result; an existing notebook
			// leads to an overwrite prompt with its id, and any other type leads to a hard name
			// conflict.
			if( defaultName.equals( current.get( "defaultName" ) ) )
			{
				if( "jupyterNotebook".equals( current.get( "type" ) ) )
				{
					throw new OverwritePrompt( defaultName, (String) current.get( "id" ) );
				}
				throw new NameConflictException( defaultName );
			}
		}
	}

	/**
	 * Creates the notebook specified by the data and POSTs it to Content Service
	 * 
	 * @param data
	 *            The jupyter specification
	 * @param fileName
	 *            The file name which we can glean the notebook name from by removing the extension
	 * @param destinationId
	 *            The destination folder in which we will create this object
	 * @return the RESTClientResponse in the event we import the file
	 */
	protected RESTClientResponse doImportData( InputStream data, String fileName, String destinationId )
	{
		JupyterNotebook notebook = new JupyterNotebook();
		notebook.setDefaultName( FilenameUtils.removeExtension( fileName ) );

		JSONObject specification;

		try
		{
			// A stream that is not valid JSON fails here before any validation or remote call.
			specification = JSONObject.parse( data );
		}
		catch( IOException e )
		{
			LoggerAdapter.errorExceptionStack( this, e );
			throw new JupyterInvalidJSONException( fileName, e );
		}

		// Validation happens before the POST, so an invalid notebook never creates an object.
		validate( fileName, specification );

		notebook.setSpecification( specification );
		ContentService cs = requestEnv.getContentService();
		RESTClientResponse resp = cs.post( ContentService.ContentResource.OBJECTS, destinationId, ContentService.ContentSubResource.ITEMS, notebook );
		if( resp.getResponseCode() != Response.Status.CREATED.getStatusCode() )
		{
			// check to see if something else has the same defaultName and THEN check Jupyter (might not be jupyter) if we
			// should call it an overwrite or a name conflict
			doPreImportData( notebook.getDefaultName(), destinationId );

			// if we get here, we haven't detected an OverwritePrompt; so just throw a generic exception
			throw new ContentServiceException( resp.getJSONObjectResponse(), resp.getResponseCode() );
		}

		// The caller reads the new object's store id from this response.
		return resp;
	}

	/**
	 * Validate the specification against jupyter v4 and then v3; throw an exception if it's not v3 or v4 compliant
	 * 
	 * @param fileName
	 *            The name of the file we're validating
	 * @param specification
	 *            The JSONObject jupyter specification
	 */
	private void validate( String fileName, JSONObject specification )
	{
		try
		{
			// The v4 schema is tried first; a validator error is only logged at debug level and
			// moves on to v3, so a document fails only when neither version accepts it.
			JupyterValidatorV4 validator = new JupyterValidatorV4();
			if( validator.validate( specification ).isSuccess() )
			{
				return;
			}
		}
		catch( IOException | ProcessingException e )
		{
			LoggerAdapter.debug( this, e.getLocalizedMessage(), e );
		}

		try
		{
			JupyterValidatorV3 validatorV3 = new JupyterValidatorV3();
			if( validatorV3.validate( specification ).isSuccess() )
			{
				return;
			}
		}
		catch( IOException | ProcessingException e )
		{
			LoggerAdapter.debug( this, e.getLocalizedMessage(), e );
		}

		throw new JupyterInvalidSpecificationException( fileName );
	}

	/**
	 * Check to see if an item of the wrong type exists with the same defaultName previous to replacing data
	 * 
	 * @param defaultName
	 *            The defaultName for the implicit jupyter notebook object that mirrors the file that is about to be imported
	 * @param objectId
	 *            The objectId of the notebook object to be replaced
	 */
	protected void doPreReplaceData( String defaultName, String objectId )
	{
		ContentService cs = requestEnv.getContentService();
		// Fetches only the target's type; a non-OK reply is reported as not found under the new
		// name.
		RESTClientResponse resp = cs.get( ContentService.ContentResource.OBJECTS, objectId, null, null, "type" );
		if( resp.getResponseCode() != Response.Status.OK.getStatusCode() )
		{
			throw new NotFoundException( defaultName );
		}

		JSONArray data = (JSONArray) resp.getJSONObjectResponse().get( "data" );
		// Assumes the reply's data array holds the requested object as its first element.
		JSONObject current = (JSONObject) data.get( 0 );
		if( !"jupyterNotebook".equals( current.get( "type" ) ) )
		{
			throw new WrongTypeException( defaultName );
		}
	}

	/**
	 * Creates the notebook specification specified by the data and uses it to overwrite the existing jupyter notebook
	 * 
	 * @param data
	 *            The jupyter specification
	 * @param fileName
	 *            The file name being added
	 * @param objectId
	 *            The objectId of the notebook to replace
	 */
	protected void doReplaceData( InputStream data, String fileName, String objectId )
	{
		JSONObject specification;

		try
		{
			specification = JSONObject.parse( data );
		}
		catch( IOException e )
		{
			LoggerAdapter.errorExceptionStack( this, e );
			throw new JupyterInvalidJSONException( fileName, e );
		}

		validate( fileName, specification );

		JupyterNotebook notebook = new JupyterNotebook();
		// The notebook gets no defaultName, so the PUT sends only the specification and the
		// existing object's name is kept.
		notebook.setSpecification( specification );

		ContentService cs = requestEnv.getContentService();
		RESTClientResponse resp = cs.put( ContentService.ContentResource.OBJECTS, objectId, null, notebook );
		// Replacement succeeds only with 204; on any other status the type check runs first so a
		// wrong-type target reports that error instead of the generic one.
		if( resp.getResponseCode() != Response.Status.NO_CONTENT.getStatusCode() )
		{
			// This notebook never had a default name set, so the name passed to the check is
			// whatever JupyterNotebook gives by default.
			doPreReplaceData( notebook.getDefaultName(), objectId );
			throw new ContentServiceException( resp.getJSONObjectResponse(), resp.getResponseCode() );
		}
	}

}
