/*
 * Binds a document whose root is a single getTaskInfo element to Java accessors over the XmlBeans
 * store. The outer class reads, replaces or appends that root element. The nested class reads and
 * writes the root's one identifier child, either as a plain string or as an anyURI value. Each
 * accessor except the setters that delegate to generatedSetterHelperImpl locks on the shared
 * monitor and checks that the object is still attached before touching the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskInfoDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GetTaskInfoDocumentImpl extends XmlComplexContentImpl implements
		GetTaskInfoDocument {
	private static final long serialVersionUID = 1L;

	public GetTaskInfoDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Qualified name used for every lookup and insertion of the root element; a child under
	 * another namespace or local name is not matched.
	 */
	private static final QName GETTASKINFO$0 = new QName(
			"http://www.example.org/WS-HT/api/xsd", "getTaskInfo");

	/**
	 * Gets the "getTaskInfo" element
	 */
	public GetTaskInfoDocument.GetTaskInfo getGetTaskInfo() {
		// Holding the monitor makes the lookup one step with respect to other threads working on
		// the same document.
		synchronized (monitor()) {
			// Throws if this object has been detached from its document, so no read is made
			// through a stale store.
			check_orphaned();
			GetTaskInfoDocument.GetTaskInfo target = null;
			// Index 0 selects the first getTaskInfo child; the store gives null when none exists
			// yet.
			target = (GetTaskInfoDocument.GetTaskInfo) get_store()
					.find_element_user(GETTASKINFO$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "getTaskInfo" element
	 */
	public void setGetTaskInfo(GetTaskInfoDocument.GetTaskInfo getTaskInfo) {
		// Delegates to the base-class helper with the element name and index 0.
		generatedSetterHelperImpl(getTaskInfo, GETTASKINFO$0, 0,
				(short) 1);
	}

	/**
	 * Appends and returns a new empty "getTaskInfo" element
	 */
	public GetTaskInfoDocument.GetTaskInfo addNewGetTaskInfo() {
		synchronized (monitor()) {
			check_orphaned();
			GetTaskInfoDocument.GetTaskInfo target = null;
			// Appends rather than replaces, so calling this again adds another getTaskInfo child
			// while getGetTaskInfo keeps returning the first one.
			target = (GetTaskInfoDocument.GetTaskInfo) get_store()
					.add_element_user(GETTASKINFO$0);
			return target;
		}
	}
	/**
	 * An XML getTaskInfo(http://www.example.org/WS-HT/api/xsd).
	 * 
	 * This is a complex type.
	 */
	public static class GetTaskInfoImpl extends XmlComplexContentImpl implements
			GetTaskInfoDocument.GetTaskInfo {
		private static final long serialVersionUID = 1L;

		public GetTaskInfoImpl(SchemaType sType) {
			super(sType);
		}

		private static final QName IDENTIFIER$0 = new QName(
				"http://www.example.org/WS-HT/api/xsd", "identifier");

		/**
		 * Gets the "identifier" element
		 */
		public String getIdentifier() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				// Reading through SimpleValue turns the element text into a Java string.
				target = (SimpleValue) get_store()
						.find_element_user(IDENTIFIER$0, 0);
				if (target == null) {
					// A missing identifier yields null, not an empty string.
					return null;
				}
				return target.getStringValue();
			}
		}

		/**
		 * Gets (as xml) the "identifier" element
		 */
		public XmlAnyURI xgetIdentifier() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnyURI target = null;
				// Typed view of the same child; null when it is absent, and unlike the setters
				// this never creates one.
				target = (XmlAnyURI) get_store()
						.find_element_user(IDENTIFIER$0, 0);
				return target;
			}
		}

		/**
		 * Sets the "identifier" element
		 */
		public void setIdentifier(String identifier) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store()
						.find_element_user(IDENTIFIER$0, 0);
				// Find-or-create: the first identifier child is reused, so repeated sets overwrite
				// one element instead of adding more.
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(
							IDENTIFIER$0);
				}
				target.setStringValue(identifier);
			}
		}

		/**
		 * Sets (as xml) the "identifier" element
		 */
		public void xsetIdentifier(XmlAnyURI identifier) {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnyURI target = null;
				target = (XmlAnyURI) get_store()
						.find_element_user(IDENTIFIER$0, 0);
				// Same find-or-create step as setIdentifier, so both setters always write to the
				// same single element.
				if (target == null) {
					target = (XmlAnyURI) get_store().add_element_user(
							IDENTIFIER$0);
				}
				target.set(identifier);
			}
		}
	}
}
