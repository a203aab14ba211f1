/*
 * Message keys whose text comes from a resource bundle through the localization manager, looked up
 * on each call; toString gives the plain text and format fills in arguments, using the server
 * locale unless a locale is given.
 */
package com.ibm.norbevia.bux.schemas;

import com.ibm.norbevia.bux.i18n.BUXMessages;
import com.ibm.norbevia.bux.i18n.LocaleUtils;
import com.ibm.norbevia.bux.i18n.LocalizationManager;

import java.util.Locale;

public enum Messages
{

   EXPECTING_ELEMENT_ERROR,
   UNEXPECTED_ELEMENT_ERROR,
   CANNOT_BE_NULL_ERROR,
   CHOICES_CANNOT_BE_NULL_ERROR;

   // The bundle resource name.
   private static final String BUNDLE_MSG = "com.ibm.norbevia.bux.schemas.buxschemasmsg"; //$NON-NLS-1$

   /**
    * Read once when the enum initializes, so the no-locale methods keep this value for the class's
    * lifetime.
    */
   private static final Locale serverLocale = LocaleUtils.getServerLocale();

   @Override
   public String toString()
   {
      return toString(serverLocale);
   }

   public String toString(Locale locale)
   {
      return getMsgs(locale).getString(this);
   }

   public String format(Object[] arguments)
   {
      return format(serverLocale, arguments);
   }

   public String format(Locale locale, Object[] arguments)
   {
      return getMsgs(locale).getString(this, arguments);
   }

   private BUXMessages getMsgs(Locale locale)
   {
      return LocalizationManager.getInstance().getMessages(BUNDLE_MSG, locale, Messages.class.getClassLoader());
   }

}
