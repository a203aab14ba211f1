package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.ibm.norbevia.cm.ecm.cmis.CMISConnection;
import com.ibm.norbevia.cm.ecm.cmis.CMISObject;

import java.util.Collection;

/**
 * Queries implementing this interface supports the following functionality
 * - Executes the query
 * - Returns properties that should be fetched from CM server
 * 
 */
public interface Query {

	/**
	 * Returns the objects the query produced; the parameters carry values extracted from earlier
	 * queries in the same handler.
	 */
	public Iterable<CMISObject> execute(CMISConnection connection, IQueryParameters parameters);
	/**
	 * These properties decide what is read back from each result object.
	 */
	public Collection<IRepositoryObjectProperty> getReturnProperties();

}
