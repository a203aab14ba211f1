/*
 * Adapts a CMRepository to the RepositoryConnection interface by forwarding most calls to it.
 * Queries always use the properties given at construction rather than the per-call options. The
 * timer set here goes to the repository, which runs it around each write. Object IDs are checked
 * locally against a fixed pattern, and getData and fetchReportAccessPolicies throw
 * UnsupportedOperationException.
 */
package com.ibm.norbevia.cm.cmrepository;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryConnectionConfiguration;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IGetDataResults;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryDataSizeCounter;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryTimer;
import com.norbevia.cm.repositoryPluginAPI.OperationResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;

import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class CMRepositoryConnection implements RepositoryConnection {

    /**
     * Matches a lowercase "i" followed by exactly 32 hex digits of either case, so a valid ID is
     * 33 characters long.
     */
    private static final String GUID_REGEX = "i[0-9A-Fa-f]{32}";
    private static final Pattern GUID_PATTERN = Pattern.compile(GUID_REGEX);

    private final Properties properties;
    private final CMRepository repository;

    public CMRepositoryConnection(CMRepository repository, Properties properties) {
        this.repository = repository;
        this.properties = properties;
    }

    @Override
    public void close() {}

    @Override
    public Properties getProperties() {
        return properties;
    }

    @Override
    public String getUrl() {
        return repository.getRepositoryBaseUri().toString();
    }

    @Override
    public OperationResult writeData(IDataDescriptor metadata, Properties options) throws RepositoryException {
        // The repository rejects null metadata and wraps any other failure in a
        // RepositoryException.
        return repository.writeData(metadata);
    }

    public void setTimeCounter(IRepositoryTimer timeCounter) {
        this.repository.setTimeCounter(timeCounter);
    }

    public void setDataSizeCounter(IRepositoryDataSizeCounter bytesCounter) {
        // Not implemented
    }

    @Override
    public IQueryResult queryObjects(String queryName, IQueryParameters parameters, Properties options) throws RepositoryException {
        // The connection's stored properties are passed instead of the options argument.
        return repository.queryObjects(queryName, parameters, this.properties);
    }

    public IRepositoryConnectionConfiguration getConnectionConfiguration() {
        return repository.getPluginContainer().getConnectionConfiguration();
    }

    @Override
    public void clean() {}

    @Override
    public IGetDataResults getData() throws RepositoryException {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] fetchReportAccessPolicies(String reportStoreID) throws RepositoryException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean validate(String ID) {
        // Null or empty IDs fail. "default" passes in any letter case before the pattern is tried,
        // and an ID starting with uppercase "I" fails.
        if ( StringUtils.isEmpty(ID) )
           return false;
        else if ("default".equalsIgnoreCase(ID))
            return true;
        return GUID_PATTERN.matcher(ID).matches();
    }

    @Override
    public void test() throws RepositoryException {
        try {
            // Checks access to the export directory, asking for stronger access when full access
            // is required.
            repository.test();
        }
        catch(Exception e) {
            Message msg = new Message(CMRepositoryErrors.CRP_OPF.failedToTestConnection);
            // Repository exceptions are rethrown with the failure message added as a detail, and
            // any other exception is wrapped.
            if(e instanceof RepositoryException) {
                ((RepositoryException)e).addDetail(msg);
                throw (RepositoryException)e;
            }
            RepositoryException newEx = new RepositoryException(msg, e);
            newEx.addDetail(e.getMessage());
            throw newEx;
        }
    }

    @Override
    public void deleteData(String objectID) throws RepositoryException {
        // Only marks the object for deletion by the trash collector; its files are not removed
        // here.
        this.repository.deleteData(objectID);
    }

    @Override
    public void copyData(String srcObjectID, String destObjectID) throws RepositoryException {
        // The copy fails when the source data or metadata file is missing.
        this.repository.copyData(srcObjectID, destObjectID);
    }

    @Override
    public boolean objectExists(String objectID) throws RepositoryException {
        // An object exists when its metadata file is readable.
        return this.repository.objectExists(objectID);
    }

    @Override
    public boolean doesTestPermissions() {
        // True only when no export location is configured, that is, when it is null or has an
        // empty name.
        return !this.repository.isEOSConfigured();
    }
}
