/*
 * Callbacks for walking a BackendGrid: visitGrid, then each chosen map with its entries, then
 * leaveGrid.
 */
package com.ibm.norbevia.pdc.local;

import java.util.List;
import java.util.Set;

public interface BackendGridVisitor {

	/**
	 * Null means every entry of each map.
	 */
	public abstract List<Object> getKeysToVisit();
	
	Set<String> getMapsToVisitForGrid(String gridId);
	public abstract void visitGrid(BackendGrid grid);
	public abstract void leaveGrid(BackendGrid grid);
	public abstract void visitMap(BackendMap map);
	public abstract void leaveMap(BackendMap map);
	public abstract void visitMapEntry(Object key, Object value);

}
