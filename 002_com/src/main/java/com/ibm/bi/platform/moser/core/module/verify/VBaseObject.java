/*
 * Base verifier that wraps one metadata object together with the verifier of its parent, forming a
 * tree whose parent chain supplies both the message locale and a slash-separated location for
 * every message. Subclasses override verify and the reported object type. The shared helpers turn
 * each finding into a localized message tagged with category, severity, error code and location
 * through addMessage. checkSyntax checks the object against a schema, verifyIdentifier checks its
 * identifier, and wrapperCheckObjectById and report resolve and report references to other module
 * objects. The locale is copied from the parent only at construction, so a parent's locale has to
 * be set before its children are built.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.utils.IdentifierUtil;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.metadata.util.ModuleWrapper;
import com.ibm.bi.platform.moser.core.translator.report.query.Query;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.util.JAXBSource;
import javax.xml.validation.Validator;

public class VBaseObject implements IVerifyObject {
  /**
   * Outcome of a reference lookup; report gives INVALID_REF, INVALID_EXPRESSION and INVALID_SORTBY
   * their own messages and uses the missing-reference message for every other non-VALID value.
   */
  public enum ResultType {VALID, INVALID, MISSING, UNEXISTING, INVALID_REF, INVALID_EXPRESSION, INVALID_SORTBY};
  
  protected ObjectType mObj;
  protected VBaseObject mParentVObj;
  /**
   * Locale for messages; taken from the parent when there is one, otherwise null until a subclass
   * assigns it.
   */
  protected Locale mLocale;

  private static final String IDENTIFIER = "identifier"; //$NON-NLS-1$
  /**
   * One-based position among siblings, used in the path segment, because the constructor adds one
   * to the zero-based index it receives.
   */
  protected int mIndex;

  public VBaseObject(ObjectType obj, VBaseObject parent, int index)
  {
    mObj = obj;
    mParentVObj = parent;
    mIndex = index + 1;
    if (parent != null) {
      mLocale = parent.mLocale;
    }
  }

  /**
   * Runs the identifier check only when the context asks for both ERROR severity and the
   * IDENTIFIER category; otherwise nothing is added.
   */
  public void verify(VContext context, VResults results)
  {
    if (context.getSeverityError()) {
      if (context.getCategoryIdentifier())
      {
        verifyIdentifier(results);
      }
    }
  }

  /**
   * Validates the wrapped object through a JAXB source. If building the source fails, or
   * validation throws, a single generic syntax error is added and the method returns. Otherwise
   * each collected warning, and then each collected error, becomes its own message at this
   * object's path.
   */
  protected void checkSyntax(Validator validator, JAXBContext jc, VResults results)
  {
    JAXBSource source = null;
    try
    {
      source = new JAXBSource(jc, mObj);
    } catch (JAXBException e) {
      LoggerAdapter.trace(VBaseObject.class, e.getLocalizedMessage(), e);

      IMessageKey.Param0 key = MoserError.MSR_VRF_ERROR_SYNTAX_EXCEPTION;
      String locmsg = MoserMessages.getMessage(key, mLocale);
      addMessage(results, VContext.ECategory.SYNTAX, VContext.ESeverity.ERROR, locmsg, getPath());
      return;
    }

    VCheckSyntaxErrorHandler errorHandler = new VCheckSyntaxErrorHandler();
    // A new handler for each call keeps findings from earlier calls out of this result; the
    // handler records problems in lists rather than throwing.
    validator.setErrorHandler(errorHandler);
    try {
      validator.validate(source);
    } catch (Exception e) {
      LoggerAdapter.trace(VBaseObject.class, e.getLocalizedMessage(), e);

      IMessageKey.Param0 key = MoserError.MSR_VRF_ERROR_SYNTAX_EXCEPTION;
      String locmsg = MoserMessages.getMessage(key, mLocale);
      addMessage(results, VContext.ECategory.SYNTAX, VContext.ESeverity.ERROR, locmsg, getPath());
      return;
    }

    List<String> warnings = errorHandler.getWarnings();
    for (String w : warnings)
    {
      IMessageKey.Param1 key = MoserError.MSR_VRF_WARNING_SYNTAX;
      String locmsg = MoserMessages.getMessage(key, mLocale, w);
      addMessage(results, VContext.ECategory.SYNTAX, VContext.ESeverity.WARNING, locmsg, getPath());
    }

    List<String> errors = errorHandler.getErrors();
    for (String e : errors)
    {
      IMessageKey.Param1 key = MoserError.MSR_VRF_ERROR_SYNTAX;
      String locmsg = MoserMessages.getMessage(key, mLocale, e);
      addMessage(results, VContext.ECategory.SYNTAX, VContext.ESeverity.ERROR, locmsg, getPath());
    }
  }
  /**
   * A null or empty identifier gives a missing-identifier error naming the object type and label;
   * a non-empty identifier that IdentifierUtil rejects gives an invalid-identifier error. Both are
   * located at the path plus identifier, so for a root object the location is ./identifier.
   */
  protected void verifyIdentifier(VResults results) {
    String id = this.mObj.getIdentifier();
    if ((id == null) || (id.isEmpty()))
    {
      IMessageKey.Param2 key = MoserError.MSR_VRF_ERROR_NO_IDENTIFIER;
      String locmsg = MoserMessages.getMessage(key, mLocale, getReportObjectType(), this.mObj.getLabel());
      addMessage(results, VContext.ECategory.IDENTIFIER, VContext.ESeverity.ERROR, locmsg, getPath() + IDENTIFIER);
    }
    else
    {
      if (!IdentifierUtil.isValidIdentifierForValidation(id))
      {
        IMessageKey.Param1 key = MoserError.MSR_VRF_ERROR_INVALID_IDENTIFIER;
        String locmsg = MoserMessages.getMessage(key, mLocale, id);
        addMessage(results, VContext.ECategory.IDENTIFIER, VContext.ESeverity.ERROR, locmsg, getPath() + IDENTIFIER);
      }
    }
  }

  protected void addMessage(VResults result, VContext.ECategory eCategory, VContext.ESeverity eSev, String msg, String location) {
    // The error code is read back out of the localized message text and stored next to it.
    String errorCode = MoserMessages.getErrorCode(msg);
    result.addMessage(location, errorCode, eCategory, msg, eSev);
  }

  /**
   * Builds the location recursively: a root gives ./ and each child appends its type name and
   * one-based index. Example: an object whose class is QuerySubject, at zero-based index 0 under a
   * root, gives ./querySubject[1]/.
   */
  protected String getPath() {
    StringBuilder sb = new StringBuilder();
    if (mParentVObj != null) {
      sb.append(mParentVObj.getPath());
      sb.append(getObjectType());
      sb.append("["); //$NON-NLS-1$
      sb.append(mIndex);
      sb.append("]/"); //$NON-NLS-1$
    } else {
      sb.append("./"); //$NON-NLS-1$
    }
    return sb.toString();
  }
  /**
   * Lower-cases only the first letter of the runtime class's simple name, so QuerySubject becomes
   * querySubject.
   */
  protected String getObjectType() {
    String objectType = mObj.getClass().getSimpleName();
    char first = Character.toLowerCase(objectType.charAt(0));
    return first + objectType.substring(1);
  }
  protected String getReportObjectType() {
    return MoserMessages.getMessage(MoserMessageKeys.MSR_OBJ_OBJECT, mLocale);
  }
  /**
   * Starts from the parent, not from this object, and returns the first VModule ancestor, or null
   * when there is none.
   */
  protected VModule getVModule()
  {
    VBaseObject parent = mParentVObj;
    while ((parent != null) && (!(parent instanceof VModule))) {
      parent = parent.mParentVObj;
    }
    return (VModule)parent;
  }
  /**
   * Adds nothing for VALID. Otherwise the label, or the identifier when the label is null, goes
   * into a REFERENCE error at the path plus refName. For example, refName folderItem[3]/ref under
   * a root gives ./folderItem[3]/ref.
   */
  protected void report(Pair<ResultType, BaseObjectType> result, String refName, String refID, VResults results)
  {
    if (result.getFirst().equals(ResultType.VALID))
      return;
    String objType = getReportObjectType();
    String objLabel = mObj.getLabel();
    if (mObj.getLabel() == null) {
      objLabel = mObj.getIdentifier();
    }
    String locmsg;
    if (result.getFirst().equals(ResultType.INVALID_REF))
    {
      locmsg = MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_INVALID_REFERENCE, mLocale, objType, objLabel, refID);
    }
    else if (result.getFirst().equals(ResultType.INVALID_EXPRESSION))
    {
      locmsg = MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_INVALID_EXPRESSION, mLocale, objLabel);
    }
    else if (result.getFirst().equals(ResultType.INVALID_SORTBY))
    {
      locmsg = MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_SORTBY, mLocale, objLabel, refID);
    }
    else
      locmsg = MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_MISSING_REFERENCE, mLocale, objType, objLabel, refID);
    String location = getPath() + refName;
    addMessage(results, VContext.ECategory.REFERENCE, VContext.ESeverity.ERROR, locmsg, location);
  }

  /**
   * Looks up objects with the given identifier among query subjects, filters, calculations,
   * relationships and queries. The first object whose exact class is in expectedClasses gives
   * VALID with that object. If objects exist but none matches, the result is INVALID with the
   * first object. No objects, or a null wrapper, gives UNEXISTING with null. Because matching uses
   * class equality, a subclass of an expected class does not count. Example: a ref naming only a
   * Filter, checked with {QuerySubject}, returns INVALID and that filter.
   */
  protected static Pair<ResultType, BaseObjectType> wrapperCheckObjectById(ModuleWrapper moduleWrapper, String checkRef, Class<?>[] expectedClasses)
  {
    if (moduleWrapper == null) {
      return new Pair<ResultType, BaseObjectType>(ResultType.UNEXISTING, null);
    }

    ResultType resType = ResultType.VALID;
    BaseObjectType resObj = null;
    Class<?>[] classes = {QuerySubject.class, Filter.class, Calculation.class, Relationship.class, Query.class};
    List<BaseObjectType> rtObjects = new ArrayList<>();
    moduleWrapper.getObjectByIdAndClasses(checkRef, classes, rtObjects);
    if (!rtObjects.isEmpty())
    {
      boolean bFound = false;
      for (BaseObjectType obj : rtObjects)
      {
        for (Class<?> expectedClass : expectedClasses)
        {
          if (expectedClass.equals(obj.getClass()))
          {
            bFound = true;
            resObj = obj; break;
          }
        }

        // Leaving the outer loop at the first match means earlier objects in the lookup result
        // take precedence.
        if (bFound)
          break;
      }
      if (!bFound)
      {
        resType = ResultType.INVALID;
        resObj = rtObjects.get(0);
      }
    }
    else
    {
      resType = ResultType.UNEXISTING;
    }
    return new Pair<ResultType, BaseObjectType>(resType, resObj);
  }
}
