/*
 * Checks single query parameters and throws a RepositoryException with an invalid-parameter
 * message naming the parameter and its value when a check fails. Each check has a form that also
 * logs that message at error level in the default locale, and a form without a log.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemRepositoryErrors;

import java.util.Locale;

import org.apache.commons.logging.Log;

/**
 * Convenience methods to verify query parameters
 */
public final class QueryParameterValidator {
  private QueryParameterValidator() {
  }

  public static void validateNonEmptyString(
          String paramName, IQueryParameter param)
          throws RepositoryException {
    validateNonEmptyString(null, paramName, param);
  }

  public static void validateNonEmptyString(
          Log log, String paramName, IQueryParameter param)
          throws RepositoryException {
    String paramValue =
            (param != null) ? (String) param.getValue() : null;
    // A missing parameter, a null value and an empty string are rejected; a string of spaces
    // passes.
    if ((paramValue == null) || (paramValue.length() == 0)) {
      Message msg = new Message(
              FileSystemRepositoryErrors.FRP_OPF.invalidParameter);
      msg.param("parameterName", paramName)
              .param("parameterValue", paramValue);
      if ((log != null) && log.isErrorEnabled()) {
        log.error(msg.format(Locale.getDefault()));
      }
      throw new RepositoryException(msg);
    }
  }

  public static void validateIntRange(
          String paramName, IQueryParameter param, int min, int max)
          throws RepositoryException {
    validateIntRange(null, paramName, param, min, max);
  }

  public static void validateIntRange(
          Log log, String paramName, IQueryParameter param, int min, int max)
          throws RepositoryException {
    // The value is cast to Integer, so a value of another type throws ClassCastException rather
    // than the repository error.
    Integer paramValue = (param != null) ? (Integer) param.getValue() : null;
    // Both bounds are inclusive: with min 1 and max 100, the values 1 and 100 pass while 0, 101
    // and null are rejected.
    if ((paramValue == null) ||
            ((paramValue.intValue() < min) || (paramValue.intValue() > max))) {
      Message msg = new Message(
              FileSystemRepositoryErrors.FRP_OPF.invalidParameter);
      String intStrValue = (paramValue != null) ? paramValue.toString() : null;
      msg.param("parameterName", paramName)
              .param("parameterValue", intStrValue);
      if ((log != null) && log.isErrorEnabled()) {
        log.error(msg.format(Locale.getDefault()));
      }
      throw new RepositoryException(msg);
    }
  }
}
