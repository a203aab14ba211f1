/*
 * Adds localized descriptions on top of the base-class properties, and is the common parent of
 * every per-type converter in this package.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.norbevia.CAM_AAA.authentication.IUiClass;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import java.util.Locale;

public abstract class IUiClassConverter extends IBaseClassConverter {
	
	IUiClassConverter(IQueryResultConverter theConverter) {
		super(theConverter);
	}
	
	/**
	 * Both "description" and "defaultDescription" copy the description for every available locale.
	 * When the SDK reports no locales (null), nothing is added.
	 */
	void populateUiClass(UiClass theUiClass, IUiClass theIUiClass, String[] theProperties)
		throws SoapFaultException{
		
		populateBaseClass(theUiClass, theIUiClass, theProperties);

		for (int i = 0; i < theProperties.length; i++) {
			String property = theProperties[i];
			if (property.equals("description") || property.equals("defaultDescription")) {
				Locale[] locales = theIUiClass.getAvailableDescriptionLocales();
				if (locales != null) {
					// multiple locales
					for (int j = 0; j < locales.length; j++) {
						String description = theIUiClass.getDescription(locales[j]);
						theUiClass.addDescription(locales[j], description);
					}
				}
			}
		}
	}
	
}
