// Stand-in for the content manager's internals (content tasks): what an archival task's parts share.
package com.norbevia.cm.contentTasks.cleanupTask;

import com.norbevia.cm.backgroundTask.BackgroundTaskErrorReporter;

public class ArchivalTaskContext {
    private TaskSecurityContext securityContext;
    private StoreWithLockManager storeWithLockManager;
    private BackgroundTaskErrorReporter errorReporter;
    private ArchiveDataDescriptor dataDescriptor;

    public void addTaskSecurityContext(TaskSecurityContext context) { this.securityContext = context; }
    public void addStoreWithLockManager(StoreWithLockManager store) { this.storeWithLockManager = store; }
    public void addTaskErrorReporter(BackgroundTaskErrorReporter reporter) { this.errorReporter = reporter; }
    public void addDataDescriptor(ArchiveDataDescriptor descriptor) { this.dataDescriptor = descriptor; }

    public TaskSecurityContext getTaskSecurityContext() { return securityContext; }
    public StoreWithLockManager getStoreWithLockManager() { return storeWithLockManager; }
    public BackgroundTaskErrorReporter getTaskErrorReporter() { return errorReporter; }
    public ArchiveDataDescriptor getDataDescriptor() { return dataDescriptor; }
}
