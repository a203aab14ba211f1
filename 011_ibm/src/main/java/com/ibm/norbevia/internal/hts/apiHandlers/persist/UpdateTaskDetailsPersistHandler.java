/*
 * Applies a task-details update request to a persisted human task. Each requested field (priority,
 * deadlines, potential owners, stakeholders, status, actual owner) is compared with the stored
 * value, changed in place on the task, and announced through EventDispatcher as a TaskUpdateEvent.
 * A step that changes priority, a deadline, a role set or the owner sets the shared m_updateTask
 * flag. After every step has run, updateTask writes the task once and notifies the deadline
 * scheduler. Status and owner changes are handed to other API handlers, which run synchronously on
 * the same persisted task object, and a potential-owner change may clear, reassign or re-status
 * the task.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.DelegateHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.UpdateManualTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ChangedHumanRoleMode;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DelegateContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.UpdateTaskDetailsContext;
import com.ibm.norbevia.internal.hts.deadlines.DeadLineScheduler;
import com.ibm.norbevia.internal.hts.event.EventDispatcher;
import com.ibm.norbevia.internal.hts.event.TaskUpdate;
import com.ibm.norbevia.internal.hts.event.TaskUpdateDueDeadline;
import com.ibm.norbevia.internal.hts.event.TaskUpdateEvent;
import com.ibm.norbevia.internal.hts.event.TaskUpdateOwner;
import com.ibm.norbevia.internal.hts.event.TaskUpdatePotentialOwner;
import com.ibm.norbevia.internal.hts.event.TaskUpdatePriority;
import com.ibm.norbevia.internal.hts.event.TaskUpdateStakeholder;
import com.ibm.norbevia.internal.hts.event.TaskUpdateStartDeadline;
import com.ibm.norbevia.internal.hts.event.TaskUpdateStatus;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.Registry;
import com.ibm.norbevia.internal.hts.service.ws_ht.HandlerMapFactory;
import com.ibm.norbevia.internal.hts.util.BiBusHeaderUtilities;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.DeadlineUtil;
import com.ibm.norbevia.internal.hts.util.dao.HumanroleUtils;
import com.ibm.norbevia.internal.hts.util.dao.TaskUtil;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.HumanRoleOrganizationalEntityConverter;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstance;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The private steps below are called only from handleRequestImpl, and all of them act on the one
 * persisted task taken from the context.
 */
public class UpdateTaskDetailsPersistHandler extends UpdateManualTaskHandler {
    /**
     * Set to true by any step that changed the task, and read by updateTask to decide whether the
     * task is written.
     */
    private boolean m_updateTask = false;

    @Override
    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {
        // The cast requires the caller to supply an UpdateTaskDetailsContext; any other context
        // type throws ClassCastException.
        UpdateTaskDetailsContext context = (UpdateTaskDetailsContext) aContext;
        HTSTask persistedTask = context.getPersistedTask();

        // Order matters: potential owners are updated before handleStatus, whose fallback branch
        // reads the potential-owner roles, and the actual-owner delegation runs last, on the task
        // as the earlier steps left it.
        handleSubject(context, persistedTask);
        handleDescription(context, persistedTask);
        handlePriority(context, persistedTask);
        handleDeadlines(context, persistedTask);
        handlePotentialOwners(context, persistedTask);
        handleStakeholders(context, persistedTask);
        handleStatus(context, persistedTask);
        handleActualOwner(context, persistedTask);
        
        // One write for all changes, after every step has run; it is skipped entirely when no step
        // set m_updateTask.
        updateTask(persistedTask);
        handleNextRequest(context);
    }

