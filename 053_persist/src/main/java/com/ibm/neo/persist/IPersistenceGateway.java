/*
 * Declares the backend entry point. It gives access to catalogs (all of them, by name, the default
 * one, or one per tenant id), generates and checks ids, and is released with dispose.
 */
package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONObjectId;

import java.util.List;

public interface IPersistenceGateway {

	public List<ICatalog> listCatalogs() throws PersistenceException;

	public ICatalog getCatalogByName(String catalogName) throws PersistenceException;

	public ICatalog getDefaultCatalog() throws PersistenceException;

	/**
	 * PersistenceService calls this with the session's tenant id before it names or lists tenant
	 * databases.
	 */
	public ICatalog getTenantCatalog(String tenantId) throws PersistenceException;

	// **************************************
	// Id Generation
	// **************************************

	public IONObjectId generateId();

	public boolean validateId(IONObjectId id);

	// **************************************
	// Disposal
	// **************************************

	public void dispose();

}
