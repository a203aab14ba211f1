/*
 * Fills a SOAP Role from the SDK role the same way groups are handled. Shared properties come
 * first through populateUiClass, then "members" is converted through the shared converter using
 * the client's member reference properties.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.norbevia.CAM_AAA.authentication.IRole;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

public class IRoleConverter extends IUiClassConverter {
	
	IRoleConverter(IQueryResultConverter theConverter) {
		super(theConverter);
	}
	

	void populateRole(Role theRole, IRole theIRole, String[] properties) 
		throws SoapFaultException{ 
		 
		populateUiClass(theRole, theIRole, properties);
		for (int i = 0; i < properties.length; i++) { 
			String property = properties[i];
			  
			if (property.equals("members")) {
				BaseClass[] members = getConverter().poulateMembers(theIRole.getMembers());
				if (members != null) {
					theRole.setMembers(members);
				}
			}
		}
	}

}
