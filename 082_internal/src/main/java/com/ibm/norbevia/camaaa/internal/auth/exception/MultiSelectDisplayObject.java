/*
 * A select display object of type "multiselect"; options come through addOption.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

public class MultiSelectDisplayObject extends SelectDisplayObject {

   public MultiSelectDisplayObject(LocalizableMessage theCaption, String theName) {
      super(MULTISELECT,theName,theCaption);
   }

}
