/*
 * Fills a SOAP Group from the SDK group. Common properties come from populateUiClass, and
 * "members" is converted through the shared converter, which applies the reference properties the
 * client requested for members.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.norbevia.CAM_AAA.authentication.IGroup;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

public class IGroupConverter extends IUiClassConverter {
	
	IGroupConverter(IQueryResultConverter theConverter) {
		super(theConverter);
	}

	void populateGroup(Group theGroup, IGroup theIGroup, String[] properties) 
		throws SoapFaultException{
		
		populateUiClass(theGroup, theIGroup, properties);
		for (int i = 0; i < properties.length; i++) {
			String property = properties[i];
			 if (property.equals("members")) {
				BaseClass[] members = getConverter().poulateMembers(theIGroup.getMembers());
				if (members != null) {
					theGroup.setMembers(members);
				}
			}
		}
	}

}
