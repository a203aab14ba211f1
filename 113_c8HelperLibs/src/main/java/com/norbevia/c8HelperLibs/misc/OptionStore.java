package com.norbevia.c8HelperLibs.misc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  
 * Implements a generic store for name/value option pairs
 * Uses HashMap for quick lookup of options by name
 * <p>
 * The store is implemented as a HashMap object containing 
 * OptionItem objects, which can be arrays or single values.
 * The OptionItem objects in turn contain extra type information
 * so that they can be safely cast to the expected types when
 * accessed. This also means that only certain types of value
 * can be stored - Integer, Integer[], String and String[].
 * <p>
 * Array options can be of two types - Integer or String.
 * 
 */

public class OptionStore {
  
  /**
   * Initial capacity handed to HashMap; it grows past this as entries are added.
   */
  public static final int DEFAULT_STORE_SIZE = 256;
  
  private static final Log _logger = LogFactory.getLog(OptionStore.class);
  private static final boolean _isDebug = _logger.isDebugEnabled();
  
  /**
   * Keys are option names (never null or empty); values are OptionItem single or array wrappers.
   */
  private final HashMap _store;
  
  public OptionStore() {
    if (_isDebug) {
      _logger.debug("New OptionStore instantiated");
    }
    _store = new HashMap(DEFAULT_STORE_SIZE);
    return;
  }
  
  /**
   * Constructor which specifies the initial size of the
   * HashMap store (minimum 1 element).
   * 
   * @param storeSize
   * @throws IllegalArgumentException
   */
  public OptionStore(int storeSize) throws IllegalArgumentException {
    // Zero or a negative size is rejected here so the HashMap constructor is never handed it.
    if (storeSize < 1) {
      throw new IllegalArgumentException("Bad store init size: "+storeSize);
    }
    if (_isDebug) {
      _logger.debug("New OptionStore instantiated with store size: "+storeSize);
    }
    _store = new HashMap(storeSize);
    return;
  }
  
  /**
   * Produce a textual representation of the store
   * @return String
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("OptionStore containing ");
    buf.append(_store.size());
    buf.append(" objects.");
    return buf.toString();
  }
  
  /**
   * @return String[] of Option names stored.
   */
  public String[] getKeys() {
    if (_isDebug) {
      _logger.debug("Method getKeys called");
    }
    // An empty store yields a zero-length array, never null.
    if (_store.isEmpty()) {
      return new String[0];
    }
    Iterator keysIt = _store.keySet().iterator();
    ArrayList keysList = new ArrayList();
    while (keysIt.hasNext()) {
      keysList.add(keysIt.next());
    }    
    // Order follows HashMap iteration and is not the insertion order.
    String[] keys = new String[keysList.size()];
    keys = (String[])keysList.toArray(keys);
    if (_isDebug) {
      _logger.debug("Method getKeys returning "+keys.length+" items");
    }
    return keys;
  }

  /**
   * @return OptionItem[] of Option values stored (null values are ignored).
   */
  public OptionItem[] getValues() {
    if (_isDebug) {
      _logger.debug("Method getValues called");
    }
    if (_store.isEmpty()) {
      return new OptionItem[0];
    }
    Iterator keysIt = _store.keySet().iterator();
    ArrayList itemsList = new ArrayList();
    while (keysIt.hasNext()) {
      String thisKey = (String)keysIt.next();
      OptionItem item = (OptionItem)_store.get(thisKey);
      // storeValue rejects null values, so this only guards against entries put by other means.
      if (item==null) {
        _logger.warn("Got NULL option item for key '"+thisKey+"' in getValues()!");
        continue;
      }
      itemsList.add(item);
    }
    OptionItem[] items = new OptionItem[itemsList.size()];
    items = (OptionItem[])itemsList.toArray(items);
    if (_isDebug) {
      _logger.debug("Method getValues returning "+items.length+" items");
    }
    return items;
  }
  
  /**
   * Remove an entry from the store.
   * 
   * @param optionName
   * @throws IllegalArgumentException
   */
  public void removeValue(String optionName) throws IllegalArgumentException {
    // Null and "" are both refused; removing an absent name is a silent no-op.
    if (optionName == null || optionName.equals("")) {
      throw new IllegalArgumentException("Bad (empty) optionName passed to removeValue()");
    }
    if (_isDebug) {
      _logger.debug("Method removeValue passed name: "+optionName);
    }
    _store.remove(optionName);
    return;
  }

