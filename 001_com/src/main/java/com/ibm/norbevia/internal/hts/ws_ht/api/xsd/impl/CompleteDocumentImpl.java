/*
 * Wraps an XML document whose root is the complete element in the WS-HT api namespace, and whose
 * nested complete type carries an identifier child (anyURI) and an optional taskData child of any
 * XML content. Document-level methods fetch, write or append the root by the COMPLETE$0 name. The
 * nested type reads and writes identifier either as a string or as a typed XmlAnyURI. It manages
 * taskData through a presence test, a get, a set, an append and a removal, each addressing index 0
 * or counting by TASKDATA$2. Every accessor except the delegated setters holds the object's
 * monitor and runs an orphan check first.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.CompleteDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one complete(@http://www.example.org/WS-HT/api/xsd)
 * element.
 *
 * This is a complex type.
 */
public class CompleteDocumentImpl extends XmlComplexContentImpl implements CompleteDocument {
	private static final long serialVersionUID = 1L;

	public CompleteDocumentImpl(SchemaType sType) {
		super(sType);
	}

	private static final javax.xml.namespace.QName COMPLETE$0 = new javax.xml.namespace.QName(
			"http://www.example.org/WS-HT/api/xsd", "complete");

	/**
	 * Gets the "complete" element
	 */
	public CompleteDocument.Complete getComplete() {
		synchronized (monitor()) {
			check_orphaned();
			CompleteDocument.Complete target = null;
			// First complete child only; null before any root has been added.
			target = (CompleteDocument.Complete) get_store().find_element_user(COMPLETE$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "complete" element
	 */
	public void setComplete(CompleteDocument.Complete complete) {
		generatedSetterHelperImpl(complete, COMPLETE$0, 0, (short) 1);
	}

	/**
	 * Appends and returns a new empty "complete" element
	 */
	public CompleteDocument.Complete addNewComplete() {
		synchronized (monitor()) {
			check_orphaned();
			CompleteDocument.Complete target = null;
			// Appends a new empty complete element that the caller then populates through the
			// nested type's setters.
			target = (CompleteDocument.Complete) get_store().add_element_user(COMPLETE$0);
			return target;
		}
	}

	/**
	 * An XML complete(@http://www.example.org/WS-HT/api/xsd).
	 *
	 * This is a complex type.
	 */
	public static class CompleteImpl extends XmlComplexContentImpl implements CompleteDocument.Complete {
		private static final long serialVersionUID = 1L;

		public CompleteImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * Shared by the string and typed identifier accessors, so both always address the same
		 * child.
		 */
		private static final javax.xml.namespace.QName IDENTIFIER$0 = new javax.xml.namespace.QName(
				"http://www.example.org/WS-HT/api/xsd", "identifier");
		/**
		 * Name used by all five taskData methods; isSetTaskData counts by it while the others act
		 * on index 0.
		 */
		private static final javax.xml.namespace.QName TASKDATA$2 = new javax.xml.namespace.QName(
				"http://www.example.org/WS-HT/api/xsd", "taskData");

		/**
		 * Gets the "identifier" element
		 */
		public String getIdentifier() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IDENTIFIER$0, 0);
				if (target == null) {
					return null;
				}
				// A missing identifier yields null, not an empty string.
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
				target = (XmlAnyURI) get_store().find_element_user(IDENTIFIER$0, 0);
				// A missing element leaves target null, and that null is returned unchanged.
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
				target = (SimpleValue) get_store().find_element_user(IDENTIFIER$0, 0);
				if (target == null) {
					// The element is created only when absent, so repeated calls overwrite one
					// identifier instead of adding siblings.
					target = (SimpleValue) get_store().add_element_user(IDENTIFIER$0);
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
				target = (XmlAnyURI) get_store().find_element_user(IDENTIFIER$0, 0);
				if (target == null) {
					target = (XmlAnyURI) get_store().add_element_user(IDENTIFIER$0);
				}
				// Assigns the typed anyURI value directly, without a string round trip.
				target.set(identifier);
			}
		}

		/**
		 * Gets the "taskData" element
		 */
		public XmlObject getTaskData() {
			synchronized (monitor()) {
				check_orphaned();
				XmlObject target = null;
				// Returned as a generic XmlObject because the element's content is not given a
				// fixed type here; null when absent.
				target = (XmlObject) get_store().find_element_user(TASKDATA$2, 0);
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		/**
		 * True if has "taskData" element
		 */
		public boolean isSetTaskData() {
			synchronized (monitor()) {
				check_orphaned();
				// Counts matching children, so the result is true for one or more taskData
				// elements and false only when there are none.
				return get_store().count_elements(TASKDATA$2) != 0;
			}
		}

		/**
		 * Sets the "taskData" element
		 */
		public void setTaskData(XmlObject taskData) {
			// Writes the given content into the taskData element at index 0 through the base-class
			// helper.
			generatedSetterHelperImpl(taskData, TASKDATA$2, 0, (short) 1);
		}

		/**
		 * Appends and returns a new empty "taskData" element
		 */
		public XmlObject addNewTaskData() {
			synchronized (monitor()) {
				check_orphaned();
				XmlObject target = null;
				// Appends another taskData even if one exists; getTaskData and unsetTaskData keep
				// acting on the first.
				target = (XmlObject) get_store().add_element_user(TASKDATA$2);
				return target;
			}
		}

		/**
		 * Unsets the "taskData" element
		 */
		public void unsetTaskData() {
			synchronized (monitor()) {
				check_orphaned();
				// Removes only the first taskData; if more were appended, isSetTaskData stays true
				// afterwards.
				get_store().remove_element(TASKDATA$2, 0);
			}
		}
	}
}
