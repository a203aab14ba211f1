/*
 * A display object of type "hidden" with a name and value but no caption.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

public class HiddenDisplayObject extends DisplayObject {

   public HiddenDisplayObject(String theName, String theValue) {
      super(HIDDEN, theName);
      setValue(theValue);
   }

}
