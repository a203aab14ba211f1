/*
 * Parses a namespace entry like any other UiClass and adds only the capabilities element. That
 * element goes to a CapabilitiesHandler, which writes the list onto the namespace being built.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.UiClass;

import org.xml.sax.XMLReader;

public class NamespaceHandler extends UiClassHandler {
	private final Namespace namespace;
	
	public NamespaceHandler(XMLReader theXMLReader, BaseHandler theParent,
			Namespace theCurrentUiClass, QueryResult theQueryResult, Namespace theNamespace) {
		super(theXMLReader, theParent, (UiClass) theCurrentUiClass, theQueryResult, theNamespace);
		namespace = theCurrentUiClass;
	}

	@Override
	public BaseHandler createHandler(String theLocalName) {
		// The namespace given to the child is this entry itself, not the theNamespace argument
		// passed to the superclass.
		if ("capabilities".equals(theLocalName)) {
			return new CapabilitiesHandler(getReader(), this, getQueryResult(), namespace);
		}
		
		return super.createHandler(theLocalName);
	}
}
