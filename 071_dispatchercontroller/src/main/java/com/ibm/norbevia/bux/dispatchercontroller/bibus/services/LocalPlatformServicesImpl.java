/*
 * Exposes the local bus platform through the widget processor's platform-services interface by
 * passing each call to one platform handle. When that handle is null, invoke does nothing and the
 * other methods return null.
 */
package com.ibm.norbevia.bux.dispatchercontroller.bibus.services;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusPlatformServices;
import com.ibm.norbevia.bux.service.atom.widget.processor.util.LocalPlatformServices;

import java.util.Map;

public  class LocalPlatformServicesImpl  implements LocalPlatformServices {
	
	/**
	 * Shared by all instances and fetched during class initialization, so a platform that becomes
	 * available later is not picked up.
	 */
	private static BiBusPlatformServices theLocalPlatform = BiBusPlatformServices.getBiBusPlatformServices();


	public void invoke_dom4j(Object requestHandle, Object envelopeHandle, String handlerName, Map<String, String> params) {
		if(theLocalPlatform!=null)
			theLocalPlatform.invokeLocalService_dom4j(requestHandle, envelopeHandle, handlerName, params);
	}

	public String getNodeId() {
		String ret =null;
		if(theLocalPlatform!=null)
			ret =  theLocalPlatform.getNodeId();
		return ret;
	}

	public Object getRequestEnvelope_dom4j(Object requestHandle) {
		Object ret=null;
		if(theLocalPlatform!=null)
			ret =   theLocalPlatform.getRequestEnvelope_dom4j(requestHandle);
		return ret;
	}

	public Object copyRequestEnvelope_dom4j(Object envelopeHandle) throws Exception {
		Object ret = null;
		if(theLocalPlatform!=null)
			ret=  theLocalPlatform.copyRequestEnvelope_dom4j(envelopeHandle);
		return ret;
	}

}
