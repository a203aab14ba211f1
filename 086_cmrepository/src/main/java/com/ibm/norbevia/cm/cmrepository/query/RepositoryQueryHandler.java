/*
 * Contract shared by every query handler: answer one query from its parameters and connection
 * properties, or throw RepositoryException.
 */
package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

import java.util.Properties;

public interface RepositoryQueryHandler {

	IQueryResult queryObjects(IQueryParameters parameters, Properties connectionProperties) throws RepositoryException;

}
