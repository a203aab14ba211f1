/*
 * Supplies the bus header element and request parts on demand.
 */
package com.ibm.norbevia.bux.http;

import java.util.Enumeration;

import org.w3c.dom.Element;

public interface RequestInformationFetcher {
	public Element getBiBusHeader();
	Enumeration<RequestPart> getRequestParts();
}
