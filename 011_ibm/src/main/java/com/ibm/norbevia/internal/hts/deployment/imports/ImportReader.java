/*
 * Imports an HTS archive as one database transaction. The constructor takes the reader and schema
 * version from the file stream and builds the root ImportDelegate. read() parses the whole
 * document through that handler, which persists objects as it goes. Afterwards it commits, or
 * rolls back everything on any error.
 */
package com.ibm.norbevia.internal.hts.deployment.imports;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.ibm.norbevia.internal.hts.deployment.DeploymentFileStream;
import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.schema.SchemaVersionUpdate;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.IOException;
import java.io.Reader;

import org.xml.sax.InputSource;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * 
 * Basic importer for an HTS archive
 * 
 */
public class ImportReader 
{
	private Reader reader;
	private DefaultHandler handler;
	private DeploymentResources resources;
	private int version;

	public ImportReader(DeploymentFileStream fileStream, DeploymentResources resources, boolean importOverwrite ) throws IOException, CAMCryptoException, HumanTaskServiceException 
	{
		this.reader = fileStream.getDeploymentFileReader();
		this.version = fileStream.getDeploymenteVersion();
		this.handler = new ImportDelegate(importOverwrite, resources);
		this.resources = resources;
	}
	
	public void read () throws HumanTaskServiceException 
	{
		try
		{
			XMLReader xmlReader  = XMLReaderFactory.createXMLReader();
			// do not resolve external entities from the imported archive
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			InputSource input_source = new InputSource( reader );

			// For archives of an older version, the updater's filter chain sits between the parser
			// and the handler. It reads from the base parser, so the handler sees events already
			// updated. With no updater or no filter, the plain parser is used.
			SchemaVersionUpdate updater = resources.getSchemaChangefactory().getSchemaVersionUpdate (version);
			if (updater != null)
			{
				XMLFilter filter = updater.getDeploymentFilterChain();
				if (filter != null )
				{
					filter.setParent(xmlReader);
					xmlReader = filter;
				}
			}
			
			// Begun before parsing because the handler persists objects during parse. A failure
			// part way then leaves nothing committed.
			resources.getPersistenceUtil().getTransaction().begin();
			// Set on the outermost reader, which is the filter when one was added, so events pass
			// through the filter chain.
			xmlReader.setContentHandler ( handler );
			xmlReader.parse ( input_source );	
			resources.getPersistenceUtil().getTransaction().commit();
		}
		catch (Throwable e) 
		{
			Utils.logException(e);
			// The failure may come before begin or from commit itself, so rollback is tried only
			// on an active transaction.
			if ( resources.getPersistenceUtil().getTransaction().isActive() )
				resources.getPersistenceUtil().getTransaction().rollback();
			throw new HumanTaskServiceException (UsI18NCode.MSG_USV_DEPLOYMENT_FAILED, new Object[] { e.getLocalizedMessage() }, e);  		
		}
	}
}
