/*
 * Wraps an enumeration of bus request parts so callers see request parts, creating one adapter for
 * each element as nextElement is called.
 */
package com.ibm.norbevia.bux.dispatchercontroller;

import com.ibm.norbevia.bux.http.RequestPart;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestPart;

import java.util.Enumeration;

public class RequestPartsEnumerationImpl implements Enumeration<RequestPart> {

	private Enumeration<BiBusRequestPart> biBusReqPartsEnum = null;
	
	public RequestPartsEnumerationImpl(Enumeration<BiBusRequestPart> bibusReqEnum) {
		this.biBusReqPartsEnum =  bibusReqEnum;
	}
	
	public boolean hasMoreElements() {
		return biBusReqPartsEnum.hasMoreElements();
	}

	public RequestPart nextElement() {
		RequestPart ret = null;
		// A null element from the source yields null rather than an adapter around null.
		BiBusRequestPart biBusReqPart = biBusReqPartsEnum.nextElement();
		if (null!=biBusReqPart){
			ret  = new RequestPartImpl(biBusReqPart);
		}
		return ret;
	}
}
