/*
 * Abstract base that records whether an option holds strings or ints; subclasses override isSingle
 * and isArray and fix their type through setItemType.
 */
package com.norbevia.c8HelperLibs.misc;

public abstract class OptionItem {

	public static final int ITEM_TYPE_UNKNOWN = 0; // zero value is default for int
	public static final int ITEM_TYPE_STRING  = 1;
	public static final int ITEM_TYPE_INT     = 2;

	private int _itemType = ITEM_TYPE_UNKNOWN;

	public boolean isSingle(){return false;}
	public boolean isArray(){return false;}

	protected void setItemType(int itemType) throws IllegalArgumentException {

		// Only 1 or 2 pass, so ITEM_TYPE_UNKNOWN can never be assigned here.
		if (itemType < ITEM_TYPE_STRING || itemType > ITEM_TYPE_INT) {
			throw new IllegalArgumentException("Bad itemType: " + itemType);
		}
		_itemType = itemType;

	}

	public int getItemType(){return _itemType;}

}
