package com.ibm.neo.persist;

import java.util.List;

/**
 * Represents a logical catalog or connection instance which contains
 * databases from the persistence gateway.
 */
public interface ICatalog
{
	/**
	 * The gateway this catalog was obtained from.
	 */
	public IPersistenceGateway getGateway();
	
	/**
	 * Gets the name of the catalog.
	 */
	public String getName() ;
	
	/**
	 * Checks to see if a database with the given name is present.
	 * 
	 * @param databaseName
	 */
	public boolean databaseExists( String databaseName )
		throws PersistenceException;

	/**
	 * Lists the names of the databases in this catalog.
	 */
	public List<String> listDatabaseNames()
		throws PersistenceException;
	
	/**
	 * Gets the database with the given name.
	 */
	public IDocumentDatabase getDatabase( String name )
		throws PersistenceException;
	
	/**
	 * Drops the database with the given name.
	 */
	public void dropDatabase( String name )
		throws PersistenceException;

}
