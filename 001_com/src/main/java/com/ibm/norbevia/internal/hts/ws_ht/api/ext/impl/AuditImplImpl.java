/*
 * Maps an XML element of the WS-HT extension namespace onto Java through the XMLBeans store. The
 * element has an ordered list of namespace-qualified param children and two unqualified
 * attributes: the string i18Ncode and the int level. Except for the two array setters, each
 * accessor holds the object's monitor and calls check_orphaned before it touches the store. Plain
 * getters convert to Java values. The x-prefixed getters return the store's XmlString or XmlInt
 * object, or null when the attribute is absent.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditImpl;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AuditImplImpl extends XmlComplexContentImpl implements
		AuditImpl {
	private static final long serialVersionUID = 1L;

	public AuditImplImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * param is qualified by the extension namespace, but both attributes use an empty namespace
	 * URI, so only unprefixed attributes match.
	 */
	private static final QName PARAM$0 = new QName(
			"http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "param");
	private static final QName I18NCODE$2 = new QName("", "i18Ncode");
	private static final QName LEVEL$4 = new QName("", "level");

	@Override
	public AuditParam[] getParamArray() {
		synchronized (monitor()) {
			check_orphaned();
			List targetList = new ArrayList();
			// The store fills the list in document order. With no param children the result is an
			// empty array, never null.
			get_store().find_all_element_users(PARAM$0, targetList);
			AuditParam[] result = new AuditParam[targetList.size()];
			targetList.toArray(result);
			return result;
		}
	}

	@Override
	public AuditParam getParamArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			AuditParam target = null;
			target = (AuditParam) get_store().find_element_user(PARAM$0, i);
			// A missing param at position i is reported by an exception rather than null; with two
			// params, i = 2 throws.
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	@Override
	public int sizeOfParamArray() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(PARAM$0);
		}
	}

	@Override
	public void setParamArray(AuditParam[] paramArray) {
		check_orphaned();
		arraySetterHelper(paramArray, PARAM$0);
	}

	@Override
	public void setParamArray(int i, AuditParam param) {
		// Array-item mode overwrites the param already at index i instead of adding a new one.
		generatedSetterHelperImpl(param, PARAM$0, i, KIND_SETTERHELPER_ARRAYITEM);
	}

	@Override
	public AuditParam insertNewParam(int i) {
		synchronized (monitor()) {
			check_orphaned();
			AuditParam target = null;
			// The new empty param goes in at index i and later params move up by one; addNewParam
			// appends at the end instead.
			target = (AuditParam) get_store()
					.insert_element_user(PARAM$0, i);
			return target;
		}
	}

	@Override
	public AuditParam addNewParam() {
		synchronized (monitor()) {
			check_orphaned();
			AuditParam target = null;
			target = (AuditParam) get_store().add_element_user(PARAM$0);
			return target;
		}
	}

	@Override
	public void removeParam(int i) {
		synchronized (monitor()) {
			check_orphaned();
			// Params after index i shift down by one, so a saved index for a later param then
			// refers to the one after it.
			get_store().remove_element(PARAM$0, i);
		}
	}

	@Override
	public String getI18Ncode() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(I18NCODE$2);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	@Override
	public XmlString xgetI18Ncode() {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_attribute_user(I18NCODE$2);
			return target;
		}
	}

	@Override
	public void setI18Ncode(String i18Ncode) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(I18NCODE$2);
			// The attribute is created on first write, so this setter also adds it.
			if (target == null) {
				target = (SimpleValue) get_store()
						.add_attribute_user(I18NCODE$2);
			}
			target.setStringValue(i18Ncode);
		}
	}

	@Override
	public void xsetI18Ncode(XmlString i18Ncode) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_attribute_user(I18NCODE$2);
			if (target == null) {
				target = (XmlString) get_store().add_attribute_user(I18NCODE$2);
			}
			target.set(i18Ncode);
		}
	}

	@Override
	public int getLevel() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(LEVEL$4);
			// An absent level reads as 0, which this getter cannot tell apart from an explicit 0;
			// xgetLevel returns null in that case.
			if (target == null) {
				return 0;
			}
			return target.getIntValue();
		}
	}

	@Override
	public XmlInt xgetLevel() {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_attribute_user(LEVEL$4);
			return target;
		}
	}

	@Override
	public void setLevel(int level) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(LEVEL$4);
			if (target == null) {
				target = (SimpleValue) get_store().add_attribute_user(LEVEL$4);
			}
			target.setIntValue(level);
		}
	}

	@Override
	public void xsetLevel(XmlInt level) {
		synchronized (monitor()) {
			check_orphaned();
			XmlInt target = null;
			target = (XmlInt) get_store().find_attribute_user(LEVEL$4);
			if (target == null) {
				target = (XmlInt) get_store().add_attribute_user(LEVEL$4);
			}
			target.set(level);
		}
	}
}
