package com.ibm.norbevia.internal.hts.notification;

import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Interface for the class that make the Delivery-Service calls.
 */
public interface DLSCaller 
{
    /**
     * Calls the delivery-service's run() API.
     * 
     * @param context				-   AbstractContext starting the execution.
     * @param options				-   Options to supply to the API.
     *
     * @return The response of the delivery-service.
     * 
     * @throws HumanTaskServiceException
     */
	public Object run(IAbstractContext context, Option[] options)
		throws HumanTaskServiceException;
	
	/**
     * Calls the delivery-service's run() API.
     * 
     * @param context				-   AbstractContext starting the execution.
     * @param searchPathObj			-   BiBus search path.
     * @param parameterValues		-   Array of ParameterValues to supply to the API
     * @param options				-   Options to supply to the API.
     *
     * @return The response of the delivery-service.
     * 
     * @throws HumanTaskServiceException
     */
	public Object run(IAbstractContext context, SearchPathSingleObject searchPathObj, 
			ParameterValue[] parameterValues, Option[] options)
		throws HumanTaskServiceException;
}
