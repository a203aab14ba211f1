/*
 * Holds one illegalOperation string element in an XMLBeans store and exposes it as plain text or
 * as a typed XmlString node. Each of the four accessors locks the shared monitor, runs the orphan
 * check, then matches ILLEGALOPERATION$0 at index 0, so only the first matching child is ever read
 * or written. Both setters overwrite that first child when it exists and append a new one
 * otherwise, so calling them repeatedly keeps one element.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalOperationDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document holding a single illegalOperation string element, with text and typed (XmlString)
 * accessors over the same node.
 */
public class IllegalOperationDocumentImpl extends XmlComplexContentImpl implements
		IllegalOperationDocument {
	private static final long serialVersionUID = 1L;

	public IllegalOperationDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Every lookup and insert in this class keys on this exact namespace and local name.
	 */
	private static final QName ILLEGALOPERATION$0 = new QName(
			"http://www.example.org/WS-HT/api/xsd", "illegalOperation");

	/**
	 * Gets the "illegalOperation" element
	 */
	public String getIllegalOperation() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			// Returns null when the element is absent; an empty element yields an empty string,
			// not null.
			target = (SimpleValue) get_store().find_element_user(ILLEGALOPERATION$0,
					0);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "illegalOperation" element
	 */
	public XmlString xgetIllegalOperation() {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			// Returns the node itself rather than its text, and does not create it when it is
			// missing.
			target = (XmlString) get_store()
					.find_element_user(ILLEGALOPERATION$0, 0);
			return target;
		}
	}

	/**
	 * Sets the "illegalOperation" element
	 */
	public void setIllegalOperation(String illegalOperation) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(ILLEGALOPERATION$0,
					0);
			if (target == null) {
				// Appended only when no illegalOperation child exists yet, which keeps a single
				// element.
				target = (SimpleValue) get_store().add_element_user(ILLEGALOPERATION$0);
			}
			target.setStringValue(illegalOperation);
		}
	}

	/**
	 * Sets (as xml) the "illegalOperation" element
	 */
	public void xsetIllegalOperation(XmlString illegalOperation) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store()
					.find_element_user(ILLEGALOPERATION$0, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(ILLEGALOPERATION$0);
			}
			// Writes the given XmlString's value into the found or newly added node.
			target.set(illegalOperation);
		}
	}
}