  /**
   * Store generic OptionItem value.
   *
   * @param optionName    String
   * @param optionValue   OptionItem
   * @throws IllegalArgumentException
   */
  public void storeValue(String optionName, OptionItem optionValue) throws IllegalArgumentException {
    if (optionName == null || optionName.equals("")) {
      throw new IllegalArgumentException("Bad (empty) optionName passed to storeValue()");
    }
    if (optionValue == null) {
      throw new IllegalArgumentException("Bad (empty) optionValue passed to storeValue()");
    }
    
    if (_isDebug) {
      _logger.debug("Method storeValue passed name '"+optionName+"' and OptionItem value: "+optionValue);
    }
    
    int optionType = optionValue.getItemType(); 
    
    // check if this is replacing a stored value which is not
    // of the same type:
    OptionItem testObj = (OptionItem)_store.get(optionName);
    if (testObj != null) {
      if (testObj.getItemType() != optionType || testObj.isArray() != optionValue.isArray()) {
        // The message says non-integer for any mismatch, including String against String array.
        throw new IllegalArgumentException("Attempting to store incorrect type in option '"+
                                           optionName+"' - this has existing non-integer value: "+
                                           testObj.toString());
      }
      if (_isDebug) {
        _logger.debug("Existing value will be replaced - type "+optionType);
      }
    }
    
    // now store the option:
    _store.put(optionName,optionValue);

    return;
  }
  
  /**
   * Store an Integer value.
   * 
   * @param optionName  String
   * @param optionValue int
   * @throws IllegalArgumentException
   */
  public void storeValue(String optionName, int optionValue) throws IllegalArgumentException {
    if (optionName == null || optionName.equals("")) {
      throw new IllegalArgumentException("Bad (empty) optionName passed to storeValue()");
    }
    
    if (_isDebug) {
      _logger.debug("Method storeValue passed name '"+optionName+"' and INTEGER value: "+optionValue);
    }
    
    // check if this is replacing a stored value which is not
    // of integer type:
    OptionItemSingle testObj = (OptionItemSingle)_store.get(optionName);
    if (testObj != null) {
      // Replacing a String-typed entry is refused so readers keep getting one
      // kind per name.
      if (testObj.getItemType() != OptionItem.ITEM_TYPE_INT) {
        throw new IllegalArgumentException("Attempting to store Integer in option '"+
                                           optionName+"' but this has existing non-integer value: "+
                                           testObj.toString());
      }
      if (_isDebug) {
        _logger.debug("Existing Integer value will be replaced");
      }
    }
    
    // prepare the OptionItem wrapper:
    OptionItemSingle newOpt = new OptionItemSingle(optionValue);

    // now store the option:
    _store.put(optionName,newOpt);

    return;
  }

  /**
   * Retrieve Integer value if available, else return default value.
   * @param optionName String
   * @param defaultValue int
   * @return int
   */
  public int getValue(String optionName, int defaultValue) {
    if (_isDebug) {
      _logger.debug("Method getValue passed name '"+optionName+"' and default INTEGER value: "+defaultValue);
    }
    // Null or empty names return the default rather than throwing, unlike the store methods.
    if (optionName == null || optionName.equals("")) {
      if (_isDebug) {
        _logger.debug("Passed empty optionName - returning default");
      }
      return defaultValue;
    }
    // Same cast rule as the single-value store: an array entry here throws ClassCastException
    // instead of returning the default.
    OptionItemSingle storedOption = (OptionItemSingle)_store.get(optionName);
    if (storedOption != null) {
      if (storedOption.getItemType() == OptionItem.ITEM_TYPE_INT) {
        Integer itemValue = storedOption.getItemValueInt();
        if (itemValue == null) {
          if (_isDebug) {
            _logger.debug("Got NULL itemValue - returning default");
          }
          return defaultValue;
        }
        int retVal = itemValue.intValue();
        if (_isDebug) {
          _logger.debug("Returning value: "+retVal);
        }
        return retVal;
      }
      else {
        // A type mismatch is logged at warn and the default returned; no exception reaches the
        // caller.
        String warnMsg = "Attempting to retrieve Integer "+
                         "from option '"+optionName+"' but "+
                         "this has a non-integer value: "+
                         storedOption.toString();
        _logger.warn(warnMsg);
        return defaultValue;
      }
    }
    else {
      if (_isDebug) {
        _logger.debug("Got no match for stored option '"+optionName+"'- returning default");
      }
      return defaultValue;
    }
  }

