/*
 * Holds a fixed registry of human-task operations keyed by operation name. Each entry records
 * which roles may call the operation, which task statuses it accepts or leads to, which task types
 * it applies to and, for one entry, read levels. The single instance is built eagerly when the
 * class loads, and its private constructor fills the map through the add overloads, each of which
 * appends one Operation to the list for its name. Callers get the instance through getInstance and
 * then read entries with getOperations or list the names with getSupportedOperations; no method in
 * the class changes the map after construction.
 */
package com.ibm.norbevia.internal.hts.status;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceOperations;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class stores metadata of the services.
 */
public class ServiceMetadata implements HumanTaskServiceOperations
{
    /**
     * Singleton instance for this object.  
     */
    private static ServiceMetadata m_instance = new ServiceMetadata();

    /**
     * Get the static instance of this object.
     * @return the singleton instance of this object.
     */
    public static ServiceMetadata getInstance()
    {
        // The instance comes from the static field initializer, so by the time this returns the
        // constructor has already registered every operation.
        return m_instance;
    }

    /**
     * Maps each operation name to one or more Operation entries; a name gets several when
     * different role sets need different status rules or task types, as with reassign and
     * assignFolderToTasks. This instance field initializer runs before the constructor body, which
     * is why the add calls there find the map ready.
     */
    private Map<String, List<Operation>> m_operationMap = new HashMap<String, List<Operation>>();
    
    /**
     * Returns every entry registered for the name, in the order the add calls ran, so a caller can
     * check them in turn; an unknown name raises an exception instead of returning null.
     */
    public List<Operation> getOperations( String operationName) throws HumanTaskServiceException
    {
        List<Operation> opList = m_operationMap.get( operationName);
        // A null list means the name was never registered, for example "suspend", which no add
        // call uses; an empty list is rejected the same way.
        if (opList == null || opList.size() == 0)
        {
            // The operation name is passed as the message argument so the error says which
            // operation has no handler.
            throw new HumanTaskServiceException( UsI18NCode.MSG_US_SERVICE_NO_HANDLER, new Object[]{operationName});
        }
        return opList; 
    }
    
    
    public List<String> getSupportedOperations() throws HumanTaskServiceException
    {
        // Copies the key set into a new list, so changes to the result do not reach the map; the
        // order follows HashMap iteration, not the order of registration.
        return new ArrayList<String>(m_operationMap.keySet());
    }

    /**
     * Hide the constructor.  This is a singleton object.
     */
    private ServiceMetadata()
    {
        // activate is open to stakeholders and business administrators, for tasks only, and its
        // status rule is a ReadyReservedStateMapping built from CREATED.
        add("activate",
            new HTSRole.Roles[] { HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new ReadyReservedStateMapping(TStatus.CREATED), HTSTask.TYPE.TASK);

        // release leads from RESERVED to READY and, unlike activate, also admits the actual owner.
        add("release",
            new HTSRole.Roles[] { HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS, HTSRole.Roles.ACTUAL_OWNER },
            new StateMapping(TStatus.RESERVED, TStatus.READY), HTSTask.TYPE.TASK);


        // updateTaskDetails accepts any of the four listed statuses through
        // AnyReservedStateMapping and is open to owners, potential owners, stakeholders and
        // administrators, but not to notification recipients or initiators.
        add("updateTaskDetails",
            new HTSRole.Roles[] {
                HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.TASK_STAKEHOLDERS,
                HTSRole.Roles.BUSINESS_ADMINISTRATORS, HTSRole.Roles.ACTUAL_OWNER },
            new AnyReservedStateMapping(new TStatus.Enum[]{TStatus.CREATED, TStatus.READY, TStatus.RESERVED, TStatus.IN_PROGRESS}), HTSTask.TYPE.TASK);

        add("claim", // claim
            new HTSRole.Roles[] { HTSRole.Roles.POTENTIAL_OWNERS },
            new StateMapping(TStatus.READY, TStatus.RESERVED), HTSTask.TYPE.TASK);
    
        // reopen needs two starting statuses, COMPLETED and OBSOLETE, both leading to IN_PROGRESS,
        // so one StateMapping is built and then extended before it is registered.
        StateMapping reopenStateMapping = new StateMapping(TStatus.COMPLETED, TStatus.IN_PROGRESS);
        reopenStateMapping.addMapping(TStatus.OBSOLETE, TStatus.IN_PROGRESS);
        add("reopen", // reopen
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER },
            reopenStateMapping, HTSTask.TYPE.TASK);
                
        // AnyStateMapping places no status limit on createChildTasks.
        add("createChildTasks", // createChildTasks
            new HTSRole.Roles[] { HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.TASK_STAKEHOLDERS },
            new AnyStateMapping(), HTSTask.TYPE.TASK);
            
        StateMapping startStateMapping = new StateMapping(TStatus.READY, TStatus.IN_PROGRESS);
        // The three-argument addMapping ties the RESERVED pair to ACTUAL_OWNER, whereas the READY
        // pair from the constructor carries no role.
        startStateMapping.addMapping(TStatus.RESERVED, HTSRole.Roles.ACTUAL_OWNER, TStatus.IN_PROGRESS);
        add("start", // start: [READY -> IN_PROGRESS] or [RESERVED -> IN_PROGRESS] for holder of Actual Owner 
            new HTSRole.Roles[] { HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.ACTUAL_OWNER },
            startStateMapping, HTSTask.TYPE.TASK);
            
        // stop takes IN_PROGRESS back to RESERVED and is granted to the actual owner alone.
        add("stop", // stop
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER },
            new StateMapping(TStatus.IN_PROGRESS, TStatus.RESERVED), HTSTask.TYPE.TASK);

