/*
 * Declares a passport: one InternalVisa per namespace ID, identity and role sets, logon flags, a
 * generation number and a change indicator. From its parents it gains expiry, a per-thread lock
 * and externalized serialization. InternalCAMCookieImpl reads the ID, generation and logon
 * permission, and PassportCache keys its maps by the ID.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.Visa;
import com.ibm.norbevia.camaaa.internal.common.util.TimedObject;

import java.io.Externalizable;
import java.io.IOException;
import java.util.Set;

/**
 * Authenticated session: holds one InternalVisa per authenticated namespace, expires like a
 * TimedObject, and is locked while in use.
 */
public interface Passport extends TimedObject, LockableObject, Externalizable  {
    void add(String theNamespaceID, InternalVisa theInternalVisa);

    void addIdentity(Set<String> theIdentity);

    void addRoles(Set<String> theRoles);

    boolean canUserCallLogon();

    void cloneFrom(Passport theOtherPassport) throws IOException, ClassNotFoundException,
            CloneNotSupportedException;

    void destroy();

    Visa get(String theNamespaceID);

    /**
     * InternalCAMCookieImpl calls getInternalVisa(id).getCAMID() for each ID returned, so every ID
     * needs an InternalVisa.
     */
    Set<String> getAuthenticatedNamespaceIDs();

    Set<String> getNorbeviaIdentity();

    boolean getDidLogonResponse();

    /**
     * Copied into the CAM cookie when the cookie is constructed.
     */
    int getGeneration();

    String getID();

    Set<String> getIdentity();

    long getInactivityTimeout();

    InternalVisa getInternalVisa(String theNamespaceID);

    String getPrimaryNsID();

    Set<String> getRoles();

    TenancyInfo getTenancyInfo();

    String getTiedRemoteUser();

    /**
     * Together with resetChangeIndicator, this controls whether PassportCache.update pushes the
     * passport to the replica.
     */
    boolean hasStateChanged();

    /**
     * PassportCache.update calls this after every update, whether or not the passport was
     * replicated.
     */
    void resetChangeIndicator();

    void selectRoles(Set<String> theSelectedRoles) throws UnrecoverableException;

    void setCanUserCallLogon(boolean theCanUserCallLogon);

    void setDidLogonResponse();

    void setTiedRemoteUser(String theTiedRemoteUser);
}