  /**
   * Store a String value.
   * 
   * @param optionName  String
   * @param optionValue String
   * @throws IllegalArgumentException
   */
  public void storeValue(String optionName, String optionValue) throws IllegalArgumentException {
    if (optionName == null || optionName.equals("")) {
      throw new IllegalArgumentException("Bad (empty) optionName passed to storeValue()");
    }
    
    if (_isDebug) {
      _logger.debug("Method storeValue passed name '"+optionName+"' and STRING value: "+optionValue);
    }
    
    // check if this is replacing a stored value which is not
    // of string type:
    OptionItemSingle testObj = (OptionItemSingle)_store.get(optionName);
    if (testObj != null) {
      if (testObj.getItemType() != OptionItem.ITEM_TYPE_STRING) {
        throw new IllegalArgumentException("Attempting to store String in option '"+
                                           optionName+"' but this has existing non-string value: "+
                                           testObj.toString());
      }
      if (_isDebug) {
        _logger.debug("Existing String value will be replaced");
      }
    }
    
    // prepare the OptionItem wrapper:
    OptionItemSingle newOpt = new OptionItemSingle(optionValue);

    // now store the option:
    _store.put(optionName,newOpt);

    return;
  }

  /**
   * Retrieve String value if available, else return default value.
   * @param optionName String
   * @param defaultValue String
   * @return String
   */
  public String getValue(String optionName, String defaultValue) {
    if (_isDebug) {
      _logger.debug("Method getValue passed name '"+optionName+"' and default STRING value: "+defaultValue);
    }
    if (optionName == null || optionName.equals("")) {
      if (_isDebug) {
        _logger.debug("Passed empty optionName - returning default");
      }
      return defaultValue;
    }
    OptionItemSingle storedOption = (OptionItemSingle)_store.get(optionName);
    if (storedOption != null) {
      if (storedOption.getItemType() == OptionItem.ITEM_TYPE_STRING) {
        String itemValue = storedOption.getItemValueString();
        if (itemValue == null) {
          if (_isDebug) {
            _logger.debug("Got NULL itemValue - returning default");
          }
          return defaultValue;
        }
        if (_isDebug) {
          _logger.debug("Returning value: "+itemValue);
        }
        return itemValue;
      }
      else {
        String warnMsg = "Attempting to retrieve String "+
                         "from option '"+optionName+"' but "+
                         "this has a non-string value: "+
                         storedOption.toString();
        _logger.warn(warnMsg);
        return defaultValue;
      }
    }
    else {
      if (_isDebug) {
        _logger.debug("Got no match for stored option '"+optionName+"'- returning default");
      }
      return defaultValue;
    }
  }
  
  /**
   * Retrieve OptionItem value if available, else return null.
   * @param optionName String
   * @return OptionItem
   */
  public OptionItem getValue(String optionName) {
    if (_isDebug) {
      _logger.debug("Method getValue passed name '"+optionName+"' with no default value");
    }
    if (optionName == null || optionName.equals("")) {
      if (_isDebug) {
        _logger.debug("Passed empty optionName - returning NULL");
      }
      return null;
    }
    OptionItem storedOption = (OptionItem)_store.get(optionName);
    if (storedOption == null) {
      if (_isDebug) {
        _logger.debug("Got NULL value for option: "+optionName);
      }
      return null;
    }
    if (_isDebug) {
      _logger.debug("Returning value for stored option '"+optionName+"': "+storedOption.toString());
    }
    return storedOption;
  }

  /**
   * Store an Integer array value.
   * 
   * @param optionName  String
   * @param optionValue int[]
   * @throws IllegalArgumentException
   */
  public void storeValue(String optionName, int[] optionValue) throws IllegalArgumentException {
    if (optionName == null || optionName.equals("")) {
      throw new IllegalArgumentException("Bad (empty) optionName passed to storeValue()");
    }
    
    if (_isDebug) {
      _logger.debug("Method storeValue passed name '"+optionName+"' and INTEGER[] value");
    }
    
    // check if this is replacing a stored value which is not
    // of integer type:
    OptionItem testObj = (OptionItem)_store.get(optionName);
    if (testObj != null) {
      if (!(testObj instanceof OptionItemArray) || testObj.getItemType() != OptionItem.ITEM_TYPE_INT) {
        throw new IllegalArgumentException("Attempting to store Integer in option '"+
                                           optionName+"' but this has existing non-integer value: "+
                                           testObj.toString());
      }
      if (_isDebug) {
        _logger.debug("Existing Integer value will be replaced");
      }
    }
    
    // prepare the OptionItem wrapper:
    OptionItemArray newOpt = new OptionItemArray(optionValue);

    // now store the option:
    _store.put(optionName,newOpt);

    return;
  }
  
