/*
 * Adds a free-text description and an attribute type to the DataItem fields and carries both
 * through ION encoding and equality; the data type is left unset when the item is built.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONObject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MetadataItem extends DataItem {
	private String mDescription = null;
	private String mAttributeType = null;
	
	public MetadataItem() {
		setDataType(null);	// by default, unspecified
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getAttributeType() {
		return mAttributeType;
	}

	public void setAttributeType(String mAttributeType) {
		this.mAttributeType = mAttributeType;
	}

	/**
	 * Both added keys are written with put after the DataItem fields, even when their values are
	 * null.
	 */
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);

		ionObj.put("description", mDescription);
		ionObj.put("attribute-type", mAttributeType);
	}

	/**
	 * Reads the same two keys that encodeION writes, after the DataItem fields.
	 */
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);

		mDescription = ionObj.getString("description");
		mAttributeType = ionObj.getString("attribute-type");
	}

	/**
	 * Equal only when the DataItem parts are equal and both added strings match, with null
	 * matching null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MetadataItem)) {
			return false;
		}
		MetadataItem other = (MetadataItem)o;
		return new EqualsBuilder()
			.appendSuper(super.equals(o))
			.append(getDescription(), other.getDescription())
			.append(getAttributeType(), other.getAttributeType())
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder()
			.appendSuper(super.hashCode())
			.append(getDescription())
			.append(getAttributeType())
			.toHashCode();
	}
}
