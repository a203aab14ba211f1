/*
 * Abstract display object holding select options; its package-private constructor limits
 * subclasses to this package.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

import java.util.Vector;

public abstract class SelectDisplayObject extends DisplayObject {

   /**
    * Created on the first addOption, so it stays null until an option is added.
    */
   private Vector selectOptions;

   SelectDisplayObject(String theType, String theName, LocalizableMessage theCaption) {
      super(theType,theName,theCaption);
   }

   public void addOption(SelectOption theSelectOption) {
      if (selectOptions==null) {
         selectOptions = new Vector();
      }
      selectOptions.add(theSelectOption);
   }

   /**
    * Returns null rather than an empty array when no option was added.
    */
   public SelectOption[] getOptions() {
      if (selectOptions!=null) {
         SelectOption[] array = new SelectOption[selectOptions.size()];
         array = (SelectOption[]) selectOptions.toArray(array);
         return array;
      }
      return null;
   }
}
