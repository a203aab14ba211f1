package com.ibm.norbevia.cm.ecm.cm8;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryConnectionConfiguration;
import com.ibm.norbevia.cm.ecm.cmis.CMISConnection;
import com.ibm.norbevia.cm.ecm.cmis.CMISID;
import com.ibm.norbevia.cm.ecm.cmis.query.QueryHandlerFactory;
import com.ibm.norbevia.cm.ecm.connection.CMISRepositoryConnection;
import com.ibm.norbevia.cm.ecm.meta.CMISArchiveItem;
import com.ibm.norbevia.cm.ecm.meta.DataDescriptorProcessor;

import java.util.Properties;
import java.util.regex.Pattern;

public class CM8RepositoryConnection extends CMISRepositoryConnection
{

	/**
	 * Number of leading characters stripped from a folder ID before it is appended to the path.
	 */
	private static final int ID_PREFIX_LENGHT = 3;

	/**
	 * Accepts IDs such as "$d!1234_" followed by 26 upper-case letters or digits, then "v" and one
	 * digit; both anchors force a whole-string match.
	 */
	private static final Pattern CM8_ID_PATTERN = Pattern
			.compile("^[$][df]![0-9]{4}_[A-Z0-9]{26}v[0-9]$");

	/**
	 * Creates an instance of {@link CM8RepositoryConnection}.
	 * 
	 * 
	 * @param archiveBaseUri
	 *            the base uri of the folder in the archive in which all
	 *            operations will be performed.
	 * @param connection
	 *            the archive connection.
	 * @param connectionConfiguration
	 *            the repository connection configuration
	 * @param p
	 *            the connection properties
	 */
	public CM8RepositoryConnection(String archiveBaseUri,
			CMISConnection connection,
			IRepositoryConnectionConfiguration connectionConfiguration, Properties p)
	{
		super(archiveBaseUri, connection, connectionConfiguration, p);
	}

	/**
	 * Creates an instance of {@link CM8RepositoryConnection}
	 * 
	 * @param archiveBaseUri
	 *            the base uri of the folder in the archive in which all
	 *            operations will be performed.
	 * @param connection
	 *            the archive connection.
	 * @param queryHandlerFactory
	 *            query handler factory
	 * @param dataDescriptorProcessor
	 *            data descriptor processor
	 * @param p
	 *            the connection properties
	 */
	CM8RepositoryConnection(String archiveBaseUri, CMISConnection connection,
			QueryHandlerFactory queryHandlerFactory,
			DataDescriptorProcessor dataDescriptorProcessor, Properties p)
	{
		super(archiveBaseUri, connection, queryHandlerFactory,
				dataDescriptorProcessor, p);
	}

	@Override
	protected CMISID createFolder(StringBuilder path, CMISID currentFolderID,
			CMISArchiveItem cmisArchiveItem)
	{
		// The folder must exist before its ID can be appended, so the super call comes first; the
		// path is then mutated in place for later callers.
		CMISID folderID = super.createFolder(path, currentFolderID, cmisArchiveItem);
		
		// Append ID to folder
		path.append('{').append(folderID.getValue().substring(ID_PREFIX_LENGHT)).append('}');

		return folderID;
	}

	public boolean validate(String outputID) {
        return CM8_ID_PATTERN.matcher(outputID).matches();
	}


}
