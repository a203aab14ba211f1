// Stand-in for the content manager's internals (content tasks): a store with the lock manager to use on it.
package com.norbevia.cm.contentTasks.cleanupTask;

import com.norbevia.cm.locking.ICMLockManager;
import com.norbevia.cm.store.CMStore;

public class StoreWithLockManager {
    private final CMStore store;
    private final ICMLockManager lockManager;

    public StoreWithLockManager(CMStore store, ICMLockManager lockManager) {
        this.store = store;
        this.lockManager = lockManager;
    }

    public CMStore getStore() {
        return store;
    }

    public ICMLockManager getLockManager() {
        return lockManager;
    }
}
