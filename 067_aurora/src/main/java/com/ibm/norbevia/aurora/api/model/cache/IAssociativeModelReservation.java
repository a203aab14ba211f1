package com.ibm.norbevia.aurora.api.model.cache;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.physical.event.IPhysicalModelWatcher;

import java.util.Date;

/**
 * A reservation of an associative model from the {@link IAssociativeModelCache}.
 */
public interface IAssociativeModelReservation
{
    /**
     * 
     * @return The cache in which the associative model was reserved.
     */
    IAssociativeModelCache 
    getCache();
    
    /**
     * 
     * @return The cache key used to look up the model.
     */
    Object
    getCacheKey();
    
    /**
     * 
     * @return The associative model that was generated.
     */
    IAssociativeModel
    getModel();

    /**
     * If {@link #isAvailable()} is false, this indicates that the model is stale and requires refresh.
     * <p>
     * The reservation should be released by calling {@link #release()} so that the model can be
     * released from the cache.
     * </p>
     * @return false if the underlying model data sources have changed.
     */
    boolean
    isAvailable();
    
    /**
     * This method can be used to determine which aspect of the model is stale by comparing
     * the model creation time with {@link #getLastMetadataChange()} or
     * {@link #getLastDataChange()}.
     * @return If isAvailable is false, this method determines whether or not the whole model needs to be regenerated.
     * Model should be regenerated if stale is true.
     */
    boolean
    isStale();
    
    /** @return the date/time at which an event occurred that indicated that the metadata of the model has changed. 
     * If null, then we don't know whether or not the metadata have changed since model generation
     */
    Date
    getLastMetadataChange();
    
    /** @return the date/time at which an event occurred that indicated that the data of the model has changed. 
     * If null, then we don't know whether or not the data have changed since model generation */
    Date
    getLastDataChange();
    
    /**
     * 
     * @return If {@link #isAvailable()} is false, this gives a list of the watchers which 
     * indicate which of the data sources that
     * the model is based on are no longer available. null if {@link #isAvailable()} is true.
     */
    IPhysicalModelWatcher[] 
    getWatchers();
    
    /**
     * 
     * @return Zero if the reservation can be released using {@link #release()} without an effect. Otherwise
     * the method returns the total number of reservations outstanding (including this reservation.)
     */
    int
    reservationCount();
    
    /**
     * Release a reservation of a model. Model may no longer be used after this call. 
     */
    void
    release();
}
