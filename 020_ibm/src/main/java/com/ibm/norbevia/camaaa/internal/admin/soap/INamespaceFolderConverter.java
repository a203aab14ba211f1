/*
 * Fills a SOAP NamespaceFolder. No folder-specific properties are copied, so populateUiClass
 * handles every requested name, ancestor, hasChildren and description property.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.norbevia.CAM_AAA.authentication.INamespaceFolder;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

public class INamespaceFolderConverter extends IUiClassConverter {
	
	INamespaceFolderConverter(IQueryResultConverter theConverter) {
		super(theConverter);
	}
	
	
	void populateNamespaceFolder(NamespaceFolder theNamespaceFolder, INamespaceFolder theINamespaceFolder, String[] properties)
		throws SoapFaultException{
		
		populateUiClass(theNamespaceFolder, theINamespaceFolder, properties);
	}

}
