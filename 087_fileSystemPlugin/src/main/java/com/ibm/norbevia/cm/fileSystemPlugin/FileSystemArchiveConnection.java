package com.ibm.norbevia.cm.fileSystemPlugin;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryConnectionConfiguration;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IGetDataResults;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryDataSizeCounter;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryTimer;
import com.norbevia.cm.repositoryPluginAPI.OperationResult;
import com.norbevia.cm.repositoryPluginAPI.OperationResultSuccess;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.QueryParameter;
import com.norbevia.cm.repositoryPluginFramework.RepositoryLogger;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorPropertiesImpl;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantIDProvider;
import com.ibm.norbevia.cm.fileSystemPlugin.query.OutputID;
import com.ibm.norbevia.cm.repositoryplugincommon.io.FileAccessUtil;

import java.io.File;
import java.util.Properties;

/**
 * This class represents a connection to the file system archive.
 */
public class FileSystemArchiveConnection implements RepositoryConnection {

    private static final String ARCHIVE_LOCATION = "archiveLocation";
	private final Properties properties;
	private final String url;
    private final FileSystemArchive fileSystemArchive;
	private IRepositoryTimer timer;
	private final String userTenantID;
	private final String connectionTenantID;

    /**
     * Construct the Connection object.
     * 
     * @param properties
     * @param fileSystemArchive
     */
    public FileSystemArchiveConnection(final Properties properties, final FileSystemArchive fileSystemArchive){
	    // Null properties are treated as empty, so both tenant IDs default to the empty string.
	    if (properties != null) {
	    	userTenantID = properties.getProperty("userTenantID", ""); 
	    	connectionTenantID = properties.getProperty("connectionTenantID", "");
	    } else {
	    	userTenantID = "";
	    	connectionTenantID = "";
	    }
        this.properties = properties;
        // The URL is fixed at construction from the connection tenant. Later calls to
        // setRepository on the archive do not change it.
        url = fileSystemArchive.getRepository().getRepositoryLocation(new TenantIDProvider().get(connectionTenantID));
        this.fileSystemArchive = fileSystemArchive;
    }
	

    /**
     * Unsupported - no op
     */
	public void close() {
		// Unsupported
	}
	/**
	 * Return the connection properties.
	 * @return Properties
	 */
	public Properties getProperties() {
		return properties;
	}
	/**
	 * Return the connection url.
	 * @return String
	 */
	public String getUrl() {
		return url;
	}
	
	/**
	 * Return the archive connected to.
	 * @return {@link FileSystemArchive}
	 */
	public FileSystemArchive getArchive() {
		return fileSystemArchive;
	}

	/**
     * Unsupported operation
	 * @return {@link IGetDataResults}
	 */
	public IGetDataResults getData() throws RepositoryException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Sets the timer to be used to time connection activities. 
	 */
	public void setTimeCounter(IRepositoryTimer timer) {
		this.timer = timer;
	}

	/**
	 * The counter is stored on the shared archive, so it applies to every connection using that
	 * archive.
	 */
	public void setDataSizeCounter(IRepositoryDataSizeCounter counter)
	{
		fileSystemArchive.setDataSizeCounter(counter);
	}

