/*
 * Assembles an HTSTask in steps before it is persisted. The constructor creates the task with a
 * fresh id. Setters fill in the task's fields directly, or they collect roles and presentation
 * elements on the builder. setTaskClass resolves the named operation through the POJO cache and
 * fails if no class is found. buildTask then fills in defaults, checks that at least one key role
 * is present, attaches the roles and deadline instances, and lets the subclass set the status.
 * Finally it rejects the task if its HTML description or subject fails validation.
 */
package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElements;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.HTMLContentValidator;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.perf.HtsPerfData;
import com.ibm.norbevia.internal.hts.util.pojo.MESSAGE_TYPE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Common base for building HTSTask instances.
 */
public abstract class AbstractTaskBuilder
{
    /**
     * Created with a GUID in the constructor; every setter writes into this one instance, and
     * buildTask returns it.
     */
    protected HTSTask                             task     = null;

    /**
     * Roles are gathered here by setRoles and only attached to the task in buildTask.
     */
    protected ArrayList<HTSHumanRole>            roles    = new ArrayList<HTSHumanRole>();

    /**
     * Records each element passed to setPresentationElements; the task itself receives them
     * through addHTSPresentationElements.
     */
    protected ArrayList<HTSPresentationElements> presentationElements = new ArrayList<HTSPresentationElements>();

    private HTSMessage                            message  = null;

    /**
     * Stores the operation name passed to setTaskClass, whether or not a task class is found for
     * it.
     */
    protected String                              instanceOperation;

    protected HtsPerfData                         perfData;

    protected AbstractTaskBuilder()
    {
        super();
        task = new HTSTask();
        task.setId(GuidUtils.create());
    }

    public HTSTask getUsTask()
    {
        return task;
    }

    public void setPerfData(HtsPerfData perfData)
    {
        this.perfData = perfData;
    }

    public HTSTaskclass findClass(String interfaceOperation)
    {
        return AbstractContext.getPojoCache().getLatestTaskClass(interfaceOperation);
    }

    public void setActualOwner(HTSTaskUser user)
    {
        task.setActualOwner(user);
    }

    public void setCreatedBy(HTSTaskUser user)
    {
        task.setCreatedBy(user);
    }

    public void setCreatedOn(long time)
    {
        task.setCreatedOn(time);
    }

    public void setName(String name)
    {
        task.setName(name);
    }

    public void setPriority(int priority)
    {
        task.setPriority(priority);
    }

    /**
     * Set the roles in the task
     * @param roles
     *            May not be NULL
     */
    public void setRoles(List<HTSHumanRole> roles)
    {
        // Each call appends, so calling setRoles twice adds both lists. Every role gets a new id,
        // replacing any id it already had.
        for (Iterator<HTSHumanRole> iter = roles.iterator(); iter.hasNext();)
        {
            HTSHumanRole hTSHumanRole = iter.next();
            hTSHumanRole.setHtsTask(task);
            hTSHumanRole.setId(GuidUtils.create());
            this.roles.add(hTSHumanRole);
        }
    }

    public void setFolders(List<HTSFolder> folders)
    {
        task.setFolders(folders);
    }

    public void setPresentationElements(Collection<HTSPresentationElements> presentationElements)
    {
        // A null collection is ignored, and the task keeps the elements it already has.
        if (presentationElements == null)
            return;
        for (Iterator<HTSPresentationElements> itr = presentationElements.iterator(); itr.hasNext();)
        {
            HTSPresentationElements pe = itr.next();
            task.addHTSPresentationElements(pe);
            // Elements that already have an id keep it; only null ids are filled in.
            if (pe.getId() == null)
                pe.setId(GuidUtils.create());
            this.presentationElements.add(pe);
        }
    }

    public void setMessage(String inputXML)
    {
        message = new HTSMessage();
        message.setMessage(inputXML);
        message.setMessageType(MESSAGE_TYPE.INPUT.name());
        message.setId(GuidUtils.create());
        message.setTask(task);
        // The task's message list is replaced by a list holding just this INPUT message, so a
        // later call discards the earlier message.
        ArrayList<HTSMessage> msgList = new ArrayList<HTSMessage>();
        msgList.add(message);
        task.setHtsMessages(msgList);
    }

