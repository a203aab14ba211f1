/*
 * Builds a notification task from the context's BEPL notification and the request data, saves it
 * through the task DAO and hands it on to the next handler. Each field comes from the notification
 * where it is given and otherwise from the context. The name falls back to the operation name.
 * When no priority is given, the builder's own value is kept. The saved task is put in the context
 * as the persisted task before the next handler runs.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts._1.CogBeplNotification;
import com.ibm.norbevia.internal.hts.apiHandlers.CreatePushNotificationTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CreatePushNotificationTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElements;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.PresentationElementUtils;
import com.ibm.norbevia.internal.hts.util.dao.builder.NotificationBuilder;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.HumanRoleOrganizationalEntityConverter;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Persist step of createPushNotificationTask: builds the notification as createNotificationManualTask does (its push notification payload travels in the input message) and stores it, READY for its recipients.
 */
public class CreatePushNotificationTaskPersistHandler extends CreatePushNotificationTaskHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    CreatePushNotificationTaskContext context = (CreatePushNotificationTaskContext) aContext;
    CogBeplNotification bepl = context.getBeplNotification();
    NotificationBuilder builder = new NotificationBuilder();
    builder.setTaskClass(context.getOperationName());
    // A notification with no name is named after its operation, so the builder always gets a name.
    builder.setName(bepl.getName() != null ? bepl.getName() : context.getOperationName());
    if (bepl.getPriority() != null) {
      builder.setPriority(bepl.getPriority().intValue());
    }
    builder.setCreatedBy(context.getUsTaskUser());
    // The creation time is in milliseconds since the epoch, taken when this handler runs.
    builder.setCreatedOn(new Date().getTime());
    builder.setDefaultLocale(context.getLocale().toString());
    builder.setRoles(new HumanRoleOrganizationalEntityConverter(context).processPeopleAssignments(context.getPeopleAssignments()));
    Collection<HTSPresentationElements> presentation = PresentationElementUtils.makePresentationElements(bepl.getPresentationElements());
    if (presentation != null) {
      builder.setPresentationElements(presentation);
    }
    // The whole input operation, serialized as XML, is kept as the task's message.
    builder.setMessage(context.getOperation().asXML());
    HTSTask task = builder.buildTask();
    List<HTSFolder> folders = context.getAPIFolders(task);
    if (folders != null) {
      builder.setFolders(folders);
    }
    DAOFactory.getFactory().buildTaskDAO().save(task);
    // This is set only after the save, so the handlers that follow work on the stored task.
    context.setPersistedTask(task);
    handleNextRequest(context);
  }
}
