/*
 * Authenticates an annotation request. It takes the BiBus header from the request envelope in the
 * message context, wraps it as job headers, and passes it to the authenticator returned by
 * AuthenticatorFactory. Security failures are rethrown as AnnotationAuthenticationException, and
 * client failures as AnnotationServiceException carrying the SDK client error code.
 */
package com.ibm.norbevia.internal.annotations.users;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.security.AuthenticatorFactory;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.BiBusUtilities;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationAuthenticationException;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.metrics.AnnotationPerfMBeanImpl;

import java.util.Date;

/**
 * Authenticates the user by taking the BiBus headers from the request envelope
 * and passing them down to the underlying JSM authenticator.
 * 
 * 
 */

public class AuthenticatorImpl implements Authenticator
{

	public AuthenticatorImpl()
	{

	}

	public void authenticate(MessageContext mc) throws AnnotationServiceException
	{
		
		// The envelope must be stored under the "request.envelope" property; a value of another
		// type makes this cast throw ClassCastException.
		BIBusEnvelope request_envelope = (BIBusEnvelope) mc.getProperty("request.envelope");
		BiBusHeader bus_header = BiBusUtilities.retrieveHeader(request_envelope);
		JobBiBusHeaders jobBusHeaders = new JobBiBusHeaders(bus_header);

		// Taken before the call so that the finally block can record the elapsed time as
		// content-manager time, whether authentication succeeds or throws.
		Date perf_start = new Date();//For performance data
		
		try
		{
			AuthenticatorFactory.getInstance().authenticate(jobBusHeaders);  
		}
		catch (EMFSecurityException ex)
		{
			throw new AnnotationAuthenticationException(ex);
		}
		catch (SDKClientException inner_ex)
		{
			throw new AnnotationServiceException(AnnotationI18NCode.SDK_CLIENT_EXCEPTION,
				inner_ex);
		}
		finally
		{
			AnnotationPerfMBeanImpl.getInstance().updateTimeInCM(perf_start, new Date()); //For performance data			
		}
	}
}