	private void updateTask(HTSTask persistedTask) throws HumanTaskServiceException {
		// The task is written first and the DeadLineScheduler is notified after it, both only when
		// a step flagged a change.
		if ( m_updateTask ) {
		    TaskUtil.updateTask(persistedTask);
		    Registry.getService(DeadLineScheduler.class).deadlineInstanceRemoved();
		}
	}

	
    /**
     * Returns true only when newValue is non-null, is not an empty string, and differs from
     * oldValue by equals. For example, old "alice" with new "" gives false, and old "" with new
     * "bob" gives true. oldValue must be non-null whenever newValue is valid, since equals is
     * called on it.
     */
    private boolean checkUpdateValue(Object oldValue, Object newValue) {
        boolean isValueUpdated = false;
        boolean isValid = newValue != null;
        if (newValue instanceof String && isValid) {
            isValid = isValid && newValue.toString().length() > 0;
        }
        if (isValid && !oldValue.equals(newValue)) {
            isValueUpdated = true;
        }
        return isValueUpdated;
    }

    /**
     * Checks to see if there have been any changes to the user or groups array.
     * Currently, we are only doing a delta check (and not nested).
     * 
     * @param persistedTask
     * @param hTSHumanRoles
     * @param newHumanRoles
     * @return
     * @throws HumanTaskServiceException
     */
    private UpdateResult checkUpdateValueForRoles(HTSTask persistedTask,
                                                  List<HTSHumanRole> hTSHumanRoles,
                                                  TGenericHumanRole newHumanRoles) throws HumanTaskServiceException {
        // Old and new members are compared as sets of tokens, so order and duplicates are ignored.
        Set<String> newUsersOrGroups = getUsersOrGroups(newHumanRoles);
        Set<String> oldUsersOrGroups = new HashSet<String>();
        for (int i = 0; i < hTSHumanRoles.size(); i++) {
            HTSHumanRole hTSHumanRole = hTSHumanRoles.get(i);
            oldUsersOrGroups.add(hTSHumanRole.getHtsTaskUser().getUserToken());
        }
        // updates is true when any token was added or removed; removals holds the tokens present
        // before but absent now.
        boolean updates = !newUsersOrGroups.equals(oldUsersOrGroups);
        Set<String> removals = diff(oldUsersOrGroups, newUsersOrGroups);
        
        // If the actual owner is tied to the old roles through a single user or group entry, only
        // removal of that entry counts; otherwise any removal counts. For example, with the owner
        // reached through the only group G, removing user U gives false and removing G gives true.
        Set<String> associations = findCurrentAssociations(persistedTask, hTSHumanRoles);
        boolean associationsRemoved = false;
        if ( ! associations.isEmpty()) {
            associationsRemoved = removals.contains(associations.iterator().next());
        } else {
            associationsRemoved = ! removals.isEmpty();
        }
        return new UpdateResult(updates, associationsRemoved);
    }

    /**
     * Returns at most one token linking the actual owner to the roles. It is the owner's own user
     * entry when the roles contain no groups, or the single group when there is exactly one group
     * and no matching user entry. Every other case, including a task with no owner, returns an
     * empty set.
     */
    private Set<String> findCurrentAssociations(HTSTask persistedTask, List<HTSHumanRole> hTSHumanRole) {
        HashSet<String> associations = new HashSet<String>();
        
        HTSTaskUser owner = persistedTask.getActualOwner();
        if ( owner != null ) {
            String userAssociation = null;
            for (HTSHumanRole pos : hTSHumanRole) {
                // Only a user entry equal to the owner counts as a direct association; groups are
                // not expanded here.
                if ( ! pos.getHtsTaskUser().isGroup() && owner.equals(pos.getHtsTaskUser())) {
                    userAssociation = pos.getHtsTaskUser().getUserToken();
                    break;
                }
            }
            // All groups are counted and the last token seen is kept; that token is used only when
            // the count is exactly one.
            int groupCount = 0;
            String groupAssociation = null;
            for (HTSHumanRole pos : hTSHumanRole) {
                if (pos.getHtsTaskUser().isGroup()) {
                    groupCount++;
                    groupAssociation = pos.getHtsTaskUser().getUserToken();
                }
            }
            if ( ( groupCount == 0 ) && userAssociation != null) {
                associations.add(userAssociation);
            } else if ( groupCount == 1 && userAssociation == null) {
                // only one group, of which user might be member of
                associations.add(groupAssociation);
            }
        }
       
        return associations;
    }
	
