/*
 * Implements an XPath function that takes one organizational-entity argument and returns an entity
 * in which groups are replaced by their member users. htsCall normalizes the argument with the
 * inherited evaluateArgument and passes it to expandGroups. It then serializes the result and
 * re-reads it as a dom4j element that the XPath engine can use as a node. expandGroups looks up
 * each group through UserUtils, requires it to be a group account, and collects its members; when
 * the caller's header has no bus session, it logs on as the task creator and logs off afterwards.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.util.XMLParser;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TGrouplist;
import com.ibm.norbevia.internal.hts.ws_ht.TUserlist;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.dom4j.Node;
import org.dom4j.io.DOMReader;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.w3c.dom.Document;

public class GroupExpand extends GetRole implements Function {

  public GroupExpand() {
  }

  public Object htsCall(Context context, List args)
      throws FunctionCallException {

    Object returnNode = null;
    IAbstractContext abContext = getAbstractContext(context);

    // Exactly one non-null argument is accepted; anything else fails with a localized
    // bad-arguments message in the context locale, or in the JVM default locale when no context is
    // set.
    if (args.size() == 1 && (args.get(0) != null)) {
      try {
        OrganizationalEntityDocument groupedEntity = evaluateArgument(context,
            (Node) args.get(0));

        OrganizationalEntityDocument expandedEntity = expandGroups(context, abContext,
            groupedEntity);

        StringReader reader1 = new StringReader(expandedEntity.xmlText());
        XMLParser parser = new XMLParser(reader1);
        Document doc = parser.parse();

        DOMReader reader = new DOMReader();
        org.dom4j.Document d = reader.read(doc);
        returnNode = d.getRootElement();
      } catch (Exception e) {
        // Any failure in evaluation, expansion or parsing reaches the XPath engine as a
        // FunctionCallException that carries only the localized message.
        throw new FunctionCallException(e.getLocalizedMessage());
      }
    } else {
      Locale locale;
      if (abContext != null) {
        locale = abContext.getLocale();
      } else {
        locale = Locale.getDefault();
      }
      String message = I18NUtil.getMessage(
          UsI18NCode.MSG_US_BAD_CAMEXPAND_ARGUMENTS, locale);

      throw new FunctionCallException(message);
    }

    return returnNode;
  }

  private OrganizationalEntityDocument expandGroups(Context context,
      IAbstractContext abContext, OrganizationalEntityDocument groupedEntity)
      throws HumanTaskServiceException {
    OrganizationalEntityDocument orgEntity = OrganizationalEntityDocument.Factory
        .newInstance();
    orgEntity.addNewOrganizationalEntity().addNewUsers();

    // With no entity or no group lists, the input document itself is returned, so direct users are
    // neither copied nor regrouped in that case.
    if (groupedEntity.getOrganizationalEntity() == null
            || groupedEntity.getOrganizationalEntity().sizeOfGroupsArray() == 0) {
      orgEntity = groupedEntity;
    } else {
      // Users given directly on the input, from every users list, are gathered first into the new
      // entity's single users list, ahead of any expanded members; duplicates are not removed.
      TUserlist directUsers = orgEntity.getOrganizationalEntity().getUsersArray(0);
      for (int u = 0; u < groupedEntity.getOrganizationalEntity().sizeOfUsersArray(); u++) {
        TUserlist listed = groupedEntity.getOrganizationalEntity().getUsersArray(u);
        addUsersToOrgEntity(Arrays.asList(listed.getUserArray()), directUsers);
      }
      // Only the first group list is read; any further group lists on the input are ignored.
      TGrouplist groups = (groupedEntity.getOrganizationalEntity().getGroupsArray(0));
      for (int i = 0; (groups != null) && (i < groups.sizeOfGroupArray()); i++) {
        String group = groups.getGroupArray(i);
        // need to get the account from acct provider
        HTSTaskUser usGroup = UserUtils.instance().findUser(group);

        // A name that resolves to a non-group account aborts the whole expansion with a general
        // error.
        if (! usGroup.isGroup()) {
          Utils
              .throwHumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR);
        }

        // Get the biBusHeader used for this task
        BiBusHeader biBusHeader = abContext.getHeader()
            .getBiBusHeader();
        try {
          // Null means the caller's header has no bus session, so one is opened as the user who
          // created the task, which getTaskFromContext finds through the XPath variables.
          if (biBusHeader == null) {
            HTSTask task = getTaskFromContext(context);

            // logon as the task creator
            biBusHeader = UserUtils.instance()
                .logon(task.getCreatedBy());

          }

          // expand the user list for this group.
          Set<String> users = UserUtils.instance()
              .expandGroup(abContext, usGroup);
          addUsersToOrgEntity(users, orgEntity.getOrganizationalEntity().getUsersArray(0));
        } catch (Exception e) {
          Utils.throwHumanTaskServiceException(e);

        } finally {
          // log off if we logged on
          if(abContext.getHeader()
              .getBiBusHeader() == null){
                // Log-off runs only when the caller's header still has no bus session, the same
                // condition that caused the log-on, so a session supplied by the caller is left
                // open.
                if(biBusHeader != null){
                  UserUtils.instance().logoff(biBusHeader);
                }   
          }
        }
      }
    }
    return orgEntity;
  }

  /**
   * A null target list is skipped silently; users are appended in the collection's iteration
   * order.
   */
  private void addUsersToOrgEntity(Collection<String> users, TUserlist userList) {

    if (userList != null) {
      for (String user : users) {
        userList.addNewUser().setStringValue(user);
      }
    }
  }
}
