package com.ibm.norbevia.cm.ecm.cmis.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.ibm.norbevia.cm.ecm.cmis.CMISConnection;

import java.util.Properties;

/**
 * QueryHandlers implement a coherent functionality including without limitation the following
 * - execute one or many queries
 * - execute conditional queries
 * - convert result objects in IQueryResult
 * 
 */
public interface QueryHandler {

	/**
	 * Credentials are passed alongside the connection so a handler can act on them per request.
	 */
	public IQueryResult execute(CMISConnection connection, IQueryParameters parameters, Properties credentials);

}
