package com.ibm.norbevia.aurora.api.model.cache;

import com.ibm.norbevia.aurora.core.util.IReleasable;

/**
 * Holds an IAssociativeModel in memory. The cache is designed to create and share a single IAssociativeModel by many
 * consumers with IModelWatcher receiving data and metadata change events.
 * <p/>
 * By default, the cached IAssociativeModel is immutable, changes must be made via IUndoRedoSandbox. In order to make change
 * to the cached IAssociativeModel, the caller MUST enable mutability on the cached IAssociativeModel for the duration for
 * changing the model.
 * <p/>
 * IModelWatcher implementations should avoid mutating the cached IAssociativeModel. Allowing child services to fire events
 * ensure that parents that hold to be watched. If a IModelWatcher wishes to make a change to a cached IAssociativeModel,
 * create a child IAssociativeModelReservation.
 */
public interface IAssociativeModelCache extends IReleasable {

    /**
     * Returns a reservation for the model under key, using factory to build the model when the
     * cache needs one.
     */
    public IAssociativeModelReservation reserveModel(Object key, IAssociativeModelFactory factory);

    /**
     * Release the cache and all IAssociativeModelReservation, child IAssociativeModelReservation, for this
     * IAssociativeModelCache.
     */
    @Override
    public void release();

}
