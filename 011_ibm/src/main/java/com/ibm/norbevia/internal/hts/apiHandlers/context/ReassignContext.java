/*
 * Parses a reassign request and, while the object is being built, turns the new potential owners
 * into HTSHumanRole objects. Handlers can then read the task identifier and the converted role
 * list from the same context. A failure in either the unmarshalling or the conversion surfaces as
 * a HumanTaskServiceException carrying the general error code.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.HumanRoleOrganizationalEntityConverter;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ReassignDocument;

import java.util.ArrayList;

public class ReassignContext extends AbstractContext {

	private ReassignDocument m_reassign;
	
	private ArrayList<HTSHumanRole> m_humanroles;

	public ReassignContext(BIBusEnvelope requestEnvelope)
			throws HumanTaskServiceException {
		super(requestEnvelope);

		try {
			//		Unmarshall the Input message into a ReassignDocument for processing by the ReassignHandler. 
			m_reassign = (ReassignDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
			
			// convert the humanrole info into POJO format
			TGenericHumanRole potentialOwners = m_reassign.getReassign().getReassignment().getPotentialOwners();  
			ArrayList<HTSHumanRole> roles = new ArrayList<HTSHumanRole>();
			// The converter is handed this context after the AbstractContext constructor has run.
			// The single potential-owners element is wrapped in a one-element array, and each
			// resulting role is tagged POTENTIAL_OWNERS.
			HumanRoleOrganizationalEntityConverter converter = new HumanRoleOrganizationalEntityConverter(this);
			converter.getHumanRolePojos(roles,
					new TGenericHumanRole[] { potentialOwners },
					HTSRole.Roles.POTENTIAL_OWNERS);
			// The field is assigned only after the conversion returns, so if the conversion
			// throws, the list is never published.
			m_humanroles = roles;

		} catch (Exception e) {
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}

	public String getTaskId() {
		return m_reassign.getReassign().getIdentifier();
	}

	/**
	 * Returns the list built in the constructor itself, not a copy, so a caller's changes are seen
	 * by later readers.
	 */
	public ArrayList<HTSHumanRole> getUsHumanroles() {
		return m_humanroles;
	}

}
