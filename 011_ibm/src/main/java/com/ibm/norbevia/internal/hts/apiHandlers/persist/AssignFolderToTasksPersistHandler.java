/*
 * Applies folder changes collected on the context: folders to add are saved through the folder
 * DAO, and folders to remove are detached from their own tasks. Adding a folder named DELETED also
 * withdraws the calling user from that task: the user gives up ownership if they held it, loses
 * every human role, and unsubscription entries are set or created for ten event types. A lone
 * remaining potential owner then becomes the actual owner. The context's owner-changed flag is
 * raised only when the caller was the owner.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.AssignFolderToTasksHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AssignFolderToTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.FolderDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSUnSubscription;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.status.StateManagement;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssignFolderToTasksPersistHandler extends AssignFolderToTasksHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //no pre condition
    //post cond: all folders not added were not added
    //remove all folders to remove
    //adjust: folders added and task status updated
    AssignFolderToTaskContext context = (AssignFolderToTaskContext) aContext;
    List<HTSFolder> toAdd = context.getAddFolders();
    List<HTSFolder> toRemove = context.getRemoveFolders();
    //to add
    FolderDAO folderDao = DAOFactory.getFactory().buildFolderDAO();
    for (HTSFolder folder : toAdd) {
      folderDao.save(folder);
      tidyUpDeletedTask(context, folder);
    }

    //to remove
    for (HTSFolder folder : toRemove) {
      // Removal goes through each folder's own task, so folders of different tasks can be removed
      // in one call.
      HTSTask task = folder.getHtsTask();
      task.removeFolder(folder);
    }

    handleNextRequest(context);
  }

  private void tidyUpDeletedTask(AssignFolderToTaskContext context, HTSFolder folder) throws HumanTaskServiceException {
    // Only an exact, case-sensitive match on DELETED triggers the clean-up; other added folders
    // are just saved.
    if (folder.getFolderName().equals("DELETED")) {
      HTSTask task = folder.getHtsTask();
      //am I owner?
      if (context.getUsTaskUser().equals(task.getActualOwner())) {
        //make status routed
        StateManagement sm =
          new StateManagement("assignFolderToTasks", new HTSRole.Roles[] { HTSRole.Roles.ACTUAL_OWNER },
            TStatus.Enum.forString(task.getStatus()), task.getTaskType(),
            HTSTaskReadBy.READ_LEVEL.ACKNOWLEDGED);
        // Status is worked out as if the caller acted as actual owner with the task acknowledged;
        // a null result leaves the current status in place.
        TStatus.Enum status = sm.getFinalStatus(task);
        if (status != null)
          task.setStatus(status.toString());
        // Ownership is cleared even when no new status was found, and the flag tells later steps
        // that the owner changed.
        task.setActualOwner(null);
        context.setOwnerChanged(true);
      }

      //remove the user's human roles
      List<HTSHumanRole> removedRoles = new ArrayList<HTSHumanRole>();
      // Matches are collected first and removed in a second loop, so the role collection is not
      // changed while it is being iterated.
      for (HTSHumanRole humanRole : task.getHtsHumanRoles()) {
        if (humanRole.getHtsTaskUser().equals(context.getUsTaskUser()))
          removedRoles.add(humanRole);
      }
      for (HTSHumanRole humanRole : removedRoles) {
        task.removeHTSHumanrole(humanRole);
      }
      //set po to actual owner if singleton
      if (task.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS).size() == 1)
        task.setActualOwner(task.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS).get(0).getHtsTaskUser());

      //unsubscribe me from everything
      //get unsubscribers
      List<HTSUnSubscription> unsubscribers = new ArrayList<HTSUnSubscription>(task.getUnSubscriptions());
      // The map is keyed by event name so the loop below can tell which events already have one of
      // the caller's entries; every matching entry is switched to individual unsubscribe, even
      // when several share one event.
      Map<String, HTSUnSubscription> myUnsubscriptionsByEvent = new HashMap<String, HTSUnSubscription>();
      for (HTSUnSubscription unSubscription : unsubscribers) {
        if (context.getUsTaskUser().equals(unSubscription.getUser())) {
          unSubscription.setSubscriptionState(SubscriptionEventState.INDIVIDUAL_UNSUBSCRIBE.toString());
          myUnsubscriptionsByEvent.put(unSubscription.getEvent(), unSubscription);
        }
      }

      //create missing unsubscriptions
      SubscriptionEventType.Enum[] types =
        { SubscriptionEventType.COMMENTS, SubscriptionEventType.COMPLETE_DEADLINE,
         SubscriptionEventType.NOTIFY_ON_CREATION, SubscriptionEventType.START_DEADLINE,
         SubscriptionEventType.STATE_CHANGE_COMPLETED, SubscriptionEventType.STATE_CHANGE_FAILED,
         SubscriptionEventType.STATE_CHANGE_CANCELLED, SubscriptionEventType.STATE_CHANGE_OWNER_CHANGED,
         SubscriptionEventType.STATE_CHANGE_STARTED, SubscriptionEventType.STATE_CHANGE_ON_HOLD };

      // For each of the ten event types with no entry from the caller, a new unsubscription with a
      // fresh id is added to the task. Example: if the caller already had entries for COMMENTS and
      // START_DEADLINE, eight new entries are created.
      for (int i = 0; i < types.length; i++) {
        if (!myUnsubscriptionsByEvent.containsKey(types[i].toString())) {
          HTSUnSubscription unsubscription = new HTSUnSubscription();
          unsubscription.setId(GuidUtils.create());
          unsubscription.setEvent(types[i].toString());
          // A new entry is tied to the folder's task user, which may differ from the caller; with
          // no folder user it becomes a global unsubscribe with no user set.
          if (folder.getHtsTaskuser() == null)
            unsubscription.setSubscriptionState(SubscriptionEventState.GLOBAL_UNSUBSCRIBE.toString());
          else {
            unsubscription.setSubscriptionState(SubscriptionEventState.INDIVIDUAL_UNSUBSCRIBE.toString());
            unsubscription.setUser(folder.getHtsTaskuser());
          }
          task.addUnSubscriber(unsubscription);
        }
      }

    }
  }
}
