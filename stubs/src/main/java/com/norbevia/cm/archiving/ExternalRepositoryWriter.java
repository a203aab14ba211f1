// Stand-in for the content manager's internals (cm.archiving): writes an output, with its report's and version's properties, through the repository plugin.
package com.norbevia.cm.archiving;

import com.norbevia.cm.contentTasks.actions.IArchivalTaskActionBuilder;
import com.norbevia.cm.contentTasks.cleanupTask.ArchivalTaskContext;
import com.norbevia.cm.properties.CMProperty;
import com.norbevia.cm.repositoryPluginAPI.DataObject;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cm.server.CMException;
import com.norbevia.cm.store.CMStore;
import com.norbevia.cm.store.path.CMStoreXPath;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Properties;

public class ExternalRepositoryWriter implements IExternalRepositoryWriter {
    private final ArchivalTaskContext context;
    private final IArchivalTaskActionBuilder builder;
    private IArchivedDataConfiguration configuration;
    private String tenantID;

    public ExternalRepositoryWriter(ArchivalTaskContext context, IArchivalTaskActionBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    public void initialize(IArchivedDataConfiguration configuration, int tenantID) {
        this.configuration = configuration;
        this.tenantID = tenantID == 0 ? "" : String.valueOf(tenantID);
    }

    public void archiveArchivableClassObject(String objectSearchPath) throws CMException {
        CMStore store = context.getStoreWithLockManager().getStore();
        CMStore.Item output = store.find(new CMStoreXPath(objectSearchPath));
        if (output == null || output.getData() == null) {
            throw new CMException("cmArchivingNoOutput", new CMException.Parm[] {new CMException.Parm("OBJECT", objectSearchPath)});
        }
        CMStore.Item version = output.getParent();
        CMStore.Item report = version.getParent();
        DataDescriptor d = new DataDescriptor();
        d.addProperty("documentObjectClass", "output");
        d.addProperty("documentObjectID", output.getStoreID());
        d.addProperty("reportOutputStoreID", output.getStoreID());
        d.addProperty("reportStoreID", report.getStoreID());
        d.addProperty("reportSearchPath", report.getSearchPath());
        d.addProperty("reportVersionDefaultName",
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(version.getCreationTime().getTime()));
        d.addProperty("executionTime", version.getCreationTime());
        d.addProperty("userTenantID", tenantID);
        add(d, "defaultName", report.getName());
        Object description = report.get(CMProperty.DESCRIPTION);
        add(d, "defaultDescription", description == null ? "" : description);
        add(d, "locale", output.get(CMProperty.LOCALE));
        add(d, "format", output.get(CMProperty.FORMAT));
        add(d, "contentType", output.get(CMProperty.DATA_TYPE));
        byte[] data = output.getData();
        d.addProperty("data", new DataObject(new ByteArrayInputStream(data), data.length));
        try {
            builder.getConnectionProvider().getConnection(builder.getConnectionString(), tenantID)
                    .writeData(d, new Properties());
        } catch (RepositoryException e) {
            throw new CMException(e, "cmArchivingWriteFailed", new CMException.Parm[] {
                    new CMException.Parm("REPOSITORY", builder.getRepositoryName()) });
        }
    }

    private void add(DataDescriptor d, String name, Object value) {
        if (value != null && configuration.isArchived(name)) {
            d.addProperty(name, value);
        }
    }
}
