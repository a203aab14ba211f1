/*
 * Lists the capabilities for a security token, checks a token against a varargs set of
 * capabilities, and checks whether a capability name is registered.
 */
package com.ibm.neo.security.identity;

import com.ibm.neo.security.persistence.GeneralPersistenceException;

public interface CapabilityService {
   CapabilityInfo[] listCapabilities(SecurityToken _token) throws GeneralPersistenceException;

   boolean hasCapability( SecurityToken token, CapabilityInfo... capabilityNeeded  ) throws GeneralPersistenceException;

   boolean isCapabilityRegistered(String capabilityName) throws GeneralPersistenceException;
}
