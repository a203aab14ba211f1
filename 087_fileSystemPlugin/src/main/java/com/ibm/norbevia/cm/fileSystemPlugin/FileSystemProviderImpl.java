/*
 * Implements FileSystemProvider by delegating path and name building to FilePathBuilder and
 * FileNameBuilder, and file work to commons-io. Both byte readers copy their input into an
 * in-memory buffer through the shared readFileContent path. That path closes the input stream and
 * reports open, copy and close failures alike as failedToReadAndParseFile.
 */
package com.ibm.norbevia.cm.fileSystemPlugin;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FileNameBuilder;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FilePathBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class FileSystemProviderImpl implements FileSystemProvider {

	@Override
	public String getDataDirectoryPath(String repositoryBaseLocation, String rootFolderName, DescriptorProperties descriptorProps)
			throws RepositoryException {
		return FilePathBuilder.getDataDirectoryPath(repositoryBaseLocation, rootFolderName, descriptorProps);
	}

	@Override
	public void createDirectory(String fullPath) throws RepositoryException {
		FilePathBuilder.createDirectory(fullPath);
	}

	@Override
	public String getFilesDirectoryPath(String dirPullPath, String reportOutputStoreID) {
		return FilePathBuilder.getFilesDirectoryPath(dirPullPath, reportOutputStoreID);
	}

	@Override
	public String getReportDirectoryPath(String repositoryBaseLocation, String rootFolderName, TenantID tenantID,
			String reportStoreID) {
		return FilePathBuilder.getReportDirectoryPath(repositoryBaseLocation, rootFolderName, tenantID, reportStoreID);
	}

	@Override
	public String getPoliciesFileName(String reportStoreID) {
		return FileNameBuilder.getPoliciesFileName(reportStoreID);
	}

	@Override
	public boolean exists(File file) {
		return file.exists();
	}

	@Override
	public void deleteSubFolders(File folderNamePath) throws RepositoryException {
		try {
			// cleanDirectory deletes everything inside the directory but leaves the directory in
			// place. Only IOException is wrapped; commons-io raises IllegalArgumentException for a
			// missing path or a non-directory, and that passes through unchanged.
			FileUtils.cleanDirectory(folderNamePath);
		} catch (IOException e) {
			throw new RepositoryException(e);
		}
	}

	@Override
	public byte[] getFileBytes(File file) throws RepositoryException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		readFileContent(file, outputStream);
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
		// content afterwards.
		IOUtils.closeQuietly(outputStream);
		return outputStream.toByteArray();
	}

	@Override
	public byte[] getBytes(InputStream in, String fileName) throws RepositoryException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		readFileContent(in, outputStream);
		IOUtils.closeQuietly(outputStream);
		return outputStream.toByteArray();
	}

	/**
	 * A missing or unopenable file raises the same read-failure exception as a failed copy. The
	 * stream opened here is closed by the stream overload.
	 */
	private void readFileContent(File policiesFile, OutputStream outputStream) throws RepositoryException {
		FileInputStream fInStream; 
		try {
			fInStream = new FileInputStream(policiesFile);
		} catch (FileNotFoundException e) {
			throw getFailedToReadException(e);
		}
		readFileContent(fInStream, outputStream);
	}

	@SuppressWarnings("static-method")
	private void readFileContent(InputStream in, OutputStream out) throws RepositoryException {
		// The finally block closes the input even when the copy fails. If closing also fails, that
		// exception is the one thrown and replaces the copy failure. The output stream is left for
		// the caller to close.
		try {
			IOUtils.copy(in, out);
		} catch (IOException e) {
			throw getFailedToReadException(e);
		} finally {
			try {
				if(in != null) {
					in.close();
				}
			} catch (IOException e) {
				throw getFailedToReadException(e);
			}
		}
	}

	/**
	 * The original throwable is kept as the cause, so the underlying I/O reason stays available
	 * behind the generic message.
	 */
	private RepositoryException getFailedToReadException(Throwable t) {
		Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToReadAndParseFile );
		return new RepositoryException(msg, t);
	}
}
