/*
 * Declares the contract for an account of object class "account": a UI object with locale-keyed
 * names and descriptions that adds contact details, content and product locales, group membership
 * as BaseClass references, and named parameters read back as arrays of values. It also carries a
 * write tenant ID and read tenant IDs beside the single tenant ID from BaseClass.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import java.util.Locale;

public interface Account extends UiClass {
   /**
    * Object class constant for accounts; each UiClass subtype here declares its own
    * OBJECT_CLASS_VALUE in the same way.
    */
   static final String OBJECT_CLASS_VALUE = "account";
   
   void addParameter(String name, String value);
   String getBusinessPhone();
   Locale getContentLocale();
   String getEmail();
   String getFaxPhone();
   String getGivenName();
   String getHomePhone();
   BaseClass[] getMemberOf();
   String getMobilePhone();
   String getPagerPhone();
   String[] getParameterNames();
   String[] getParameterValue(String name);
   String getPostalAddress();
   Locale getProductLocale();
   String getSurname();
   String getUserName();
   void setBusinessPhone(String businessPhone);
   void setContentLocale(Locale contentLocale);
   void setEmail(String email);
   void setFaxPhone(String faxPhone);
   void setGivenName(String givenName);
   void setHomePhone(String homePhone);
   void setMemberOf(BaseClass[] memberOf);
   void setMobilePhone(String mobilePhone);
   void setPagerPhone(String pager);
   void setPostalAddress(String postalAddress);
   void setProductLocale(Locale productLocale);
   void setSurname(String surname);
   void setUserName(String userName);
   
   /*
    * The fields to support write and read.
    */
   public void setTenantID(String tenantID);
   public String getTenantID();	
   /**
    * No rule here links the write tenant ID, the read tenant ID array and getTenantID; each has
    * its own accessor pair.
    */
   public String getWriteTenantID();
   public void setWriteTenantID(String tenantID);
   public String[] getReadTenantIDs();
   public void setReadTenantIDs(String[] TenantIDs);
   
}