	/**
	 * Query the file directory, returning metadata for the matching objects.
	 * @param queryName
	 * @param parameters
	 * @param options
	 * @return {@link IQueryResult}
	 * @throws RepositoryException 
	 */
	public IQueryResult queryObjects(String queryName,
			IQueryParameters parameters, Properties options)
			throws RepositoryException {
		IQueryResult result = null;
		try {
			startTimer();
			// The tenant IDs are added to the caller's parameters, which are changed in place.
			// With null parameters the query runs without them.
			if (parameters != null) {
				parameters.put(new QueryParameter("userTenantID", userTenantID));
				parameters.put(new QueryParameter("connectionTenantID", connectionTenantID));
			}
			result = fileSystemArchive.queryObjects(queryName, parameters, options);
		} catch (RepositoryException e) {
            Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToQueryContent);
            e.addDetail(msg);
			throw e;
        } catch (Exception e) {
            Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToQueryContent);
            RepositoryException newEx = new RepositoryException(msg, e);
            if(e.getMessage() != null){
            	newEx.addDetail(e.getMessage());
            }
    		throw newEx;
		} finally {
			// The finally block stops the timer on every path. If the timer was never started,
			// stop may still be called.
			stopTimer();
		}
		return result;
	}

	private void stopTimer() {
		if (timer != null)
			timer.stop();
	}

	private void startTimer() {
		if (timer != null) {
			timer.start();
		}	
	}
	

	/**
	 * Unsupported operation
	 * @param objectID
	 * @throws RepositoryException
	 */
	public void deleteData(String objectID) throws RepositoryException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Unsupported operation
	 * @param srcObjectID
	 * @param destObjectID
	 * @throws RepositoryException 
	 */
	public void copyData(String srcObjectID, String destObjectID) throws RepositoryException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Unsupported operation
	 * @param objectID
	 * @return boolean
	 * @throws UnsupportedOperationException
	 */
	public boolean objectExists(String objectID) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Return the connection configuration of the archive.
	 * @return {@link IRepositoryConnectionConfiguration}
	 */
	public IRepositoryConnectionConfiguration getConnectionConfiguration() {
		return fileSystemArchive.getConnectionConfiguration();
	}

	/**
	 * Delete the archive data/contents.
	 * @throws RepositoryException
	 */
	public void clean() throws RepositoryException {
		fileSystemArchive.cleanData();
	}

	/**
	 * Write the data/values specified in the options/descriptor parameter to the underlying storage.
	 * @param metadata
	 * @param options
	 * @return {@link OperationResultSuccess}  A failure throws an exception.
	 * @throws RepositoryException
	 */
	public OperationResult writeData(IDataDescriptor metadata, Properties options) throws RepositoryException {
		try {
			// A null metadata throws before the timer starts, but it still goes through the catch
			// below and is logged as a failed archive with null metadata.
			if (metadata == null) {
				throw new RepositoryException(
						FileSystemRepositoryErrors.FRP_OPF.missingOptionMetadata);
			}
			DescriptorProperties descriptorProps = new DescriptorPropertiesImpl(metadata);
			startTimer();
			fileSystemArchive.addArchive(descriptorProps);
			// Success is logged only after every recipient directory has been written.
			RepositoryLogger.logArchiveSuccess(metadata);
			return new OperationResultSuccess();
        } catch (RepositoryException e) {
			// Log the failure before rethrowing the exception.
			RepositoryLogger.logFailedArchive(metadata, properties, e);
            Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToAddArchive);
            e.addDetail(msg);
			throw e;
        } catch (Exception e) {
			// Log the failure before rethrowing the exception.
			RepositoryLogger.logFailedArchive(metadata, properties, e);
            Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToAddArchive);
            RepositoryException newEx = new RepositoryException(msg, e);
            if(e.getMessage() != null){
            	newEx.addDetail(e.getMessage());
            }
    		throw newEx;
		} finally {
			stopTimer();
		}
	}

	/**
	 * Get the policies information for a report (its collection of security credential specifying 
	 * access permissions) from the backing store; returns the byte array containing the data or an empty byte array if the report does not have any.
	 * @param reportStoreID  the ID of the report whose policies are returned.
	 * @return an byte[] containing the policy information or an empty byte array.
	 */
	public byte[] fetchReportAccessPolicies(String reportStoreID) throws RepositoryException {
		return fileSystemArchive.fetchReportAccessPolicies(reportStoreID, new TenantIDProvider().get(connectionTenantID));
	}

	/**
	 * Test the connection (check if the user has read and write
	 * permissions for files and directories).
	 * @throws RepositoryException 
	 */
	@Override
	public void test() throws RepositoryException {
		// The test runs against the base location, not a tenant-specific location.
		String path = fileSystemArchive.getRepository().getBaseRepositoryLocation();
		File testFolder = createTestFolder(path);
		File testFile = createTestFile(testFolder);
		validateAccess(testFile);
		deleteFile(testFile);
	}

	/**
	 * Create a test folder using the archive path.
	 * @param path
	 * @return File
	 * @throws RepositoryException
	 */
	private File createTestFolder(String path) throws RepositoryException {
		File testFolder = new File(path);
		// The folder is not created. It must already exist and be a directory.
		if((testFolder.exists()) && !testFolder.isFile()) {
			return testFolder;
		} else {
            Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToTestConnection);
			msg.addDetail(new Message(FileSystemRepositoryErrors.FRP_OPF.archiveLocationDoesNotExist).param(ARCHIVE_LOCATION, fileSystemArchive.getAliasRootName()));
			RepositoryException newEx = new RepositoryException(msg);
    		throw newEx;
		}
	}

	/**
	 * Create a test file in the test folder.
	 * @param testFolder
	 * @return File
	 * @throws RepositoryException
	 */
	private File createTestFile(File testFolder) throws RepositoryException {
		File testFile = null;
		try {
			// A file with a unique name is used, so concurrent tests do not collide or overwrite
			// existing files.
			testFile=File.createTempFile("test",null,testFolder);
			return testFile;
		} catch (Exception e) {
			Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToTestConnection);
			msg.addDetail(new Message(FileSystemRepositoryErrors.FRP_OPF.archiveLocationWriteFail).param(ARCHIVE_LOCATION, fileSystemArchive.getAliasRootName()));
    		RepositoryException newEx = new RepositoryException(msg, e);
    		newEx.addDetail(e.getMessage());
    		throw newEx;
		}
	}

	/**
	 * Validate read/write permission for the file.
	 * @param testFile
	 * @throws RepositoryException
	 */
	private void validateAccess(File testFile) throws RepositoryException {
		// 6 requests both read and write access
		if (!FileAccessUtil.checkFileAccessFlags(testFile, 6)) {
			Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToTestConnection);
			msg.addDetail(new Message(FileSystemRepositoryErrors.FRP_OPF.archiveLocationReadFail).param(ARCHIVE_LOCATION, fileSystemArchive.getAliasRootName()));
    		RepositoryException newEx = new RepositoryException(msg);
    		// The temporary file is removed before throwing, so a failed check leaves nothing
    		// behind.
    		testFile.delete();
    		throw newEx;
		}
	}

	/**
	 * Delete the file.
	 * @param file
	 * @throws RepositoryException
	 */
	private void deleteFile(File file) throws RepositoryException {
		try {
			// File.delete reports failure through its return value, which is ignored here. The
			// catch handles only exceptions such as a SecurityException.
			file.delete();
		} catch (Exception e) {
			Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToTestConnection);
			msg.addDetail(new Message(FileSystemRepositoryErrors.FRP_OPF.archiveLocationWriteFail).param(ARCHIVE_LOCATION, fileSystemArchive.getAliasRootName()));
    		RepositoryException newEx = new RepositoryException(msg);
    		throw newEx;
		}
	}
	
	/**
	 * No permissions testing done in this plugin - user just has to have permission 
	 * to use the file system archive. 
	 */
	public boolean doesTestPermissions() {
		return false;
	}


	/**
	 * Validate that the ID for a directory has the expected format.
	 * @param outputID
	 *            a repository item ID.
	 */
	public boolean validate(final String outputID)
	{
		boolean valid = false;
		try
		{
			if (null != outputID && outputID.length() > 0)
			{
				// Only the parse matters. A RepositoryException from it means the ID is not valid,
				// while any other exception propagates.
				OutputID.valueOf(outputID);
				valid = true;
			}
		} catch (RepositoryException e)
		{
			// do nothing - valid is false
		}
		return valid;
	}
}
