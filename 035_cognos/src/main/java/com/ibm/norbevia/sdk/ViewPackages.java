package com.ibm.norbevia.sdk;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.OrderEnum;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;

import java.rmi.RemoteException;

/**
 * Lists the packages (and folders) that a search path names in the content store.
 */
public class ViewPackages {

	/**
	 * The objects at the search path with their name, search path and store id, in name order.
	 * A failed query (no connection, a fault of the server) throws an IllegalStateException.
	 */
	public BaseClass[] getPackages(String searchPath, CRNConnect connection) {
		// Checked before the query so the error names the dispatcher URL instead of failing on a
		// null port.
		if (connection.getCMService() == null) {
			throw new IllegalStateException("No connection to the content manager at " + connection.getDispatcherUrl());
		}
		PropEnum[] props = new PropEnum[] {PropEnum.defaultName, PropEnum.searchPath, PropEnum.storeID};
		// A single sort key: the default name, ascending.
		Sort[] sort = new Sort[] {new Sort()};
		sort[0].setOrder(OrderEnum.ascending);
		sort[0].setPropName(PropEnum.defaultName);
		try {
			return connection.getCMService().query(new SearchPathMultipleObject(searchPath), props, sort, new QueryOptions());
		} catch (RemoteException e) {
			// The search path is kept in the message so the failing query can be told apart.
			throw new IllegalStateException("Cannot query " + searchPath + ": " + e.getMessage(), e);
		}
	}
}
