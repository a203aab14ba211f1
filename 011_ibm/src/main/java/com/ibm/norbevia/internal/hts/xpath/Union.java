/*
 * Implements an XPath function that merges two organizational entities into one and removes
 * duplicate names. The inherited evaluateArgument normalizes each argument, and mergeOrgEntities
 * builds the combined document from the sets read by getUsers and getGroups. The result is
 * serialized and reparsed into a dom4j element for the XPath engine.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.norbevia.jsmcommon.util.XMLParser;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;

import java.io.StringReader;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.dom4j.Node;
import org.dom4j.io.DOMReader;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.w3c.dom.Document;

public class Union extends UsXpathFunction implements Function {

  public Union() {
  }

  public Object htsCall(Context context, List args)
      throws FunctionCallException {

    Object returnNode = null;
    IAbstractContext abContext = getAbstractContext(context);

    // Both arguments must be present and non-null; otherwise a localized bad-union message is
    // raised in the context locale or the JVM default locale.
    if (args.size() == 2 && (args.get(0) != null && args.get(1) != null)) {

      try {
        OrganizationalEntityDocument org1 = evaluateArgument(context,
            (Node) args.get(0));
        OrganizationalEntityDocument org2 = evaluateArgument(context,
            (Node) args.get(1));

        OrganizationalEntityDocument merged = mergeOrgEntities(org1, org2);

        // The merged document is turned into text and reparsed through the shared XML parser, so
        // that a W3C DOM can be converted into the dom4j node returned to the caller.
        StringReader reader1 = new StringReader(merged.toString());
        XMLParser parser = new XMLParser(reader1);
        Document doc = parser.parse();

        DOMReader reader = new DOMReader();
        org.dom4j.Document d = reader.read(doc);
        returnNode = d.getRootElement();
      } catch (Exception e) {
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
          UsI18NCode.MSG_US_BAD_UNION_ARGUMENTS, locale);

      throw new FunctionCallException(message);
    }

    return returnNode;
  }

  private OrganizationalEntityDocument mergeOrgEntities(
      OrganizationalEntityDocument org1, OrganizationalEntityDocument org2) {

    Set<String> users1 = new HashSet<String>();
    Set<String> groups1 = new HashSet<String>();
    if (org1 != null) {
      users1 = getUsers(org1.getOrganizationalEntity());
      groups1 = getGroups(org1.getOrganizationalEntity());
    }

    Set<String> users2 = new HashSet<String>();
    Set<String> groups2 = new HashSet<String>();
    if (org2 != null) {
      users2 = getUsers(org2.getOrganizationalEntity());
      groups2 = getGroups(org2.getOrganizationalEntity());
    }

    // Sets make the union free of duplicates but leave it unordered; for example, users {a, b} and
    // {b, c} give {a, b, c}.
    groups2.addAll(groups1);
    users2.addAll(users1);

    OrganizationalEntityDocument merged = OrganizationalEntityDocument.Factory
        .newInstance();
    merged.addNewOrganizationalEntity();
    // Groups take precedence: if either side has any group, only groups are written and all users
    // are dropped, so users {a, b} combined with group {g} yields only group g.
    if (groups2.size() > 0) {
      merged.getOrganizationalEntity().addNewGroups();
      for(String group : groups2){
        merged.getOrganizationalEntity().getGroupsArray(0).addGroup(group);
      }
    } else {
      merged.getOrganizationalEntity().addNewUsers();
      for(String user : users2){
        merged.getOrganizationalEntity().getUsersArray(0).addUser(user);
      }
    }
    return merged;
  }

  /**
   * Only the first users list of the entity is read; later lists are ignored, and an entity
   * without one yields an empty set.
   */
  private Set<String> getUsers(TOrganizationalEntity entity) {
    Set<String> set = new HashSet<String>();

    if (entity.sizeOfUsersArray() != 0) {
      if (entity.getUsersArray(0) != null) {

        for (int i = 0; i < entity.getUsersArray(0).sizeOfUserArray(); i++) {
          set.add(entity.getUsersArray(0).getUserArray(i));
        }
      }
    }
    return set;
  }

  /**
   * The same rule holds for groups: only the first group list contributes names.
   */
  private Set<String> getGroups(TOrganizationalEntity entity) {
    Set<String> set = new HashSet<String>();

    if (entity.sizeOfGroupsArray() != 0) {
      if (entity.getGroupsArray(0) != null) {

        for (int i = 0; i < entity.getGroupsArray(0).sizeOfGroupArray(); i++) {
          set.add(entity.getGroupsArray(0).getGroupArray(i));
        }
      }
    }
    return set;
  }
}
