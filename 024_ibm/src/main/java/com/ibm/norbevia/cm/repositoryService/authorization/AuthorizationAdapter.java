package com.ibm.norbevia.cm.repositoryService.authorization;

import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.http.HttpMethodFactory;
import com.norbevia.pogo.pdk.MessageContext;

/**
 * Interface implemented by all authorization adapters.
 * Authorization adapters are used to determine whether a
 * user has access to an object to perform the requested
 * operation. 
 * 
 *
 */
public interface AuthorizationAdapter {
	/**
	 * Access type strings passed through as accessRequired to the access control checks.
	 */
	public static final String WRITE_ACCESS = "write";
	public static final String READ_ACCESS = "read";
	public static final String TRAVERSE_ACCESS = "traverse";
	

	/**
	 * Returns true only when the caller, identified through the context, holds accessRequired on
	 * storeID.
	 */
	public boolean isGrantedAccess(String storeID, String accessRequired, MessageContext context, RepositoryConnection connection) throws RepositoryException;
	
	/**
	 * Checks whether the caller may see burst output described by resultObj.
	 */
	public boolean hasBurstAccess(MessageContext context, IQueryResultObjects resultObj, HttpMethodFactory httpMethodFactory) throws RepositoryException;
	
	public void setHttpMethodFactory(HttpMethodFactory httpMethodFactory);
}
