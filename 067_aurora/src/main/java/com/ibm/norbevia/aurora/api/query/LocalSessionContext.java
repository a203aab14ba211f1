/*
 * Keeps one session per thread through the static get and set.
 */
package com.ibm.norbevia.aurora.api.query;

public final class LocalSessionContext
{

  private LocalSessionContext()
  {
  }

  /**
   * On a thread that has never called set, get returns null.
   */
  private static final ThreadLocal<ISession> CURRENT = new ThreadLocal<ISession>();

  public static ISession get()
  {
    return CURRENT.get();
  }

  public static void set(ISession session)
  {
    CURRENT.set(session);
  }

}
