/*
 * Records that a tenant id accepted the terms of use, and checks acceptance for a security token.
 */
package com.ibm.neo.security.identity;

import com.ibm.neo.security.persistence.GeneralPersistenceException;

public interface TenantManipulator {
	void acceptTermsOfUser(String tenantId, SecurityToken securityToken) throws GeneralPersistenceException;

	boolean isTermsOfUseAccepted(SecurityToken securityToken) throws GeneralPersistenceException;
}
