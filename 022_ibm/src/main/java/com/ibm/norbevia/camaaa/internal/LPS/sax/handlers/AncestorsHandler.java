/*
 * Collects the ancestor entries of a UiClass from a SAX stream and stores them on it when the
 * enclosing value element ends. Each item's objectClass, title and searchPath come from child end
 * events. At the end of the item, an object is created through the QueryResult unless the item is
 * the /directory path or of class namespace. After the value element, control returns to the
 * parent.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.UiClass;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public class AncestorsHandler extends BaseHandler {
	private final BaseHandler parent;
	private final UiClass uiClass;
	private final QueryResult result;
	private final ArrayList<BaseClass> ancestors = new ArrayList<BaseClass>();
	/**
	 * These three keep their last values across items, so an item that lacks one reuses the value
	 * from the item before.
	 */
	private String objectClass;
	private String title;
	private String searchPath;
	private final Namespace namespace;

	public AncestorsHandler(XMLReader theXMLReader, BaseHandler theParent, QueryResult theResult, UiClass theUiClass, Namespace theNamespace)
	{
		super(theXMLReader);
		parent = theParent;
		uiClass = theUiClass;
		result = theResult;
		namespace = theNamespace;
	}
	
	@Override
	public BaseHandler endElement(String localName, String text) {
		
		if ("objectClass".equals(localName))
			objectClass = text;
		else if ("title".equals(localName))
			title = text;
		else if ("searchPath".equals(localName))
			searchPath = text;
		else if ("item".equals(localName)) {
			//don't return namespace
			if (!"/directory".equals(searchPath) && !"namespace".equals(objectClass)) {
				// For example, items /content and /directory give one ancestor; its title is added
				// with null as the first addName argument.
				BaseClass ancestor = result.create(new SearchPathImpl(searchPath), objectClass);
				ancestor.addName(null, title);
				ancestors.add(ancestor);
			}
		}
		else if ("value".equals(localName)) {
			// Ancestors keep document order and are stored under the namespace passed to the
			// constructor.
			uiClass.setAncestors(namespace, ancestors.toArray(new BaseClass[ancestors.size()]));
			return parent;
		}
		
		return this;
	}

	@Override
	public BaseHandler startElement(String localName, Attributes attributes) {
		return this;
	}

}
