/*
 * Copies a named user's tenancy from the passport onto the request's account record and into the
 * message context, so later steps can read tenancy without changing the passport. init must run
 * first, because needToCloneTenant uses the passport manager that init fetches. The tenant id,
 * write tenant id and read tenant ids are each copied only when the passport holds a value. A
 * context flag then records that cloning took place.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

/*
 * This handler clones the tenancy information from passport and
 * puts it into infoQueryResult to avoid perturbing the passport.
 */
public class CloneTenantHandler extends DefaultHandler
{
    private PassportManager passportMgr;
    
    /**
     * This handler retrieves the tenant-related info from passport and
     * sets it on the account record, to avoid changing the passport.
     */
    @Override
    protected boolean handleInboundRequest(MessageContext theContext)
            throws SoapFaultException
    {
        // The passport may be missing, and needToCloneTenant treats null as nothing to clone.
        Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
        boolean tenantWasCloned = false;
        if (needToCloneTenant(passport)){
            QueryResult userInfo = (QueryResult) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.userInfoQueryResult");
            // The user info is read only when cloning, and the account is expected to be the first
            // element of the query result.
            BaseClass[] baseClasses = userInfo.getAll();
            Account account = (Account) baseClasses[0];
            String passportTenantId = passport.getTenancyInfo().getTenancy(TenancyInfo.TenancyType.TENANTID);
            if (passportTenantId != null){
                account.setTenantID(passportTenantId);
                // The same value also goes into the context under the tenant id key, which
                // DetermineTenantsForCMQuery reads when it builds its set of tenants to validate.
                theContext.put("com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID", passportTenantId);
            }
            String writeTenantID = passport.getTenancyInfo().getTenancy(TenancyInfo.TenancyType.WRITE_TENANTID);
            if (writeTenantID != null){
                account.setWriteTenantID(writeTenantID);
                // DetermineTenantsForCMQuery reads this same key as the impersonated tenant id.
                theContext.put("com.ibm.cognos.camaaa.internal.multitenacy.handler.writeTenantID", writeTenantID);
            }
            String []readTenantIDs = passport.getTenancyInfo().getTenancies(TenancyInfo.TenancyType.READ_TENANTID);
            if (readTenantIDs != null){
                account.setReadTenantIDs(readTenantIDs);
                theContext.put("com.ibm.norbevia.camaaa.internal.multitenacy.handler.readTenantID", readTenantIDs);
            }
            theContext.put("com.ibm.cognos.camaaa.internal.multitenancy.handler.tenancyHasBeenCloned", Boolean.TRUE);
            tenantWasCloned = true;
        }
        // False when the passport is absent, is not a named user's, or has unset tenancy; true
        // after the copy step, even if all three tenancy values were null.
        return tenantWasCloned;
    }
    
    @Override
    public void init(HandlerInfo theConfig) throws LocalizableException
    {   
        super.init(theConfig);
        passportMgr = PassportManager.getInstance();
    }
    
    private boolean needToCloneTenant(Passport passport){
        // The null check comes first so the later calls never dereference a null passport; the
        // manager decides from the passport id whether it names a user.
        return passport != null && 
                passportMgr.isNamedUserPassportID(passport.getID()) && 
                !passport.getTenancyInfo().isUnset();
    }
}
