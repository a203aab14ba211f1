/*
 * Copies the requested properties of an account from the SDK object onto the SOAP Account. The
 * inherited populateUiClass first handles the shared name, ancestor and description properties,
 * and then the property list is walked again for the account-only fields. Custom parameters go to
 * a private helper, and memberOf goes to the shared IQueryResultConverter, which fills it only
 * when the account is the requesting user's.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.norbevia.CAM_AAA.authentication.IAccount;
import com.norbevia.CAM_AAA.authentication.IVisa;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import java.util.Locale;

public class IAccountConverter extends IUiClassConverter {
	
	IAccountConverter(IQueryResultConverter theConverter) {
		super(theConverter);
	}
	
	/**
	 * Each recognised name in properties copies one value, and unknown names are ignored, so names
	 * handled by the base classes, such as "name", fall through here without effect. A null getter
	 * result leaves the Account field unset rather than overwriting it.
	 */
	void populateAccount(Account theAccount, IAccount theIAccount, String[] properties, IVisa theVisa)
		throws SoapFaultException{
			
		populateUiClass(theAccount, theIAccount, properties);
		for (int i = 0; i < properties.length; i++) {
			String property = properties[i];
			if (property.equals("businessPhone")) {
				String value = theIAccount.getBusinessPhone();
				if (value != null) {
					theAccount.setBusinessPhone(value);
				}
			}else if (property.equals("contentLocale")) {
				Locale value = theIAccount.getContentLocale();
				if (value != null) {
					theAccount.setContentLocale(value);
				}
			}else if (property.equals("email")) {
				String value = theIAccount.getEmail();
				if (value != null) {
					theAccount.setEmail(value);
				}
			}else if (property.equals("faxPhone")) {
				String value = theIAccount.getFaxPhone();
				if (value != null) {
					theAccount.setFaxPhone(value);
				}
			}else if (property.equals("givenName")) {
				String value = theIAccount.getGivenName();
				if (value != null) {
					theAccount.setGivenName(value);
				}
			}else if (property.equals("homePhone")) {
				String value = theIAccount.getHomePhone();
				if (value != null) {
					theAccount.setHomePhone(value);
				}
			}else if (property.equals("mobilePhone")) {
				String value = theIAccount.getMobilePhone();
				if (value != null) {
					theAccount.setMobilePhone(value);
				}
			}else if (property.equals("pagerPhone")) {
				String value = theIAccount.getPagerPhone();
				if (value != null) {
					theAccount.setPagerPhone(value);
				}
			}else if (property.equals("parameters")) {
				// Unlike the scalar fields, parameters are appended through addParameter, so
				// listing "parameters" twice calls addParameter twice for every value.
				populateCustomProperties(theAccount, theIAccount);
			}else if (property.equals("postalAddress")) {
				String value = theIAccount.getPostalAddress();
				if (value != null) {
					theAccount.setPostalAddress(value);
				}
			}else if (property.equals("productLocale")) {
				Locale value = theIAccount.getProductLocale();
				if (value != null) {
					theAccount.setProductLocale(value);
				}
			}else if (property.equals("surname")) {
				String value = theIAccount.getSurname();
				if (value != null) {
					theAccount.setSurname(value);
				}
			}else if (property.equals("userName")) {
				String value = theIAccount.getUserName();
				if (value != null) {
					theAccount.setUserName(value);
				}
			}else if (property.equals("memberOf")) {
				// Special case requires that we access the user's visa to get memberOf info.

				getConverter().populateMemberOf(theAccount, theIAccount);
			}	
		}
	}
	
	/**
	 * Flattens multi-valued custom properties: a property "dept" with values {"A","B"} becomes two
	 * parameter entries, dept=A and dept=B. When getCustomPropertyNames returns null, nothing is
	 * added.
	 */
	private void populateCustomProperties(Account theAccount, IAccount theIAccount) {

		// extract the custom properties from theIAccount and populate the
		// corresponding Parameter structures in theAccount
		String[] customProps = theIAccount.getCustomPropertyNames();
		if (customProps != null) {
			for (int j = 0; j < customProps.length; j++) {
				// each value of the custom property becomes a separate parameter entry
				String[] values = theIAccount.getCustomPropertyValue(customProps[j]);
				for (int k = 0; k < values.length; k++) {
					theAccount.addParameter(customProps[j], values[k]);					
				}
			}
		}
	}

}
