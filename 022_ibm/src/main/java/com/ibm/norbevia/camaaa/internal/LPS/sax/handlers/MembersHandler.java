/*
 * Gathers the objects reported through setUiClass into a list while a members value is parsed.
 * When the value element ends, it passes them as an array to the subclass's setMembers and returns
 * control to the parent.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.UiClass;

import java.util.ArrayList;

import org.xml.sax.XMLReader;

public abstract class MembersHandler extends QueryResultHandler{
	private final BaseHandler parent;
	private final ArrayList<BaseClass> members = new ArrayList<BaseClass>();
	
	public MembersHandler(XMLReader theReader, BaseHandler theParent, QueryResult theQueryResult, Namespace theNamespace) {
		super(theReader, theParent, theQueryResult, theNamespace, null, false);

		parent = theParent;
		
	}

	@Override
	public BaseHandler endElement(String localName, String text) {
		// This override does not call the inherited endElement; any other end tag keeps this
		// handler current.
		if ("value".equals(localName)) {
			setMembers(members.toArray(new BaseClass[members.size()]));
			return parent;
		}
		
		return this;
	}

	abstract void setMembers(BaseClass[] members);
	
	@Override
	protected void setUiClass(UiClass uiClass) {
		// Members keep the order of the setUiClass calls, and repeats are kept.
		members.add(uiClass);
	}
}
