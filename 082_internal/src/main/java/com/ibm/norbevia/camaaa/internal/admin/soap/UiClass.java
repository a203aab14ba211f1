/*
 * Extends the base object with locale-keyed descriptions, parallel to its names, and a default
 * description chosen through a request context.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

import java.util.Locale;

public interface UiClass extends BaseClass {
   void addDescription(Locale theLocale, String theName);
   Locale[] getAvailableDescriptionLocales();
   String getDefaultDescription(RequestContext requestContext);
   String getDescription(Locale theLocale);
}
