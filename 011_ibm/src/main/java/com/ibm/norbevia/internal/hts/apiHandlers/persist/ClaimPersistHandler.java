package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.ClaimHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ClaimContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;

/**
 * Persist step for a claim: the calling user becomes the actual owner and the task moves to its
 * final status.
 */
public class ClaimPersistHandler extends ClaimHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //postcondition: task in reserved or ready depending on if reserved readers have rights
    //adjust: set new task status
    ClaimContext context = (ClaimContext) aContext;
    HTSTask task = context.getPersistedTask();
    // An absent owner is read as "", so the currentUser == null checks below never hold.
    String currentUser = (task.getActualOwner() != null) ? task.getActualOwner().getUserToken() : "";
    String newUser = context.getUsTaskUser().getUserToken();
    task.setActualOwner(context.getUsTaskUser());
    // The owner is set before the status is computed, in case the final status depends on the
    // owner.
    task.setStatus(context.getStatusManagement().getFinalStatus(task).toString());

    //Checks if the current actual owner and the previous actual owner
    //are the same.  If not set the owner change flag.
    boolean userChanged = ((newUser != null) && currentUser == null);
    userChanged = userChanged || ((newUser == null) && (currentUser != null));
    // Only this check can be true in practice; any new token that differs from the old one sets
    // the flag.
    userChanged = userChanged || ((newUser != null) && !newUser.equals(currentUser));
    context.setOwnerChanged(userChanged);

    TaskDAO taskDAO = DAOFactory.getFactory().buildTaskDAO();
    taskDAO.update(task);
//fire state change to pojo
    handleNextRequest(context);
  }

  private HTSTaskUser getClaimer(ClaimContext context) throws HumanTaskServiceException {
    return UserUtils.instance().getUser(context.getHeader());
  }
}
