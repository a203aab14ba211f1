package com.ibm.norbevia.aurora.api.model.physical.event;

import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;

import java.util.Date;

/**
 * A watcher reports changes to one physical model to its registered listeners. After dispose,
 * isDisposed returns true and the watcher may no longer be used. Change dates are tracked only
 * from creation onward, so a null date means no change was seen, not that nothing changed.
 * Asynchronous watchers update on their own thread, so listeners may be called off the user
 * thread.
 */
public interface IPhysicalModelWatcher
{	
	/**
	 * @return true if the watcher is being updated on a background thread, separate from the interactive user thread
	 */
	public boolean isAsynchronous();
	
	/**
	 * @return the model that the watcher was created with
	 */
	public IPhysicalModel getModel();
	
	/**
	 * @return the last time that the watcher was updated
	 */
	public Date getLastUpdate();

	/**
	 * If the model is based on a relational data source, the last date
	 * when data in the data base changed. This data is only available after a watcher 
	 * is created and after a data change event is detected; that is, it does not 
	 * look in the past to determine the last change date and time. This may be null
	 * if the model was created before the first data change.
	 * 
	 * @return null or the date/time of the last data change in the database
	 */
	public Date getLastDataChange();

	/**
	 * If the model is based on a relational data source, the last date
	 * when then relational model metadata changed. This data is only available after a watcher 
	 * is created and after a metadata change event is detected; that is, it does not 
	 * look in the past to determine the last change date and time. This may be null
	 * if the model was created before the first metadata change.
	 * 
	 * @return null or the date/time of the last metadata change in the database
	 */
	public Date getLastMetadataChange();
	
	/**
	 * @param errorOccurred Allow an implementation to know if an error occurred on the last execution so that it 
	 * can attempt to reconnect to the provider instead of running a query
	 * @return true if this data source is available
	 */
	public boolean isDataSourceAvailable(boolean errorOccurred);
	
	/** 
	 * Update model watcher data
	 * @return true if event occurs 
	 */
	public boolean update();
	/** Add a listener for event changes against the model
	 * @param listener
	 */
	public void addListener(IPhysicalModelEventListener listener);
	/** Remove a listener for event changes
	 * @param listener
	 */
	public void removeListener(IPhysicalModelEventListener listener);
	
        /** Determine if the watcher is disposed and may no longer be used
         * @return true if the watcher has been disposed.
         */
        public boolean isDisposed();

        /** Dispose a physical model watcher. To be used when the user no longer wants to monitor the model.
         */
	public void dispose();
}
