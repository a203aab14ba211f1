/*
 * Fallback handler that answers every query with the shared empty result, ignoring its arguments.
 * Being stateless, one instance is shared through getInstance.
 */
package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.EmptyQueryResult;

import java.util.Properties;

class NoOpQueryHandler implements RepositoryQueryHandler{
	
	private static final NoOpQueryHandler INSTANCE = new NoOpQueryHandler();

	@Override
	public IQueryResult queryObjects(IQueryParameters parameters,
			Properties connectionProperties)
					throws RepositoryException {
		return EmptyQueryResult.INSTANCE;
	}
	
	static NoOpQueryHandler getInstance(){
		return INSTANCE;
	}
	
}
