/*
 * Gathers the file system work the plugin needs behind one interface. This covers building data,
 * files and report directory paths, naming the policies file, creating and emptying directories,
 * checking existence, and reading a file or stream into a byte array. Repository failures surface
 * as RepositoryException.
 */
package com.ibm.norbevia.cm.fileSystemPlugin;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;

import java.io.File;
import java.io.InputStream;

public interface FileSystemProvider {

	String getDataDirectoryPath(String repositoryBaseLocation, String rootFolderName,
			DescriptorProperties descriptorProps) throws RepositoryException;

	void createDirectory(String fullPath) throws RepositoryException;
	
	String getFilesDirectoryPath(String dirPullPath, String reportOutputStoreID);

	String getReportDirectoryPath(String repositoryBaseLocation, String rootFolderName, TenantID tenantID,
			String reportStoreID);
	
	String getPoliciesFileName(String reportStoreID);

	boolean exists(File file);

	/**
	 * Per the implementation, this empties the folder but keeps the folder itself.
	 */
	void deleteSubFolders(File folderNamePath) throws RepositoryException;
	
	byte[] getFileBytes(File file) throws RepositoryException;

	byte[] getBytes(InputStream is, String propertyName) throws RepositoryException;
	
}
