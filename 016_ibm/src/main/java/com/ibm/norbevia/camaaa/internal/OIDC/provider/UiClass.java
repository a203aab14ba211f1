package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.IUiClass;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Used to get information related to User Interface strings that are stored in a plug-in.
 * See also BaseClass.
 *
 */
public class UiClass extends BaseClass implements IUiClass {

	private HashMap<Locale, String> descriptions;
	

	/**
	 * Constructs a User Interface class object with an object identifier. Use this only to search for an object of this type.
	 *
	 * @param theObjectID The Object ID.
	 */
	public UiClass (String theObjectID){
		super(theObjectID);
		commonConstructor();
	}

	/**
	 * Constructs a User Interface class object with no parameters.
	 */
	public UiClass(){
		commonConstructor();
	}

	private void commonConstructor(){
		// The map is created on the first description, so an object with none stays without one.
		descriptions = null;
	}
	
	public void addDescription(Locale theLocale, String theDescription){
		if (descriptions == null){
			descriptions = new HashMap<>();
		}
		descriptions.put(theLocale, theDescription);
	}

	@Override
	public Locale[] getAvailableDescriptionLocales(){
		if (descriptions != null){
			Set<Locale> keySet = descriptions.keySet();
			Locale[] array = new Locale[keySet.size()];
			return keySet.toArray(array);
		}
		// With no descriptions this returns null, not an empty array.
		return null;
	}

	@Override
	public String getDescription(Locale theLocale) {
		if (descriptions != null){
			return descriptions.get(theLocale);
		}else{
			return null;
		}
	}
	
}
