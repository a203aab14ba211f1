/*
 * Base for write API calls; it keeps the caller's context for subclasses.
 */
package com.ibm.norbevia.fpm.common.graph;

abstract class BaseTransactionCall<K> implements ITransactionWriteAPICall<K> {

	protected IAPIContext<K> context;

	BaseTransactionCall(final IAPIContext<K> context) {
		this.context = context;
	}
}
