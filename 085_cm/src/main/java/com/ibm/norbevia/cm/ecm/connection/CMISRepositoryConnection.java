/*
 * Stores archive items in a CMIS repository under a configured root folder and runs named queries
 * against it. writeData turns a descriptor into an ordered list of folders and documents. It walks
 * down from the root, creating or reusing each folder and creating or updating each document.
 * Static caches keyed by base URI plus root path let every instance pointing at the same place
 * share one folder-creation lock, a path-to-ID cache and per-document locks. queryObjects adds
 * tenant parameters and hands the request to a handler built from the query configuration. Several
 * repository operations are not supported and throw.
 */
package com.ibm.norbevia.cm.ecm.connection;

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
import com.norbevia.cm.repositoryPluginFramework.AccessControlHelper;
import com.norbevia.cm.repositoryPluginFramework.QueryParameter;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;
import com.ibm.norbevia.cm.ecm.cmis.CMISConnection;
import com.ibm.norbevia.cm.ecm.cmis.CMISDocument;
import com.ibm.norbevia.cm.ecm.cmis.CMISException;
import com.ibm.norbevia.cm.ecm.cmis.CMISID;
import com.ibm.norbevia.cm.ecm.cmis.ObjectNotFoundException;
import com.ibm.norbevia.cm.ecm.cmis.query.QueryFactory;
import com.ibm.norbevia.cm.ecm.cmis.query.QueryHandler;
import com.ibm.norbevia.cm.ecm.cmis.query.QueryHandlerFactory;
import com.ibm.norbevia.cm.ecm.meta.CMISArchiveItem;
import com.ibm.norbevia.cm.ecm.meta.DataDescriptorProcessor;
import com.ibm.norbevia.cm.ecm.util.CMISRepositoryErrors;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.locks.Lock;

import org.apache.commons.collections.map.AbstractReferenceMap;

public abstract class CMISRepositoryConnection implements RepositoryConnection {

    /**
     * There is one folder-creation lock per base URI plus root, and this map holds its keys
     * weakly.
     */
    private static final LockCache<String> FOLDER_LOCK_CACHE = new LockCache<String>(
            AbstractReferenceMap.WEAK);
    /**
     * These per-location caches use the default SimpleCache constructor, which gives them soft
     * keys. An idle location's entry may therefore be reclaimed under memory pressure and rebuilt
     * empty by the next instance.
     */
    private static final SimpleCache<String, LockCache<String>> DOCUMENT_LOCK_CACHE = new SimpleCache<String, LockCache<String>>();
    /**
     * For each location, this maps a full folder path to its CMIS ID so that repeated writes skip
     * the repository lookup.
     */
    private static final SimpleCache<String, SimpleCache<String, CMISID>> ID_CACHE = new SimpleCache<String, SimpleCache<String, CMISID>>();

    private final Lock folderCreationLock;
    // Strong reference to the weak key, interned so every instance for the same root holds the one
    // key object the cache keeps, and the shared folder lock stays cached while any of them lives.
    private final String folderLockKey;
    /**
     * This cache is shared with other instances for the same location and is read and filled only
     * while folderCreationLock is held.
     */
    private final SimpleCache<String, CMISID> cmisIdCache;
    /**
     * This cache is shared per location and maps a document path to the lock guarding its creation
     * or update.
     */
    private final LockCache<String> documentCreationLocks;

    private final CMISConnection connection;
    private final QueryHandlerFactory queryHandlerFactory;
    private final DataDescriptorProcessor dataDescriptorProcessor;
    private final String archiveBaseUri;
    private final Properties properties;

    protected CMISRepositoryConnection(String archiveBaseUri,
            CMISConnection connection,
            IRepositoryConnectionConfiguration connectionConfiguration,
            Properties properties) {
        // Builds the query handler factory and the write processor from the configuration. The
        // other constructor takes them ready-made.
        this(archiveBaseUri, connection, new QueryHandlerFactory(connectionConfiguration
                .getQueryConfiguration(), new QueryFactory(
                AccessControlHelper.getInstance())), DataDescriptorProcessor
                .getInstance(connectionConfiguration.getWriteConfiguration()),
                properties);
    }

    protected CMISRepositoryConnection(String archiveBaseUri,
            CMISConnection connection, QueryHandlerFactory queryHandlerFactory,
            DataDescriptorProcessor dataDescriptorProcessor,
            Properties properties) {
        this.connection = connection;
        this.queryHandlerFactory = queryHandlerFactory;
        this.dataDescriptorProcessor = dataDescriptorProcessor;
        this.archiveBaseUri = archiveBaseUri;
        this.properties = properties;
        String rootPath = properties.getProperty("ROOT");
        String connectionString = archiveBaseUri + rootPath;
        this.folderLockKey = connectionString.intern();
        this.folderCreationLock = FOLDER_LOCK_CACHE.get(folderLockKey);
        // Because of putIfAbsent, the first instance for a location creates these caches and all
        // later ones with an equal location string reuse them.
        cmisIdCache = getIdCache(connectionString);
        this.documentCreationLocks = getDocumentLockCache(connectionString);
    }

