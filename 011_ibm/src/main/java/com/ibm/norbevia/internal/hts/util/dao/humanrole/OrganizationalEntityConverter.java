/*
 * Generic base that turns people-assignment definitions into role pojos of type T, and turns
 * stored pojos back into WS-HumanTask XML. On the way in, processPeopleAssignments walks each role
 * kind and hands every entity to the subclass's addHumanRolePojos, which appends to one shared
 * list. On the way out, getOrganizationalEntity and getFormattedOrganizationalEntity ask the
 * subclass for a per-pojo document and merge its users and groups into one list of each.
 * getPeopleAssignments gives each pojo its own role element. The context set in the constructor is
 * the only state, and it is used for name lookup.
 */
package com.ibm.norbevia.internal.hts.util.dao.humanrole;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.HumanroleUtils;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.PeopleAssignmentsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TGroup;
import com.ibm.norbevia.internal.hts.ws_ht.TGrouplist;
import com.ibm.norbevia.internal.hts.ws_ht.TLiteral;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;
import com.ibm.norbevia.internal.hts.ws_ht.TUserlist;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TFormattedOrganizationalEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class OrganizationalEntityConverter<T> {
    /**
     * Set once in the constructor. addFormattedUser passes it to the name lookup, and subclasses
     * can read it.
     */
    protected IAbstractContext context;
    protected  OrganizationalEntityConverter(IAbstractContext context) {
        this.context = context;
    }
    /**
     * A null array gives an empty list. The call order fixes the order of pojos in the result:
     * business administrators, excluded owners, potential owners, recipients, stakeholders, then
     * initiators. This order repeats for each element of the array.
     */
    public List<T> processPeopleAssignments(TPeopleAssignments[] peopleAssignments)
        throws HumanTaskServiceException {
       List<T> roles = new ArrayList<T>();
       if (peopleAssignments == null) {
           return roles;
       }
       
       for(int i = 0; i < peopleAssignments.length; i++) {
           getHumanRolePojos(roles,peopleAssignments[i].getBusinessAdministratorsArray(), HTSRole.Roles.BUSINESS_ADMINISTRATORS);
           getHumanRolePojos(roles,peopleAssignments[i].getExcludedOwnersArray(), HTSRole.Roles.EXLUDED_OWNERS);
           getHumanRolePojos(roles,peopleAssignments[i].getPotentialOwnersArray(), HTSRole.Roles.POTENTIAL_OWNERS);

           getHumanRolePojos(roles,peopleAssignments[i].getRecipientsArray(), HTSRole.Roles.NOTIFICATION_RECIPIENTS);
           getHumanRolePojos(roles,peopleAssignments[i].getTaskStakeholdersArray(), HTSRole.Roles.TASK_STAKEHOLDERS);
           getHumanRolePojos(roles,peopleAssignments[i].getTaskInitiatorArray(), HTSRole.Roles.TASK_INITIATORS);
       }
       return roles;
   }

    
    /**
     * The role is looked up once per call, only when the array is not empty, and is then shared by
     * every pojo made from it. For example, three potential-owner entries give one getRole lookup
     * and three addHumanRolePojos calls. The array must not be null.
     */
    public void getHumanRolePojos(List<T> roles, TGenericHumanRole[] organizationalEntities, HTSRole.Roles roleEnum)
    throws HumanTaskServiceException{
    
        HTSRole rolePojo = null;
        if (organizationalEntities.length > 0) {
            rolePojo = HumanroleUtils.getRole(roleEnum);
        }
        for (int i = 0; i < organizationalEntities.length; i++) {
            addHumanRolePojos(roles,rolePojo, organizationalEntities[i], roleEnum);
        }
    }

    
    /**
     * The result has at most one groups list and one users list, and only the first list of each
     * kind is read from each pojo's document. For example, pojo A gives user u1 and pojo B gives
     * group g1 and user u2, so the result is groups [g1] and users [u1, u2]. Duplicates are kept.
     */
    public OrganizationalEntityDocument getOrganizationalEntity(List<T> humanRolePojos) throws HumanTaskServiceException  {
        
        OrganizationalEntityDocument orgDoc = OrganizationalEntityDocument.Factory.newInstance();
        TOrganizationalEntity org = orgDoc.addNewOrganizationalEntity();
        for (T humanRolePojo : humanRolePojos) {
            OrganizationalEntityDocument roleOrg = getOrganizationalEntity(humanRolePojo);
            if (roleOrg.getOrganizationalEntity().sizeOfGroupsArray() != 0) {
                TGrouplist groupList = roleOrg.getOrganizationalEntity().getGroupsArray(0);
                // Lists are created lazily, so input without groups produces no groups element.
                if (org.sizeOfGroupsArray() == 0) {
                    org.addNewGroups();
                }
                
                for(int i= 0; groupList != null && i < groupList.sizeOfGroupArray(); i++) {
                    org.getGroupsArray(0).addGroup(groupList.getGroupArray(i));
                }
                
            }
            
            if (roleOrg.getOrganizationalEntity().sizeOfUsersArray()  !=0) {
                TUserlist userList = roleOrg.getOrganizationalEntity().getUsersArray(0);
                if (org.sizeOfUsersArray() == 0) {
                    org.addNewUsers();
                }
                for(int i= 0; userList != null && i < userList.sizeOfUserArray(); i++) {
                    org.getUsersArray(0).addUser(userList.getUserArray(i));
                }
            }
        }
        return orgDoc;
    }
    
    /**
     * Same merge as getOrganizationalEntity, but it draws on each pojo's formatted document and
     * fills the singular groups and users elements. isSet is checked so that each element is
     * created only once.
     */
    public TFormattedOrganizationalEntity getFormattedOrganizationalEntity(List<T> humanRolePojos)
    throws HumanTaskServiceException {
        TFormattedOrganizationalEntity org =
            TFormattedOrganizationalEntity.Factory.newInstance();
        for (T humanRolePojo : humanRolePojos) {
            OrganizationalEntityDocument roleOrg =
                getFormattedOrganizationalEntity(humanRolePojo);
            if (roleOrg.getOrganizationalEntity().sizeOfGroupsArray() != 0) {
                
                TGrouplist groupList = roleOrg.getOrganizationalEntity()
                    .getGroupsArray(0);
                if (!org.isSetGroups()) {
                    org.addNewGroups();
                }
                
                for (int i = 0; groupList != null
                    && i < groupList.sizeOfGroupArray(); i++) {
                    org.getGroups().addGroup(groupList.getGroupArray(i));
                }
                
            }
            
            if (roleOrg.getOrganizationalEntity().sizeOfUsersArray() != 0) {
                TUserlist userList = roleOrg.getOrganizationalEntity()
                    .getUsersArray(0);
                if (!org.isSetUsers()) {
                    org.addNewUsers();
                }
                for (int i = 0; userList != null
                    && i < userList.sizeOfUserArray(); i++) {
                    org.getUsers().addUser(userList.getUserArray(i));
                }
            }
        }
        return org;
    }
    
    /**
     * Each pojo gets its own role element. So two potential owners produce two potentialOwners
     * elements, each with a from/literal that holds one entity.
     */
    public PeopleAssignmentsDocument getPeopleAssignments(List<T> humanRolePojos)
    throws HumanTaskServiceException{
        PeopleAssignmentsDocument peopleAssignmentsDoc = PeopleAssignmentsDocument.Factory.newInstance();
        TPeopleAssignments peopleAssignments = peopleAssignmentsDoc.addNewPeopleAssignments();
        
        for (T humanRolePojo : humanRolePojos) {
            // The role code stored on the pojo's HTSRole is mapped back to the enum so the
            // matching element can be chosen.
            HTSRole.Roles role = HTSRole.Roles.findRole(getRole(humanRolePojo).getRole());
            
            /* here we create a generic tag for each humanrole */
            TGenericHumanRole genericHumanRole = null;
            
            if (HTSRole.Roles.BUSINESS_ADMINISTRATORS.equals(role)) {
                genericHumanRole = peopleAssignments.addNewBusinessAdministrators();
            }
            else if (HTSRole.Roles.EXLUDED_OWNERS.equals(role)) {
                genericHumanRole = peopleAssignments.addNewExcludedOwners();
            }
            else if (HTSRole.Roles.NOTIFICATION_RECIPIENTS.equals(role)) {
                genericHumanRole = peopleAssignments.addNewRecipients();
            }
            else if (HTSRole.Roles.POTENTIAL_OWNERS.equals(role)) {
                genericHumanRole = peopleAssignments.addNewPotentialOwners();
            }
            else if (HTSRole.Roles.TASK_INITIATORS.equals(role)) {
                genericHumanRole=  peopleAssignments.addNewTaskInitiator();
            }
            else if (HTSRole.Roles.TASK_STAKEHOLDERS.equals(role)) {
                genericHumanRole = peopleAssignments.addNewTaskStakeholders();
            }
            
            // A role that matches none of the six branches gets no element and is skipped.
            if (genericHumanRole != null) {
                TLiteral literal = genericHumanRole.addNewFrom().addNewLiteral();
                /* here we set the literal to the xml for organizationalEntity */
                literal.set(getOrganizationalEntity(humanRolePojo));
            }
        }
        return peopleAssignmentsDoc;
    }
    /**
     * Subclass contract: append zero or more pojos for one entity, all with the given shared role.
     */
    public abstract void addHumanRolePojos(List<T> roles, HTSRole rolePojo, TGenericHumanRole organizationalEntity, HTSRole.Roles roleEnum) throws HumanTaskServiceException;
    public abstract OrganizationalEntityDocument getOrganizationalEntity(T humanRolePojo) throws HumanTaskServiceException;
    
    public abstract OrganizationalEntityDocument getFormattedOrganizationalEntity(T humanRolePojo)
    throws HumanTaskServiceException;
    
    public abstract HTSRole getRole(T humanRolePojo);
    
    /**
     * Writes the stored user token without looking anything up.
     */
    protected void addUser(TOrganizationalEntity org, HTSTaskUser user) {
        addUserOrGroup(org, user.getUserToken(), user.isGroup());
    }
    
    /**
     * Looks up the display name through UserUtils with this converter's context, and that lookup
     * can throw.
     */
    protected void addFormattedUser(TOrganizationalEntity org, HTSTaskUser user)
    throws HumanTaskServiceException {
        String userName = UserUtils.instance().getUserName(context, user);
        addUserOrGroup(org, userName, user.isGroup());
    }
    
    /**
     * The token becomes a group entry when isGroup is true and a user entry otherwise. Both go
     * into the first list of that kind.
     */
    protected void addUserOrGroup(TOrganizationalEntity org, String token, boolean isGroup) {
        if (isGroup) {
            TGrouplist gList = getGroupList(org);
            TGroup tGroup = gList.addNewGroup();
            tGroup.setStringValue(token);
        }
        else {
            TUserlist uList = getUserList(org);
            TUser tUser = uList.addNewUser();
            tUser.setStringValue(token);
        }
    }
    
    /**
     * Reuses the first groups list, so repeated calls add to one list, which is created on first
     * use. getUserList does the same for users.
     */
    protected TGrouplist getGroupList(TOrganizationalEntity org) {
        return org.sizeOfGroupsArray() == 0? org.addNewGroups() : org.getGroupsArray(0);
    }
    protected TUserlist getUserList(TOrganizationalEntity org) {
        return org.sizeOfUsersArray() == 0? org.addNewUsers() : org.getUsersArray(0);
    }
}
