package com.ibm.neo.security;

import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.security.shiro.WASubject;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;

/**
 * Miscellaneous helper methods for ACS.
 *
 */
public abstract class ACSHelper
{
  /**
   * Retrieves the HTTP request headers on the session associated with the current {@link Subject} or an empty map
   * if there is no such session attribute.
   * 
   * @return The HTTP request headers.
   */
  public static Map<String, List<String>> getCurrentHttpHeaders()
  {
    Subject subject = ThreadContext.getSubject();
    return getHttpHeaders(subject);
  }

  /**
   * Retrieves the HTTP request headers on the session associated with a {@link Subject} or an empty map
   * if there is no such session attribute.
   *
   * @param  _subject - A reference to the {@link Subject} whose HTTP request headers are to be retrieved.
   * @return          The HTTP request headers.
   */
  public static Map<String, List<String>> getHttpHeaders(Subject _subject)
  {
    // A null subject, as on a thread with no bound subject, yields an empty map rather than null,
    // so callers can iterate without a check.
    if (null == _subject) return Collections.emptyMap();

    Map<String, List<String>> headers = null;
    // The subject's own attribute is consulted first; the session attribute is only a fallback
    // when it is absent or the subject is not a WASubject.
    if (_subject instanceof WASubject)
    {
      headers = (Map<String, List<String>>)((WASubject)_subject).getAttribute("BA.Headers");
    }
    
    if (null == headers)
    {
      headers = (Map<String, List<String>>)SubjectHelper.getSessionAttribute(_subject, "http.headers", Map.class, false);
    }

    // Callers never receive null from this method, only the stored map or an empty immutable one.
    if (null == headers)
    {
      return Collections.emptyMap();
    }

    return headers;
  }

  /**
   * Writes the headers to both stores that getHttpHeaders reads, so either lookup path finds them
   * afterwards.
   */
  public static void setHttpHeaders(Subject _subject, Map<String,List<String>> _headers)
  {
    if (_subject instanceof WASubject)
    {
      ((WASubject)_subject).setAttribute("BA.Headers", _headers);
    }

    // This runs for every subject, including WASubject ones, so the session copy stays in step
    // with the attribute.
    SubjectHelper.setSessionAttribute(_subject, "http.headers", _headers);
  }

  /**
   * Retrieves the ID of the {@link Account} associated with the current {@link Subject} or null
   * if there is no such session attribute.
   * 
   * @return The ID of the current user's {@link Account}.
   */
  public static IONObjectId getCurrentAccountId()
  {
    Subject subject = ThreadContext.getSubject();
    return getAccountId(subject);
  }

  /**
   * Retrieves the ID of the {@link Account} associated with a {@link Subject} or null
   * if there is no such session attribute.
   * 
   * @param  _subject - A reference to the {@link Subject} whose {@link Account} ID is to be retrieved.
   * @return          The ID of the specified {@link Subject}'s {@link Account} or null
   *                  if there is not one.
   */
  public static IONObjectId getAccountId(Subject _subject)
  {
    if (null == _subject) return null;

    // The session stores the ID as a string; it is wrapped in an IONObjectId only when present.
    String accountId = SubjectHelper.getSessionAttribute(_subject, "account.id", String.class, false);
    if (null == accountId) return null;

    return new IONObjectId(accountId);
  }

  /**
   * Retrieves the ID of the {@link Tenant} associated with the current {@link Subject} or null
   * if there is no such session attribute.
   * 
   * @return The ID of the {@link Tenant} associated with the current {@link Subject}.
   */
  public static IONObjectId getCurrentTenantId()
  {
    Subject subject = ThreadContext.getSubject();
    return getTenantId(subject);
  }

  /**
   * Retrieves the ID of the {@link Tenant} associated with a {@link Subject} or null
   * if there is no such session attribute.
   * 
   * @param  _subject - A reference to the {@link Subject} whose {@link Tenant} ID is to be retrieved.
   * @return          The ID of the specified {@link Subject}'s {@link Tenant} or null
   *                  if there is not one.
   */
  public static IONObjectId getTenantId(Subject _subject)
  {
    if (null == _subject) return null;

    // Same pattern as the account ID: a missing "tenant.id" attribute means null, not an
    // exception.
    String tenantId = SubjectHelper.getSessionAttribute(_subject, "tenant.id", String.class, false);
    if (null == tenantId) return null;

    return new IONObjectId(tenantId);
  }

  /**
   * Retrieves the ID of the {@link User} associated with the current {@link Subject} or null
   * if there is no such session attribute.
   * 
   * @return The ID of the current user.
   */
  public static IONObjectId getCurrentUserId()
  {
    Subject subject = ThreadContext.getSubject();
    return getUserId(subject);
  }

  /**
   * Retrieves the ID of the {@link User} associated with a {@link Subject} or null
   * if there is no such session attribute.
   * 
   * @param  _subject - A reference to the {@link Subject} whose {@link User} ID is to be retrieved.
   * @return          The ID of the specified {@link Subject}'s {@link User} or null
   *                  if there is not one.
   */
  public static IONObjectId getUserId(Subject _subject)
  {
    if (null == _subject) return null;

    // Same pattern again, keyed on "user.id".
    String userId = SubjectHelper.getSessionAttribute(_subject, "user.id", String.class, false);
    if (null == userId) return null;

    return new IONObjectId(userId);
  }

  /**
   * Retrieves the session ID of the current {@link Subject} or null if there is none.
   * 
   * @return The session ID of the current {@link Subject}.
   */
  public static Serializable getCurrentSessionId()
  {
    Subject subject = ThreadContext.getSubject();
    return getSessionId(subject);
  }

  /**
   * Retrieves the session ID of a {@link Subject} or null if there is none.
   * 
   * @param  _subject - A reference to the {@link Subject} whose session ID is to be retrieved.
   * @return          The session ID of the specified {@link Subject} or null if there is none.
   */
  public static Serializable getSessionId(Subject _subject)
  {
    if (null == _subject) return null;

    // The false argument is passed through unchanged, matching the attribute lookups above.
    return SubjectHelper.getSessionId(_subject, false);
  }
}
