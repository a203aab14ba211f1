package com.ibm.norbevia.jmd.model;

import java.util.List;

/**
 * Represents the supported data types for attributes.
 *
 */
public enum AttributeType {

	/** Defined attribute */
	NAME,
	/** Defined attribute */
	DESCRIPTION,
	/** Defined attribute */
	TABLE_TYPE,
	/** Defined attribute */
	DATA_TYPE,
	/** Defined attribute */
	VENDOR_TYPE,
	/** Defined attribute */
	PRECISION,
	/** Defined attribute */
	SCALE,
	/** Defined attribute */
	NULLABLE,
	/** Defined attribute */
	UNIQUE,
	/** Defined attribute */
	SORT_ORDER,
	/** Defined attribute */
	CATALOG,
	/** Defined attribute */
	SCHEMA,
	/** Defined attribute */
	TABLE,
	/** Defined attribute */
	COLUMN,

	/** Defined attribute */
	RETURNS_VALUE,

	/** Defined attribute */
	TYPE,

	/** Defined attribute */
	CARDINALITY,

	/** Defined attribute */
	EXTERNAL_HOST_REF,

	/** Defined attribute */
	TARGET_CATALOG,

	/** Defined attribute */
	TARGET_SCHEMA,

	/** Defined attribute */
	TARGET_REFOBJECT_NAME,

	/** Special - represents all types */
	ALL;

	/**
	 * Returns the bit of this attribute type within a packed mask.
	 *
	 * @return Attribute type code
	 */
	public int bitmask() {
		// ALL expands to bits 0 to 16, e.g. NAME is 1 and CARDINALITY is 1 << 16; the host
		// reference and target attributes and ALL itself are not in it.
		if (this.equals(ALL)) {
			// bits of NAME through CARDINALITY
			return 131071;
		}
		// Depends on declaration order, so reordering or inserting constants changes stored masks;
		// at most 31 constants fit an int.
		return 1 << ordinal();
	}

	/**
	 * Adds the bits of the given attributes to a mask.
	 *
	 * @param mask
	 *            initial int mask
	 * @param attrs
	 *            list of desired attributes
	 * @return mask int value
	 */
	public static int pack(int mask, AttributeType... attrs) {
		for (AttributeType a : attrs) {
			mask |= a.bitmask();
		}
		return mask;
	}

	/**
	 * Packs the given attributes into a mask.
	 *
	 * @param attrs
	 *            list of desired attributes
	 * @return mask int value
	 */
	public static int pack(AttributeType... attrs) {
		return pack(0, attrs); // 'Chain' the functions together
	}

	/**
	 * Adds the bits of the given attributes to a mask.
	 *
	 * @param mask
	 *            initial int mask
	 * @param attrs
	 *            List of attribute objects
	 * @return int value of mask
	 */
	public static int pack(int mask, List<AttributeType> attrs) {
		for (AttributeType a : attrs) {
			mask |= a.bitmask();
		}
		return mask;
	}

	/**
	 * Packs the given attributes into a mask.
	 *
	 * @param attrs
	 *            list of attribute types
	 * @return int value of mask
	 */
	public static int pack(AttributeTypeList attrs) {
		return pack(0, attrs); // 'Chain' the functions together
	}

	/**
	 * @param mask
	 *            initial mask
	 * @return mask converted to an unpacked attribute
	 */
	public static AttributeTypeList unpack(int mask) {
		AttributeTypeList attrs = new AttributeTypeList();
		if (mask != 0) {
			for (AttributeType t : AttributeType.values()) {
				int a = t.bitmask();
				if ((mask & a) != 0) {
					attrs.add(t);
					// Clearing found bits lets the loop stop once the mask is empty; since ALL
					// comes last and shares bits, it is reported only if its bits remain.
					mask ^= a;
					if (mask == 0) {
						return attrs;
					}
				}
			}
		}
		return attrs;
	}

	/**
	 * @param mask
	 *            initial mask
	 * @return Mask value as an Attribute Type Array
	 */
	public static AttributeType[] unpackToArray(int mask) {
		AttributeTypeList attrs = unpack(mask);
		return attrs.toArray(new AttributeType[attrs.size()]);
	}

}
