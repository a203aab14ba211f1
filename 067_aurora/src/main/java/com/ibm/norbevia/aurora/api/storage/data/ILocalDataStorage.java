package com.ibm.norbevia.aurora.api.storage.data;

import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;
import com.ibm.norbevia.aurora.api.storage.StorageException;
import com.ibm.icu.util.ULocale;

/**
 * Contract provided by the storage layer to manage local storages
 * 
 * ILocalDataStorage providers must implement the ILocalDataRepositoryProvider
 * interface and register it at the IServiceRegistry.
 */
public interface ILocalDataStorage
{
	/**
	 * Returns UUID identifying the ILocalDataStorage.
	 * 
	 * @return
	 */
	String getUUID();
	
	/**
	 * Returns the connection specification of the ILocalDataStorage
	 * 
	 * @return
	 */
	IConnectionSpec getConnectionSpec();

	/**
	 * Indicates whether ILocalDataStorage is dimensional.
	 * 
	 * @return
	 */
	boolean isDimensional();
	
	/**
	 * Indicates whether ILocalDataStorage is tabular.
	 * 
	 * @return
	 */
	boolean isTabular();
	
	
	/**
	 * Clears the ILocalDataStorage, i.e. deletes all data in the ILocalDataStorage.
	 * The ILocalDataStorage object itself remains usable afterwards. 
	 */
	void clear()
		throws StorageException;

	/**
	 * Destroys the ILocalDataStorage.
	 * The ILocalDataStorage object itself should not be used anymore afterwards.
	 * Its physical artifacts normally should be deleted.
	 */
	void destroy()
		throws StorageException;

	/**
	 * Create the IPhysicalModel for this IConnectionSpec 
	 * and is used by the extrinsic concept score to auto-extend the IPhysicalModel.
	 * 
	 * @return IPhysicalModel
	 */
	IPhysicalModel buildPhysicalModel(
			String modelName,
			ULocale locale);
}
