/*
 * Collects one map's write operations within a transaction, allowing at most one operation per
 * key.
 */
package com.ibm.norbevia.pdc.cm.server;

import com.ibm.norbevia.pdc.core.MapChange;
import com.ibm.norbevia.pdc.core.WriteOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMServerMapChange implements MapChange {
	private Map<Object, WriteOperation> writeOperations;
	private final String mapId;

	public CMServerMapChange(String mapId) {
		this.mapId = mapId;
		writeOperations = new HashMap<Object, WriteOperation>();
	}

	public String getMapId() {
		return mapId;
	}

	public List<WriteOperation> getWriteOperations() {
		// Returns a fresh list, so callers cannot change the stored operations through it; its
		// order follows HashMap iteration.
		return new ArrayList<WriteOperation>(writeOperations.values());
	}

	public void addWriteOperation(WriteOperation operation) {
		// put has already replaced the earlier operation when the exception is thrown, so after a
		// duplicate the newer operation is the one kept.
		if (writeOperations.put(operation.getKey(), operation) != null) {
			throw new IllegalStateException("Two actions on same key '"
					+ operation.getKey().toString() + "' in map '" + mapId
					+ "' in same transaction");
		}
	}

	public boolean hasWriteOperations() {
		return !writeOperations.isEmpty();
	}
}
