/*
 * Runs a cache session on top of Ehcache. Each map is a cache named by the grid id, a dot and the
 * map name, and it is created on first request. Transactions go through a controller fetched from
 * the shared cache manager. beginImpl must run before commitImpl, rollbackImpl or
 * isTransactionActive, because it sets the controller those methods use.
 */
package com.ibm.norbevia.pdc.core.ehcache;

import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.CacheMap;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.SessionContext;
import com.ibm.norbevia.pdc.core.AbstractCountersSession;
import com.ibm.norbevia.pdc.core.TransactionAlreadyActiveException;
import com.ibm.norbevia.pdc.core.TransactionException;

import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.transaction.local.LocalTransactionContext;

public class EhSession extends AbstractCountersSession {

	private final EhPDCGrid grid;
	private final SessionContext context;
	private final CacheManagerDelegate cacheManager;

	/**
	 * Assigned again on each beginImpl from the cache manager; commitImpl, rollbackImpl and
	 * isTransactionActive all work through this reference.
	 */
	private TransactionControllerDelegate txnController;

	public EhSession( final EhPDCGrid grid, final SessionContext context, final CacheManagerDelegate cacheManager) {
		this.grid = grid;
		this.context = context;
		this.cacheManager = cacheManager;
	}

	public void beginImpl() throws TransactionAlreadyActiveException, TransactionException {
		txnController = cacheManager.getTransactionController();
		txnController.begin();
	}

	public void commitImpl() throws CacheException {
		txnController.commit();
	}

	public CacheMap getMap(final String mapName) throws CacheException {
		// For grid id "orders" and map "items" the cache name is "orders.items"; getMapNames
		// strips this same prefix back off.
		String cacheName = grid.getGridId() + "." + mapName;

		Cache cache = cacheManager.getCache(cacheName);
		if (cache == null) {
			// After adding, the second lookup returns whatever cache the manager now holds under
			// that name rather than one built here.
			cacheManager.addCacheIfAbsent(cacheName);
			cache = cacheManager.getCache(cacheName);
		}

		return new EhCacheMap(cache, this);
	}

	public boolean isTransactionActive() {
		boolean isActive;
		LocalTransactionContext txnCtx = txnController.getCurrentTransactionContext();
		// Active only when a context exists and carries a transaction id; a context without an id
		// counts as inactive.
		if (txnCtx!=null && txnCtx.getTransactionId() != null)
			isActive = true;
		else
			isActive = false;
		return isActive;
	}

	public void rollbackImpl() throws CacheException {
		txnController.rollback();
	}

	public List<String> getMapNames() {
		// Lists only the caches of this grid, as map names without the grid prefix.
		String[] mapNamesArray = cacheManager.getCacheNames();
		String prefix = grid.getGridId() + ".";
		List<String> mapNames = new ArrayList<String>();
		for (String cacheName : mapNamesArray) {
			// "orders.items" yields "items", while "ordersX.items" is skipped because the prefix
			// includes the dot.
			if (cacheName.startsWith(prefix))
				mapNames.add(cacheName.substring(prefix.length()));
		}
		return mapNames;
	}

	public PDCGrid getPDCGrid() {
		return grid;
	}

	public SessionContext getSessionContext() {
		return context;
	}
}
