package com.ibm.norbevia.aurora.api.util;

import com.ibm.norbevia.aurora.api.query.ISession;

/**
 * Factory function to create ISession objects from instances of T.
 * 
 * @see com.ibm.norbevia.aurora.api.util.SessionCache
 *
 */
public interface ISessionFactory<T> {
  /**
   * Creates a new session for arg; SessionCache calls this only on a cache miss.
   */
  ISession createSession(T arg);
}
