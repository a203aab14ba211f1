package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.NominateHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.NominateContext;
import com.ibm.norbevia.internal.hts.event.EventDispatcher;
import com.ibm.norbevia.internal.hts.event.TaskUpdateEvent;
import com.ibm.norbevia.internal.hts.event.TaskUpdateStatus;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupportFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.HumanroleUtils;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.HumanRoleOrganizationalEntityConverter;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.NominateDocument;
import java.util.List;

/**
 * Persist step of nominate: the nominated people become the potential owners and the task moves to its nominated status; when that is RESERVED, the single nominee becomes the actual owner.
 */
public class NominatePersistHandler extends NominateHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    NominateContext context = (NominateContext) aContext;
    HTSTask task = context.getPersistedTask();
    TOrganizationalEntity entity = ((NominateDocument) context.getApiObject()).getNominate().getOrganizationalEntity();
    List<HTSHumanRole> nominees = makeHumanRoles(context, entity, HTSRole.Roles.POTENTIAL_OWNERS);
    HumanroleUtils.updateHumanRoles(context, task, nominees, HTSRole.Roles.POTENTIAL_OWNERS);
    TStatus.Enum status = changeStatus(context, task);
    if (TStatus.RESERVED.equals(status) && nominees.size() == 1) {
      HTSTaskUser owner = nominees.get(0).getHtsTaskUser();
      context.setOwnerChanged(!owner.equals(task.getActualOwner()));
      task.setActualOwner(owner);
    }
    handleNextRequest(context);
  }

  /**
   * Moves the task to the status that the status management gives and reports a real change as a
   * status event.
   */
  private TStatus.Enum changeStatus(IAbstractContext context, HTSTask task) throws HumanTaskServiceException {
    String oldStatus = task.getStatus();
    TStatus.Enum newStatus = context.getStatusManagement().getFinalStatus(task);
    task.setStatus(newStatus.toString());
    if (oldStatus != null && !oldStatus.equals(newStatus.toString())) {
      EventDispatcher.instance().fireEvent(new TaskUpdateEvent(this, new TaskUpdateStatus(context, oldStatus, newStatus.toString())));
    }
    return newStatus;
  }

  /**
   * The users of the organizational entity (resolved through the default logical people group)
   * as human roles of the given role.
   */
  private List<HTSHumanRole> makeHumanRoles(IAbstractContext context, TOrganizationalEntity entity, HTSRole.Roles role)
      throws HumanTaskServiceException {
    List<HTSTaskUser> users = UserUtils.instance().getUsers(entity,
        LogicalPeopleGroupSupportFactory.getInstance().getDefaultLogicalPeopleGroup());
    return new HumanRoleOrganizationalEntityConverter(context).getHumanRolePojo(users, HumanroleUtils.getRole(role));
  }
}
