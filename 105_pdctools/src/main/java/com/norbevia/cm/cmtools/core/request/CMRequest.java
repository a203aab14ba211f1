package com.norbevia.cm.cmtools.core.request;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;

/**
 * A SOAP request to the content manager: it writes its body element, and reads the response
 * envelope once the content manager has answered without a fault.
 */
public abstract class CMRequest {

	/**
	 * Adds this request's element to the SOAP body.
	 * @param soapBody The body of the request envelope.
	 * @param biBusNS The BI bus namespace.
	 */
	public abstract void buildSoapBody(Element soapBody, Namespace biBusNS);

	/**
	 * Reads the content manager's response.
	 * @param doc The response envelope.
	 * @throws CMToolsException When the response is not what the request expects.
	 */
	public abstract void parse(Document doc) throws CMToolsException;
}
