/*
 * Adds an Authorization header to each outgoing request that does not already carry one, without
 * waiting for a server challenge, and then passes the request down the handler chain. The
 * credential string is built once from the user name and password held by the superclass, using
 * its getEncodedString. It is cached on the handler instance and reused for every later request.
 */
package com.ibm.wa.webclient.wink;

import javax.ws.rs.core.MultivaluedMap;

import org.apache.wink.client.ClientAuthenticationException;
import org.apache.wink.client.ClientRequest;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.handlers.AbstractAuthSecurityHandler;
import org.apache.wink.client.handlers.ClientHandler;
import org.apache.wink.client.handlers.HandlerContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreemptiveBasicAuthSecurityHandler extends AbstractAuthSecurityHandler implements ClientHandler {

		public static final String AUTHORIZATION_HEADER = "Authorization";
		
	    private static final Logger LOG = LoggerFactory
	            .getLogger(PreemptiveBasicAuthSecurityHandler.class);

	    public ClientResponse handle(ClientRequest request, HandlerContext context) throws Exception {
	        
	        MultivaluedMap<String, String> headers = request.getHeaders();
	        
	        // Requests that already carry Authorization, or that have no header map, are passed on
	        // unchanged.
	        if (headers != null && !headers.containsKey(AUTHORIZATION_HEADER)) {
	            
	    		// Once set, the cached value is reused even if the user name or password fields
	    		// change later.
	    		if (handlerEncodedCredentials == null) {
	    			if (handlerUsername != null && handlerPassword != null) {
	    				handlerEncodedCredentials = getEncodedString(handlerUsername, handlerPassword);
	    				LOG.info("Setting Authorization header.");
	    			} else {
	                    LOG.error("Handler is not initialized with both a user name and a password.");
	                    // Throwing here stops the request before it reaches the chain. Nothing is
	                    // cached, so the next call checks the fields again.
	                    throw new ClientAuthenticationException("Handler is not initialized with both a user name and a password.");
	    			}
	    		}
		        // putSingle replaces any existing values under this name with the single
		        // credential value.
		        headers.putSingle(AUTHORIZATION_HEADER, handlerEncodedCredentials);		            
	        }
	        
	        return context.doChain(request);
	    }

	}
