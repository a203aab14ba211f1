/*
 * A display object of type "text", equal to TEXT, with a caption and name but no value.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

public class TextDisplayObject extends DisplayObject {

   public TextDisplayObject(LocalizableMessage theCaption, String theName) {
      super("text",theName,theCaption);
   }

}
