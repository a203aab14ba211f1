/*
 * Gives the dispatcher loggers one shared helper that narrows an untyped request context to
 * BiBusRequestContextParameters, yielding null when the object is null or of another type.
 */
package com.ibm.norbevia.bux.dispatchercontroller.logging;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestContextParameters;

public class DispatcherBaseLogger {
//	 Returns the request parameters from the loggingcontext
	
	protected BiBusRequestContextParameters getRequestParameters(Object requestContextParameters) {
		BiBusRequestContextParameters returnValue = null;
		
		if (requestContextParameters != null) {
			if (requestContextParameters instanceof BiBusRequestContextParameters) {
				returnValue = (BiBusRequestContextParameters)requestContextParameters;
			}
		}
		
		return returnValue;
	}
}
