/*
 * Binds an XML document whose root is a fail element, along with that element's identifier,
 * faultName and faultData children, to typed Java accessors over the XMLBeans store. Every
 * accessor first takes the instance's monitor and checks that the object is still attached. It
 * then finds, adds or removes children in the store by qualified name at index 0, so each child is
 * handled as a single occurrence. Plain getters return the text or null when the child is absent,
 * x-getters return the typed XML value, and setters create a missing child before writing.
 * faultName and faultData can also be tested for and removed; identifier has no such methods.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.FailDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class FailDocumentImpl extends XmlComplexContentImpl implements FailDocument {

	private static final long serialVersionUID = 1L;

	public FailDocumentImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Store lookups match both the namespace and the local part of this name, so a child written
	 * under any other namespace is not found.
	 */
	private static final QName FAIL$0 = new QName("http://www.example.org/WS-HT/api/xsd", "fail");

	/**Gets the "fail" element*/
	@Override
	public FailDocument.Fail getFail() {
		synchronized (monitor()) {
			check_orphaned();
			FailDocument.Fail target = null;
			// Index 0 picks the first matching child, and null means the document holds no fail
			// element yet.
			target = (FailDocument.Fail) get_store().find_element_user(FAIL$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**Sets the "fail" element*/
	@Override
	public void setFail(FailDocument.Fail fail) {
		// The singleton kind replaces the child at index 0, or creates it when there is none, so
		// repeated calls still leave one fail element.
		generatedSetterHelperImpl(fail, FAIL$0, 0,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**Appends and returns a new empty "fail" element*/
	@Override
	public FailDocument.Fail addNewFail() {
		synchronized (monitor()) {
			check_orphaned();
			FailDocument.Fail target = null;
			// Unlike setFail, this always appends, so calling it when a fail element already
			// exists leaves two, and getFail keeps returning the first.
			target = (FailDocument.Fail) get_store().add_element_user(FAIL$0);
			return target;
		}
	}

	/**
	 * An XML fail(@http://www.example.org/WS-HT/api/xsd).
	 * This is a complex type.
	 */
	public static class FailImpl extends XmlComplexContentImpl implements FailDocument.Fail {

		private static final long serialVersionUID = 1L;

		public FailImpl(SchemaType sType) {
			super(sType);
		}

		/**
		 * The three child names that the nested fail type reads and writes, each matched by
		 * namespace and local part.
		 */
		private static final QName IDENTIFIER$0 = new QName("http://www.example.org/WS-HT/api/xsd", "identifier");
		private static final QName FAULTNAME$2 = new QName("http://www.example.org/WS-HT/api/xsd", "faultName");
		private static final QName FAULTDATA$4 = new QName("http://www.example.org/WS-HT/api/xsd", "faultData");

		/**Gets the "identifier" element*/
		@Override
		public String getIdentifier() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IDENTIFIER$0, 0);
				if (target == null) {
					return null;
				}
				// Returns the element's text as written, so an identifier stored as urn:a:1 comes
				// back as "urn:a:1".
				return target.getStringValue();
			}
		}

		/**Gets (as xml) the "identifier" element*/
		@Override
		public XmlAnyURI xgetIdentifier() {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnyURI target = null;
				target = (XmlAnyURI) get_store().find_element_user(IDENTIFIER$0, 0);
				return target;
			}
		}

		/**Sets the "identifier" element*/
		@Override
		public void setIdentifier(String identifier) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(IDENTIFIER$0, 0);
				if (target == null) {
					// A missing child is created before the write, so setting on an empty fail
					// adds the element, while a second call overwrites that same first child.
					target = (SimpleValue) get_store().add_element_user(IDENTIFIER$0);
				}
				target.setStringValue(identifier);
			}
		}

		/**Sets (as xml) the "identifier" element*/
		@Override
		public void xsetIdentifier(XmlAnyURI identifier) {
			synchronized (monitor()) {
				check_orphaned();
				XmlAnyURI target = null;
				target = (XmlAnyURI) get_store().find_element_user(IDENTIFIER$0, 0);
				if (target == null) {
					target = (XmlAnyURI) get_store().add_element_user(IDENTIFIER$0);
				}
				// Writing through XmlAnyURI keeps the anyURI type on the stored value, instead of
				// setting it from raw text as setIdentifier does.
				target.set(identifier);
			}
		}

		/**Gets the "faultName" element*/
		@Override
		public String getFaultName() {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(FAULTNAME$2, 0);
				if (target == null) {
					return null;
				}
				return target.getStringValue();
			}
		}

		/**Gets (as xml) the "faultName" element*/
		@Override
		public XmlNCName xgetFaultName() {
			synchronized (monitor()) {
				check_orphaned();
				XmlNCName target = null;
				target = (XmlNCName) get_store().find_element_user(FAULTNAME$2, 0);
				return target;
			}
		}

		/**True if has "faultName" element*/
		@Override
		public boolean isSetFaultName() {
			synchronized (monitor()) {
				check_orphaned();
				// Any count above zero counts as set, so two faultName children still give true.
				return get_store().count_elements(FAULTNAME$2) != 0;
			}
		}

		/**Sets the "faultName" element*/
		@Override
		public void setFaultName(String faultName) {
			synchronized (monitor()) {
				check_orphaned();
				SimpleValue target = null;
				target = (SimpleValue) get_store().find_element_user(FAULTNAME$2, 0);
				if (target == null) {
					target = (SimpleValue) get_store().add_element_user(FAULTNAME$2);
				}
				target.setStringValue(faultName);
			}
		}

		/**Sets (as xml) the "faultName" element*/
		@Override
		public void xsetFaultName(XmlNCName faultName) {
			synchronized (monitor()) {
				check_orphaned();
				XmlNCName target = null;
				target = (XmlNCName) get_store().find_element_user(FAULTNAME$2, 0);
				if (target == null) {
					target = (XmlNCName) get_store().add_element_user(FAULTNAME$2);
				}
				target.set(faultName);
			}
		}

		/**Unsets the "faultName" element*/
		@Override
		public void unsetFaultName() {
			synchronized (monitor()) {
				check_orphaned();
				// Only the first faultName is removed, and any later occurrences stay in place.
				get_store().remove_element(FAULTNAME$2, 0);
			}
		}

		/**Gets the "faultData" element*/
		@Override
		public XmlObject getFaultData() {
			synchronized (monitor()) {
				check_orphaned();
				XmlObject target = null;
				target = (XmlObject) get_store().find_element_user(FAULTDATA$4, 0);
				if (target == null) {
					return null;
				}
				return target;
			}
		}

		/**True if has "faultData" element*/
		@Override
		public boolean isSetFaultData() {
			synchronized (monitor()) {
				check_orphaned();
				return get_store().count_elements(FAULTDATA$4) != 0;
			}
		}

		/**Sets the "faultData" element*/
		@Override
		public void setFaultData(XmlObject faultData) {
			// faultData is typed as a generic XmlObject, so any XML content can be placed here,
			// again replacing the first child or creating it.
			generatedSetterHelperImpl(faultData, FAULTDATA$4, 0,
					org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
		}

		/**Appends and returns a new empty "faultData" element*/
		@Override
		public XmlObject addNewFaultData() {
			synchronized (monitor()) {
				check_orphaned();
				XmlObject target = null;
				// Like addNewFail, this appends on every call rather than reusing an existing
				// faultData.
				target = (XmlObject) get_store().add_element_user(FAULTDATA$4);
				return target;
			}
		}

		/**Unsets the "faultData" element*/
		@Override
		public void unsetFaultData() {
			synchronized (monitor()) {
				check_orphaned();
				// Only the first faultData is removed, and isSetFaultData stays true if others
				// remain.
				get_store().remove_element(FAULTDATA$4, 0);
			}
		}
	}
}
