package com.ibm.norbevia.cm.cmrepository;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryDataSizeCounter;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryPluginContainer;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryTimer;
import com.norbevia.cm.repositoryPluginAPI.OperationResult;
import com.norbevia.cm.repositoryPluginAPI.OperationResultSuccess;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryNotAvailableException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryLogger;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.cmrepository.io.DataOutput;
import com.ibm.norbevia.cm.cmrepository.io.EOSTrashCollector;
import com.ibm.norbevia.cm.cmrepository.io.Metadata;
import com.ibm.norbevia.cm.cmrepository.path.FileSystemPath;
import com.ibm.norbevia.cm.cmrepository.path.PathBuilder;
import com.ibm.norbevia.cm.cmrepository.query.ContentValidator;
import com.ibm.norbevia.cm.cmrepository.query.RepositoryQueryHandler;
import com.ibm.norbevia.cm.cmrepository.query.RepositoryQueryHandlerFactory;
import com.ibm.norbevia.cm.repositoryplugincommon.io.FileAccessUtil;
import com.ibm.norbevia.cm.repositoryplugincommon.io.FileOutput;
import com.ibm.norbevia.cm.repositoryplugincommon.io.RepositoryIOUtils;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.httpclient.URI;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Repository that writes exported documents and their metadata under a local directory and answers
 * queries through handlers from a shared factory.
 */
class CMRepository implements ContentValidator {

    private static final Log log = LogFactory.getLog(CMRepository.class);

    /**
     * The collection of the associations of the perform operations
     */
    private final RepositoryQueryHandlerFactory queryHandlerFactory;
    /**
     * The repository plugin container containing the containing a set of
     * configuration parameters.
     */
    private final IRepositoryPluginContainer repositoryPluginContainer;

    private final boolean isFullAccessRequiredToEOS;
    /**
     * The basic url of the contents manager REST APIs. This url includes the
     * protocol, host name and port. For example,
     * <code>https://localhost:9300</code>
     */
    private String cmRepositoryBaseURL;

    private IDataDescriptor metadata;

    private URI cmRepositoryBaseUri;

    private CMRepositoryPluginHttpClient client;

    private IRepositoryTimer timer;

    private final EOSTrashCollector trashCollector;

    private CMRepositoryFactory factory;

    private IRepositoryDataSizeCounter bytesCounter;

    private File repositoryLocation;

    /**
     * Constructor for CMRepository
     *
     * @param url The base url of the cm repository
     * @param pluginContainer The container of the configuration parameters
     * @param client The HTTP client used for service the requests
     * @param exportRootDirPath The path of the directory to which the
     * repository contents should be written
     * @throws RepositoryException
     * @throws IOException
     *
     * @see {@link #setRepositoryBaseURL(String)}
     */
    CMRepository(String url, IRepositoryPluginContainer pluginContainer, CMRepositoryPluginHttpClient client, String exportRootDirPath, boolean isFullAccessRequiredToEOS)
        throws RepositoryException, IOException {
        this(url, pluginContainer, client, exportRootDirPath, RepositoryQueryHandlerFactory.getInstance(), isFullAccessRequiredToEOS);
    }

    /**
     * Constructor for CMRepository
     *
     * @param url The base url of the cm repository
     * @param pluginContainer The container of the configuration parameters
     * @param client The HTTP client used for service the requests
     * @param exportRootDirPath The path of the directory to which the
     * repository contents should be written
     * @param queryHandlerFactory QueryhandlerFactory instance associated to the
     * repository
     * @throws IOException
     *
     * @see {@link #setRepositoryBaseURL(String)}
     */
    CMRepository(String url,
            IRepositoryPluginContainer pluginContainer,
            CMRepositoryPluginHttpClient client,
            String exportRootDirPath,
            RepositoryQueryHandlerFactory queryHandlerFactory, boolean isFullAccessRequiredToEOS) throws IOException {
        this(url, pluginContainer, client, exportRootDirPath, queryHandlerFactory, EOSTrashCollector.getInstance(), isFullAccessRequiredToEOS);
    }

