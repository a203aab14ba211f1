/*
 * Turns the set of tenant IDs held in the message context into one XPath-style search path that
 * selects every matching tenant element, then stores that path back in the context. A path is
 * built and stored only when the set is present and non-empty.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.Iterator;
import java.util.Set;

public class ValidateTenantsPreprocessing extends DefaultHandler {

	private static final String APOS                 = "'";
	private static final String ESCAPED_APOS         = "''";

	
	private String constructTenantsSearchPath(Set<String> tenants)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("/directory/tenants/tenant[@tenantID='");
		Iterator<String> tenantsIterator = tenants.iterator();
		while (tenantsIterator.hasNext())
		{
			String tenantId = tenantsIterator.next();
			builder.append(escapeForSearchPathArgument(tenantId))
					.append("'");
							
			if (tenantsIterator.hasNext())
			{
				builder.append(" or @tenantID='");
			}
		}
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Doubles each apostrophe, so a'b becomes a''b and cannot close the quoted literal early.
	 */
	private String escapeForSearchPathArgument(String string)
	{
		return string.replaceAll(APOS, ESCAPED_APOS);
	}
	
	/*
	 * Builds the search path used to validate the requested tenants
	 * and stores it in the context.
	 * @param theContext the context
	 * @return false if a search path was stored, true otherwise
	 * @exception SoapFaultException may be thrown
	 */
	@SuppressWarnings({ "boxing", "unchecked"})
	@Override
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException 
	{
		boolean subsequent = true;
		Set<String> tenantIdsToValidate = (Set<String>)theContext.get("com.ibm.norbevia.camaaa.internal.admin.soap.TenantIdsToValidate");
		// A null or empty set leaves the context untouched.
		if(tenantIdsToValidate != null && !tenantIdsToValidate.isEmpty())
		{
			String searchPath = constructTenantsSearchPath(tenantIdsToValidate);
			theContext.put("com.ibm.norbevia.camaaa.internal.admin.soap.TenantSearchPath", searchPath);
			subsequent=false;
		}
		return subsequent; 
	}
}
