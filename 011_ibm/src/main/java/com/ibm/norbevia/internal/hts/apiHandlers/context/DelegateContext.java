/*
 * Holds a parsed delegate request and turns its organizational entity into a human role record.
 * The constructor unmarshals the envelope's operation into a DelegateDocument once, and getTaskId
 * and getUsHumanrole both read from that stored document afterwards. A failed parse surfaces as a
 * HumanTaskServiceException at construction rather than later.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupportFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.HumanroleUtils;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.HumanRoleOrganizationalEntityConverter;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument;

import java.util.List;

public class DelegateContext extends AbstractContext
{
	private DelegateDocument m_delegate;
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext#getTaskId()
	 */
	@Override
	public String getTaskId()
	{
		return m_delegate.getDelegate().getIdentifier();
	}

	/**
	 * Constructor
	 * @param requestEnvelope
	 * @throws HumanTaskServiceException
	 */
	public DelegateContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException
	{
		super(requestEnvelope);
		
		try
		{
			// The cast assumes the operation element is a delegate request; any other element type
			// throws ClassCastException, which the catch below wraps as a general error.
			m_delegate = (DelegateDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
		}
		catch(Exception e)
		{
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, e);
		}
	}

	/**
	 * @return the usHumanrole
	 * @throws HumanTaskServiceException 
	 */
	public HTSHumanRole getUsHumanrole() throws HumanTaskServiceException
	{
		HTSHumanRole humanRole = null;
		
		try
		{
			TOrganizationalEntity oe = m_delegate.getDelegate().getOrganizationalEntity();
			HTSRole hTSRole = HumanroleUtils.getRole(HTSRole.Roles.POTENTIAL_OWNERS);
			// The named users are resolved against the default logical people group, then
			// converted to role records under the potential owners role fetched just above.
			List<HTSTaskUser>  userList = UserUtils.instance().getUsers(oe, LogicalPeopleGroupSupportFactory.getInstance().getDefaultLogicalPeopleGroup());		
			HumanRoleOrganizationalEntityConverter converter = new HumanRoleOrganizationalEntityConverter(this);
			// Only the first converted record is kept; an empty list would throw
			// IndexOutOfBoundsException, which is not a HumanTaskServiceException and so passes
			// through the catch unwrapped.
			humanRole = converter.getHumanRolePojo(userList, hTSRole).get(0);
		}
		catch(HumanTaskServiceException e)
		{
			// Service exceptions are rewrapped with a code specific to role data generation, so
			// callers can tell this failure apart from a parse failure in the constructor.
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_ERROR_GENERATING_TASK_HUMANROLE_LOG_DATA, e);
		}
		
		return humanRole;
	}
}
