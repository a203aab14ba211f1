/*
 * Declares the root contract for every object type in this package: locale-keyed names, an object
 * class string, a locating search path, ancestors, a has-children flag, an opaque user-data slot,
 * a tenant ID and a disabled flag.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

import java.util.Locale;
import java.util.Set;

public interface BaseClass {
   void addName(Locale theLocale, String theName);
   BaseClass[] getAncestors();
   Locale[] getAvailableNameLocales();
   String getDefaultName(RequestContext requestContext);
   /**
    * Boolean rather than boolean, so null is possible besides true and false.
    */
   Boolean getHasChildren();
   String getName(Locale theLocale);
   String getObjectClass();
   Set getPropertiesWithValue();
   SearchPath getSearchPath();
   Object getUserData();
   void setAncestors(BaseClass[] theAncestors);
   void setAncestors(Namespace namespace, BaseClass[] theAncestors);
   void setHasChildren(Boolean theHasChildren);
   void setUserData(Object theUserData);
   public String getTenantID();
   public void setTenantID(String tenantID);
   
   public boolean isDisabled();
   public void setDisabled(boolean isDisabled);
}
