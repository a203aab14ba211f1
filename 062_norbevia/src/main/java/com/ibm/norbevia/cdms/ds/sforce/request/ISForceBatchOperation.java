package com.ibm.norbevia.cdms.ds.sforce.request;

import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;

/**
 * Represents an API operation to be batched in the sforce API
 *
 */
public interface ISForceBatchOperation <E> extends ISForceOperation<E> {
	/**
	 * The Salesforce API batch size.
	 */
	public final static int SFORCE_BATCH_SIZE = 200;
	
	/**
	 * 
	 * @param batchSize the desired batch size
	 * @return  An array of operations to be batched separately
	 */
	public ISForceBatchOperation<E>[] splitInputs (int batchSize);
	
	/**
	 * 
	 * @param output The output array from the different batched operations
	 * @return A merged output
	 */
	public E mergeOutputs(E[] output);
	
	/**
	 * For internal use only. executes the operation in batches of appropriate size.
	 * @return The result of the batched operation
	 * @throws SForceAPIException
	 */
	public E executeInBatches() throws SForceAPIException;
	
	/**
	 * For internal use only. execute one batch only
	 * @return The result of a batched operation
	 * @throws SForceAPIException
	 */
	public E executeBatch() throws SForceAPIException;
	
}
