package com.ibm.norbevia.internal.hts.service.ws_ht;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.util.List;

public interface IHandlerMap {
	/**
	 * @param operation operation name
	 * @return the IAPIHandler associated with a given operation
	 */
	public abstract IAPIHandler getHandler(String operation)
			throws HumanTaskServiceException;

	/**
	 * set the handler that is to be used for a given operation
	 * 
	 * @param operation
	 * @param handler the APIHandler to be used
	 */
	public abstract void setHandler(String operation, APIHandler handler);

	/**
	 * Clears the registered operation mappings.
	 */
	public abstract void reset();
	
	/**
	 * builds a map of operationName to the class that can consume such api calls.
	 * @param taskClass
	 * @throws HumanTaskServiceException
	 */
	public void registerTaskClass(HTSTaskclass taskClass)
			throws HumanTaskServiceException;

	/**
	 * Return the operations that a handler supports
	 * @param handlerClass the handler class searching for
	 * @return the operation names "getTask","forward", etc..
	 */
	public List<String> getOperationsForHandler(Class handlerClass);

}
