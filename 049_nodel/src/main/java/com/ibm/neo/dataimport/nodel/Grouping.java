package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Represents a grouping or a rollup defined for an input file
 */
public class Grouping extends Nobject implements Comparable<Grouping> {
	/** The grouping key array. */
	public static final String KEY_KEY = "key";
	/** The grouping attributes. */
	public static final String KEY_ATTRIBUTES = "attributes";
	/** The order of this grouping in the collection of the rollups. */
	public static final String KEY_ORDER = "order";

	private List<String> mKey; 
	private List<String> mAttributes;
	private int order;

	/**
	 * Constructor
	 */
	public Grouping() {
		// The key list starts empty and non-null, because decodeION fills mKey in place rather
		// than replacing it.
		mKey = new ArrayList<>(0);
	}

	/**
	 * @return the key array
	 */
	public List<String> getKey() {
		return mKey;
	}

	/**
	 * Set the key list
	 * @param key the key list.
	 */
	public void setKey(List<String> key) {
		mKey = key;
	}

	/**
	 * @return the list of attributes included in this rollup.
	 */
	public List<String> getAttributes() {
		return mAttributes;
	}


	/**
	 * Add one attribute ID to the list.
	 * @param attribute the attribute ID to add.
	 */
	public void addAttribute(String attribute) {
		if(mAttributes == null) {
			// The attribute list is created lazily, so getAttributes returns null until the first
			// add or a decode that finds attributes.
			mAttributes = new ArrayList<>((mKey == null) ? 1 : mKey.size());					
		}
		mAttributes.add(attribute);
	}

	/**
	 * @return the position or order of this grouping in the collection of 
	 * the groupings.
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Sets the position or order of this grouping in the collection of 
	 * the groupings.
	 * @param order the group order inn the collection of groupings.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		ionObj.put(KEY_ORDER, order);
		ionObj.put(KEY_KEY, IONHelper.toIONArray(mKey));

		// Attributes are written only when the list exists, so null survives a round trip as null.
		putIONArrayIfNotNull(ionObj, KEY_ATTRIBUTES, mAttributes);
	}


	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);

		this.setOrder(ionObj.getInt(KEY_ORDER));
		// key
		IONHelper.toCollection(ionObj.getIONArray(KEY_KEY), mKey, String.class);

		// When the key is absent, mAttributes keeps whatever value it held before the decode.
		if(ionObj.containsKey(KEY_ATTRIBUTES)) {
			mAttributes = new ArrayList<>();
			IONHelper.toCollection(ionObj.getIONArray(KEY_ATTRIBUTES), mAttributes, String.class);
		}
	}


	/* (non-Javadoc)
	 * @see com.ibm.neo.persist.nobject.Nobject#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
	    if (this == o) {
	        return true;
	    }
	    if (!(o instanceof Grouping)) {
	        return false;
	    }
	    Grouping other = (Grouping)o;
	    
	    return new EqualsBuilder()
	    	.appendSuper(super.equals(o))
	       	.append(getOrder(), other.getOrder())
	    	.append(getKey(), other.getKey())
	        .append(getAttributes(), other.getAttributes())
	        .isEquals();
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.persist.nobject.Nobject#hashCode()
	 */
	@Override
	public int hashCode() {
	    return new HashCodeBuilder()
	    	.appendSuper(super.hashCode())
	       	.append(getOrder())
	    	.append(getKey())
	        .append(getAttributes())
	        .toHashCode();
	}

	@Override
	public int compareTo(Grouping o) {
		// Ordering uses only the order field, so two groupings that differ in key or attributes
		// can compare as 0 while equals returns false.
		return new CompareToBuilder().append(this.order, o.order).toComparison();
	}

}
