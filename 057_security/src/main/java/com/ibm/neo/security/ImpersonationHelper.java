package com.ibm.neo.security;

import com.ibm.neo.security.nodel.Account;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.security.nodel.User;
import com.ibm.neo.security.shiro.SessionKeepAliveHelper;

import java.util.concurrent.Callable;

import org.apache.shiro.subject.ExecutionException;
import org.apache.shiro.subject.Subject;

/**
 * Helper class that supports execution of a Callable as tenant.
 *
 */
public class ImpersonationHelper
{
  private ImpersonationHelper()
  {

  }

  /**
   * Executes a {@link Callable} object under a {@link Subject} representing the specified tenant.
   * 
   * @param  _acs      - Reference to an {@link AccessControlService}.
   * @param  _account  - Specifies the {@link Account} with which the {@link Subject} will be associated.
   * @param  _tenant   - Specifies the {@link Tenant} with which the {@link Subject} will be associated.
   * @param  _callable - The {@link Callable} object to be executed.
   * @return           The result of the specified {@link Callable} object.
   */
  public static <T> T callAsTenant(AccessControlService _acs, Account _account, Tenant _tenant, Callable<T> _callable) throws Throwable
  {
    // The subject is built fresh for each call, so the callable runs with this tenant's identity
    // rather than the caller's.
    Subject subject = _acs.createSubjectForTenant(_account, _tenant);
    return callAsSubject(subject, _callable);
  }

  /**
   * Executes a {@link Callable} object under a {@link Subject} representing the specified user.
   * 
   * @param  _acs      - Reference to an {@link AccessControlService}.
   * @param  _account  - Specifies the {@link Account} with which the {@link Subject} will be associated.
   * @param  _tenant   - Specifies the {@link Tenant} with which the {@link Subject} will be associated.
   * @param  _user     - Specifies the {@link User} with which the {@link Subject} will be associated.
   * @param  _callable - The {@link Callable} object to be executed.
   * @return           The result of the specified {@link Callable} object.
   */
  public static <T> T callAsUser(AccessControlService _acs, Account _account, Tenant _tenant, User _user, Callable<T> _callable) throws Throwable
  {
    Subject subject = _acs.createSubjectForUser(_account, _tenant, _user);
    return callAsSubject(subject, _callable);
  }

  /**
   * Executes a {@link Callable} object under the specified {@link Subject}.
   * 
   * @param  _subject  - Specifies the {@link Subject} under which the {@link Callable} object will execute.
   * @param  _callable - The {@link Callable} object to be executed.
   * @return           The result of the specified {@link Callable} object.
   * @throws Throwable 
   */
  public static <T> T callAsSubject(Subject _subject, Callable<T> _callable) throws Throwable
  {
    // carry the caller's HTTP headers over to the subject being executed
    ACSHelper.setHttpHeaders(_subject, ACSHelper.getCurrentHttpHeaders());

    // The keep-alive starts before execution and is stopped in the finally block, so it ends even
    // when the callable throws.
    SessionKeepAliveHelper.getInstance().startKeepAlive(_subject);
    try
    {
      // Shiro's execute binds the subject to the thread only for the duration of the callable.
      return _subject.execute(_callable);
    }
    catch (ExecutionException e)
    {
      // Shiro wraps the callable's exception; rethrowing the cause gives callers the original
      // exception type.
      throw e.getCause();
    }
    finally
    {
      SessionKeepAliveHelper.getInstance().stopKeepAlive(_subject);
    }
  }
}
