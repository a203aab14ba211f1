/*
 * Marks a notification as acknowledged by the calling user. The user is taken from the request
 * header, their read-by record on the task is updated or created at the ACKNOWLEDGED level, and
 * the task is persisted before the next handler runs.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.CompleteNotificationHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CompleteNotificationContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.TaskUtil;

import java.util.List;

public class CompleteNotificationPersistHandler extends CompleteNotificationHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    CompleteNotificationContext context = null;
    HTSTask task = null;
    HTSTaskUser user = null;
    List<HTSTaskReadBy> readBys = null;
    HTSTaskReadBy htsTaskReadByDAO = null;
    context = (CompleteNotificationContext) aContext;
    task = context.getPersistedTask();
    user = UserUtils.instance().getUser(context.getHeader());
    readBys = task.getTaskReadBys();
    // Records are matched by user token, and the first match is used.
    for (HTSTaskReadBy htsTaskReadBy : readBys) {
      if (htsTaskReadBy.getUser().getUserToken().equals(user.getUserToken())) {
        htsTaskReadByDAO = htsTaskReadBy;
        break;
      }
    }
    if (htsTaskReadByDAO != null) {
      // The read level is stored as the enum's ordinal, so reordering READ_LEVEL changes what
      // stored values mean.
      htsTaskReadByDAO.setTaskReadLevel(HTSTaskReadBy.READ_LEVEL.ACKNOWLEDGED.ordinal());
    } else {
      // With no record yet for this user, a new one with a fresh id is attached to the task, so
      // acknowledging twice updates the same record instead of adding another.
      htsTaskReadByDAO = new HTSTaskReadBy();
      htsTaskReadByDAO.setId(GuidUtils.create());
      htsTaskReadByDAO.setUser(user);
      htsTaskReadByDAO.setTaskReadLevel(HTSTaskReadBy.READ_LEVEL.ACKNOWLEDGED.ordinal());
      task.addTaskReadBy(htsTaskReadByDAO);
    }
    TaskUtil.persistTask(task); // persist state
    handleNextRequest(context);
  }
}