    private static SimpleCache<String, CMISID> getIdCache(
            String connectionString) {
        return ID_CACHE.putIfAbsent(connectionString,
                new SimpleCache<String, CMISID>());
    }

    private static LockCache<String> getDocumentLockCache(
            String connectionString) {
        return DOCUMENT_LOCK_CACHE.putIfAbsent(connectionString,
                new LockCache<String>(AbstractReferenceMap.WEAK));
    }

    /**
     * Empties all three shared caches. Instances created before the call keep the lock and caches
     * they already hold, while later instances get new ones.
     */
    public static final void clearCache() {
        FOLDER_LOCK_CACHE.clear();
        DOCUMENT_LOCK_CACHE.clear();
        ID_CACHE.clear();
    }

    @Override
    public OperationResult writeData(IDataDescriptor metadata, Properties options)
            throws RepositoryException {

        // This check runs before any repository access. It, and a missing ROOT reported by
        // getRootPath, throw unwrapped because both happen outside the try.
        if (metadata == null) {
            throw new IllegalStateException("missing option metadata");
        }
        String rootPath = getRootPath();
        StringBuilder path = new StringBuilder(rootPath);
        try {

            // Items are handled in order and the path only grows. Each FOLDER nests one level
            // deeper and becomes the parent for the items after it. Example: root /archive with
            // FOLDER a, FOLDER b, DOCUMENT d yields /archive/a/b with d stored in b.
            List<CMISArchiveItem> cmisArchiveItems = dataDescriptorProcessor
                    .process(metadata);

            // The root folder must already exist, otherwise the whole write fails.
            CMISID currentFolderID = connection
                    .getObjectByPath(path.toString()).getID();

            for (CMISArchiveItem cmisArchiveItem : cmisArchiveItems) {
                switch (cmisArchiveItem.getBaseType()) {
                case DOCUMENT:
                    createDocument(path, currentFolderID, cmisArchiveItem);
                    break;
                case FOLDER:
                    currentFolderID = createFolder(path, currentFolderID,
                            cmisArchiveItem);
                    break;
                default:
                    break;
                }
            }
            return new OperationResultSuccess();
        } catch (Exception e) {
            throw new RepositoryException(
                    CMISRepositoryErrors.CRP_OPF.failedToAddArchive, e);
        }
    }

    protected CMISID createFolder(StringBuilder path, CMISID currentFolderID,
            CMISArchiveItem cmisArchiveItem) {
        // path is the caller's builder and is extended in place, so the next item in writeData
        // sees the deeper path.
        path.append('/').append(cmisArchiveItem.getName());
        String currentPath = path.toString();
        try {
            // The one lock per location serializes lookup-or-create, so concurrent writers do not
            // both create the same folder. A cached ID skips the repository lookup.
            folderCreationLock.lock();
            if (cmisIdCache.containsKey(currentPath)) {
                currentFolderID = cmisIdCache.get(currentPath);
            } else {
                currentFolderID = connection.getObjectByPath(currentPath)
                        .getID();
                cmisIdCache.put(currentPath, currentFolderID);
            }
        } catch (ObjectNotFoundException e) {
            // A not-found result means the folder is created under the parent passed in, and its
            // new ID is cached for later writes.
            currentFolderID = connection.createFolder(currentFolderID,
                    cmisArchiveItem.getProperties());
            cmisIdCache.put(currentPath, currentFolderID);
        } finally {
            folderCreationLock.unlock();
        }
        return currentFolderID;
    }

    protected void createDocument(StringBuilder path, CMISID folderID,
            CMISArchiveItem cmisArchiveItem) {
        String documentPath = path.toString() + "/" + cmisArchiveItem.getName();
        // Equal paths get the same lock from the shared cache. tryLock on a ReentrantLock also
        // succeeds when this thread already holds it.
        Lock docLock = documentCreationLocks.get(documentPath);
        // skipped when another thread is already writing this document
        if (docLock.tryLock()) {
            try {
                // The path lookup decides between create and update. A path that resolves to
                // something other than a document fails the cast.
                CMISDocument document = getDocument(documentPath);
                if (document == null) {
                    createNewDocument(folderID, cmisArchiveItem);
                } else {
                    updateDocument(document, cmisArchiveItem);
                }
            } finally {
                docLock.unlock();
            }
        }
    }

