package com.ibm.norbevia.aurora.api.storage.data;

import com.ibm.norbevia.aurora.api.storage.StorageException;
import com.ibm.norbevia.aurora.api.storage.data.pmta.ILocalPMTAStorage;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ILocalTabularStorage;

import java.util.Collection;

/**
 * Contract provided by the storage layer to manage local storages
 * 
 * ILocalDataStorage providers must implement the ILocalDataRepositoryProvider
 * interface and register it at the IServiceRegistry.
 */
public interface ILocalDataRepository
{
	/**
	 * Returns all known local storages.
	 * 
	 * @return
	 */
	Collection<ILocalDataStorage> getStorages();
	
	/**
	 * Returns the local data storage associated with the given UUID.
	 * Returns null, if no such storage exists.
	 * 
	 * @param uuid
	 * @return
	 */
	ILocalDataStorage getStorage(String uuid);

	/**
	 * Create a new tabular local data storage.
	 * The storage is not registered in the repository and its physical artifacts are not yet created
	 * 
	 * @return
	 */
	ILocalTabularStorage createTabularStorage()
		throws StorageException;
	
	/**
	 * Create a new tabular local data storage with a given name.
	 * The storage is not registered in the repository and its physical artifacts are not yet created
	 * 
	 * @return
	 */
	ILocalTabularStorage createTabularStorage(String name)
		throws StorageException;

	/**
	 * Remove all registered local data storage objects from the repository.
	 * Their physical artifacts will not be touched.
	 */
	void clear();

	/**
	 * Create a new local PMTA (dimensional) storage; fails when the PMTA bridge is not available.
	 */
	ILocalPMTAStorage createPMTAStorage()
		throws StorageException;

}
