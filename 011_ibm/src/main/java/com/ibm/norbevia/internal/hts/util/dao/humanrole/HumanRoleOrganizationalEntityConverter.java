/*
 * Converts task human roles. A literal people assignment is resolved into concrete task users at
 * build time, and each user gets its own HTSHumanRole with a fresh GUID. Later, each stored pojo
 * is turned back into a one-entry organizational entity. That entry holds either the raw user
 * token or a display name looked up through UserUtils, and the base class merges these entries.
 */
package com.ibm.norbevia.internal.hts.util.dao.humanrole;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupportFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TFrom;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;

import java.util.ArrayList;
import java.util.List;

public class HumanRoleOrganizationalEntityConverter extends OrganizationalEntityConverter<HTSHumanRole> {
    public HumanRoleOrganizationalEntityConverter(IAbstractContext context) {
        super(context);
    }
    /**
     * Creates one pojo per task user, in input order, and every pojo shares the same role. An
     * empty input list gives an empty result.
     */
    public List<HTSHumanRole> getHumanRolePojo(
        List<HTSTaskUser> taskUserPojos,
        HTSRole role) throws HumanTaskServiceException
    {
        List<HTSHumanRole> pojoList = new ArrayList<HTSHumanRole>();
        for(HTSTaskUser taskUser : taskUserPojos)
        {
            HTSHumanRole humanrole = new HTSHumanRole(taskUser, role);
            humanrole.setId(GuidUtils.create());
            pojoList.add(humanrole);
        }
        return pojoList;
    }
    /**
     * Only a "from" that carries a literal is handled. A missing "from", or one without a literal,
     * adds nothing.
     */
    public void addHumanRolePojos(List<HTSHumanRole> roles, HTSRole rolePojo, TGenericHumanRole organizationalEntity, HTSRole.Roles roleEnum) throws HumanTaskServiceException{
        
        TFrom from = organizationalEntity.getFrom();
        if (from == null)
        {
            return;
        }
        if (from.getLiteral() != null) {
            
            // The logical people group name is upper-cased before it is passed on to the user
            // lookup; without one, the default logical people group is used.
            String lpgString = from.getLogicalPeopleGroup() == null
                ? LogicalPeopleGroupSupportFactory.getInstance().getDefaultLogicalPeopleGroup()
                : from.getLogicalPeopleGroup().getLocalPart().toUpperCase();
            // If the literal cannot be turned into an organizational entity document, the method
            // returns without adding roles.
            OrganizationalEntityDocument oed = HTSSDKUtils.getOrganizationalEntity(from.getLiteral());
            if (oed == null) return;
           // UserUtils resolves the users and groups in the literal against the chosen people
           // group. The new pojos are appended to the caller's list, which collects results across
           // many calls.
           List<HTSTaskUser> taskUserPojos =  UserUtils.instance().
                getUsers(oed.getOrganizationalEntity(), lpgString);
           roles.addAll(getHumanRolePojo(taskUserPojos, rolePojo));
        }
    }
    
    /**
     * Same shape as getOrganizationalEntity, but it shows the name looked up through the context
     * instead of the stored token, and that lookup can throw.
     */
    public OrganizationalEntityDocument getFormattedOrganizationalEntity(HTSHumanRole humanRolePojo)
    throws HumanTaskServiceException{
        OrganizationalEntityDocument orgDoc = OrganizationalEntityDocument.Factory.newInstance();
        TOrganizationalEntity org = orgDoc.addNewOrganizationalEntity();
        HTSTaskUser user = humanRolePojo.getHtsTaskUser();
        addFormattedUser(org, user);
        return orgDoc;
    }
    
    /**
     * Builds a document with exactly one user or group entry holding the stored token.
     */
    public OrganizationalEntityDocument getOrganizationalEntity(HTSHumanRole humanRolePojo) {
        OrganizationalEntityDocument orgDoc = OrganizationalEntityDocument.Factory.newInstance();
        TOrganizationalEntity org = orgDoc.addNewOrganizationalEntity();
        HTSTaskUser user = humanRolePojo.getHtsTaskUser();
        addUser(org, user);
        return orgDoc;
    }
    
    public HTSRole getRole(HTSHumanRole humanrolePojo) {
       return humanrolePojo.getHtsRole();
    }
    
}