	/**
	 * Returns alpha minus omega in a new set, leaving both inputs unchanged.
	 */
	private Set<String> diff(Set<String> alpha, Set<String> omega) {
		HashSet<String> alphaCopy = new HashSet<String>();
		alphaCopy.addAll(alpha);
		alphaCopy.removeAll(omega);
		return alphaCopy;
	}

    /**
     * Result of checkUpdateValueForRoles. updated means the token set changed; removals means the
     * owner's association was removed, or, when the owner has no association, that any token was
     * removed.
     */
    private static class UpdateResult {
        public UpdateResult(boolean updated, boolean removals) {
            this.updated = updated;
            this.removals = removals;
        }
        final boolean updated;
        final boolean removals;
    }

    /**
     * Collects the users and groups named by the given human role.
     * 
     * @param genericHumanRole
     * @return
     * @throws HumanTaskServiceException
     */
    private Set<String> getUsersOrGroups(  TGenericHumanRole genericHumanRole)  throws HumanTaskServiceException {
        // A null role means no members and yields an empty set.
        if (genericHumanRole == null) {
            return new HashSet<String>();
        }
        // Parses the role's from-literal into an organizational entity document. Only the first
        // groups array and the first users array are read, and a missing one leaves an empty
        // array.
        OrganizationalEntityDocument orgEntDoc = HTSSDKUtils
                .getOrganizationalEntity(genericHumanRole.getFrom()
                        .getLiteral());
        String[] groups = new String[0];
        String[] users = new String[0];
        if (orgEntDoc.getOrganizationalEntity().sizeOfGroupsArray() != 0 && orgEntDoc.getOrganizationalEntity().getGroupsArray(0) != null)
            groups = orgEntDoc.getOrganizationalEntity().getGroupsArray(0)
                    .getGroupArray();
        if (orgEntDoc.getOrganizationalEntity().sizeOfUsersArray() != 0 && orgEntDoc.getOrganizationalEntity().getUsersArray(0) != null)
            users = orgEntDoc.getOrganizationalEntity().getUsersArray(0)
                    .getUserArray();
        // Merge both arrays into a Set of users and groups
        Set<String> all = new HashSet<String>();
        // Groups and users share one set, so a token that appears as both is counted once.
        all.addAll(Arrays.asList(groups));
        all.addAll(Arrays.asList(users));
        
        return all;
    }

    /**
     * Returns true when the requested deadline timeouts differ from the persisted ones, matched by
     * type name. An empty request array returns false, meaning no change.
     */
    private boolean checkUpdateValueForDeadlines(List<HTSDeadlineInstance> htsDeadlineInstances, DeadlineInstanceList deadlines) {
        boolean isDeadlineUpdated = false;
        if (deadlines.getDeadlineInstanceArray().length == 0) {
            return false;
        }
        Map<String, Long> newDeadlineMap = new HashMap<String, Long>();
        DeadlineInstance[] deadlineInstanceArr = deadlines.getDeadlineInstanceArray();
        for (int i = 0; i < deadlineInstanceArr.length; i++) {
            DeadlineInstance deadlineInst = deadlineInstanceArr[i];
            // A later entry with the same type overwrites an earlier one, so the map holds one
            // timeout per type string.
            newDeadlineMap.put(deadlineInst.getType().toString(), new Long(deadlineInst.getDate().getTimeInMillis()));
        }
        // A different number of types is already a change, for example persisted START only
        // against requested START and COMPLETE. When the counts match, each persisted type must be
        // present with an equal timeout, and the loop stops at the first mismatch.
        isDeadlineUpdated = ! ( newDeadlineMap.size() == htsDeadlineInstances.size() );
        for (int i = 0; i < htsDeadlineInstances.size() && !isDeadlineUpdated ; i++) {
            HTSDeadlineInstance deadlineInstance = htsDeadlineInstances
                    .get(i);
            Long oldTimeout = deadlineInstance.getTimeout();
            String oldType = deadlineInstance.getHtsDeadline().getHtsDeadlinetype();
            if (newDeadlineMap.containsKey(oldType)) {
                Long newTimeout = newDeadlineMap.get(oldType);
                isDeadlineUpdated = !oldTimeout.equals(newTimeout);
            } else {
                isDeadlineUpdated = true;
            }
        }
       
        return isDeadlineUpdated;
    }

