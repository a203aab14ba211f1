/*
 * Models a param element whose text is a string value and which may carry an optional unqualified
 * type attribute holding a ParamType enumeration. The base holder class keeps the string content.
 * The attribute is reached through the XMLBeans store under the object's monitor, after
 * check_orphaned.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParamType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;

public class AuditParamImpl extends JavaStringHolderEx implements
		AuditParam {
	private static final long serialVersionUID = 1L;

	public AuditParamImpl(SchemaType sType) {
		// Passing true tells the base holder that this string value sits in a type that also has
		// attributes, unlike a plain atomic string.
		super(sType, true);
	}

	protected AuditParamImpl(SchemaType sType, boolean b) {
		super(sType, b);
	}

	private static final QName TYPE$0 = new QName("", "type");

	@Override
	public ParamType.Enum getType() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(TYPE$0);
			// A missing type attribute reads as null; isSetType gives the same answer without
			// converting the value.
			if (target == null) {
				return null;
			}
			return (ParamType.Enum) target.getEnumValue();
		}
	}

	@Override
	public ParamType xgetType() {
		synchronized (monitor()) {
			check_orphaned();
			ParamType target = null;
			target = (ParamType) get_store().find_attribute_user(TYPE$0);
			return target;
		}
	}

	@Override
	public boolean isSetType() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().find_attribute_user(TYPE$0) != null;
		}
	}

	@Override
	public void setType(ParamType.Enum type) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(TYPE$0);
			if (target == null) {
				target = (SimpleValue) get_store().add_attribute_user(TYPE$0);
			}
			target.setEnumValue(type);
		}
	}

	@Override
	public void xsetType(ParamType type) {
		synchronized (monitor()) {
			check_orphaned();
			ParamType target = null;
			target = (ParamType) get_store()
					.find_attribute_user(TYPE$0);
			if (target == null) {
				target = (ParamType) get_store().add_attribute_user(TYPE$0);
			}
			target.set(type);
		}
	}

	@Override
	public void unsetType() {
		synchronized (monitor()) {
			check_orphaned();
			// After removal, getType returns null and isSetType returns false.
			get_store().remove_attribute(TYPE$0);
		}
	}
}