    /**
     * Constructor for CMRepository
     *
     * @param url The base url of the cm repository
     * @param pluginContainer The container of the configuration parameters
     * @param client The HTTP client used for service the requests
     * @param exportRootDirPath The path of the directory to which the
     * repository contents should be written
     * @param queryHandlerFactory QueryhandlerFactory instance associated to the
     * repository
     * @throws IOException
     *
     * @see {@link #setRepositoryBaseURL(String)}
     */
    CMRepository(String url,
            IRepositoryPluginContainer pluginContainer,
            CMRepositoryPluginHttpClient client,
            String exportRootDirPath,
            RepositoryQueryHandlerFactory queryHandlerFactory,
            EOSTrashCollector trashCollector, boolean isFullAccessRequiredToEOS) throws IOException {
        // Fields are assigned before the setters below, which pass the URL and client on to the
        // query handler factory.
        this.repositoryPluginContainer = pluginContainer;
        this.queryHandlerFactory = queryHandlerFactory;
        this.trashCollector = trashCollector;
        this.isFullAccessRequiredToEOS = isFullAccessRequiredToEOS;

        // The base URL must be set before setRepositoryHost, which parses it; a null or malformed
        // URL fails here with an exception.
        setRepositoryBaseURL(url);
        setRepositoryHost();

        setHttpClient(client);
        // A null export path leaves repositoryLocation null, so isEOSConfigured returns false and
        // the write, copy and lookup methods would dereference null.
        repositoryLocation = exportRootDirPath!=null? new File(exportRootDirPath) : null;
        factory = new CMRepositoryFactory();
    }

    /**
     * Sets cm repository base URL to <code>url</code>
     *
     * @param url The cm repository base URL
     */
    private void setRepositoryBaseURL(String url) {
        this.cmRepositoryBaseURL = url;
        this.queryHandlerFactory.setCmRepositoryBaseURL(url);
    }

    /**
     * Returns the value associated with the given <code>key</code>.
     * If no value is associated with the given <code>key</code> then
     * <code>defaultValue</code> is returned instead.
     *
     * @param properties the properties to retrieve the value
     * @param key the key to get the value
     * @param defaultValue the default value to be used if no associated is associated with <code>key</code>
     * @return the value.
     */
    String getPropertyValue(Properties properties, String key, String defaultValue) {
        String propertyValue = properties.getProperty(key);
        if (propertyValue == null)
            propertyValue = defaultValue;

        return propertyValue;
    }

    /**
     * Sets the repository host
     *
     * @throws IOException
     */
    final void setRepositoryHost() throws IOException {
        URI baseUri = new URI(getBaseURL(), false);
        cmRepositoryBaseUri = new URI(baseUri.getScheme(), baseUri.getAuthority(), null, null);
    }

    //Access Methods
    final String getBaseURL() {
        return cmRepositoryBaseURL;
    }

    /**
     * Sets the http client and passes it on to the query handler factory.
     *
     * @param httpClient The http client of the repository
     */
    private void setHttpClient(CMRepositoryPluginHttpClient httpClient) {
        this.client = httpClient;
        this.queryHandlerFactory.setHttpClient(httpClient);
    }

    /**
     * Returns the instance of IQueryResult that contains the contents
     * associated with the given <code>queryName</code>.
     *
     * @param queryName The name of the query
     * @param parameters The parameters of querying the object
     * @return The instance of IQueryResult. One or more of the object
     * in the collection depending on the query.
     * @throws RepositoryException
     */
    IQueryResult queryObjects(String queryName, IQueryParameters parameters, Properties connProps)  throws RepositoryException {
        String outputID = getOutputStoreID(parameters);

        // A query is routed to the content handler only when an outputObjectID is given, the query
        // name ends in "Content" and the ID is not "default" (compared case-insensitively);
        // everything else goes to the named handler.
        if (outputID != null && isContentQuery(queryName, outputID)) {
            // At this time you only need the content of a report/agent view both of which always have an outputObjectID.
            // If this is a content query for something other than an output store that is "default".
            return getContent(outputID, parameters, connProps);
        }

        RepositoryQueryHandler queryHandler = queryHandlerFactory.getQueryHandler(queryName, outputID);
        return queryHandler.queryObjects(parameters, connProps);
    }

    private String getOutputStoreID(IQueryParameters parameters){
        String storeID = null;
        IQueryParameter outputStoreIDProp = parameters.getParameter("outputObjectID");

        if (outputStoreIDProp != null && outputStoreIDProp.getValue() != null) {
            // The parameter value may be of any type; its toString form is used as the store ID.
            storeID = outputStoreIDProp.getValue().toString();
        }

        return storeID;
    }

    private boolean isContentQuery(String queryName, String outputID) {
        return queryName != null && queryName.endsWith("Content") && !"default".equalsIgnoreCase(outputID);
    }

    private IQueryResult getContent(String outputID, IQueryParameters parameters, Properties connProps) throws RepositoryException {
        RepositoryQueryHandler contentQueryHandler = queryHandlerFactory.getContentQueryHandler(outputID, this);
        return contentQueryHandler.queryObjects(parameters, connProps);
    }

    IRepositoryPluginContainer getPluginContainer() {
        return repositoryPluginContainer;
    }

    IDataDescriptor getMetadata() {
        return metadata;
    }

    void setTimeCounter(IRepositoryTimer timeCounter) {
        this.timer = timeCounter;
        this.client.setTimeCounter(timeCounter);
    }

