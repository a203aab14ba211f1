/*
 * Factory for the child handler of one element, given the reader, the parent to return control to,
 * and the objects being filled.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.UiClass;

import org.xml.sax.XMLReader;

public interface BaseHandlerBuilder {
	BaseHandler createHandler(XMLReader theReader, BaseHandler theParent, UiClass theUiClass, QueryResult theQueryResult, Namespace theNamespace);
}
