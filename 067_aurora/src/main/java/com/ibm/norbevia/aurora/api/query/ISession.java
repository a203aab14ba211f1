package com.ibm.norbevia.aurora.api.query;

import com.ibm.norbevia.aurora.api.util.IObservable;
import com.ibm.norbevia.aurora.api.util.IResourceContainer;
import com.ibm.icu.util.TimeZone;

import java.util.Locale;

/**
 * Observable holder of the locale, time zone and a resource container mapped one to one with a
 * query. Observers are notified as an ISession.
 */
public interface ISession extends IObservable<ISession>
{
  /**
   * @return the content locale used for the query
   */
  public Locale getContentLocale();

  /**
   * @return the product locale used for the query
   */
  public Locale getProductLocale();

  /**
   * @return the time zone used for the query
   */
  public TimeZone getTimeZone();

  /**
   * @return the resource container associated with the query. this resource
   *         container has a 1-1 mapping with the query.
   */
  public IResourceContainer getResourceContainer();

  /**
   * Releases the session; the shown API gives no way to reuse it afterwards.
   */
  public void terminate();

}
