/*
 * Presents a SOAP Account through the IAccount interface, inheriting description handling from
 * UiClassAdapter and object ID, names and ancestors from BaseClassAdapter.
 * BaseClassAdapter.getAdapterFor builds one whenever an ancestor's objectClass is "account". The
 * wrapped object is fixed at construction and fetched through getBaseObject on every call, so the
 * adapter keeps no account data of its own.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy.adapters;

import com.norbevia.CAM_AAA.authentication.IAccount;
import com.ibm.norbevia.camaaa.internal.admin.soap.Account;

import java.util.Locale;

/**
 * Adapter class for Account objects.
 */
public class AccountAdapter extends UiClassAdapter implements IAccount {

    /**
     * Exposes a SOAP Account as an IAccount; every getter delegates straight to the wrapped
     * object.
     */
    public AccountAdapter(Account theObject) {
        // Null is accepted here, but each getter would then throw NullPointerException on first
        // use.
        super(theObject);
    }

    private Account getBaseObjectAsAccount() {
        // The cast cannot fail, because the constructor accepts only an Account and the base field
        // is final.
        return (Account) getBaseObject();
    }

    @Override
    public String getBusinessPhone() {
        return getBaseObjectAsAccount().getBusinessPhone();
    }
    @Override
    public Locale getContentLocale() {
        return getBaseObjectAsAccount().getContentLocale();
    }
    @Override
    public String[] getCustomPropertyNames() {
        // Custom properties are the Account's parameters: names come from getParameterNames,
        // values from getParameterValue.
        return getBaseObjectAsAccount().getParameterNames();
    }
    @Override
    public String[] getCustomPropertyValue(String theName) {
        // Passes the name through unchanged; the array return lets one parameter carry several
        // values.
        return getBaseObjectAsAccount().getParameterValue(theName);
    }
    @Override
    public String getEmail() {
        return getBaseObjectAsAccount().getEmail();
    }
    @Override
    public String getFaxPhone() {
        return getBaseObjectAsAccount().getFaxPhone();
    }
    @Override
    public String getGivenName() {
        return getBaseObjectAsAccount().getGivenName();
    }
    @Override
    public String getHomePhone() {
        return getBaseObjectAsAccount().getHomePhone();
    }
    @Override
    public String getMobilePhone() {
        return getBaseObjectAsAccount().getMobilePhone();
    }
    @Override
    public String getPagerPhone() {
        return getBaseObjectAsAccount().getPagerPhone();
    }
    @Override
    public String getPostalAddress() {
        return getBaseObjectAsAccount().getPostalAddress();
    }
    @Override
    public Locale getProductLocale() {
        return getBaseObjectAsAccount().getProductLocale();
    }
    @Override
    public String getSurname() {
        return getBaseObjectAsAccount().getSurname();
    }
    @Override
    public String getUserName() {
        return getBaseObjectAsAccount().getUserName();
    }
}
