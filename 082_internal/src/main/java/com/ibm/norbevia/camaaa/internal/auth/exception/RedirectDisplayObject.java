/*
 * A "redirect" display object named by NAME's value at construction, with the given value and no
 * caption.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

public class RedirectDisplayObject extends DisplayObject {

   public static String NAME = "camRedirectURL";

   public RedirectDisplayObject(String theValue) {
      super(REDIRECT,NAME);
      setValue(theValue);
   }

}
