/*
 * Lists the outputs of one report version: parses versionObjectID from the parameters into a
 * VersionID, builds that version's directory path under the tenant's repository root, and passes
 * it with the same parameters to the inherited getOutputsForGivenReportVersion.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchive;
import com.ibm.norbevia.cm.fileSystemPlugin.io.BurstIndexFactory;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;

import java.io.File;
import java.util.List;

public class VersionOutputQuery extends OutputQuery {

	public VersionOutputQuery(FileSystemArchive fileSystemArchive,TenantID t) {
		this(fileSystemArchive, t, BurstIndexFactory.getInstance());
	}

	VersionOutputQuery(FileSystemArchive fileSystemArchive, TenantID t,BurstIndexFactory burstIndexFactory) {
		super(fileSystemArchive, t,  burstIndexFactory);
	}

	@Override
	public List<IDataDescriptor> executeQuery(IQueryParameters parameters)
			throws RepositoryException {
		String versionObjectID = getParameter(parameters,
				"versionObjectID");
		// A missing or malformed ID fails here with RepositoryException, since a null ID yields no
		// tokens.
		VersionID versionID = VersionID.valueOf(versionObjectID);

		StringBuilder outputLocation = new StringBuilder(getRepository()
				.getRepositoryLocation(super.getTenantID()));
		outputLocation.append(File.separator);
		outputLocation.append(versionID.getFilePath());

		return getOutputsForGivenReportVersion(versionID, outputLocation.toString(), parameters);
	}

}
