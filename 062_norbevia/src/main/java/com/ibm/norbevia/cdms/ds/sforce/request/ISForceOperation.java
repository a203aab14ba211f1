package com.ibm.norbevia.cdms.ds.sforce.request;

import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;

/**
 * Represents an API operation to be submit through the sforce API.
 *
 */
public interface ISForceOperation<E> {
	/**
	 * Executes the requested operation.
	 * @return the result of the operation wrapped in E object
	 * @throws SForceAPIException
	 */
	public E execute()
			throws SForceAPIException;
	
	/**
	 * 
	 * @return An object that encapsulates the connection parameters of the sforce session.
	 */
	public SForceConnectionParams getConnectionParameters();
}
