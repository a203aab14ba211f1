/*
 * Abstract description of one field shown to a user during authentication: a type from the string
 * constants, a name, an optional value and an optional localizable caption. Constructors chain
 * down to the two-argument form, which leaves caption and value null. getOptions returns null
 * unless a select subclass overrides it.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

import java.util.Locale;

public abstract class DisplayObject {
   public static final String TEXT = "text";
   public static final String TEXTNOECHO = "textnoecho";
   public static final String VERIFYTEXTNOECHO = "verifytextnoecho";
   public static final String SINGLESELECT = "singleselect";
   public static final String MULTISELECT = "multiselect";
   public static final String HIDDEN = "hidden";
   public static final String DISPLAY = "display";
   public static final String REDIRECT = "redirect";

   /**
    * Name and type are fixed at construction; only value can change, through setValue.
    */
   private final String name;
   private final String type;
   private String value;
   private LocalizableMessage caption;

   public DisplayObject(String theType, String theName) {
      type = theType;
      name = theName;
      caption = null;
      value = null;
   }

   public DisplayObject(String theType, String theName, LocalizableMessage theCaption) {
      this(theType,theName);
      caption = theCaption;
   }

   public DisplayObject(String theType, String theName, LocalizableMessage theCaption, String theValue) {
      this(theType,theName,theCaption);
      value = theValue;
   }

   /**
    * Two null captions count as equal; one null and one non-null count as unequal.
    */
   private boolean areCaptionsEqual(DisplayObject other) {
      boolean areEqual = false;
      if (caption==null && other.caption==null) {
         areEqual = true;
      } else if (caption!=null && other.caption!=null) {
         areEqual = caption.equals(other.caption);
      }
      return areEqual;
   }

   /**
    * Same null rule as areCaptionsEqual, applied to value.
    */
   private boolean areValuesEqual(DisplayObject other) {
      boolean areEqual = false;
      if (value==null && other.value==null) {
         areEqual = true;
      } else if (value!=null && other.value!=null) {
         areEqual = value.equals(other.value);
      }
      return areEqual;
   }

   public boolean equals(Object otherObject) {
      boolean isEqual = false;
      if (this==otherObject) {
         isEqual = true;
      } else if (otherObject==null) {
         isEqual = false;
      } else if (getClass()!=otherObject.getClass()) {
         isEqual = false;
      } else {
         DisplayObject other = (DisplayObject) otherObject;
         isEqual = name.equals(other.name) && type.equals(other.type) && areValuesEqual(other) && areCaptionsEqual(other);
      }
      return isEqual;
   }

   /**
    * Resolves the caption for the given locale, or returns null when no caption was set.
    */
   public String getCaption(Locale theLocale) {
      String theCaption = null;
      if (caption!=null) {
         theCaption = caption.getLocalizedMessage(theLocale);
      }
      return theCaption ;
   }

   public String getName() {
      return name;
   }

   public SelectOption[] getOptions() {
      return null;
   }

   public String getType() {
      return type;
   }

   public String getValue() {
      return value;
   }

   /**
    * Sums the hash codes of whichever of value, caption, name and type are non-null, a null field
    * adding 0, so objects equal under equals get the same sum.
    */
   public int hashCode() {
      int theHashCode = 0;
      if (value!=null) theHashCode += value.hashCode();
      if (caption!=null) theHashCode += caption.hashCode();
      if (name!=null) theHashCode += name.hashCode();
      if (type!=null) theHashCode += type.hashCode();
      return theHashCode;
   }

   public void setValue(String theValue) {
      value = theValue;
   }
}
