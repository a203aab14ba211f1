package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.SetGenericHumanRoleHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.SetGenericHumanRoleContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logicalPeopleGroup.LogicalPeopleGroupSupportFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.util.dao.HumanroleUtils;
import com.ibm.norbevia.internal.hts.util.dao.humanrole.HumanRoleOrganizationalEntityConverter;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument;
import java.util.List;

/**
 * Persist step of setGenericHumanRole: the people given become the holders of the named generic human role (e.g. businessAdministrators) of the task.
 */
public class SetGenericHumanRolePersistHandler extends SetGenericHumanRoleHandler {

  @Override
  public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
    SetGenericHumanRoleContext context = (SetGenericHumanRoleContext) aContext;
    HTSTask task = context.getPersistedTask();
    // The API object must be a SetGenericHumanRoleDocument; any other type fails the cast.
    SetGenericHumanRoleDocument.SetGenericHumanRole request =
        ((SetGenericHumanRoleDocument) context.getApiObject()).getSetGenericHumanRole();
    HTSRole.Roles role = HTSRole.Roles.findRole(request.getGenericHumanRole());
    // ANY is what an unknown name maps to; the actual owner is no generic human role.
    if (HTSRole.Roles.ANY.equals(role) || HTSRole.Roles.ACTUAL_OWNER.equals(role)) {
      // The error names the parameter, the operation and the value given, e.g. "genericHumanRole"
      // with an unknown role name.
      Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_INVALID_PARAMETER, new Object[] {
        "genericHumanRole", context.getOperationName(), request.getGenericHumanRole() });
    }
    // The new holders are built for the same role that is updated, so the human roles and the role
    // they replace agree.
    HumanroleUtils.updateHumanRoles(context, task, makeHumanRoles(context, request.getOrganizationalEntity(), role), role);
    handleNextRequest(context);
  }

  /**
   * The users of the organizational entity (resolved through the default logical people group)
   * as human roles of the given role.
   */
  private List<HTSHumanRole> makeHumanRoles(IAbstractContext context, TOrganizationalEntity entity, HTSRole.Roles role)
      throws HumanTaskServiceException {
    // Users are resolved through the default logical people group, not through any group defined
    // on the task.
    List<HTSTaskUser> users = UserUtils.instance().getUsers(entity,
        LogicalPeopleGroupSupportFactory.getInstance().getDefaultLogicalPeopleGroup());
    // Each user becomes a human role that refers to the role object HumanroleUtils.getRole gives
    // for the enum.
    return new HumanRoleOrganizationalEntityConverter(context).getHumanRolePojo(users, HumanroleUtils.getRole(role));
  }
}
