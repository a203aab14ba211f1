/*
 * Builds a new HTSTaskclass from a parsed task definition (TTask) and its imports. makeTaskclass
 * first sets the simple fields: a generated id, the unique name, the delegation type and the
 * request and response port types and operations. It then passes the same taskclass to each of the
 * inherited add and set helpers from AbstractTaskclassBuilder, and each of them attaches one part
 * of the definition to it. The filled object is returned and is not stored here.
 */
package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.dao.TaskClassPropertyUtil;
import com.ibm.norbevia.internal.hts.ws_ht.TDelegation;
import com.ibm.norbevia.internal.hts.ws_ht.TImport;
import com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements;
import com.ibm.norbevia.internal.hts.ws_ht.TTask;
import com.ibm.norbevia.internal.hts.ws_ht.TTaskInterface;

import javax.xml.namespace.QName;

public class TaskclassBuilder  extends AbstractTaskclassBuilder {
    
    /**
     * task.getInterface() and uniqueName are used without null checks, so both must be present.
     */
    public HTSTaskclass makeTaskclass(TTask task, TImport[] imports, QName uniqueName)
            throws HumanTaskServiceException
    {
        HTSTaskclass taskclass = new HTSTaskclass();
        
        TTaskInterface taskInterface = task.getInterface();
        TDelegation delegationType = task.getDelegation();
        
        // The response operation and response port type are optional, and when the definition has
        // none they stay null on the taskclass.
        String responseOperation = taskInterface.getResponseOperation() == null ? null : taskInterface.getResponseOperation();
        
        // QName.toString gives "{namespaceURI}localPart", so a port type QName("urn:x",
        // "ApprovePT") is stored as "{urn:x}ApprovePT".
        String responsePortType = taskInterface.getResponsePortType() == null ? null : taskInterface.getResponsePortType().toString();
        
        taskclass.setId(GuidUtils.create());
        taskclass.setName(uniqueName.toString());
        // A task without a delegation element gets the ANYBODY delegation type.
        if (delegationType != null) {
            taskclass.setDelegationType(delegationType.toString());
        }
        else {
            taskclass.setDelegationType(HTSTaskclass.DELEGATION_TYPE.ANYBODY.getType());
        }
        // The request port type is required: a missing one fails here with a NullPointerException.
        String portType = taskInterface.getPortType().toString();
        String operation = taskInterface.getOperation();
        
        taskclass.setPortType(portType);
        taskclass.setOperation(operation);
        taskclass.setResponsePortType(responsePortType);
        taskclass.setResponseOperation(responseOperation);
        
        addRenderings(task.getRenderings(), taskclass);
        
        addImports(taskclass,imports);
        TPresentationElements tPresElems = task.getPresentationElements();
        setPresentationElements(taskclass, tPresElems);
        // Every taskclass built by this method gets the TASK type.
        taskclass.setTaskType(HTSTask.TYPE.TASK.getType());
        addEscalations(taskclass, HTSSDKUtils.getStateChanges(task));
        addPurgeConstraint(taskclass, HTSSDKUtils.getPurgeConstraint(task));
        addDeadlines(taskclass, task.getDeadlines());
        addTaskIcon(task,taskclass);
        addTaskSubscriptions(task, taskclass);
        
        // The task class properties are read from the definition and bound to this taskclass, and
        // the resulting collection is stored back on it.
        TaskClassPropertyUtil util =
            new TaskClassPropertyUtil(HTSSDKUtils.getTaskClassProperties(task));
        util.setTaskClass(taskclass);
        taskclass.setHtsTaskClassProperties(util.getProperties());
        
        addTaskclassVersion(task, taskclass);
        addPeopleAssignments(task, taskclass);
        addPriority(task, taskclass);
        addActivationTime(task, taskclass);
        addExpirationTime(task, taskclass);
        addFolders(task,taskclass);
        return taskclass;
    }
    
}
