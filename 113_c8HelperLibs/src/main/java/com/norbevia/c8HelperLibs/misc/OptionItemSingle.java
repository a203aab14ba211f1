package com.norbevia.c8HelperLibs.misc;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Extends OptionItem - a single option value
 * 
 */

public class OptionItemSingle extends OptionItem {
  private final static Log _logger = LogFactory.getLog(OptionItemSingle.class);
  private final static boolean _isDebug = _logger.isDebugEnabled();

  private Object _itemValue;

  /**
   * OptionItem constructor for a String option
   * @param itemValue
   */
  public OptionItemSingle( String itemValue ) {
    // The value may be null; it is stored as given and type 1 still marks it a String item.
    if (_isDebug) {
      _logger.debug("New OptionItem instantiated as STRING with value: "+itemValue);
    }
    _itemValue = itemValue;
    // Type code 1 marks a String item; getters, setters and OptionStore all test against this
    // value.
    setItemType(OptionItem.ITEM_TYPE_STRING);
  }
  
  /**
   * OptionItem constructor for an Integer option
   * @param itemValue
   */
  public OptionItemSingle( int itemValue ) {
    // The log text says STRING although this constructor builds an Integer item.
    if (_isDebug) {
      _logger.debug("New OptionItem instantiated as STRING with value: "+itemValue);
    }
    _itemValue = Integer.valueOf(itemValue);
    // Type code 2 marks an Integer item and is fixed for the life of the object; setItemValue only
    // accepts the same kind.
    setItemType(OptionItem.ITEM_TYPE_INT);
  }
  
  /**
   * @return boolean, if the OptionItem is single (true) or array (false)
   */
  public boolean isSingle() {
    return true;
  }

  /**
   * @return boolean, if the OptionItem is array (true) or single (false)
   */
  public boolean isArray() {
    return false;
  }

  /**
   * Produce a textual representation of the item
   * @return String
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("OptionItem of type ");
    if (this.getItemType()==OptionItem.ITEM_TYPE_INT) {
      buf.append("INTEGER");
    }
    else if (this.getItemType()==OptionItem.ITEM_TYPE_STRING) {
      buf.append("STRING");
    }
    else {
      buf.append("UnKnOwN");      
    }
    buf.append(": ");
    buf.append(_itemValue);
    return buf.toString();
  }

  /**
   * Retrieve the item's internal value
   * @return Object
   */
  public Object getItemValue() {
    return _itemValue;
  }

  /**
   * Retrieve the item's internal value, assuming it is a String
   * @return String
   */
  public String getItemValueString() {
    // Returns null instead of throwing when the item holds an Integer, so callers cannot tell a
    // wrong type from a stored null.
    if (this.getItemType()==OptionItem.ITEM_TYPE_STRING) {
      if (_isDebug) {
        _logger.debug("Returning STRING item value: "+_itemValue);
      }
      return (String) _itemValue;
    }
    else {
      return null;
    }
  }

  /**
   * Retrieve the item's internal value, assuming it is an Integer
   * @return Integer
   */
  public Integer getItemValueInt() {
    if (this.getItemType()==OptionItem.ITEM_TYPE_INT) {
      if (_isDebug) {
        _logger.debug("Returning INTEGER item value: "+_itemValue);
      }
      return (Integer) _itemValue;
    }
    else {
      return null;
    }
  }

  /**
   * Set the item's internal value - a String
   * @param itemValue the value for this item
   * @throws IllegalArgumentException
   */
  public void setItemValue(String itemValue) throws IllegalArgumentException {
    // The type chosen at construction cannot change; a String setter on an Integer item throws.
    if (this.getItemType()!=OptionItem.ITEM_TYPE_STRING) {
      throw new IllegalArgumentException("This OptionItem has not been initialised as a String!");
    }
    if (_isDebug) {
      _logger.debug("Setting STRING item value: "+itemValue);
    }
    _itemValue = itemValue;
    return;
  }
  
  /**
   * Set the item's internal value - an int
   * @param itemValue the value for this item
   * @throws IllegalArgumentException
   */
  public void setItemValue(int itemValue) throws IllegalArgumentException {
    if (this.getItemType()!=OptionItem.ITEM_TYPE_INT) {
      throw new IllegalArgumentException("This OptionItem has not been initialised as an Integer!");
    }
    if (_isDebug) {
      _logger.debug("Setting INTEGER item value: "+itemValue);
    }
    // Boxed here so getItemValueInt can cast _itemValue straight to Integer.
    _itemValue = Integer.valueOf(itemValue);
    return;
  }

}
