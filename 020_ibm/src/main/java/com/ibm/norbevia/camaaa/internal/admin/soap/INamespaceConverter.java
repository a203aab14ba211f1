/*
 * Fills a SOAP Namespace from the SDK namespace. Common name, ancestor and description handling is
 * delegated to populateUiClass, and capabilities and namespaceFormat are then copied when
 * requested.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.norbevia.CAM_AAA.authentication.INamespace;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

public class INamespaceConverter extends IUiClassConverter {
	
	INamespaceConverter(IQueryResultConverter theConverter) {
		super(theConverter);
	}
	
	
	void populateNamespace(Namespace theNamespace, INamespace theINamespace, String[] properties)
		throws SoapFaultException{
		
		populateUiClass(theNamespace, theINamespace, properties);
		for (int i = 0; i < properties.length; i++) {
			String property = properties[i];
			if (property.equals("capabilities")) {
				// Unlike the account fields, these values are copied even when the getter returns
				// null.
				theNamespace.setCapabilities(theINamespace.getCapabilities());
			}else if (property.equals("namespaceFormat")) {
				theNamespace.setNamespaceFormat(theINamespace.getNamespaceFormat());
			}
		}
	}

}
