/*
 * Serves a stored output's content from a local file tree under eosRootPath, instead of over HTTP.
 * queryObjects resolves the output ID, narrowing it to one named file when asked. PathBuilder then
 * maps that ID to a FileSystemPath. The metadata file is loaded first, then the data file is
 * opened. The stream, the store ID, derived HTTP headers and every metadata entry go into one
 * DataDescriptor, which is wrapped in a single-item QueryResult. Some open failures give a
 * descriptor whose contentStream is null instead of an error.
 */
package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cm.repositoryPluginFramework.QueryResult;
import com.norbevia.cm.repositoryPluginFramework.QueryResultObjects;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpClient;
import com.ibm.norbevia.cm.cmrepository.io.Metadata;
import com.ibm.norbevia.cm.cmrepository.path.FileSystemPath;
import com.ibm.norbevia.cm.cmrepository.path.PathBuilder;
import com.ibm.norbevia.cm.repositoryplugincommon.RepositoryPluginCommonErrors;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class EOSContentQueryHandler extends BaseRepositoryContentQueryHandler {
	
	/**
	 * Put in the Content-Encoding header only when the metadata's compressed entry reads true.
	 */
	static final String GZIP_ENCODING = "gzip"; //$NON-NLS-1$

	static final String FILE_SUCCESSFULLY_READ = "File successfully read: "; //$NON-NLS-1$
	
	private static final Log log = LogFactory.getLog(EOSContentQueryHandler.class);

	/**
	 * Root directory that FileSystemPath combines with a store ID to name both the metadata file
	 * and the data file.
	 */
	private final String eosRootPath;

	EOSContentQueryHandler(final String eosRootPath, final String cmRepositoryBaseURL,
			CMRepositoryPluginHttpClient httpClient) {
		super(cmRepositoryBaseURL, httpClient);
		this.eosRootPath = eosRootPath;
	}

	@Override
	public IQueryResult queryObjects(IQueryParameters parameters,
			Properties connectionProperties) throws RepositoryException {
		// outputObjectID is used without a null check, unlike outputFileName below, so callers
		// must always supply it.
		String outputID = (String) parameters.getParameter(
				"outputObjectID") //$NON-NLS-1$
				.getValue();
		IQueryParameter qp = parameters
				.getParameter("outputFileName"); //$NON-NLS-1$
		// With a file name, the output ID is replaced by the ID of that file within the output, as
		// resolved by the inherited getOutputFileObjectID.
		if (qp != null) {
			String filename = (String) qp.getValue();
			outputID = getOutputFileObjectID(outputID, filename,
					connectionProperties);
		}
		DataDescriptor dataDescriptor = getDataDescriptor(outputID);
		return buildQueryResult(dataDescriptor);
	}

	private QueryResult buildQueryResult(DataDescriptor dataDescriptor) {
		List<IDataDescriptor> dataDescriptorList = new ArrayList<IDataDescriptor>();
		dataDescriptorList.add(dataDescriptor);
		return new QueryResult(new QueryResultObjects(dataDescriptorList), true);
	}

	/**
	 * Builds a DataDescriptor object for a given stored output.
	 */
	private DataDescriptor getDataDescriptor(String storeID)
			throws RepositoryException {
		try {
			FileSystemPath dataPath = PathBuilder.getInstance()
					.getPath(storeID);
			Metadata metadata = loadMetadata(dataPath);
			Map<String, IDataDescriptorProperty> propertyDescriptors = getPropertyDescriptors(
					metadata, dataPath);
			return new DataDescriptor(propertyDescriptors);
		} catch (RepositoryException e) {
			// Only a FileNotFoundException cause becomes a descriptor with no content; other
			// repository errors propagate. getDataInputStream raises this case when the data file
			// exists but cannot be opened, for example a directory or an unreadable file.
			if (e.getCause() instanceof FileNotFoundException) {
				return getDataDescriptorWithNullContentStream(storeID);
			} else {
				throw e;
			}
		}
	}

	/**
	 * Fallback descriptor holding only contentStream set to null and objectID, with no headers and
	 * no metadata entries.
	 */
	private DataDescriptor getDataDescriptorWithNullContentStream(
			String storeID) {
		Map<String, IDataDescriptorProperty> propertyDescriptors = new HashMap<String, IDataDescriptorProperty>();
		addProperty(propertyDescriptors, "contentStream", null); //$NON-NLS-1$
		addProperty(propertyDescriptors, "objectID", storeID); //$NON-NLS-1$
		return new DataDescriptor(propertyDescriptors);
	}

	private Metadata loadMetadata(FileSystemPath dataPath)
			throws RepositoryException {
		// The metadata is loaded before any data stream is opened, so a metadata failure leaves no
		// stream open.
		File metaDataFile = new File(dataPath.getMetadataFilename(eosRootPath));
		Metadata metadata = new Metadata(metaDataFile);
		metadata.load();
		return metadata;
	}

	private Map<String, IDataDescriptorProperty> getPropertyDescriptors(
			Metadata metadata, FileSystemPath dataPath)
			throws RepositoryException {
		File dataFile = new File(dataPath.getDataFilename(eosRootPath));
		// May be null when the data file does not exist; whoever reads contentStream must expect
		// that and owns closing the stream.
		InputStream dataStream = getDataInputStream(dataFile);

		// Capacity is the three fixed entries (contentStream, objectID, headers) plus one per
		// metadata entry; for example, four metadata entries give 7.
		Map<String, IDataDescriptorProperty> dataProperties = new HashMap<String, IDataDescriptorProperty>(
				3 + metadata.size());
		addProperty(dataProperties, "contentStream", dataStream); //$NON-NLS-1$
		addProperty(dataProperties, "objectID", dataPath.getStoreID()); //$NON-NLS-1$
		Map<String, String> headers = new HashMap<String, String>();
		String contentType = metadata
				.getProperty("contentType"); //$NON-NLS-1$
		// Without a contentType in the metadata, the headers map stays empty. With one,
		// Content-Disposition is always put, even as null when the metadata lacks it.
		if (contentType != null) {
			headers.put("Content-Type", contentType); //$NON-NLS-1$
			headers.put("Content-Disposition", //$NON-NLS-1$
					metadata.getProperty("contentDisposition")); //$NON-NLS-1$
			// Boolean.valueOf is true only for "true" in any case, so a missing or other value
			// leaves the encoding header out.
			if (Boolean.valueOf(metadata
					.getProperty("compressed"))) { //$NON-NLS-1$
				headers.put("Content-Encoding", GZIP_ENCODING); //$NON-NLS-1$
			}
		}
		addProperty(dataProperties, "headers", headers); //$NON-NLS-1$
		// Metadata goes in last, so a metadata entry named contentStream, objectID or headers
		// replaces the entry set above.
		addMetadata(dataProperties, metadata);
		return dataProperties;
	}

	private void addMetadata(
			Map<String, IDataDescriptorProperty> dataProperties,
			Metadata metadata) {
		for (String propName : metadata.getPropertyNames()) {
			addProperty(dataProperties, propName,
					metadata.getProperty(propName));
		}

	}

	/**
	 * Map.put replaces any earlier property of the same name.
	 */
	private void addProperty(
			Map<String, IDataDescriptorProperty> dataProperties,
			String propertyName, Object value) {
		dataProperties.put(propertyName, new DataDescriptorProperty(
				propertyName, value));
	}

	/**
	 * Returns null only when the file does not exist. If the file exists but cannot be opened, the
	 * FileNotFoundException is wrapped, and getDataDescriptor turns that into a null-content
	 * descriptor. A wrapped SecurityException is not turned into one and propagates.
	 */
	InputStream getDataInputStream(File dataFile) throws RepositoryException {
		try {
			InputStream is = new FileInputStream(dataFile);
			logSuccessfulRead(dataFile);
			return is;
		} catch (FileNotFoundException e) {
			if(!dataFile.exists()){
				return null;
			}
			Message msg = new Message(
					RepositoryPluginCommonErrors.CPG_OPF.failedToReadAndParseFile);
			throw new RepositoryException(msg, e);
		} catch (SecurityException e) {
			Message msg = new Message(
					RepositoryPluginCommonErrors.CPG_OPF.failedToReadAndParseFile);
			throw new RepositoryException(msg, e);
		}
	}

	private void logSuccessfulRead(File file) {
		// The guard skips building the absolute-path string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug(FILE_SUCCESSFULLY_READ + file.getAbsolutePath());
		}
	}

}
