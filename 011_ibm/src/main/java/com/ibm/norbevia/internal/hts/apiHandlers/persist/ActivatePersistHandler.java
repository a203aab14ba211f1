package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.ActivateHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ActivateContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.util.Date;
import java.util.List;

/**
 * Persist step of the activate chain: moves the stored task to the status chosen by the status
 * management, and on RESERVED makes the first potential owner the actual owner.
 */
public class ActivatePersistHandler extends ActivateHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    //postcondition: task in reserved or ready depending on if reserved readers have rights
    //adjust: set new task status
    ActivateContext context = (ActivateContext) aContext;
    HTSTask task = context.getPersistedTask();
    //throw exception if activation time is in the future
    Date activationDate = new Date(((task.getActivationTime() == null) ? 0L : task.getActivationTime().longValue()));
    if (activationDate.after(new Date())) {
      Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_CANNOT_ACTIVATE, new Object[] {
        task.getName(), activationDate });
    }
    //get potential owners
    List<HTSHumanRole> potOwners = task.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS);
    //change status
    TStatus.Enum targetStatus = context.getStatusManagement().getFinalStatus(task);
    if (targetStatus.equals(TStatus.RESERVED)) {
      // Assumes at least one potential owner when the target is RESERVED; an empty list fails here
      // with an index error.
      HTSTaskUser user = potOwners.get(0).getHtsTaskUser();
      String newUser = user.getUserToken();
      // An absent owner is read as "", so any non-null new owner then counts as a change.
      String currentUser = null;
      if (task.getActualOwner() != null)
        currentUser = task.getActualOwner().getUserToken();
      else
        currentUser = "";
      task.setActualOwner(user);
      //Checks if the current actual owner and the previous actual owner
      //are the same.  If not set the owner change flag.
      boolean userChanged = false;
      // A null user token on the new owner leaves the flag false, even if the owner did change.
      if ((newUser != null) && (currentUser != null)) {
        userChanged = !newUser.equals(currentUser);
      }
      context.setOwnerChanged(userChanged);
    }
    // Status is set after the owner, so the owner is already in place when later handlers in the
    // chain run.
    task.setStatus(targetStatus.toString());

    //fire state change to pojo
    handleNextRequest(context);
  }
}
