/*
 * Presents the caches of one cache manager whose names begin with a component id as a PDC grid. It
 * hands out a fresh EhSession over the shared manager on each getSession call.
 */
package com.ibm.norbevia.pdc.core.ehcache;

import com.ibm.norbevia.pdc.BackingMap;
import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.Session;
import com.ibm.norbevia.pdc.SessionContext;

import java.util.ArrayList;
import java.util.List;

public class EhPDCGrid implements PDCGrid {

	private final String componentId;

	private final CacheManagerDelegate cacheManager;

	public EhPDCGrid(CacheManagerDelegate cacheManager, String componentId) {
		this.cacheManager = cacheManager;
		this.componentId = componentId;
	}

	@Override
	public String getGridId() {
		return componentId;
	}

	@Override
	public Session getSession(SessionContext context) throws CacheException {
		return new EhSession(this, context, cacheManager);
	}

	@Override
	public List<String> getMapNames() {
		String[] mapNamesArray = cacheManager.getCacheNames();
		List<String> mapNamesList = new ArrayList<String>();
		for (String mapName : mapNamesArray) {
			// A plain prefix test: with componentId "app", both "app.users" and "apps" are kept.
			if (mapName.startsWith(componentId)) {
				mapNamesList.add(mapName);
			}
		}
		return mapNamesList;
	}

	@Override
	public BackingMap getBackingMap(String mapId) {
		// This grid offers no backing maps; callers get UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public void initialize() {
	}

}