        // The array constructor lets IN_PROGRESS and RESERVED share one target, COMPLETED; fail
        // below reaches the same two pairs with addMapping instead.
        add("complete", // complete
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER },
            new StateMapping(new TStatus.Enum[]{ TStatus.IN_PROGRESS, TStatus.RESERVED}, TStatus.COMPLETED), HTSTask.TYPE.TASK);

        StateMapping failMapping = new StateMapping(TStatus.IN_PROGRESS, TStatus.FAILED);
        failMapping.addMapping(TStatus.RESERVED, TStatus.FAILED);
        add("fail", // fail
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER },
            failMapping, HTSTask.TYPE.TASK);

        // skip maps each of the four open statuses CREATED, READY, RESERVED and IN_PROGRESS to
        // OBSOLETE and, unlike the other status-changing entries built here, also applies to
        // notifications.
        StateMapping skipMapping = new StateMapping(TStatus.CREATED, TStatus.OBSOLETE);
        skipMapping.addMapping(TStatus.READY,  TStatus.OBSOLETE);
        skipMapping.addMapping( TStatus.RESERVED,  TStatus.OBSOLETE);
        skipMapping.addMapping( TStatus.IN_PROGRESS,  TStatus.OBSOLETE);
        add("skip", // skip
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.NOTIFICATION_RECIPIENTS,
                HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
                skipMapping, new HTSTask.TYPE []{HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});
            
        // setPriority has no status limit and covers tasks and notifications, but potential owners
        // and notification recipients are not in its role list.
        add("setPriority", // setPriority
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER,
                HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping() , new HTSTask.TYPE []{HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        // The four attachment operations share the same five roles, no status limit and both task
        // types; each has its own arrays, so editing one entry leaves the others unchanged.
        add("addAttachment",  // addAttachment
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.NOTIFICATION_RECIPIENTS,
                HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        add("getAttachmentInfos",  // getAttachmentInfos
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.NOTIFICATION_RECIPIENTS,
                HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        add("getAttachments",  // getAttachments
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.NOTIFICATION_RECIPIENTS,
                HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        add("deleteAttachments",  // deleteAttachments
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.NOTIFICATION_RECIPIENTS,
                HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});
        
        // remove is for notification recipients on notifications and registers a StateMapping
        // built with no pairs at all.
        add("remove",  // remove
            new HTSRole.Roles[] { HTSRole.Roles.NOTIFICATION_RECIPIENTS },
            new StateMapping(), HTSTask.TYPE.NOTIFICATION);
       
        // The five comment operations repeat the same roles, status rule and types, so changing
        // access for comments means editing each of these entries.
        add("addComment",  // addComment
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.NOTIFICATION_RECIPIENTS, HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        add("addCommentReply",  // addCommentReply
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.NOTIFICATION_RECIPIENTS, HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        add("getComments",  // getComments
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.NOTIFICATION_RECIPIENTS, HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        add("getCommentInfo",  // getCommentInfo
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.NOTIFICATION_RECIPIENTS, HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        add("getCommentsByType",  // getCommentsByType
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.NOTIFICATION_RECIPIENTS, HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        // forward maps RESERVED to READY and keeps READY as READY, so a forwarded task ends READY
        // from either starting status.
        StateMapping forwardStateMapping = new StateMapping(TStatus.RESERVED, TStatus.READY);
        forwardStateMapping.addMapping(TStatus.READY, TStatus.READY);
        add("forward",  // forward
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.POTENTIAL_OWNERS,
                HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            forwardStateMapping, HTSTask.TYPE.TASK);

        // delegate accepts RESERVED, READY or IN_PROGRESS and sends each to RESERVED.
        StateMapping delegateStateMapping = new StateMapping(TStatus.RESERVED, TStatus.RESERVED);
        delegateStateMapping.addMapping(TStatus.READY, TStatus.RESERVED);
        delegateStateMapping.addMapping(TStatus.IN_PROGRESS, TStatus.RESERVED);
        add("delegate",  // delegate
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.POTENTIAL_OWNERS,
                HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            delegateStateMapping, HTSTask.TYPE.TASK);

        // First reassign entry: owner, stakeholders and administrators may reassign from READY,
        // RESERVED or IN_PROGRESS.
        ReadyReservedStateMapping reassignStateMapping = new ReadyReservedStateMapping( TStatus.READY);
        reassignStateMapping.addMapping(TStatus.RESERVED);
        reassignStateMapping.addMapping(TStatus.IN_PROGRESS);
        add("reassign",  // reassign
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER,HTSRole.Roles.TASK_STAKEHOLDERS,
                   HTSRole.Roles.BUSINESS_ADMINISTRATORS},
            reassignStateMapping, HTSTask.TYPE.TASK);

        
        // This second reassign entry is appended to the same list rather than replacing the first;
        // potential owners get READY only. getOperations("reassign") therefore returns two
        // entries, the broader one first.
        ReadyReservedStateMapping potentialOwnerReassignStateMapping = new ReadyReservedStateMapping( TStatus.READY);
        add("reassign", // reassign
            new HTSRole.Roles[] { HTSRole.Roles.POTENTIAL_OWNERS },
            potentialOwnerReassignStateMapping, HTSTask.TYPE.TASK);
        
        // The ANY role with AnyStateMapping opens these read operations to every caller, on tasks
        // and notifications alike.
        add("getRendering",  // getRendering
            new HTSRole.Roles[] {HTSRole.Roles.ANY},
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        add("getRenderingTypes",  // getRenderingTypes
            new HTSRole.Roles[] {HTSRole.Roles.ANY},
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});
        
        add("getTaskInfo",  // getTaskInfo
            new HTSRole.Roles[] {HTSRole.Roles.ANY},
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        add("getUnsubscriptions",  // getUnsubscriptions
            new HTSRole.Roles[] {HTSRole.Roles.ANY},
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        add("getTaskDescription",  // getTaskDescription
            new HTSRole.Roles[] {HTSRole.Roles.ANY},
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});
        
        // setOutput
        add("setOutput",
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER },
            new InitialStateMapping( new TStatus.Enum[]{TStatus.IN_PROGRESS, TStatus.RESERVED}),HTSTask.TYPE.TASK);
            
        // deleteOutput
        add("deleteOutput",
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER },
            new InitialStateMapping( new TStatus.Enum[]{TStatus.IN_PROGRESS, TStatus.RESERVED}),HTSTask.TYPE.TASK);        

        // delete task
        add("deleteTask",
            new HTSRole.Roles[] { HTSRole.Roles.BUSINESS_ADMINISTRATORS, HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.TASK_INITIATORS },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});
            
        // setFault
        StateMapping setFaultStateMapping = new StateMapping( TStatus.RESERVED, TStatus.ERROR);
        // Together with the constructor pair, RESERVED, ERROR, COMPLETED and IN_PROGRESS all lead
        // to ERROR; the ERROR to ERROR pair lets a fault be set again on a task already in ERROR.
        setFaultStateMapping.addMapping( TStatus.ERROR, TStatus.ERROR);
        setFaultStateMapping.addMapping( TStatus.COMPLETED, TStatus.ERROR);
        setFaultStateMapping.addMapping( TStatus.IN_PROGRESS, TStatus.ERROR);
        
        add("setFault",
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER },
            setFaultStateMapping, HTSTask.TYPE.TASK);
            
        // deleteFault
        add("deleteFault",
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER },
            new InitialStateMapping(new TStatus.Enum[]{ TStatus.ERROR, TStatus.COMPLETED, TStatus.FAILED }),HTSTask.TYPE.TASK);
      
        // getInput also admits potential owners and notifications; getOutput and getFault below do
        // neither.
        add("getInput",
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.TASK_STAKEHOLDERS, 
                HTSRole.Roles.BUSINESS_ADMINISTRATORS, HTSRole.Roles.POTENTIAL_OWNERS },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});
        

        add("getOutput",
            new HTSRole.Roles[] {  HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.TASK_STAKEHOLDERS, 
                HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping(), HTSTask.TYPE.TASK);
        
        // getFault is limited to ERROR, COMPLETED and FAILED through InitialStateMapping, the same
        // set deleteFault uses.
        add("getFault",
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.TASK_STAKEHOLDERS, 
                HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new InitialStateMapping( new TStatus.Enum[]{ TStatus.ERROR, TStatus.COMPLETED, TStatus.FAILED}),new HTSTask.TYPE [] {HTSTask.TYPE.TASK});
            
        // getMyTaskAbstracts
        add("getMyTaskAbstracts",
            new HTSRole.Roles[] {HTSRole.Roles.ANY},
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        // getMyTasks
        add("getMyTasks",
            new HTSRole.Roles[] { HTSRole.Roles.ANY },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});
            
        // query
        add("query",
            new HTSRole.Roles[] { HTSRole.Roles.ANY },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        // EX: subscribe, unsubscribe
        add( "changeSubscription",
            new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER, HTSRole.Roles.NOTIFICATION_RECIPIENTS, 
                HTSRole.Roles.POTENTIAL_OWNERS, HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.TASK_INITIATORS,
                HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping(), new HTSTask.TYPE []{HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});
            
        // EX: folder
        StateMapping archiveMapping = new StateMapping( TStatus.RESERVED, TStatus.READY);

        // Most archive pairs map a status to itself; only RESERVED, from the constructor, and
        // IN_PROGRESS lead to READY, so for example an IN_PROGRESS task filed by its owner ends
        // READY.
        archiveMapping.addMapping(TStatus.CREATED, TStatus.CREATED);
        archiveMapping.addMapping(TStatus.ERROR, TStatus.ERROR);
        archiveMapping.addMapping(TStatus.EXITED, TStatus.EXITED);
        archiveMapping.addMapping(TStatus.FAILED, TStatus.FAILED);
        archiveMapping.addMapping(TStatus.OBSOLETE, TStatus.OBSOLETE);
        archiveMapping.addMapping(TStatus.SUSPENDED, TStatus.SUSPENDED);
        archiveMapping.addMapping(TStatus.IN_PROGRESS, TStatus.READY);
        archiveMapping.addMapping(TStatus.READY, TStatus.READY);
        archiveMapping.addMapping(TStatus.COMPLETED, TStatus.COMPLETED);
        
        // assignFolderToTasks gets three entries: the actual owner on tasks with the archive
        // mapping, the actual owner on notifications with no status limit, and the other listed
        // roles on both types with no status limit.
        add("assignFolderToTasks",
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER },
            archiveMapping, new HTSTask.TYPE [] {HTSTask.TYPE.TASK});

        add("assignFolderToTasks",
            new HTSRole.Roles[] {
                HTSRole.Roles.ACTUAL_OWNER },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.NOTIFICATION});

        add("assignFolderToTasks",
            new HTSRole.Roles[] { 
                HTSRole.Roles.NOTIFICATION_RECIPIENTS, HTSRole.Roles.POTENTIAL_OWNERS,
                HTSRole.Roles.TASK_STAKEHOLDERS, HTSRole.Roles.BUSINESS_ADMINISTRATORS },
            new AnyStateMapping(), new HTSTask.TYPE [] {HTSTask.TYPE.TASK, HTSTask.TYPE.NOTIFICATION});

        // The cast selects the single-type overload; a bare null would fit both the TYPE and the
        // TYPE[] parameter and would not compile. The entry is stored with a null task type.
        add("humanInteractions",
            new HTSRole.Roles[] {HTSRole.Roles.ANY},
             new AnyStateMapping(), (HTSTask.TYPE)null);
        // Both completion entries below accept any role in any status, for tasks only.
        add("completeApproveManualTask",
            new HTSRole.Roles[] {HTSRole.Roles.ANY},
             new AnyStateMapping(), HTSTask.TYPE.TASK);
        add("completeAgentUserTask",
            new HTSRole.Roles[] {HTSRole.Roles.ANY},
             new AnyStateMapping(), HTSTask.TYPE.TASK);
        // createAnyUserTask uses the same ReadyReservedStateMapping from CREATED as activate, but
        // any role may call it.
        ReadyReservedStateMapping createTaskStateMapping = new ReadyReservedStateMapping(TStatus.CREATED);

        add("createAnyUserTask",
            new HTSRole.Roles[] {HTSRole.Roles.ANY},
             createTaskStateMapping, HTSTask.TYPE.TASK);
        // completeNotification is the only entry given read levels, here LOOKED_AT, through the
        // five-argument overload; it moves a notification from READY to COMPLETED.
        add("completeNotification",
            new HTSRole.Roles[] { HTSRole.Roles.NOTIFICATION_RECIPIENTS },
            new StateMapping(TStatus.READY, TStatus.COMPLETED),
            new HTSTask.TYPE [] {HTSTask.TYPE.NOTIFICATION},
            new HTSTaskReadBy.READ_LEVEL[]{HTSTaskReadBy.READ_LEVEL.LOOKED_AT}
        );
    }

    /**
     * Unlike the other two overloads, this one passes the mapping and the single type to Operation
     * unwrapped, which selects a different Operation constructor.
     */
    private void add(
            String operation, 
            HTSRole.Roles[] roles, 
            StateMapping mappings, 
            HTSTask.TYPE taskType)
    {
        List<Operation> operationList = getOperationList( operation);
        operationList.add( new Operation( operation, roles, mappings, taskType));
        // The put is needed only when getOperationList just created the list; for a name already
        // present it stores the same list again.
        m_operationMap.put( operation, operationList);
    }

    /**
     * Wraps the single mapping in a one-element array and forwards the read levels;
     * completeNotification is its one caller.
     */
    private void add(
            String operation, 
            HTSRole.Roles[] roles, 
            StateMapping mapping, 
            HTSTask.TYPE[] taskTypes,
            HTSTaskReadBy.READ_LEVEL[] readLevels)
    {
        List<Operation> operationList = getOperationList( operation);
        operationList.add( new Operation( operation, roles, new StateMapping[]{mapping}, taskTypes, readLevels));
        m_operationMap.put( operation, operationList);
    }
    
    private void add(String operation, HTSRole.Roles[] roles,  StateMapping mapping, HTSTask.TYPE[] taskTypes)
    {
        List<Operation> operationList = getOperationList( operation);
        // Same as the read-level overload, except that null is passed for the read levels.
        operationList.add( new Operation( operation, roles, new StateMapping[]{mapping}, taskTypes, null));
        m_operationMap.put( operation, operationList);
    }
    
    /**
     * Returns the stored list for a known name, or a new list that is not yet in the map; callers
     * must put that new list themselves, or entries added to it are lost.
     */
    private List<Operation> getOperationList( String operation)
    {
        List<Operation> operationList = null;
        if ( m_operationMap.containsKey( operation))
        {
            operationList = m_operationMap.get( operation);
        }
        else
        {
            // Creating the list here without storing it keeps the lookup free of side effects;
            // each add method then stores it after appending its entry.
            operationList = new ArrayList<Operation>();
        }
        return operationList;
    }
}
