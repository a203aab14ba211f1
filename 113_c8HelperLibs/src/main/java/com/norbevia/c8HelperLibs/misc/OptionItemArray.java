/*
 * Array-valued option whose element type is fixed by the constructor used: a String[] is kept as
 * given, an int[] is boxed into a new Integer[]. The typed getters return null, and the setters
 * throw, for the other type, so callers must use the pair that matches getItemType(). Null input
 * becomes an empty array of the right type.
 */
package com.norbevia.c8HelperLibs.misc;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OptionItemArray extends OptionItem {

	private static final Log _logger = LogFactory.getLog(OptionItemArray.class);
	private static final boolean _isDebug = _logger.isDebugEnabled();

	/**
	 * Holds String[] for ITEM_TYPE_STRING and Integer[] for ITEM_TYPE_INT; the casts in the
	 * getters rely on this pairing.
	 */
	private Object[] _itemValue; // can be String[] or Integer[]

	public OptionItemArray(String[] itemValue){

		if (_isDebug){
			_logger.debug("New OptionItem instantiated as STRING with value: " + itemValue);
		}
		if (itemValue == null){
			_itemValue = new String[0];
		}else{
			_itemValue = itemValue;
		}
		setItemType(OptionItem.ITEM_TYPE_STRING);
	}

	public OptionItemArray(int[] itemValue){

		if (_isDebug){
			_logger.debug("New OptionItem instantiated as STRING with value: " + itemValue);
		}
		if (itemValue == null){
			_itemValue = new Integer[0];
		}else{
			_itemValue = new Integer[itemValue.length];
			for (int i=0; i<itemValue.length; i++){
				// Boxing lets the ints share the Object[] field; {3, 7} becomes Integer[]{3, 7}.
				_itemValue[i] = new Integer(itemValue[i]);
			}
		}
		setItemType(OptionItem.ITEM_TYPE_INT);
	}

	public boolean isSingle(){return false;}
	public boolean isArray(){return true;}

	public String toString(){

		StringBuffer buf = new StringBuffer();
		buf.append("OptionItem of type ");

		if (getItemType() == OptionItem.ITEM_TYPE_INT){
			buf.append("INTEGER");
		}else if (getItemType() == OptionItem.ITEM_TYPE_STRING){
			buf.append("STRING");
		} else {
			buf.append("UnKnOwN");
		}
		buf.append(": ");

		// Values are joined with ", ", so an int item of {3, 7} prints "OptionItem of type
		// INTEGER: 3, 7".
		for (int i=0; i<_itemValue.length; i++){
			if (i > 0){buf.append(", ");}
			buf.append(_itemValue[i]);
		}

		return buf.toString();

	}

	public Object getItemValue(){return _itemValue;}

	public String[] getItemValueString(){

		if (getItemType() == OptionItem.ITEM_TYPE_STRING){
			if (_isDebug){
				_logger.debug("Returning STRING item value: " + _itemValue);
			}
			return (String[]) _itemValue;
		}else{
			return null;
		}

	}

	public Integer[] getItemValueInt(){

		if (getItemType() == OptionItem.ITEM_TYPE_INT){
			if (_isDebug){
				_logger.debug("Returning INTEGER item value: " + _itemValue);
			}
			return (Integer[]) _itemValue;
		}else{
			return null;
		}

	}

	public void setItemValue(String[] itemValue) throws IllegalArgumentException {
		// The type is checked before anything is assigned, so a mismatched call leaves the stored
		// value unchanged.
		if (getItemType() != OptionItem.ITEM_TYPE_STRING){
			throw new IllegalArgumentException("This OptionItem has not been initialised as a String!"); 
		}
		if (_isDebug){
			_logger.debug("Setting STRING item value: " + itemValue);
		}
		if (itemValue == null){
			_itemValue = new String[0];
		}else{
			_itemValue = itemValue;
		}
	}

	public void setItemValue(int[] itemValue) throws IllegalArgumentException {
		if (getItemType() != OptionItem.ITEM_TYPE_INT){
			throw new IllegalArgumentException("This OptionItem has not been initialised as an Integer!"); 
		}
		if (_isDebug){
			_logger.debug("Setting INTEGER item value: " + itemValue);
		}
		if (itemValue == null){
			_itemValue = new Integer[0];
		}else{
			_itemValue = new Integer[itemValue.length];
			for (int i=0; i<itemValue.length; i++){
				_itemValue[i] = new Integer(itemValue[i]);
			}
		}
	}

}
