/*
 * Sends one request to the delivery service and returns its response object. The two-argument run
 * passes a null search path and null parameter values to the four-argument form. That form builds
 * job headers from the calling context's BiBus header and opens a port for that request. The
 * finally block closes the port whether or not the call succeeds, and any exception goes to
 * Utils.throwHumanTaskServiceException.
 */
package com.ibm.norbevia.internal.hts.notification;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.ParameterValue;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.ports.ServiceAPI;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

/**
 * Implementation of the DLSCaller interface that wraps call to the Delivery-Service.
 */
public class DLSCallerImpl implements DLSCaller 
{
	public Object run(IAbstractContext context, Option[] options)
		throws HumanTaskServiceException
	{
		return this.run(context, null, null, options);
	}
	
	public Object run(IAbstractContext context, SearchPathSingleObject searchPathObj, 
			ParameterValue[] parameterValues, Option[] options)
		throws HumanTaskServiceException 
	{
		ServiceAPI deliverService = null;
		Object deliverObject = null;
		
		try
		{
			// The caller's header is wrapped in JobBiBusHeaders, so the service runs with the
			// calling user's identity.
			BiBusHeader userBiBusHeader = context.getHeader().getBiBusHeader();
			JobBiBusHeaders jobHeader = new JobBiBusHeaders(userBiBusHeader);
            // The port is looked up by the fixed service name "deliveryService".
            deliverService = Client.instance().getServiceAPI( jobHeader, "deliveryService");
        
            deliverObject = deliverService.run(searchPathObj, parameterValues, options);    		
		}
		catch(Exception e)
		{    			
			Utils.throwHumanTaskServiceException(e);		
		}
		finally 
    	{                
    		// This is still null if the header lookup or getServiceAPI failed, so there is no port
    		// to close.
    		if(deliverService != null)
        	{
                deliverService.close();
        	}
    	}
		// If the exception helper returns without throwing, this is still null.
		return deliverObject;		
	}	
}
