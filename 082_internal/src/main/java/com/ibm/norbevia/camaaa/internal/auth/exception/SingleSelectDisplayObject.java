/*
 * A select display object of type "singleselect"; options come through addOption.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

public class SingleSelectDisplayObject extends SelectDisplayObject {

   public SingleSelectDisplayObject(LocalizableMessage theCaption, String theName) {
      super(SINGLESELECT,theName,theCaption);
   }
}
