/*
 * A display object of type "display", equal to DISPLAY, built with a caption, name and value.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

public class ReadOnlyDisplayObject extends DisplayObject {

   public ReadOnlyDisplayObject(LocalizableMessage theCaption, String theName, String theValue) {
      super("display",theName,theCaption,theValue);
   }

}
