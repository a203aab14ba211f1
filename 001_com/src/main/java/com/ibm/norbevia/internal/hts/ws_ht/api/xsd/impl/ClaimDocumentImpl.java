/*
 * Wraps an XML document whose root is the claim element in the WS-HT api namespace, and whose
 * nested claim type holds a single identifier child typed as XmlAnyURI. Document-level methods
 * fetch, write or append the root by the CLAIM$0 name. The nested type reads and writes identifier
 * either as a plain string or as a typed XmlAnyURI, and both views address the same child. Each
 * accessor except the delegated setter holds the object's monitor and runs an orphan check before
 * using the store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ClaimDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one claim(@http://www.example.org/WS-HT/api/xsd)
 * element.
 *
 * This is a complex type.
 */
public class ClaimDocumentImpl extends XmlComplexContentImpl implements ClaimDocument {
	private static final long serialVersionUID = 1L;

	public ClaimDocumentImpl(SchemaType sType) {
		super(sType);
	}

	private static final javax.xml.namespace.QName CLAIM$0 = new javax.xml.namespace.QName(
			"http://www.example.org/WS-HT/api/xsd", "claim");

	/**
	 * Gets the "claim" element
	 */
	public ClaimDocument.Claim getClaim() {
		synchronized (monitor()) {
			check_orphaned();
			ClaimDocument.Claim target = null;
			// Reads only the first claim child; null when the document has no root element yet.
			target = (ClaimDocument.Claim) get_store().find_element_user(CLAIM$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "claim" element
	 */
	public void setClaim(ClaimDocument.Claim claim) {
		generatedSetterHelperImpl(claim, CLAIM$0, 0, (short) 1);
	}

	/**
	 * Appends and returns a new empty "claim" element
	 */
	public ClaimDocument.Claim addNewClaim() {
		synchronized (monitor()) {
			check_orphaned();
			ClaimDocument.Claim target = null;
			// Appends a fresh empty claim, which the caller fills in through setIdentifier or
			// xsetIdentifier on the returned object.
			target = (ClaimDocument.Claim) get_store().add_element_user(CLAIM$0);
			return target;
		}
	}

	/**
	 * An XML claim(@http://www.example.org/WS-HT/api/xsd).
	 *
	 * This is a complex type.
	 */
	public static class ClaimImpl extends XmlComplexContentImpl implements ClaimDocument.Claim {
		private static final long serialVersionUID = 1L;

		public ClaimImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * Shared by all four identifier accessors, so the string view and the typed view read and
		 * write the same child element.
		 */
		private static final javax.xml.namespace.QName IDENTIFIER$0 = new javax.xml.namespace.QName(
				"http://www.example.org/WS-HT/api/xsd", "identifier");

		/**
		 * Gets the "identifier" element
		 */
		public String getIdentifier() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IDENTIFIER$0, 0);
				if (target == null) {
					// Returns null rather than an empty string when identifier is missing, so
					// callers can tell an absent element from an empty one.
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
				target = (XmlAnyURI) get_store().find_element_user(IDENTIFIER$0, 0);
				// No separate null branch is needed: a missing element leaves target null, and
				// that null is returned unchanged.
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
				// The element is created only when the lookup finds none, so repeated calls
				// overwrite one identifier instead of appending more.
				if (target == null) {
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
				// Assigns through XmlObject.set, keeping the value as anyURI instead of converting
				// it to a string first.
				target.set(identifier);
			}
		}
	}
}
