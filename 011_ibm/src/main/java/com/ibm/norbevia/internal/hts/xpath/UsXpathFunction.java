/*
 * Base class for the task service's Jaxen XPath functions: Jaxen invokes call, which hands the
 * arguments to the subclass's htsCall and returns its result. Helpers give subclasses access to
 * state held in XPath variables, namely the abstract task context and the task itself or its id,
 * and they can also look up a task by name through the task DAO. evaluateArgument turns any node
 * argument into an organizational-entity document, so that functions such as union and group
 * expansion work on one shape.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;
import com.ibm.norbevia.internal.hts.ws_ht.TUserlist;
import com.ibm.norbevia.internal.hts.xpath.XPathVariableContext.XPathVariable;

import java.util.List;

import org.dom4j.Node;
import org.jaxen.Context;
import org.jaxen.FunctionCallException;
import org.jaxen.UnresolvableException;

public abstract class UsXpathFunction {

  /**
   * default constructor
   * 
   */
  public UsXpathFunction() {
  }

  /**
   * This is the call that does the work for the function.
   * 
   * @param context
   * @param args
   * @return
   * @exception FunctionCallException
   */
  protected abstract Object htsCall(Context context, List args)
      throws FunctionCallException;

  
  /**
   * This implements the call method that the Function interface for jaxen
   * expects.
   * 
   * @param context
   * @param args
   * @return
   * @exception FunctionCallException
   * 
   */
  public Object call(Context context, List args) throws FunctionCallException {

    Object returnObject = null;
    IAbstractContext abContext = getAbstractContext(context);

    String htsFunctionName = this.getClass().getSimpleName();
    // The returned object is exactly what htsCall produced.
    returnObject = htsCall(context, args);

    return returnObject;
  }

  /**
   * An unset variable makes Jaxen throw UnresolvableException, which is swallowed so that callers
   * get null instead.
   */
  protected Object getVariableValue(Context context, XPathVariable xpathVar) {
    Object val = null;
    try {
      val = context.getVariableValue(xpathVar.namespace(), "", xpathVar.key());
    } catch (UnresolvableException e) {
      //That's ok. it just may not have been set.
    }
    return val;
  }

  /**
   * The task is resolved in this order: the context's persisted task, then a task object variable,
   * then a DAO lookup by the task id string. The first non-null result wins, and null is returned
   * when none is available.
   */
  protected HTSTask getTaskFromContext(Context context) throws FunctionCallException {
    HTSTask task;
    Object abstractContextObject = null;
    Object taskObject = null;
    Object taskIdObject = null;

    abstractContextObject = getVariableValue(context, XPathVariable.CONTEXT);
    taskObject = getVariableValue(context, XPathVariable.TASK);
    taskIdObject = getVariableValue(context, XPathVariable.TASK_ID);

    task = null;

    if ((abstractContextObject != null) && (task == null)) {
      task = ((IAbstractContext) abstractContextObject)
          .getPersistedTask();
    }
    if (taskObject != null && task == null) {
      task = (HTSTask) taskObject;
    }
    if (taskIdObject != null && task == null) {
      String taskIdString = (String) taskIdObject;
      task = DAOFactory.getFactory().buildTaskDAO().getById(taskIdString);
    }
    return task;
  }

  /**
   * Reads the context variable with an empty namespace, unlike getVariableValue, and returns null
   * when it is unset; a value of any other type fails with ClassCastException.
   */
  protected IAbstractContext getAbstractContext(Context context) throws FunctionCallException{
    IAbstractContext abContext = null;

    Object abstractContextObject = null;

    try {
      abstractContextObject = context.getVariableValue("", "",
          XPathVariable.CONTEXT.key());
    } catch (UnresolvableException e) {
      // it's ok if the context isn't set. it just may not have been set.
    }
    if (abstractContextObject != null) {
      abContext = (IAbstractContext) abstractContextObject;
    }
    return abContext;
  }

  protected HTSTask getTaskByName(String strTaskName) {

    HTSTask task = null;

    List<HTSTask> usTaskList = DAOFactory.getFactory().buildTaskDAO()
        .findByName(strTaskName);
    // When several tasks share the name, the first one the DAO returns is used; when none exists,
    // the result is null.
    if (usTaskList != null && usTaskList.size() > 0) {
      task = usTaskList.get(0);
    }

    return task;
  }

  /**
   * A null argument yields an empty entity, and an element named organizationalEntity is parsed
   * whole. Any other node is parsed as a single user and wrapped in one users list, which stays
   * empty when the user's text is empty.
   */
  protected OrganizationalEntityDocument evaluateArgument(Context context,
      Node argument) {

    OrganizationalEntityDocument orgDoc = null;

    if ((orgDoc = evaluateEmptyArgument(argument)) != null) {
      return orgDoc;
    }
    try {

      if (argument.getName().equals("organizationalEntity")) {
        orgDoc = OrganizationalEntityDocument.Factory.parse(argument.asXML());
      } else {
        TUser user = TUser.Factory.parse(argument.asXML());
        orgDoc = OrganizationalEntityDocument.Factory.newInstance();
        TOrganizationalEntity org = orgDoc.addNewOrganizationalEntity();
        TUserlist list = org.addNewUsers();
        if (!"".equals(user.getStringValue())) {
          TUser listUser = list.addNewUser();
          listUser.setStringValue(user.getStringValue());
        }
      }
    } catch (Throwable e) {
      // Any parse error is absorbed and an empty entity is returned, so a malformed argument
      // behaves like an empty one.
      orgDoc = OrganizationalEntityDocument.Factory.newInstance();
      orgDoc.addNewOrganizationalEntity();
    }

    return orgDoc;
  }

  private OrganizationalEntityDocument evaluateEmptyArgument(Node argument) {
    OrganizationalEntityDocument org = null;
    if (argument == null) {
      org = OrganizationalEntityDocument.Factory.newInstance();
      org.addNewOrganizationalEntity();
    }

    return org;
  }

}
