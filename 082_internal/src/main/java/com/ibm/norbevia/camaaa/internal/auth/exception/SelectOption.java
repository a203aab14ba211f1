/*
 * Immutable select option: an ID, a value string and whether it starts selected, all set once in
 * the constructor.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

public class SelectOption {
   
   private final boolean isDefault;
   private final String value;
   private final String id;
   
   public SelectOption(String theID, String theValue, boolean theDefaultFlag) {
      id = theID;
      value = theValue;
      isDefault = theDefaultFlag;
   }
   
   public String getID() {
      return id;
   }
   
   public String getValue() {
      return value;
   }
   
   public boolean isSelectedByDefault() {
      return isDefault;
   }
}
