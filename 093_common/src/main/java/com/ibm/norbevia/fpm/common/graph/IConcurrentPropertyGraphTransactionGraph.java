package com.ibm.norbevia.fpm.common.graph;

/**
 * This interface serves as a separation of methods applicable for the Writeable
 * Ephemeral Graph owned by a transaction vs a traditional persistent graph
 * used in the graph store
 * 
 *
 * @param <K>
 */
public interface IConcurrentPropertyGraphTransactionGraph<K> extends
		IPropertyGraph<K> {
	/**
	 * Copy all the changes in this graph into its committedPropertyGraph and notify all the interested party about the changes
	 * 
	 */
	public void commit();
	
	/**
	 * This method goes through the current state of the graph and determine if it was modified (Added, Remove, Change) from the original
	 *  
	 * @return True is the graph has been modified. False if not
	 */
	public boolean hasChanges();
}
