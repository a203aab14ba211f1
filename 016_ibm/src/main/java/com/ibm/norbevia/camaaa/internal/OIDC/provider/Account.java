/*
 * Builds an account from OIDC identity data in one of two ways. The id-token path copies known
 * claims into fields, adds the custom properties mapped by configuration, and sets a description
 * and a display name. The search path takes only a CAMID property value and sets the single field
 * that property names. Both paths set the object type and call setObjectId, which passes the
 * value, property name, format and lowercase flag to the base class. The check overrides let the
 * base class test userName and email during property queries.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.IAccount;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Account extends UiClass implements IAccount {
  private static final Logger LOGGER = LoggerFactory.getLogger(Account.class);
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
	 * Maps each custom property name to its values. It stays null until the first
	 * addCustomProperty, and a name added twice keeps both values in order.
	 */
	private HashMap<String, Vector<String>> customProperties;

	public Account(IdToken idToken, Configuration config) throws UnrecoverableException {
		// Both constructors set the same object type code before anything else.
		setObjectType(1);
		
		businessPhone = idToken.getValueForProp("businessPhone");		
		email = idToken.getValueForProp("email");
		
		String theContentLocale = idToken.getValueForProp("contentLocale");		
		if (theContentLocale!=null) {
			// new Locale(String) treats the whole claim as the language, so "en_US" becomes a
			// lowercased language "en_us" with no country.
			contentLocale = new Locale(theContentLocale);
		} else {
			contentLocale = null;
		}
		
		String theProductLocale = idToken.getValueForProp("productLocale");
		if (theProductLocale != null) {
			productLocale = new Locale(theProductLocale);
		} else {
			productLocale = null;
		}
		
		faxPhone = idToken.getValueForProp("faxPhone");
		givenName = idToken.getValueForProp("givenName");
		homePhone = idToken.getValueForProp("homePhone");		
		mobilePhone = idToken.getValueForProp("mobilePhone");
		pagerPhone = idToken.getValueForProp("pagerPhone");
		postalAddress = idToken.getValueForProp("postalAddress");
		surname = idToken.getValueForProp("surname");
		// The claim read here is "username", in lowercase.
		userName = idToken.getValueForProp("username");
		
		Map<String, String> customProps = config.getCustomProperties();
		for (Map.Entry<String, String> theCustomProp : customProps.entrySet()) {
			String claimName = theCustomProp.getValue();
			// Each configured entry maps a property name to a claim name. Whatever getValue
			// returns for that claim is appended as one more value under the property name.
			addCustomProperty(theCustomProp.getKey(), idToken.getValue(claimName));
		}

		String theDescription = idToken.getValueForProp("description");
		if (theDescription != null) {
			addDescription(Locale.getDefault(), theDescription);
		}
		
		/* There is always a single name, added for Locale.getDefault */
		addName(Locale.getDefault(), guessName(idToken));
		
		/* If the ID token has no value for the camid property, fall back to a single-valued
		 * custom property of that name */
    String camidProperty = config.getAccountCamidProperty();
    String camidPropertyValue = idToken.getValueForProp(camidProperty);
    if (camidPropertyValue == null) {
      // Custom properties were filled earlier in this constructor, so this fallback can find
      // claims mapped by configuration. A name with zero values, or with more than one, leaves the
      // value null.
      String[] customPropValues = getCustomPropertyValue(camidProperty);
      if ((customPropValues != null) && (customPropValues.length == 1)) {
        camidPropertyValue = customPropValues[0];
      }
    }
                
    // false records that the value came from the token rather than from a search.
    setObjectId(config, camidPropertyValue, false);
	}

	public Account(Configuration config, String camidPropertyValue) throws UnrecoverableException{
		setObjectType(1);


		String camidProperty  = config.getAccountCamidProperty();
		// Runs before the fields are cleared. Only the fields below depend on the value, while
		// contentLocale and productLocale always stay null on this path.
		setObjectId(config, camidPropertyValue, true);
		businessPhone = null;
		email = null;
		contentLocale = null;
		productLocale = null;
		faxPhone = null;
		givenName = null;
		homePhone = null;
		mobilePhone = null;
		pagerPhone = null;
		postalAddress = null;
		surname = null;
		userName = null;
		customProperties = null;

		// Only the field named by camidProperty receives the value, by exact case-sensitive match.
		// For example, "email" sets email and leaves customProperties null. Both "userName" and
		// "username" reach userName.
		if ("businessPhone".equals(camidProperty)) {
			businessPhone = camidPropertyValue;
		}
		else if("email".equals(camidProperty)) {
			email = camidPropertyValue;
		}
		else if ("givenName".equals(camidProperty)) {
			givenName = camidPropertyValue;
		}
		else if ("homePhone".equals(camidProperty)) {
			homePhone = camidPropertyValue;
		}
		else if ("mobilePhone".equals(camidProperty)) {
			mobilePhone = camidPropertyValue;
		}
		else if ("pagePhone".equals(camidProperty)) {
			pagerPhone = camidPropertyValue;
		}
		else if ("surname".equals(camidProperty)) {
			surname = camidPropertyValue;
		}
		else if ("userName".equals(camidProperty) || "username".equals(camidProperty)) {
			userName = camidPropertyValue;
		}
		else {
			// Any name that is not matched, such as "department", becomes a custom property with
			// that single value.
			addCustomProperty(camidProperty, camidPropertyValue);
		}
	}
	
	private void setObjectId(Configuration config, String camidPropertyValue, boolean camidPropertyValueComesFromSearch) throws UnrecoverableException {
		boolean convertIdToLowerCase = config.getConvertIdToLowerCase();
		
		String camidProperty = config.getAccountCamidProperty();
	
		/* The format may or may not be set */
		String camidFormat = config.getAccountCamidFormat();
		   
		super.setObjectID(camidPropertyValue, camidProperty, camidFormat, convertIdToLowerCase, camidPropertyValueComesFromSearch, LOGGER);
	}
	
	private String guessName(IdToken idToken) {
		String theGuessedName = idToken.getValueForProp("name");
		// Fallback order: the name claim, then "givenName surname" when both are non-empty, then
		// username, then "Not provided". With no name, givenName "Ana", an empty surname and
		// username "ana1", the result is "ana1".
		if (theGuessedName == null || theGuessedName.isEmpty()) {
			String firstName = idToken.getValueForProp("givenName");
			String lastName = idToken.getValueForProp("surname");
			String preferredName = idToken.getValueForProp("username");
					
			if (firstName != null && lastName != null && !firstName.isEmpty() && !lastName.isEmpty()) {
				theGuessedName = firstName + " " + lastName;
			} else if (preferredName != null && !preferredName.isEmpty()){
				theGuessedName = preferredName;
			} else {
				theGuessedName = "Not provided";
			}
		}
		return theGuessedName;
	}
	
	@Override
	protected boolean checkOtherPropsContains(String propertyName, String value) {
		// Only "@userName" is matched, as a substring test; any other property name gives false.
		if (propertyName.compareTo("@userName") == 0) {
			if (getUserName() != null && getUserName().indexOf(value) != -1) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean checkOtherPropsEndsWith(String propertyName, String value) {
		if (propertyName.compareTo("@userName") == 0) {
			if (getUserName() != null && getUserName().endsWith(value)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected boolean checkOtherPropsRelExp(String propertyName,
			String operator, String constraint) {
		if (propertyName.equals("@userName")) {
			// Only "@userName" and "@email" are supported, and any other property name gives
			// false.
			return checkTheProperty(getUserName(), operator, constraint);
		} else if (propertyName.equals("@email")) {
			return checkTheProperty(getEmail(), operator, constraint);
		}
		return false;
	}
	
	private boolean checkTheProperty(String value, String operator, String constraint) {
		
		/* If we can't retrieve a property value that we are relatively comparing assume it is not a match */
		if (value == null) {
			// A missing property value fails both = and !=, so a null email never matches "!= x".
			return false;
		}
		
		/* Carry out the comparison of the value of the specified property with the specified constraint value */
		if (operator.equals("=")) {
			// A compareTo result of 0 means the strings are equal, so the match is exact and
			// case-sensitive. Operators other than = and != fall through to false.
			if (value.compareTo(constraint) == 0) {
				return true;
			}
			return false;
		} else if (operator.equals("!=")) {
			if (value.compareTo(constraint) != 0) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	@Override
	protected boolean checkOtherPropsStartsWith(String propertyName, String value) {
		if (propertyName.compareTo("@userName") == 0) {
			if (getUserName() != null && getUserName().startsWith(value)) {
				return true;
			}
		}
		return false;
	}
	
	public String getBusinessPhone() {
		return businessPhone;
	}

	public String getEmail() {
		return email;
	}

	public Locale getContentLocale() {
		return contentLocale;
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

	public String getMobilePhone() {
		return mobilePhone;
	}

	@Override
	protected String getObjectclassName() {
		return "account";
	}

	public String getPagerPhone() {
		return pagerPhone;
	}

	public String getPostalAddress() {
		return postalAddress;
	}

	public Locale getProductLocale() {
		return productLocale;
	}

	public String getSurname() {
		return surname;
	}

	public String getUserName() {
		return userName;
	}

	public String[] getCustomPropertyNames() {
		if (customProperties != null) {
			Set<String> keySet = customProperties.keySet();
			// Names come back in HashMap iteration order, not in the order they were added.
			return keySet.toArray(new String[keySet.size()]);
		}
		// Returns null, not an empty array, when no custom property has been added.
		return null;
	}

	public String[] getCustomPropertyValue(String theName) {
		if (customProperties != null) {
			Vector<String> v=  customProperties.get(theName);
			if (v!=null) {
				// toArray returns a new array, so callers changing it leave the stored values
				// untouched.
				return v.toArray(new String[v.size()]);
			}
		}
		return null;
	}
	
	void addCustomProperty(String theName, String theValue) {
		// The map is created lazily, which is why both getters check for null.
		if (customProperties == null) {
			customProperties = new HashMap<String, Vector<String>>();
		}

		Vector<String> v = customProperties.get(theName);
		if (v==null) {
			v= new Vector<String>();
			customProperties.put(theName, v);
		}
		v.add(theValue);
	}
}