    /**
     * Applies one requested deadline of the given type. If the task has no deadline of that type,
     * checkForAddDeadline creates it and nothing more is done here; otherwise each persisted
     * instance of that type takes the new timeout when it differs.
     */
    private void updateDeadline(IAbstractContext context, HTSTask persistedTask, DeadlineInstance newDeadlineObj, HTSDeadline.DEADLINE_TYPE type) {
        List<HTSDeadlineInstance> deadlineInstances = persistedTask
                .getHtsDeadlineInstance();
        if (!checkForAddDeadline(context, persistedTask, newDeadlineObj, type)) {
           
            for (HTSDeadlineInstance hTSDeadlineInstance : deadlineInstances) {
                // Enum.valueOf throws IllegalArgumentException if the stored type string names no
                // DEADLINE_TYPE constant.
                if (type.equals(HTSDeadline.DEADLINE_TYPE.valueOf(hTSDeadlineInstance.getHtsDeadline().getHtsDeadlinetype()))) {
                    long newTimeout = newDeadlineObj.getDate().getTimeInMillis();
                    // The new timeout is passed first, so the check passes only when the stored
                    // timeout is non-null and differs; this also keeps the unboxing cast below
                    // from seeing null.
                    if (checkUpdateValue(new Long(newTimeout), hTSDeadlineInstance.getTimeout())) {
                        long oldTimeout = (long)hTSDeadlineInstance.getTimeout();
                        hTSDeadlineInstance.setTimeout(newTimeout);
                        m_updateTask = true;
                        // The event follows the request's DeadlineType: START fires a
                        // start-deadline update and COMPLETE fires a due-deadline update, each
                        // carrying the old and new timeouts.
                        if ( DeadlineType.START.equals(newDeadlineObj.getType()) ) {
                            TaskUpdate update = new TaskUpdateStartDeadline(context, oldTimeout, newTimeout);
                            TaskUpdateEvent event = new TaskUpdateEvent(this, update);
                            EventDispatcher.instance().fireEvent(event);
                        } else if ( DeadlineType.COMPLETE.equals(newDeadlineObj.getType()) ) {
                            TaskUpdate update = new TaskUpdateDueDeadline(context, oldTimeout, newTimeout);
                            TaskUpdateEvent event = new TaskUpdateEvent(this, update);
                            EventDispatcher.instance().fireEvent(event);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the task had no instance of the type, even if the task class defines no
     * such deadline and nothing is added; updateDeadline then skips its update loop.
     */
    private boolean checkForAddDeadline(IAbstractContext context, HTSTask persistedTask, DeadlineInstance newDeadlineObj, HTSDeadline.DEADLINE_TYPE type) {
		List<HTSDeadlineInstance> deadlineInstances = persistedTask
                .getHtsDeadlineInstance();
		boolean found = DeadlineUtil.deadlineExists(type, deadlineInstances);
        if (!found) {
            HTSDeadlineInstance deadlineInstance = new HTSDeadlineInstance();
            long newTimeout = newDeadlineObj.getDate().getTimeInMillis();
            deadlineInstance.setTimeout(newTimeout);
            // A new instance gets a fresh GUID, the requested timeout, this task, and the
            // signature of the matching deadline from the task's class.
            deadlineInstance.setId(GuidUtils.create());
            deadlineInstance.setHtsTask(persistedTask);
            HTSDeadline deadline = DeadlineUtil.getDeadlineFromTaskClass(persistedTask, type);
            // Without a class-level deadline of this type the new instance is dropped: nothing is
            // added, flagged or announced.
            if (deadline != null) {
                deadlineInstance.setDeadlineSignature(deadline
                        .getDeadlineSignature());
                deadlineInstances.add(deadlineInstance);
                m_updateTask = true;
                // These events carry only the new timeout, because there was no previous one.
                if ( DeadlineType.START.equals(newDeadlineObj.getType()) ) {
                    TaskUpdate update = new TaskUpdateStartDeadline(context, newTimeout);
                    TaskUpdateEvent event = new TaskUpdateEvent(this, update);
                    EventDispatcher.instance().fireEvent(event);
                } else if ( DeadlineType.COMPLETE.equals(newDeadlineObj.getType()) ) {
                    TaskUpdate update = new TaskUpdateDueDeadline(context, newTimeout);
                    TaskUpdateEvent event = new TaskUpdateEvent(this, update);
                    EventDispatcher.instance().fireEvent(event);
                }
            }
        }
        return ! found;
	}

    /**
     * Changes the priority only when one was sent and its int value differs from the stored one;
     * the event carries the old and new values.
     */
    private void handlePriority(UpdateTaskDetailsContext context, HTSTask persistedTask) {
    	BigInteger passedPriority = context.getPriority();
    	Integer persistedPriority = persistedTask.getPriority();
   		// BigInteger.intValue keeps only the low 32 bits, so a value outside the int range is
   		// compared and stored in that truncated form.
   		boolean updated = ( passedPriority != null && ! persistedPriority.equals(passedPriority.intValue()) );
        if (null != context.getPriority() && updated) {
            persistedTask.setPriority(passedPriority.intValue());
            m_updateTask = true;
            
            TaskUpdate update = new TaskUpdatePriority(context, persistedPriority, passedPriority.intValue());
            TaskUpdateEvent event = new TaskUpdateEvent(this, update);
            EventDispatcher.instance().fireEvent(event);
        }
    }

    /*
     * This implementation Delegates the task to the new actualOwner directly.
     */
    private void handleActualOwner(UpdateTaskDetailsContext context,
            				HTSTask persistedTask) throws HumanTaskServiceException {
        // A missing owner is treated as "", so any non-empty requested owner counts as a change,
        // while an empty or absent request changes nothing.
        String newValue = context.getActualOwner();
        String oldValue = (persistedTask.getActualOwner() != null ? persistedTask
                .getActualOwner().getUserToken() : "");
        boolean update = checkUpdateValue(oldValue, newValue);
        if (update) {
            // Instead of setting the owner directly, this builds a delegate request for the task,
            // with the requested user as the only organizational entity, and wraps it in an
            // envelope carrying the original request header.
            DelegateDocument delegate = DelegateDocument.Factory.newInstance();
            delegate.addNewDelegate().setIdentifier(persistedTask.getId());
            OrganizationalEntityDocument orgDoc = OrganizationalEntityDocument.Factory
                    .newInstance();
            TOrganizationalEntity org = orgDoc.addNewOrganizationalEntity();
            org.addNewUsers().addNewUser().setStringValue(
                    context.getActualOwner());
            delegate.getDelegate().setOrganizationalEntity(org);
            BIBusEnvelope delegateEnvelope = BiBusHeaderUtilities.getHeadedEnvelope(context.getHeader());
           
            try {
                delegateEnvelope.getBody().add(HTSSDKUtils.marshallAPIObjectToElement(delegate));
            } catch (Exception e) {
                // Marshalling failures are rethrown through Utils as a HumanTaskServiceException.
                Utils.throwHumanTaskServiceException(e);
            }
           
            // The delegate handler works on the same persisted task object, so its changes land in
            // the task that updateTask writes; its owner-changed result is then copied back to
            // this context.
            IAPIHandler handler = new DelegateHandler(false);
            DelegateContext newContext = (DelegateContext)handler.makeContext(delegateEnvelope);
            newContext.setPersistedTask(context.getPersistedTask());
            handler.handleRequest(newContext);
            context.setOwnerChanged(newContext.hasOwnerChanged());
            // The owner event fires whenever a different owner was requested, using the token
            // strings compared above.
            TaskUpdate taskUpdate = new TaskUpdateOwner(context, oldValue, newValue);
            TaskUpdateEvent event = new TaskUpdateEvent(this, taskUpdate);
            EventDispatcher.instance().fireEvent(event);
            m_updateTask = true;
        }
    }

    private void handleStakeholders(UpdateTaskDetailsContext context, HTSTask persistedTask) throws HumanTaskServiceException {
        // A null stakeholder role means no change was requested.
        if (null != context.getTaskStakeHolders()) {
            ArrayList<HTSHumanRole> taskStakeholderRoles = new ArrayList<HTSHumanRole>();
            // We need to work out if the passed Stakeholders are different
            // to the existing Stakeholders.
            UpdateResult updateResult = checkUpdateValueForRoles(persistedTask,
                    persistedTask.getHumanroles(HTSRole.Roles.TASK_STAKEHOLDERS)
                ,context.getTaskStakeHolders());
            // When the token sets differ, the request is converted to role records and the stored
            // stakeholder roles are replaced through HumanroleUtils. The added and removed lists
            // are then read from the context, and each entry yields one ADD or REMOVE event.
            if (updateResult.updated) {
	            new HumanRoleOrganizationalEntityConverter(context)
	                    .getHumanRolePojos(taskStakeholderRoles,
	                            new TGenericHumanRole[] { context
	                                    .getTaskStakeHolders() },
	                            HTSRole.Roles.TASK_STAKEHOLDERS);
	            HumanroleUtils.updateHumanRoles(context, persistedTask, taskStakeholderRoles,
	                    HTSRole.Roles.TASK_STAKEHOLDERS);
	            m_updateTask = true;
	            List<HTSHumanRole> added = context.getChangedHumanRoles(ChangedHumanRoleMode.CHANGED_ROLE_TYPE_ADDED, HTSRole.Roles.TASK_STAKEHOLDERS);
	            List<HTSHumanRole> removed = context.getChangedHumanRoles(ChangedHumanRoleMode.CHANGED_ROLE_TYPE_REMOVED, HTSRole.Roles.TASK_STAKEHOLDERS);
	            for ( HTSHumanRole humanRole : added ) {
	                TaskUpdate taskUpdate = new TaskUpdateStakeholder(context, TaskUpdate.Type.ADD, humanRole.getHtsTaskUser().getUserToken());
	                TaskUpdateEvent event = new TaskUpdateEvent(this, taskUpdate);
	                EventDispatcher.instance().fireEvent(event);
	            }
	            for ( HTSHumanRole humanRole : removed ) {
	                TaskUpdate taskUpdate = new TaskUpdateStakeholder(context, TaskUpdate.Type.REMOVE, humanRole.getHtsTaskUser().getUserToken());
	                TaskUpdateEvent event = new TaskUpdateEvent(this, taskUpdate);
	                EventDispatcher.instance().fireEvent(event);
	            }
            }
        }
    }

    private void handlePotentialOwners(UpdateTaskDetailsContext context, HTSTask persistedTask) throws HumanTaskServiceException {
        // A null potential-owner role means no change was requested. Otherwise the flow matches
        // the stakeholder update, plus a task-state check when the change may affect ownership.
        if (null != context.getPotentialOwner()) {
            ArrayList<HTSHumanRole> potentialOwnerRoles = new ArrayList<HTSHumanRole>();
            // We need to work out if the passed potentialOwners are different
            // to the existing potentialOwners.
            UpdateResult updateResult = checkUpdateValueForRoles(persistedTask,
                    persistedTask.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS)
                ,context.getPotentialOwner());
            if (updateResult.updated) {
	            new HumanRoleOrganizationalEntityConverter(context)
	                    .getHumanRolePojos(potentialOwnerRoles,
	                    		new TGenericHumanRole[] { context
	                                    .getPotentialOwner() },
	                            HTSRole.Roles.POTENTIAL_OWNERS);
	            HumanroleUtils.updateHumanRoles(context, persistedTask,
	                    potentialOwnerRoles, HTSRole.Roles.POTENTIAL_OWNERS);
	            // checkTaskState runs when the owner's association with the old roles was removed,
	            // or when the task has no actual owner. Only adding members while an owner is set
	            // leaves the state and owner as they were.
	            if ( updateResult.removals || persistedTask.getActualOwner() == null) {
	                checkTaskState(persistedTask, context, potentialOwnerRoles);
	            }
	            m_updateTask = true;
	            List<HTSHumanRole> added = context.getChangedHumanRoles(ChangedHumanRoleMode.CHANGED_ROLE_TYPE_ADDED, HTSRole.Roles.POTENTIAL_OWNERS);
	            List<HTSHumanRole> removed = context.getChangedHumanRoles(ChangedHumanRoleMode.CHANGED_ROLE_TYPE_REMOVED, HTSRole.Roles.POTENTIAL_OWNERS);
	            for ( HTSHumanRole humanRole : added ) {
	                TaskUpdate taskUpdate = new TaskUpdatePotentialOwner(context, TaskUpdate.Type.ADD, humanRole.getHtsTaskUser().getUserToken());
	                TaskUpdateEvent event = new TaskUpdateEvent(this, taskUpdate);
	                EventDispatcher.instance().fireEvent(event);
	            }
	            for ( HTSHumanRole humanRole : removed ) {
	                TaskUpdate taskUpdate = new TaskUpdatePotentialOwner(context, TaskUpdate.Type.REMOVE, humanRole.getHtsTaskUser().getUserToken());
	                TaskUpdateEvent event = new TaskUpdateEvent(this, taskUpdate);
	                EventDispatcher.instance().fireEvent(event);
	            }
            }
        }
    }

	/**
	 * Recomputes status and owner after a potential-owner change, using the final status from the
	 * context's status management. The current owner counts as found if it is a listed user, or a
	 * member of a listed group; groups are expanded only when there is no direct user match.
	 */
	private void checkTaskState(HTSTask persistedTask, AbstractContext context,
			List<HTSHumanRole> potentialOwnerRoles) 
    		throws HumanTaskServiceException {
        TStatus.Enum finalStatus = context.getStatusManagement().getFinalStatus(persistedTask);
        HTSTaskUser owner = persistedTask.getActualOwner();
        boolean ownerFound = false;
        if ( owner != null ) {
        	for (HTSHumanRole pos : potentialOwnerRoles) {
				if ( ! pos.getHtsTaskUser().isGroup() && owner.equals(pos.getHtsTaskUser())) {
					ownerFound = true;
					break;
				}
			}
        	if ( ! ownerFound ) {
        		// expand groups
        		for (HTSHumanRole pos : potentialOwnerRoles) {
					if ( pos.getHtsTaskUser().isGroup() ) {
		                Set<String> groupMembers = UserUtils.instance().expandGroup(context, pos.getHtsTaskUser());
		                if ( groupMembers.contains(owner.getUserToken())) {
		                	ownerFound = true;
		                	break;
		                }
					}
				}
        	}
        }
        // first check if instance has only one potential owner, with type user
        if ( TStatus.RESERVED == finalStatus && potentialOwnerRoles.size() == 1 && ! potentialOwnerRoles.get(0).getHtsTaskUser().isGroup() ) {
        	// Reached when the final status is RESERVED and the only potential owner is a user.
        	// That user becomes the owner, and ownership is flagged as changed only if it differs
        	// from the current owner.
        	persistedTask.setStatus(finalStatus.toString());
            HTSTaskUser user = potentialOwnerRoles.get(0).getHtsTaskUser();
            if ( owner == null || ( ! user.equals(owner))) {
            	persistedTask.setActualOwner(user);
                context.setOwnerChanged(true);
            }
            
        } else if( owner != null && ! ownerFound ) {
            // Otherwise an owner who is no longer a potential owner, directly or through a group,
            // is cleared. For example, with owner U and new roles {group G} where U is not in G,
            // the owner becomes null.
            persistedTask.setActualOwner(null);
            context.setOwnerChanged(true);
        }
        // The final status is applied in every branch, including when nothing about the owner
        // changed.
        persistedTask.setStatus(finalStatus.toString());
    }

    private void handleSubject(UpdateTaskDetailsContext context, HTSTask persistedTask) {
        
    }

    private void handleDescription(UpdateTaskDetailsContext context, HTSTask persistedTask) {
        
    }

    private void handleStatus(UpdateTaskDetailsContext context, HTSTask persistedTask) throws HumanTaskServiceException {
        // A status operation is run by the handler registered under its name. That handler is
        // built from the original request and shares this persisted task, so its status change is
        // visible here.
        if (null != context.getStatusOperation()) {
        	String oldStatus = persistedTask.getStatus();
        
        	String operation = context.getStatusOperation().toString();
        	IAPIHandler handler = HandlerMapFactory.getHandlerMap().getHandler(operation);
        	IAbstractContext newContext = handler.makeContext(context.getRequest());
        	newContext.setOperationName(operation);
        	newContext.setPersistedTask(context.getPersistedTask());
        	handler.handleRequest(newContext);
        	String newStatus = persistedTask.getStatus();
        	// status has changed, event will be added
        	if ( oldStatus != null && ! oldStatus.equals(newStatus)) {
        		// An event fires only when a prior status existed and the handler changed it.
        		TaskUpdate taskUpdate = new TaskUpdateStatus(context, oldStatus, newStatus);
        		TaskUpdateEvent event = new TaskUpdateEvent(this, taskUpdate);
        		EventDispatcher.instance().fireEvent(event);
        	}
        } else {
           
            // Without a status operation, a READY task whose single potential owner is a user is
            // reserved for that user, while a single group leaves it READY. These changes are
            // written only if another step set m_updateTask.
            List<HTSHumanRole> htsHumanRoles = persistedTask.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS);
            if (htsHumanRoles.size() == 1 &&
                    persistedTask.getStatus().equals(TStatus.READY.toString())) {
                HTSHumanRole htsHumanRole = htsHumanRoles.get(0);
                if (!htsHumanRole.getHtsTaskUser().isGroup()) {
                    persistedTask.setStatus(TStatus.RESERVED.toString());
                    persistedTask.setActualOwner(htsHumanRole.getHtsTaskUser());
                }  
            }
            
        }
    }

    /**
     * Applies requested deadlines only when checkUpdateValueForDeadlines sees a difference. Each
     * START or COMPLETE entry with notify set is then applied; entries of other types, or with
     * notify false, are skipped here but still count in that comparison.
     */
    private void handleDeadlines(UpdateTaskDetailsContext context, HTSTask persistedTask) throws HumanTaskServiceException {
    	DeadlineInstanceList deadlines = context.getDeadlines();
    	if ( deadlines != null ) {
	        boolean update = checkUpdateValueForDeadlines(persistedTask.getHtsDeadlineInstance(), context
	                    .getDeadlines());
	        if (update) {
	            DeadlineInstance[] deadlineArr = deadlines.getDeadlineInstanceArray();
	
	            if (deadlineArr.length > 0) {
	                for (int i = 0; i < deadlineArr.length; i++) {
	                    DeadlineInstance newDeadlineObj = deadlineArr[i];
	                    if (DeadlineType.START.equals(newDeadlineObj.getType())) {
	                        if (newDeadlineObj.getNotify()) {
	                            updateDeadline(context, persistedTask, newDeadlineObj, HTSDeadline.DEADLINE_TYPE.START);
	                        }
	                    } else if (DeadlineType.COMPLETE.equals(newDeadlineObj
	                            .getType())) {
	                        if (newDeadlineObj.getNotify()) {
	                            updateDeadline(context, persistedTask, newDeadlineObj, HTSDeadline.DEADLINE_TYPE.COMPLETE);
	                        }
	                    }
	                }
	            }
	        }
    	}
    }
}
