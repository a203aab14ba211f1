/*
 * Creates the writer objects that put each kind of archive content into a given directory. Each
 * method returns a different FileOutput type, built from the directory path and the descriptor
 * properties. Report specification and data writers also take a flag that tells them whether to
 * count bytes.
 */
package com.ibm.norbevia.cm.fileSystemPlugin;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.io.DataDescriptorOutput;
import com.ibm.norbevia.cm.fileSystemPlugin.io.DataOutput;
import com.ibm.norbevia.cm.fileSystemPlugin.io.FileOutput;
import com.ibm.norbevia.cm.fileSystemPlugin.io.PolicyOutput;
import com.ibm.norbevia.cm.fileSystemPlugin.io.ReportSpecificationOutput;
import com.ibm.norbevia.cm.fileSystemPlugin.io.VersionDescriptorOutput;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;

public class FileSystemArchiveFactory {
	public FileOutput newPolicyOutput(String dirPath, DescriptorProperties descriptorProps)
			throws RepositoryException {
		// The policy writer is not given the whole descriptor. It gets only the report store ID
		// and the policies taken from it.
		return new PolicyOutput(dirPath, descriptorProps.getReportStoreID(), descriptorProps.getPolicies());
	}

	public FileOutput newVersionDescriptorOutput(String dirPath, DescriptorProperties descriptorProps) throws RepositoryException {
		return new VersionDescriptorOutput(dirPath, descriptorProps);
	}

	public FileOutput newDataDescriptorOutput(String dirPath, DescriptorProperties props) throws RepositoryException {
		return new DataDescriptorOutput(dirPath, props);
	}
	
	public FileOutput newReportSpecificationOutput(String dirPath, DescriptorProperties props, boolean countBytes) throws RepositoryException {
		return new ReportSpecificationOutput(dirPath, props, countBytes);
	}
	
	public FileOutput newDataOutput(String dirPath, DescriptorProperties props, boolean countBytes) throws RepositoryException {
		return new DataOutput(dirPath, props, countBytes);
	}
	
}