    URI getRepositoryBaseUri() {
        return this.cmRepositoryBaseUri;
    }

    CMRepositoryPluginHttpClient getRepositoryHTTPClient() {
        return client;
    }

    void test() throws RepositoryNotAvailableException {
        try {
            // Flag 6 asks for read and write access to the export directory, and flag 4 for read
            // only, matching whether full access is required.
            if(isFullAccessRequiredToEOS)
            {
             // test if this user has sufficient access to the dispatcher exported document files
                FileAccessUtil.checkFileAccessFlagsWithFault(repositoryLocation, 6);
            } else {
             // test if this user has sufficient access to the dispatcher exported document files
                FileAccessUtil.checkFileAccessFlagsWithFault(repositoryLocation, 4);
            }
        } catch(RepositoryException re) {
            throw createRepositoryNotAvailableException(re);
        }
    }

    private RepositoryNotAvailableException createRepositoryNotAvailableException(RepositoryException re) {
        Message errorMsg;
        // The message distinguishes a location the user cannot access from one that was never
        // configured, which isEOSConfigured treats as a null path or an empty final name.
        if (isEOSConfigured()) {
            errorMsg = new Message(CMRepositoryErrors.CRP_REP.eosLocationAccessFail);
            String userName = System.getProperty("user.name");
            Message msg = new Message(CMRepositoryErrors.CRP_REP.eosUserHasInsufficientAccessRights).param("userName", userName);
            re.addDetail(msg);
        }
        else {
            errorMsg = new Message(CMRepositoryErrors.CRP_REP.eosMissingLocationURL);
        }
        // The cause is only given its details and logged when error logging is on; the thrown
        // exception carries only the summary message.
        if (log.isErrorEnabled()) {
            re.addDetail(errorMsg);
            log.error(re);
        }
        return new RepositoryNotAvailableException(errorMsg);
    }

    /**
     * Check if EOS is configured
     *
     * @return true if the EOS is configured, <code>false</code> otherwise.
     */
    boolean isEOSConfigured() {
        // An empty last path segment, as for an empty export path, counts as not configured.
        return repositoryLocation!=null && !repositoryLocation.getName().isEmpty();
    }

    /**
     * Starts the timer, if one is set.
     */
    private void startTimer() {
        if (timer != null)
            timer.start();
    }

    /**
     * Stops the timer, if one is set.
     */
    private void stopTimer() {
        if (timer != null)
            timer.stop();
    }

    /**
     * Sets the data size counter associated with the writer.
     *
     * @param bytesCounter The data size counter associated with the writer
     */
    void setDataSizeCounter(IRepositoryDataSizeCounter bytesCounter) {
        this.bytesCounter = bytesCounter;
    }

    /**
     * Write the document contents along with its metadata to the repository
     *
     * @param metadata The metadata of the document as well as the contents of
     * that document
     * @return The operation result
     * @throws RepositoryException
     */
    OperationResult writeData( IDataDescriptor metadata) throws RepositoryException {

        if (metadata == null)
            throw new RepositoryException(CMRepositoryErrors.CRP_OPF.missingOptionMetadata);

        try{
            DescriptorProperties descriptorProps = new DescriptorPropertiesImpl(metadata);
            // The timer is started only after the descriptor is wrapped, and the finally block
            // always stops it, including on failure.
            startTimer();//stop timer at finally clause
            writeDocument(descriptorProps);
            // The object ID is read after the write, so a missing documentObjectID property fails
            // the call even though the files were already written.
            String objectID=metadata.getProperty("documentObjectID").getStringValue();
            RepositoryLogger.logWriteSuccess(objectID);
            return new OperationResultSuccess();
        }catch(Exception e){
            Message msg = new Message(CMRepositoryErrors.CRP_OPF.failedToAddRepository);
            RepositoryLogger.logFailure(msg, e);
            // Repository exceptions are rethrown with the failure message added as a detail; any
            // other exception is wrapped, keeping its message when there is one.
            if(e instanceof RepositoryException) {
                ((RepositoryException)e).addDetail(msg);
                throw (RepositoryException)e;
            }

            RepositoryException newEx = new RepositoryException(msg, e);
            if (e.getMessage() != null) {
                newEx.addDetail(e.getMessage());
            }
            throw newEx;
        }finally{
            stopTimer();
        }
    }

    private void writeDocument(DescriptorProperties descriptorProps) throws RepositoryException {
        // Bytes are counted during the write only when a data size counter has been set.
        DataOutput dataOutput = factory.newDataOutput(repositoryLocation.getAbsolutePath(), descriptorProps, bytesCounter!=null);
        dataOutput.write();
        // Data is written before metadata, so a failure between them leaves a data file without
        // metadata, which exists() reports as absent.
        Metadata metadataOutput = factory.newMetadataOutput(repositoryLocation.getAbsolutePath(), descriptorProps);
        metadataOutput.store();
        incrementBytesCounter(dataOutput);
        if (log.isDebugEnabled()) {
            String docObjID = descriptorProps.getObjectID();
            log.debug(docObjID+" stored to "+repositoryLocation);
        }
    }

