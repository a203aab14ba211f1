package com.ibm.norbevia.aurora.qls.storage;

import com.ibm.norbevia.aurora.api.storage.StorageException;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataRepository;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataStorage;
import com.ibm.norbevia.aurora.api.storage.data.pmta.ILocalPMTAStorage;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ILocalTabularStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The QLS's local storages by UUID. Each tabular storage is a relational database of its own, an
 * embedded Derby database held in memory.
 */
public class LocalDataRepository implements ILocalDataRepository
{
	private final Map<String, ILocalDataStorage> mStorages = new LinkedHashMap<String, ILocalDataStorage>();

	@Override
	public synchronized Collection<ILocalDataStorage> getStorages()
	{
		// A copy is returned, so callers can iterate without the lock while storages are added or
		// removed.
		return new ArrayList<ILocalDataStorage>(mStorages.values());
	}

	/**
	 * Returns null for an unknown UUID; a storage that was destroyed is no longer known.
	 */
	@Override
	public synchronized ILocalDataStorage getStorage(String uuid)
	{
		ILocalDataStorage storage = mStorages.get(uuid);
		// Destroyed storages are forgotten lazily, here on lookup. getStorages still lists them
		// until they are looked up or cleared.
		if (storage instanceof LocalTabularStorage && ((LocalTabularStorage) storage).isDestroyed()) {
			mStorages.remove(uuid);
			return null;
		}
		return storage;
	}

	@Override
	public ILocalTabularStorage createTabularStorage() throws StorageException
	{
		// No lock is needed here; the overload it calls is synchronized.
		return createTabularStorage(null);
	}

	@Override
	public synchronized ILocalTabularStorage createTabularStorage(String name) throws StorageException
	{
		// The random UUID is both the map key and the in-memory database name, so each storage
		// gets its own database.
		String uuid = UUID.randomUUID().toString();
		// If opening the database throws, nothing is added to the map.
		LocalTabularStorage storage = new LocalTabularStorage(uuid, name);
		mStorages.put(uuid, storage);
		return storage;
	}

	/**
	 * No PMTA bridge is here (see QueryLogicalStorageImpl.isPMTABridgeAvailable).
	 */
	@Override
	public ILocalPMTAStorage createPMTAStorage() throws StorageException
	{
		throw new StorageException("The PMTA bridge is not available");
	}

	/**
	 * Destroys every storage and forgets them.
	 */
	@Override
	public synchronized void clear()
	{
		for (ILocalDataStorage storage : mStorages.values()) {
			try {
				// A failure to destroy one storage does not stop the others.
				storage.destroy();
			}
			catch (StorageException ex) {
				// the others are still destroyed
			}
		}
		mStorages.clear();
	}
}
