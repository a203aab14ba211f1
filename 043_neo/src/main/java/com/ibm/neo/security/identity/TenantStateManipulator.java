/*
 * Declares the operations for reading and changing a tenant's state: reading it, marking it
 * active, suspended or deleted, and starting, extending or ending a maintenance window. Every
 * operation comes in two overloads. One takes only a SecurityToken, and the other also takes an id
 * and a revision hash. All fourteen methods may throw GeneralPersistenceException or InvalidToken.
 */
package com.ibm.neo.security.identity;

import com.ibm.neo.security.persistence.GeneralPersistenceException;

import java.util.concurrent.TimeUnit;

public interface TenantStateManipulator {
    public TenantState getState(SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    public TenantState getState(String _id, String _revHash, SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    public boolean setActive(SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    public boolean setActive(String _id, String _revHash, SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    public boolean setSuspended(SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    public boolean setSuspended(String _id, String _revHash, SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    public boolean setDeleted(SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    public boolean setDeleted(String _id, String _revHash, SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    /**
     * The duration is read in the given unit, so 30 with TimeUnit.MINUTES and 1800 with
     * TimeUnit.SECONDS describe the same span.
     */
    public boolean startMaintenance(long _duration, TimeUnit _timeUnit, SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    public boolean startMaintenance(String _id, String _revHash, long _duration, TimeUnit _timeUnit, SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    public boolean extendMaintenance(long _duration, TimeUnit _timeUnit, SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    public boolean extendMaintenance(String _id, String _revHash, long _duration, TimeUnit _timeUnit, SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    /**
     * Unlike the state setters and the other maintenance calls, this returns void, so the caller
     * gets no boolean outcome back.
     */
    public void endMaintenance(SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
    public void endMaintenance(String _id, String _revHash, SecurityToken _securityToken) throws GeneralPersistenceException, InvalidToken;
}
