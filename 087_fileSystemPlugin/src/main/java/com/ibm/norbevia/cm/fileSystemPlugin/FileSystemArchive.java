package com.ibm.norbevia.cm.fileSystemPlugin;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryConnectionConfiguration;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryDataSizeCounter;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.QueryResult;
import com.norbevia.cm.repositoryPluginFramework.QueryResultObjects;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.io.BurstIndex;
import com.ibm.norbevia.cm.fileSystemPlugin.io.BurstIndexFactory;
import com.ibm.norbevia.cm.fileSystemPlugin.io.FileOutput;
import com.ibm.norbevia.cm.fileSystemPlugin.io.GraphicsDescriptorOutput;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FileNameBuilder;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FilePathBuilder;
import com.ibm.norbevia.cm.fileSystemPlugin.query.QueryProcessor;
import com.ibm.norbevia.cm.fileSystemPlugin.query.VersionID;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The object that encapsulates the directory hierarchy and structure of the
 * archive.
 */
public class FileSystemArchive
{
	private static final Log log = LogFactory.getLog(FileSystemArchive.class);

	private FileSystemRepository repository;

	private IRepositoryConnectionConfiguration connectionConfiguration;
	private String aliasRoot;
	private FileSystemProvider fileSystem;
	private FileSystemArchiveFactory factory;
	private IRepositoryDataSizeCounter bytesCounter;
	private BurstIndexFactory burstIndexFactory;

	/**
	 * Construct for given alias root and root folder under that.
	 * 
	 * @param connectionConfiguration
	 * @param aliasRoot
	 * @param repositoryLocationString
	 * @param subFolder
	 * @param burstIndexFactory
	 * @throws RepositoryException
	 */
	public FileSystemArchive(
			final IRepositoryConnectionConfiguration connectionConfiguration,
			final String aliasRoot, final String repositoryLocationString,
			final String subFolder, BurstIndexFactory burstIndexFactory)
			throws RepositoryException
	{
		this.connectionConfiguration = connectionConfiguration;
		this.aliasRoot = aliasRoot;
		this.repository = new FileSystemRepository(aliasRoot,
				repositoryLocationString, subFolder);
		this.fileSystem = new FileSystemProviderImpl();
		this.factory = new FileSystemArchiveFactory();
		this.burstIndexFactory = burstIndexFactory;
	}

	/**
	 * Delete the entire contents of the archive.
	 * 
	 */
	public void cleanData() throws RepositoryException
	{
		// Each top-level entry under the base location is deleted, but the base folder itself
		// stays. A null listing, such as for a missing folder, deletes nothing.
		File[] reportFolders = new File(
				this.repository.getBaseRepositoryLocation()).listFiles();
		if (reportFolders != null)
		{
			for (int i = 0; i < reportFolders.length; i++)
			{
				File reportFolder = new File(reportFolders[i]
						.getAbsolutePath());
				fileSystem.deleteSubFolders(reportFolder);

				// The return value of delete is ignored, so an entry that cannot be removed is
				// left in place without an error.
				reportFolder.delete();
			}
		}
	}

	/**
	 * Query the file directory layout, generating metadata objects for each
	 * output stored in the repository that matches the query.
	 * 
	 * @param queryName
	 * @param parameters
	 * @param options
	 * @return {@link IQueryResult}
	 * @throws RepositoryException
	 */
	public IQueryResult queryObjects(final String queryName,
			final IQueryParameters parameters,
			final Properties options) throws RepositoryException
	{
		QueryProcessor queryProcessor = new QueryProcessor(this);
		List<IDataDescriptor> archivesMetadata = queryProcessor.processQuery(queryName, parameters);
		QueryResultObjects objects = new QueryResultObjects(archivesMetadata);
		return new QueryResult(objects, false);
	}

	/**
	 * Write the values and descriptors for the given archive to the file system
	 * repository.
	 * 
	 * @param descriptorProps
	 *            the repository object's properties.
	 * @throws RepositoryException
	 */
	public void addArchive(final DescriptorProperties descriptorProps)
			throws RepositoryException
	{

		// The repository state is checked before any directory is worked out or written to.
		repository.validateState();

		// get a list of the directories in which this archive is to be written
		// more than one directory implies that this report is a burst report
		List<String> dirPaths = getDirPaths(descriptorProps);

		for (String directory : dirPaths)
		{
			writeDocument(descriptorProps, directory);
		}

		if (descriptorProps.isBurst() && !dirPaths.isEmpty()
				&& !isHtmlGraphic(descriptorProps.getDocumentObjectClass())
				&& "HTML".equalsIgnoreCase(descriptorProps.getFormat()))
		{
			deleteImageFiles(descriptorProps.getReportOutputStoreID(), dirPaths.get(0));
		}
	}

