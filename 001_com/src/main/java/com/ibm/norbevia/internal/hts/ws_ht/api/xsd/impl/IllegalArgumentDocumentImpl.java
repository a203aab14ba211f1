/*
 * Wraps an XMLBeans store that holds one illegalArgument string element, and reads or writes it
 * either as plain text or as a typed XmlString. Every accessor first takes the object's monitor,
 * then checks that the object is still attached to its tree, then looks the element up by
 * ILLEGALARGUMENT$0 at index 0. The setters reuse the first element they find and add one only
 * when none exists, so repeated calls keep a single element.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document holding a single illegalArgument string element, with text and typed (XmlString)
 * accessors over the same node.
 */
public class IllegalArgumentDocumentImpl extends XmlComplexContentImpl implements
		IllegalArgumentDocument {
	private static final long serialVersionUID = 1L;

	public IllegalArgumentDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Namespace and local name that all four accessors match on; a child that differs in either
	 * part is not found.
	 */
	private static final QName ILLEGALARGUMENT$0 = new QName(
			"http://www.example.org/WS-HT/api/xsd", "illegalArgument");

	/**
	 * Gets the "illegalArgument" element
	 */
	public String getIllegalArgument() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			// A missing element gives null, while a present but empty one gives an empty string.
			target = (SimpleValue) get_store().find_element_user(ILLEGALARGUMENT$0,
					0);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "illegalArgument" element
	 */
	public XmlString xgetIllegalArgument() {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			// Typed view of the same node that getIllegalArgument reads; it is null when the
			// element is absent, and nothing is created.
			target = (XmlString) get_store()
					.find_element_user(ILLEGALARGUMENT$0, 0);
			return target;
		}
	}

	/**
	 * Sets the "illegalArgument" element
	 */
	public void setIllegalArgument(String illegalArgument) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(ILLEGALARGUMENT$0,
					0);
			if (target == null) {
				// Created only when the lookup found nothing, so a second call overwrites the same
				// node.
				target = (SimpleValue) get_store().add_element_user(ILLEGALARGUMENT$0);
			}
			target.setStringValue(illegalArgument);
		}
	}

	/**
	 * Sets (as xml) the "illegalArgument" element
	 */
	public void xsetIllegalArgument(XmlString illegalArgument) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store()
					.find_element_user(ILLEGALARGUMENT$0, 0);
			if (target == null) {
				target = (XmlString) get_store().add_element_user(ILLEGALARGUMENT$0);
			}
			target.set(illegalArgument);
		}
	}
}