  /**
   * Retrieve Integer value (array) if available, else return default value.
   * Returns a new array, caller should know length if it was set.
   * @param optionName String
   * @param defaultValue int[]
   * @return int[]
   */
  public int[] getValue(String optionName, int[] defaultValue) {
    if (_isDebug) {
      _logger.debug("Method getValue passed name '"+optionName+"' and default INTEGER[]");
    }
    if (optionName == null || optionName.equals("")) {
      if (_isDebug) {
        _logger.debug("Passed empty optionName - returning default");
      }
      return defaultValue;
    }
    // The cast assumes an array entry; a single item under this name throws ClassCastException.
    OptionItemArray storedOption = (OptionItemArray)_store.get(optionName);
    if (storedOption != null) {
      if (storedOption.getItemType() == OptionItem.ITEM_TYPE_INT) {
        Integer[] itemValue = storedOption.getItemValueInt();
        if (itemValue == null) {
          if (_isDebug) {
            _logger.debug("Got NULL itemValue - returning default");
          }
          return defaultValue;
        }
        // A fresh primitive array is built; a null element is left as 0, e.g. {1,null,3} returns
        // {1,0,3}.
        int[] retVal = new int[itemValue.length];
        for (int i=0; i<itemValue.length; i++) {
          if (itemValue[i] == null) {
            _logger.warn("Got NULL item value at position "+i+" of array option: "+optionName);
            continue;
          }
          retVal[i] = itemValue[i].intValue();
        }
        if (_isDebug) {
          _logger.debug("Returning value of length "+retVal.length);
        }
        return retVal;
      }
      else {
        String warnMsg = "Attempting to retrieve Integer "+
                         "from option '"+optionName+"' but "+
                         "this has a non-integer value: "+
                         storedOption.toString();
        _logger.warn(warnMsg);
        return defaultValue;
      }
    }
    else {
      if (_isDebug) {
        _logger.debug("Got no match for stored option '"+optionName+"'- returning default");
      }
      return defaultValue;
    }
  }

  /**
   * Store a String array value.
   * 
   * @param optionName  String
   * @param optionValue String[]
   * @throws IllegalArgumentException
   */
  public void storeValue(String optionName, String[] optionValue) throws IllegalArgumentException {
    if (optionName == null || optionName.equals("")) {
      throw new IllegalArgumentException("Bad (empty) optionName passed to storeValue()");
    }
    
    if (_isDebug) {
      _logger.debug("Method storeValue passed name '"+optionName+"' and STRING[] value");
    }
    
    // check if this is replacing a stored value which is not
    // of string type:
    OptionItemArray testObj = (OptionItemArray)_store.get(optionName);
    if (testObj != null) {
      if (testObj.getItemType() != OptionItem.ITEM_TYPE_STRING) {
        throw new IllegalArgumentException("Attempting to store String in option '"+
                                           optionName+"' but this has existing non-string value: "+
                                           testObj.toString());
      }
      if (_isDebug) {
        _logger.debug("Existing String value will be replaced");
      }
    }
    
    // prepare the OptionItem wrapper:
    OptionItemArray newOpt = new OptionItemArray(optionValue);

    // now store the option:
    _store.put(optionName,newOpt);

    return;
  }

  /**
   * Retrieve String value (array) if available, else return default value.
   * Returns a new array, caller should know length if it was set.
   * @param optionName String
   * @param defaultValue String[]
   * @return String[]
   */
  public String[] getValue(String optionName, String[] defaultValue) {
    if (_isDebug) {
      _logger.debug("Method getValue passed name '"+optionName+"' and default STRING[] value");
    }
    if (optionName == null || optionName.equals("")) {
      if (_isDebug) {
        _logger.debug("Passed empty optionName - returning default");
      }
      return defaultValue;
    }
    OptionItemArray storedOption = (OptionItemArray)_store.get(optionName);
    if (storedOption != null) {
      if (storedOption.getItemType() == OptionItem.ITEM_TYPE_STRING) {
        String[] itemValue = storedOption.getItemValueString();
        if (itemValue == null) {
          if (_isDebug) {
            _logger.debug("Got NULL itemValue - returning default");
          }
          return defaultValue;
        }
        if (_isDebug) {
          _logger.debug("Returning value: "+itemValue);
        }
        // The stored String array is returned directly, not copied here, with any null elements
        // intact.
        return itemValue;
      }
      else {
        String warnMsg = "Attempting to retrieve String "+
                         "from option '"+optionName+"' but "+
                         "this has a non-string value: "+
                         storedOption.toString();
        _logger.warn(warnMsg);
        return defaultValue;
      }
    }
    else {
      if (_isDebug) {
        _logger.debug("Got no match for stored option '"+optionName+"'- returning default");
      }
      return defaultValue;
    }
  }

}