	/**
	 * Remove the files sub-directory for the output under the version
	 * directory of the given path, once every recipient has its copy.
	 * 
	 * @param outputID
	 * @param dirPath
	 */
	private static void deleteImageFiles(String outputID, String dirPath)
	{
		if (null != outputID && outputID.length() > 0)
		{
			File fSrc = new File(FilePathBuilder.getFilesDirectoryPath(FilePathBuilder.getVersionDirectoryPath(dirPath), outputID));
			try
			{
				FileUtils.deleteDirectory(fSrc);
			} catch (Exception e)
			{
				if (log.isWarnEnabled())
				{
					log.warn("Error deleting image files from " + fSrc.getAbsolutePath() + ": " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Gets a list of paths for which directories to write to. There will be a
	 * path for each entry in the list of recipients. We map the tenantID
	 * passed with the metadata to a path in the file system.
	 * 
	 * @throws RepositoryException
	 * 
	 */
	private List<String> getDirPaths(final DescriptorProperties descriptorProps)
			throws RepositoryException
	{
		String dirPath = fileSystem.getDataDirectoryPath(repository
				.getBaseRepositoryLocation(), this.repository.getSubFolder(), descriptorProps);
		// For a burst report this also appends the recipients to the burst index under the data
		// directory, before any document is written.
		List<String> recipients = getRecipients(dirPath, descriptorProps);

		return getDirPathsForRecipients(dirPath, recipients);
	}

	/**
	 * Get this list of recipients that will get this report if we have burst
	 * information.
	 * 
	 * @param dirPath
	 * @param descriptorProps
	 * @return the recipients, empty if the report is not burst
	 * @throws RepositoryException
	 */
	private List<String> getRecipients(String dirPath,
			final DescriptorProperties descriptorProps)
			throws RepositoryException
	{

		List<String> recipients = null;
		if (descriptorProps.isBurst())
		{
			recipients = descriptorProps.getRecipientsList();
			BurstIndex index = burstIndexFactory.getBurstIndex(dirPath,
					descriptorProps);
			// The index is updated even if a later write to a recipient's directory fails.
			index.append(recipients);
		} else
		{
			recipients = new ArrayList<String>();
		}
		return recipients;
	}

	/**
	 * Write the values and descriptors for the given document to the file
	 * directory archive.
	 * 
	 * @throws RepositoryException
	 */
	private void writeDocument(final DescriptorProperties descriptorProps,
			String dirPath) throws RepositoryException
	{
		String docObjClass = descriptorProps.getDocumentObjectClass();

		if (isHtmlGraphic(docObjClass))
		{
			// A graphic is written into its files sub-directory, and that path replaces dirPath so
			// the data output below goes there too.
			dirPath = writeGraphic(descriptorProps, dirPath);
		} else
		{
			writeOther(descriptorProps, dirPath);
		}

		// Byte counting is requested only when a counter has been set. Otherwise the data is
		// written without counting.
		FileOutput data = factory.newDataOutput(dirPath, descriptorProps, this.bytesCounter != null);
		data.write();

		incrementBytesCounter(data);

		if (log.isDebugEnabled())
		{
			log.debug(docObjClass + " archived to " + dirPath);
		}
	}

	private void incrementBytesCounter(FileOutput data)
	{
		if (bytesCounter != null)
		{
			bytesCounter.increment(data.getBytesWritten());
		}
	}

	/**
	 * Write non-HTML Graphic values/output file for the object and associated
	 * descriptors to the given path.
	 * 
	 * @param props
	 *            the object's metadata.
	 * @param dirPath
	 *            the file path.
	 * @throws RepositoryException
	 */
	private void writeOther(final DescriptorProperties props, final String dirPath)
			throws RepositoryException
	{
		fileSystem.createDirectory(dirPath);

		if (props.hasPolicies())
		{
			savePolicies(dirPath, props);
		}

		// Version metadata goes to the tenant root and is written only the first time a given
		// version is seen.
		saveVersionMetadata(props);

		FileOutput descriptor = factory.newDataDescriptorOutput(dirPath, props);
		descriptor.write();

		if (props.hasSpecification())
		{
			FileOutput spec = factory.newReportSpecificationOutput(dirPath, props, this.bytesCounter != null);
			spec.write();
			incrementBytesCounter(spec);
		}

		if (props.isBurst())
		{
			// Only burst HTML output has image files, which were placed under the version
			// directory and must be moved into each recipient's directory.
			if ("HTML".equalsIgnoreCase(props.getFormat()))
			{
				moveImageFiles(props.getReportOutputStoreID(), dirPath);
			}
		}
	}

	/**
	 * Graphics output can contain references to related image files. This code
	 * detects a files sub-directory for the output under the version directory
	 * of the given path, and copies its image files to a files directory under
	 * the given path.
	 * 
	 * @param outputID
	 * @param dirPath
	 */
	private static void moveImageFiles(String outputID, String dirPath)
	{
		// A null or empty output ID skips the move entirely.
		if (null != outputID && outputID.length() > 0)
		{
			File fSrc = new File(FilePathBuilder.getFilesDirectoryPath(FilePathBuilder.getVersionDirectoryPath(dirPath), outputID));
			if (fSrc.exists())
			{
				File fDest = new File(FilePathBuilder.getFilesDirectoryPath(dirPath, outputID));
				try
				{
					// The source is removed after every recipient has been written. A failure is
					// only logged, so the archive continues.
					FileUtils.forceMkdir(fDest);
					FileUtils.copyDirectory(fSrc, fDest);
				} catch (Exception e)
				{
					if (log.isWarnEnabled())
					{
						log.warn("Error moving image files from " + fSrc.getAbsolutePath() + " to " + fDest.getAbsolutePath() + ": " + e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Write HTML Graphic values/output file for the object and associated
	 * descriptors.
	 * 
	 * @param descriptorProps
	 *            the object's metadata.
	 * @param dirPath
	 *            the file path.
	 * @throws RepositoryException
	 */
	private String writeGraphic(final DescriptorProperties descriptorProps,
			String dirPath) throws RepositoryException
	{

		dirPath = fileSystem.getFilesDirectoryPath(dirPath, descriptorProps
				.getReportOutputStoreID());
		fileSystem.createDirectory(dirPath);

		GraphicsDescriptorOutput descriptor = new GraphicsDescriptorOutput(
				dirPath, descriptorProps);
		descriptor.write();

		return dirPath;
	}

	/**
	 * Get a list of directory paths which need to be written to. The list will
	 * contain dirPath based on the passed in list of recipients.
	 * 
	 * @param dirPath
	 * @param recipients
	 * @return
	 * @throws RepositoryException
	 */
	private List<String> getDirPathsForRecipients(final String dirPath,
			final List<String> recipients) throws RepositoryException
	{
		List<String> dirPaths = new ArrayList<String>();

		// An empty recipient list means the report is not burst, so the data directory itself is
		// the only target.
		if (recipients.size() == 0)
		{
			dirPaths.add(dirPath);
		} else
		{

			for (String recipient : recipients)
			{
				// Each recipient gets its own burst sub-directory, and the document is written
				// once per recipient.
				dirPaths.add(FilePathBuilder.getBurstDirectoryPath(dirPath,
						recipient));
			}
		}

		return dirPaths;
	}

	/**
	 * Save the object's policies to the given archive and file paths.
	 * 
	 * @param dirPath
	 *            the path where the object's data and/or descriptors will be
	 *            written.
	 * @param descriptorProps
	 *            the object's metadata.
	 * @throws RepositoryException
	 */
	private void savePolicies(String dirPath,
			DescriptorProperties descriptorProps) throws RepositoryException
	{

		FileOutput policiesOutput = factory.newPolicyOutput(dirPath,
				descriptorProps);

		policiesOutput.write();

		String reportRootPath = fileSystem.getReportDirectoryPath(repository
				.getBaseRepositoryLocation(), this.repository.getSubFolder(), descriptorProps
				.getTenantID(), descriptorProps.getReportStoreID());

		// A second copy of the policies is written at the report root, which is where
		// fetchReportAccessPolicies reads them from.
		FileOutput currentPoliciesOutput = factory.newPolicyOutput(
				reportRootPath, descriptorProps);

		currentPoliciesOutput.write();
	}

	/**
	 * Save the versionID metadata to the given archive and file paths.
	 * 
	 * @param descriptorProps
	 *            the object's metadata.
	 * @throws RepositoryException
	 */
	private void saveVersionMetadata(
			final DescriptorProperties descriptorProps)
			throws RepositoryException
	{
		VersionID versionID = new VersionID(descriptorProps);

		String rootPath = FilePathBuilder.getRepositoryRootDirectory(repository
				.getBaseRepositoryLocation(), this.repository.getSubFolder(), descriptorProps.getTenantID());
		File versionDescriptorFile = FileNameBuilder.getVersionDescriptorFile(
				rootPath, versionID);

		// The version descriptor is shared by every write of the same version and is never
		// rewritten after it exists.
		if (!fileSystem.exists(versionDescriptorFile))
		{
			FileOutput versionDescriptorOutput = factory
					.newVersionDescriptorOutput(versionDescriptorFile
							.getParent(), descriptorProps);
			versionDescriptorOutput.write();
		}
	}

	/**
	 * Returns true if the given document object class is "graphic".
	 * 
	 * @param docObjClass
	 * @return boolean
	 */
	private boolean isHtmlGraphic(final String docObjClass)
	{
		// This is a case-sensitive exact match and will throw if the class is null.
		if (docObjClass.equals("graphic"))
		{
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Return the repository location for the given tenant.
	 * 
	 * @param tenantID
	 * @return location
	 */
	public String getArchiveLocationRoot(final TenantID tenantID)
	{
		return repository.getRepositoryLocation(tenantID);
	}

	/**
	 * Set the FileSystemRepository for this archive instance.
	 * 
	 * @param repository
	 */
	public void setRepository(final FileSystemRepository repository)
	{
		this.repository = repository;
	}

	/**
	 * Return the connection configuration for this archive.
	 * 
	 * @return {@link IRepositoryConnectionConfiguration}
	 */
	public IRepositoryConnectionConfiguration getConnectionConfiguration()
	{
		return connectionConfiguration;
	}

	/**
	 * Return the repository for this archive.
	 * 
	 * @return {@link FileSystemRepository}
	 */
	public FileSystemRepository getRepository()
	{
		return repository;
	}

	/**
	 * Return the policies for this <code>reportStoreID</code> for the given
	 * <code>tenantID</code>
	 * 
	 * @param reportStoreID
	 * @param tenantID
	 * @return byte[]
	 */
	public byte[] fetchReportAccessPolicies(final String reportStoreID,
			final TenantID tenantID) throws RepositoryException
	{

		String reportDirectoryPath = fileSystem
				.getReportDirectoryPath(repository.getBaseRepositoryLocation(),
						this.repository.getSubFolder(), tenantID, reportStoreID);
		String policiesFileName = fileSystem.getPoliciesFileName(reportStoreID);

		File reportDirectory = new File(reportDirectoryPath);

		// A report directory that exists but has no policies file yields an empty array. A missing
		// report directory is an error.
		if (fileSystem.exists(reportDirectory))
		{
			File policiesFile = new File(reportDirectoryPath, policiesFileName);

			if (fileSystem.exists(policiesFile))
			{
				return fileSystem.getFileBytes(policiesFile);
			} else
			{
				return new byte[0];
			}
		} else
		{
			Message msg = new Message(
					FileSystemRepositoryErrors.FRP_OPF.archiveLocationDoesNotExist)
					.param("archiveLocation", aliasRoot);
			throw new RepositoryException(msg);
		}
	}

	/**
	 * Set the file system provider for this archive.
	 * 
	 * @param fsProvider
	 */
	void setFileSystemProvider(final FileSystemProvider fsProvider)
	{
		this.fileSystem = fsProvider;
	}

	/**
	 * Set the {@link FileSystemArchiveFactory} for this archive.
	 * 
	 * @param factory
	 */
	void setFactory(final FileSystemArchiveFactory factory)
	{
		this.factory = factory;
	}

	/**
	 * Return the alias root name for this archive.
	 * 
	 * @return string
	 */
	public String getAliasRootName()
	{
		return aliasRoot;
	}

	public void setDataSizeCounter(IRepositoryDataSizeCounter counter)
	{
		this.bytesCounter = counter;
	}
}