    /**
     * Update the bytes counter of this plugin according to the {@link DataOutput#getBytesWritten()} property.
     * @param data The data to which the information related to the bytes written is extracted.
     */
    private void incrementBytesCounter(FileOutput data) {
        incrementBytesCounter(data.getBytesWritten());
    }

    /**
     * Increments the number of bytes written by <code>numberOfBytesWritten</code> bytes
     * @param numberOfBytesWritten The number of bytes that should be added to the bytes counter.
     */
    private void incrementBytesCounter(long numberOfBytesWritten) {
        if (bytesCounter!=null) {
            bytesCounter.increment(numberOfBytesWritten);
        }
    }

    CMRepositoryObject getObject(String objectID) {
        PathBuilder pathBuilder = PathBuilder.getInstance();
        FileSystemPath path = pathBuilder.getPath(objectID);
        return new CMRepositoryObject(this.repositoryLocation.getAbsolutePath(), path);
    }

    @Override
    public boolean objectExists(String objectID) throws RepositoryException {
        // The access check runs only in full-access mode; otherwise a missing or unreadable
        // location just reports the object as absent.
        if(isFullAccessRequiredToEOS)
        {
         // Test if we're able to access the EOS location.
           test();
        }
        return getObject(objectID).exists();
    }

    void deleteData(String objectID) throws RepositoryException {
        // Deletion is deferred to the trash collector instead of removing the files here.
        trashCollector.markForDeletion(objectID);
    }

    void copyData(String srcObjectID, String destObjectID) throws RepositoryException {
        PathBuilder pathBuilder = PathBuilder.getInstance();

        FileSystemPath srcPath = pathBuilder.getPath(srcObjectID);
        FileSystemPath destPath = pathBuilder.getPath(destObjectID);

        File srcDataFile = new File(srcPath.getDataFilename(repositoryLocation.getAbsolutePath()));
        File srcMetadataFile = new File(srcPath.getMetadataFilename(repositoryLocation.getAbsolutePath()));
        // Both the data file and the metadata file of the source must exist before anything is
        // copied.
        if (!srcDataFile.exists() || !srcMetadataFile.exists()) {
            Message msg = new Message(CMRepositoryErrors.CRP_OPF.failedToCopyDataSourceDoesNotExist);
            msg.param("objectID", srcObjectID);
            throw new RepositoryException(msg);
        }

        File destDataFile = new File(destPath.getDataFilename(repositoryLocation.getAbsolutePath()));
        try {
            RepositoryIOUtils.copy(srcDataFile, destDataFile);
            Metadata destMetadata = copyMetadata(srcMetadataFile, destPath);
            long dataLength = getDataLength(destMetadata);
            incrementBytesCounter(dataLength);
            RepositoryLogger.logWriteSuccess(destObjectID);
        }
        catch (IOException e) {
            // A failed copy marks the destination for deletion to clear partial files; an error
            // from that cleanup is ignored so the copy failure is what gets thrown.
            try {
                trashCollector.markForDeletion(destObjectID);
            }
            catch (RepositoryException e1) {
            }
            Exception cause = new RepositoryException(new Message(CMRepositoryErrors.CRP_OPF.failedToWriteFile), e);
            throw new RepositoryException(new Message(CMRepositoryErrors.CRP_OPF.failedToCopyData), cause);
        }
    }

    Metadata copyMetadata(File srcMetadataFile, FileSystemPath destPath) throws RepositoryException {
        // Read the existing metadata.
        Metadata srcMetadata = new Metadata(srcMetadataFile);
        srcMetadata.load();

        // Change the document object store id and write a new document metadata file.
        Metadata destMetadata = new Metadata(destPath.getMetadataFilename(repositoryLocation.getAbsolutePath()), srcMetadata);
        // The copied metadata keeps every source property except the document ID, which is
        // rewritten to the destination store ID.
        destMetadata.setProperty("documentObjectID", destPath.getStoreID());
        destMetadata.store();
        return destMetadata;
    }

    /**
     * A missing or non-numeric dataLength counts as 0, so the bytes counter is just not advanced
     * for such copies.
     */
    private long getDataLength(Metadata metadata) {
        String dataLengthProp = metadata.getProperty("dataLength");
        long dataLength = 0L;
        if (dataLengthProp != null) {
            try {
                dataLength = Long.valueOf(dataLengthProp);
            }
            catch (NumberFormatException nfe) {
                dataLength = 0L;
            }
        }
        return dataLength;
    }
}
