/*
 * Holds the attributes of a user account in plain fields, and every setter stores its value and
 * then passes the matching property-name constant to propertyHasValue, so a reader can tell which
 * properties were actually assigned. Free-form parameters live in a map from a name to a list of
 * values; addParameter fills it one value at a time, and getParameterNames and getParameterValue
 * read it back as arrays. getObjectClass reports the fixed class name "account". Field getters
 * return the stored reference as it is, which is null until the matching setter runs.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

public class AccountImpl extends UiClassImpl implements Account {

    /**
     * Each of these property-name constants is handed to propertyHasValue by exactly one mutator,
     * so the string marks that property as having a value.
     */
    public static final String BUSINESS_PHONE_PROPERTY = "businessPhone";

    public static final String EMAIL_PROPERTY = "email";

    public static final String CONTENT_LOCALE_PROPERTY = "contentLocale";

    public static final String PRODUCT_LOCALE_PROPERTY = "productLocale";

    public static final String FAX_PHONE_PROPERTY = "faxPhone";

    public static final String GIVEN_NAME_PROPERTY = "givenName";

    public static final String HOME_PHONE_PROPERTY = "homePhone";

    public static final String MOBILE_PHONE_PROPERTY = "mobilePhone";

    public static final String PAGER_PHONE_PROPERTY = "pagerPhone";

    public static final String POSTAL_ADDRESS_PROPERTY = "postalAddress";

    public static final String SURNAME_PROPERTY = "surname";

    public static final String USERNAME_PROPERTY = "userName";

    public static final String MEMBER_OF_PROPERTY = "memberOf";

    /**
     * This name is marked by addParameter, not by a setter, and it is marked again on every added
     * value.
     */
    public static final String PARAMETERS_PROPERTY = "parameters";

    public static final String WRITE_TENANT_ID_PROPERTY = "writeTenantID";

    public static final String READ_TENANT_IDS_PROPERTY = "readTenantIDs";

    private String businessPhone;

    private String email;

    private Locale contentLocale;

    private Locale productLocale;

    private String faxPhone;

    private String givenName;

    private String homePhone;

    private String mobilePhone;

    private String pagerPhone;

    private String postalAddress;

    private String surname;

    private String userName;

    /**
     * Maps a parameter name to a Vector of its values. It stays null until the first addParameter,
     * which is why both parameter getters return null, not an empty array, when nothing has been
     * added.
     */
    private HashMap parameters;

    /**
     * Membership array stored by reference, without a copy, so later changes to the caller's array
     * show through getMemberOf.
     */
    private BaseClass[] membership;
    
    private String writeTenantID;

    private String[] readTenantIDs;

    public AccountImpl(SearchPath theSearchPath) {
        super(theSearchPath);
    }

    /**
     * Appends theValue to the list for theName, creating the map and the list when first needed.
     * Repeated names add up in call order: adding ("role","a") and then ("role","b") makes
     * getParameterValue("role") return {"a","b"}. A null value is stored as an ordinary element.
     */
    public void addParameter(String theName, String theValue) {
        // A null name is refused before the map is touched, so no entry is ever keyed by null.
        if (theName == null) {
            throw new IllegalArgumentException();
        }
        if (parameters == null) {
            parameters = new HashMap();
        }
        Vector v = (Vector) parameters.get(theName);
        if (v == null) {
            v = new Vector();
            parameters.put(theName, v);
        }
        v.add(theValue);
        propertyHasValue(PARAMETERS_PROPERTY);
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public Locale getContentLocale() {
        return contentLocale;
    }

    public String getEmail() {
        return email;
    }

    public String getFaxPhone() {
        return faxPhone;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public BaseClass[] getMemberOf() {
        return membership;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getObjectClass() {
        return "account";
    }

    public String getPagerPhone() {
        return pagerPhone;
    }

    /**
     * Key order comes from the HashMap and is unspecified. The result is null, not an empty array,
     * when no parameter was ever added.
     */
    public String[] getParameterNames() {
        if (parameters != null) {
            Set keySet = parameters.keySet();
            return (String[]) keySet.toArray(new String[keySet.size()]);
        }
        return null;
    }

    /**
     * Copies the value list into a new array, so changing the returned array leaves the stored
     * values unchanged. The result is null when the map is absent or the name is unknown.
     */
    public String[] getParameterValue(String theName) {
        if (parameters != null) {
            Vector v = (Vector) parameters.get(theName);
            if (v != null) {
                return (String[]) v.toArray(new String[v.size()]);
            }
        }
        return null;
    }

    public String getPostalAddress() {
        return postalAddress;
    }

    public Locale getProductLocale() {
        return productLocale;
    }

    public String[] getReadTenantIDs() {
        return readTenantIDs;
    }

    public String getSurname() {
        return surname;
    }

    public String getUserName() {
        return userName;
    }

    public String getWriteTenantID() {
        return writeTenantID;
    }

    /**
     * Each setter marks its property even when the value is null, so a property set to null still
     * counts as assigned.
     */
    public void setBusinessPhone(String theBusinessPhone) {
        businessPhone = theBusinessPhone;
        propertyHasValue(BUSINESS_PHONE_PROPERTY);
    }

    public void setContentLocale(Locale theContentLocale) {
        contentLocale = theContentLocale;
        propertyHasValue(CONTENT_LOCALE_PROPERTY);
    }

    public void setEmail(String theEmail) {
        email = theEmail;
        propertyHasValue(EMAIL_PROPERTY);
    }

    public void setFaxPhone(String theFaxPhone) {
        faxPhone = theFaxPhone;
        propertyHasValue(FAX_PHONE_PROPERTY);
    }

    public void setGivenName(String theGivenName) {
        givenName = theGivenName;
        propertyHasValue(GIVEN_NAME_PROPERTY);
    }

    public void setHomePhone(String theHomephone) {
        homePhone = theHomephone;
        propertyHasValue(HOME_PHONE_PROPERTY);
    }

    public void setMemberOf(BaseClass[] theMembership) {
        membership = theMembership;
        propertyHasValue(MEMBER_OF_PROPERTY);
    }

    public void setMobilePhone(String theMobilePhone) {
        mobilePhone = theMobilePhone;
        propertyHasValue(MOBILE_PHONE_PROPERTY);
    }

    public void setPagerPhone(String thePagerPhone) {
        pagerPhone = thePagerPhone;
        propertyHasValue(PAGER_PHONE_PROPERTY);
    }

    public void setPostalAddress(String thePostalAddress) {
        postalAddress = thePostalAddress;
        propertyHasValue(POSTAL_ADDRESS_PROPERTY);
    }

    public void setProductLocale(Locale theProductLocale) {
        productLocale = theProductLocale;
        propertyHasValue(PRODUCT_LOCALE_PROPERTY);
    }

    /**
     * The array is kept by reference, the same as the membership array.
     */
    public void setReadTenantIDs(String[] theReadTenantIDs) {
        readTenantIDs = theReadTenantIDs;
        propertyHasValue(READ_TENANT_IDS_PROPERTY);
    }

    public void setSurname(String theSurname) {
        surname = theSurname;
        propertyHasValue(SURNAME_PROPERTY);
    }

    public void setUserName(String theUsername) {
        userName = theUsername;
        propertyHasValue(USERNAME_PROPERTY);
    }

    public void setWriteTenantID(String theTenantID) {
        writeTenantID = theTenantID;
        propertyHasValue(WRITE_TENANT_ID_PROPERTY);
    }

}
