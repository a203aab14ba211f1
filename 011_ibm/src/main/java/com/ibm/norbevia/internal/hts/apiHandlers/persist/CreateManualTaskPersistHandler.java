/*
 * Turns a createManualTask request into a stored task. It reads the beplTask parsed by
 * CreateManualTaskContext, fills a TaskBuilder field by field with defaults for missing values,
 * and builds the HTSTask. It then saves the task through the task DAO, records it on the context
 * and passes the context to the next handler, so later handlers can read the saved task from the
 * context.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts._1.CogBeplTask;
import com.ibm.norbevia.internal.hts.apiHandlers.CreateManualTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreateManualTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElements;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.PresentationElementUtils;
import com.ibm.norbevia.internal.hts.util.dao.builder.TaskBuilder;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.HumanRoleOrganizationalEntityConverter;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Persist step of createManualTask: builds the task of the operation's task class from the request's beplTask (name, priority, times, people, presentation elements, folders, the request as input message, the reply-to callback) and stores it.
 */
public class CreateManualTaskPersistHandler extends CreateManualTaskHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //postcondition: task created, in the status its activation time gives
    CreateManualTaskContext context = (CreateManualTaskContext) aContext;
    CogBeplTask bepl = context.getBeplTask();
    TaskBuilder builder = new TaskBuilder();
    // The operation name serves as the task class key and as the fallback task name, so a beplTask
    // without a name is called after its operation.
    builder.setTaskClass(context.getOperationName());
    builder.setName(bepl.getName() != null ? bepl.getName() : context.getOperationName());
    if (bepl.getPriority() != null) {
      builder.setPriority(bepl.getPriority().intValue());
    }
    // One timestamp serves as both the creation time and the default activation time, so a task
    // without activationTime has the two equal.
    long now = new Date().getTime();
    builder.setCreatedBy(context.getUsTaskUser());
    builder.setCreatedOn(now);
    builder.setDefaultLocale(context.getLocale().toString());
    // Without an activation time the task is active from its creation.
    builder.setActivationTime(bepl.getActivationTime() != null ? bepl.getActivationTime().getTimeInMillis() : now);
    if (bepl.getExpirationTime() != null) {
      builder.setExpirationTime(bepl.getExpirationTime().getTimeInMillis());
    }
    // People come from the override task when it has assignments, else from the beplTask, and are
    // converted into the task's human roles.
    builder.setRoles(new HumanRoleOrganizationalEntityConverter(context).processPeopleAssignments(context.getPeopleAssignments()));
    Collection<HTSPresentationElements> presentation = PresentationElementUtils.makePresentationElements(bepl.getPresentationElements());
    if (presentation != null) {
      builder.setPresentationElements(presentation);
    }
    builder.setMessage(context.getOperation().asXML());
    // The id is taken from the builder's task before buildTask, so the callback is tied to the
    // task being built.
    builder.setCallBack(context.getHeader(), builder.getUsTask().getId());
    HTSTask task = builder.buildTask();
    List<HTSFolder> folders = context.getAPIFolders(task);
    if (folders != null) {
      builder.setFolders(folders);
    }
    // The task is saved before setPersistedTask and handleNextRequest, so the next handler sees a
    // task that is already stored.
    DAOFactory.getFactory().buildTaskDAO().save(task);
    context.setPersistedTask(task);
    handleNextRequest(context);
  }
}
