/*
 * Base of the per-type converters. It holds the shared IQueryResultConverter that subclasses reach
 * through getConverter, and it copies the properties common to every object: ancestors,
 * hasChildren and localized names.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.norbevia.CAM_AAA.authentication.IBaseClass;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import java.util.Locale;

public abstract class IBaseClassConverter {
	
	private IQueryResultConverter converter;
	
	IBaseClassConverter (IQueryResultConverter theConverter) {
		converter = theConverter;
	}
	
	IQueryResultConverter getConverter () {
		return converter;
	}
	
	/**
	 * Both "name" and "defaultName" copy the name for every available locale, so listing both
	 * calls addName twice per locale. hasChildren is set even when the SDK returns null.
	 */
	void populateBaseClass(BaseClass theBaseClass, IBaseClass theIBaseClass, String[] theProperties)
		throws SoapFaultException {
		
		for (int i = 0; i < theProperties.length; i++) {
			String property = theProperties[i];
			if (property.equals("ancestors")) {
				converter.populateAncestors(theBaseClass, theIBaseClass);
			}else if (property.equals("hasChildren")) {				
				Boolean hasChildren = theIBaseClass.getHasChildren();
				theBaseClass.setHasChildren(hasChildren);
			}else if (property.equals("name") || property.equals("defaultName")) {
				Locale[] locales = theIBaseClass.getAvailableNameLocales();
				if (locales != null) {
					// multiple locales
					for (int j = 0; j < locales.length; j++) {
						String name = theIBaseClass.getName(locales[j]);
						theBaseClass.addName(locales[j], name);
					}
				}
			}
		}
	}

}
