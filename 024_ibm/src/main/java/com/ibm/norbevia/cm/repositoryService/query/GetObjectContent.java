/*
 * Runs the repository query "getObjectContent", adding the document ID as "objectID" to either a
 * new parameter set or one the caller supplies.
 */
package com.ibm.norbevia.cm.repositoryService.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

import java.util.Properties;

public class GetObjectContent implements RepositoryQuery {

	private final String documentID;
    private final RepositoryServiceQueryParameters parameters;

    public GetObjectContent(String documentID) {
        this(documentID, new RepositoryServiceQueryParameters());
    }
    
    public GetObjectContent( String documentID, RepositoryServiceQueryParameters parameters) {
		this.documentID = documentID;
		this.parameters = parameters;
	}

	@Override
	public IQueryResult execute(RepositoryConnection connection)
			throws RepositoryException {
		// This writes into the caller's parameter object, so a supplied set is changed on every
		// execute.
		parameters.add("objectID", documentID);
		// No query options are ever passed; the set is empty on each call.
		Properties queryOptions = new Properties();
		IQueryResult result = null;
		String queryName = getQueryName();
		result = connection.queryObjects(queryName, parameters, queryOptions);
		return result;
	}
	
	private String getQueryName(){
		return "getObjectContent";
	}
}
