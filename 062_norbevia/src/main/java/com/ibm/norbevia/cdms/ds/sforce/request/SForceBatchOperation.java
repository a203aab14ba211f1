package com.ibm.norbevia.cdms.ds.sforce.request;

import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;

import java.lang.reflect.Array;

/**
 * An Sforce API operation that breaks-down the given input into separate operations,
 * executes each operation separately and then merges the result into one output.
 *
 */
public abstract class SForceBatchOperation<E> implements ISForceBatchOperation<E> {
	private int batchSize;
	private Class outputType;
	public SForceBatchOperation(Class outputType, int batchSize){
		this.batchSize = batchSize;
		this.outputType = outputType;
	}
	public final E execute() throws SForceAPIException {
		return executeInBatches();		
	}
	
	public final E executeInBatches() throws SForceAPIException {
		ISForceBatchOperation<E>[] inputs = splitInputs(batchSize);
		// A runtime array of outputType is needed because E is erased. outputType must match E, or
		// storing a result throws ArrayStoreException.
		E[] output = (E[]) Array.newInstance(outputType, inputs.length);
		int index = 0;
		// Batches run one after another in split order, and the first failure aborts the rest
		// without merging.
		for(ISForceBatchOperation<E> input: inputs){
			output[index] = input.executeBatch();
			index++;
		}
		return mergeOutputs(output);
	}
	
}