    private CMISDocument getDocument(String documentPath) {
        CMISDocument document;
        try {
            document = (CMISDocument) connection.getObjectByPath(documentPath);
        } catch (ObjectNotFoundException e) {
            document = null;
        }
        return document;
    }

    private CMISID createNewDocument(CMISID currentFolderID,
            CMISArchiveItem cmisArchiveItem) {
        CMISID documentID;
        // Items without a content stream are created from their properties alone.
        if (cmisArchiveItem.hasContentStream()) {
            documentID = connection.createDocument(currentFolderID,
                    cmisArchiveItem.getProperties(),
                    cmisArchiveItem.getContentStream());
        } else {
            documentID = connection.createDocument(currentFolderID,
                    cmisArchiveItem.getProperties());
        }
        return documentID;
    }

    private CMISID updateDocument(CMISDocument document,
            CMISArchiveItem cmisArchiveItem) {

        // Properties are updated first, and the returned object is the one whose content is
        // replaced. Content changes only when the item carries a stream.
        document = (CMISDocument) document.updateProperties(cmisArchiveItem
                .getProperties());
        CMISID documentID;
        if (cmisArchiveItem.hasContentStream()) {
            documentID = connection.updateDocumentContent(document,
                    cmisArchiveItem.getContentStream());
        } else {
            documentID = document.getID();
        }
        return documentID;
    }

    @Override
    public IQueryResult queryObjects(String queryName,
            IQueryParameters parameters, Properties options)
            throws RepositoryException {
        try {
            QueryHandler queryHandler = queryHandlerFactory.create(queryName);
            // Runs after the handler is created. It adds the tenant IDs to the caller's own
            // parameter object, so they are visible both to the handler and to the caller
            // afterwards.
            addTenantParameters(parameters);
            return queryHandler.execute(connection, parameters, options);
        } catch (CMISException e) {
            throw createRepositoryException(e,
                    CMISRepositoryErrors.CRP_OPF.failedToQueryCMIS);
        }
    }

    private IQueryParameters addTenantParameters(IQueryParameters parameters) {
        // A missing tenant property becomes an empty string rather than null.
        String userTenantID = properties.getProperty("userTenantID", "");
        String connectionTenantID = properties.getProperty(
                "connectionTenantID", "");

        parameters.put(new QueryParameter("userTenantID", userTenantID));
        parameters.put(new QueryParameter("connectionTenantID",
                connectionTenantID));

        return parameters;
    }

    @Override
    public void test() throws RepositoryException {
        try {
            // The test passes when the root folder can be fetched. Any failure, including a
            // missing ROOT, is reported as failedToTestConnection.
            String rootPath = getRootPath();
            connection.getObjectByPath(rootPath);
        } catch (Exception e) {
            throw createRepositoryException(e,
                    CMISRepositoryErrors.CRP_OPF.failedToTestConnection);
        }
    }

    private String getRootPath() {
        String rootPath = properties.getProperty("ROOT");
        if (rootPath == null) {
            throw new IllegalStateException("missing archive root path");
        }
        // Surrounding whitespace is removed, so a blank ROOT yields an empty path.
        rootPath = rootPath.trim();
        return rootPath;
    }

    @Override
    public boolean doesTestPermissions() {
        return false;
    }

    @Override
    public void setTimeCounter(IRepositoryTimer timer) {
    }

    @Override
    public void setDataSizeCounter(IRepositoryDataSizeCounter counter) {
    }

    @Override
    public void close() {
    }

    @Override
    public String getUrl() {
        return archiveBaseUri;
    }

    @Override
    public void clean() {
        throw new UnsupportedOperationException();
    }

    @Override
    public IRepositoryConnectionConfiguration getConnectionConfiguration() {
        throw new UnsupportedOperationException();
    }

    @Override
    public IGetDataResults getData() throws RepositoryException {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] fetchReportAccessPolicies(String reportStoreID)
            throws RepositoryException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteData(String objectID) throws RepositoryException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void copyData(String srcObjectID, String destObjectID)
            throws RepositoryException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Properties getProperties() {
        return properties;
    }

    @Override
    public boolean objectExists(String objectID) {
        throw new UnsupportedOperationException();
    }

    // an existing RepositoryException gets the message as detail and is rethrown
    private RepositoryException createRepositoryException(Exception e,
            Resource.Id id) throws RepositoryException {
        Message msg;
        msg = new Message(id);
        // Any other exception is wrapped with the message, gets its own message as a detail, and
        // is returned for the caller to throw.
        if (e instanceof RepositoryException) {
            ((RepositoryException) e).addDetail(msg);
            throw (RepositoryException) e;
        } else {
            RepositoryException newEx = new RepositoryException(msg, e);
            newEx.addDetail(e.getMessage());
            return newEx;
        }
    }
}