    public void setTaskClass(String instanceOperation) throws HumanTaskServiceException
    {
        this.instanceOperation = instanceOperation;
        HTSTaskclass tc = findClass(instanceOperation);
        // No task class matches this operation, so the request is rejected, with the operation
        // name passed as the message argument.
        if (tc == null)
        {
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_OPERATION_NAME, new Object[] { instanceOperation });
        }

        // Assign values
        task.setOperation(tc.getOperation());
        task.setTaskClassVersion(tc.getVersionId());
        task.setTaskType(tc.getTaskType());

        task.getHtsTaskclass();
    }

    /**
     * Check preconditions, build a valid HTSTask instance.
     * @return The :@link HTSTask instance that has been constructed.
     * @throws HumanTaskServiceException
     */
    public HTSTask buildTask() throws HumanTaskServiceException
    {
        // make sure the task has an Id
        if (task.getId() == null)
        {
            // The constructor already sets an id, so this only runs if the id was later cleared.
            task.setId(GuidUtils.create());
        }

        // If no timezone is set, use server timezone
        if (task.getTimezone() == null)
        {
            // Falls back to the server's default time zone id, such as the JVM's configured zone.
            task.setTimezone(TimeZone.getDefault().getID());
        }

        // validate roles to ensure we have enough information to build the task
        validateRoles();
        // set the HTSTask for each of the roles
        for (HTSHumanRole role : roles)
        {
            role.setHtsTask(task);
        }
        // set the roles to the task
        task.setHtsHumanRoles(roles);
        // build the deadline instances
        DeadlineInstanceBuilder builder = new DeadlineInstanceBuilder(task);
        // The deadline builder receives the task as populated so far, so the task class and other
        // fields should be set before buildTask is called.
        List<HTSDeadlineInstance> deadlineInstances = builder.getDeadlineInstances();
        task.setHtsDeadlineInstances(deadlineInstances);

        // Subclass hook; it runs after roles and deadlines are in place and before content
        // validation.
        setStatus();

        PresentationElementsBuilder presBuilder = new PresentationElementsBuilder(task);
        HTMLContentValidator validator = new HTMLContentValidator();
        // The description is checked as text/html in the server's default locale language, and the
        // subject in the same language.
        String validationError = validator.getValidationError(presBuilder.getDescription("text/html",
                Locale.getDefault().getLanguage()));
        String subjectValidationError = validator.getValidationError(presBuilder.getSubject(Locale.getDefault().getLanguage()));

        // Both errors are concatenated. For example, a description error "X" and a subject error
        // "Y" give "XY", and a subject error alone is used as is.
        if (validationError == null)
        {
            validationError = subjectValidationError;
        }
        else
        {
            if (subjectValidationError != null)
            {
                validationError += subjectValidationError;
            }
        }
        if (validationError != null)
        {
            // The combined text is passed as the second message argument, with an empty first
            // argument.
            Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_SERVICE_VALIDATION_ERROR, new Object[] { "", validationError });
        }

        return task;
    }

    /**
     * This method validates that it has enough data on roles to create a valid task
     * @throws HumanTaskServiceException
     */
    protected void validateRoles() throws HumanTaskServiceException
    {
        HTSHumanRole minRole = null;
        // The loop stops at the first role that is a task stakeholder, potential owner or
        // notification recipient. Any one of these three is enough, and the order of the checks
        // does not change the outcome.
        for (Iterator<HTSHumanRole> role = roles.iterator(); role.hasNext();)
        {
            HTSHumanRole userRole = role.next();

            if (HTSRole.Roles.TASK_STAKEHOLDERS.getRole().equals(userRole.getHtsRole().getRole()))
            {
                minRole = userRole;
                break;
            }
            if (HTSRole.Roles.POTENTIAL_OWNERS.getRole().equals(userRole.getHtsRole().getRole()))
            {
                minRole = userRole;
                break;
            }
            else if (HTSRole.Roles.NOTIFICATION_RECIPIENTS.getRole().equals(userRole.getHtsRole().getRole()))
            {
                minRole = userRole;
                break;
            }
        }
        if (minRole == null)
        {
            // Reached when the role list is empty or contains none of the three qualifying roles.
            Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_MINIMUM_ROLES, new Object[0]);
        }
    }

    /**
     * Subclasses decide the task's initial status; buildTask calls this once per build.
     */
    abstract public void setStatus();

	public void setDefaultLocale(String defaultLocale) {
		task.setDefaultLocale(defaultLocale);
	}

}
