package com.ibm.norbevia.aurora.api.query;

import com.ibm.neo.exception.WatsonMessageContext;

/**
 * Message codes passed to WatsonMessageContext so callers can tell query failure causes apart.
 * Every QLS exception carries one of these; INTERNAL_ERROR is the default when none is given.
 */
public enum EQLSMessageCode
{
  /**
   * Query has errored due to a connection failure
   */
  CONNECTION_FAILURE,
  /**
   * Query has errored due to all connections to the database being exhausted
   * (when enabling concurrent query execution)
   */
  DATABASE_RESOURCES_EXHAUSTED,
  /**
   * Query has errored due to an unspecified internal error
   */
  INTERNAL_ERROR,
  /**
   * Query has errored due to a JDBC error
   */
  JDBC_ERROR,
  /**
   * Query has errored due to a maximum result set or result cache quota being
   * exceeded
   */
  MAXIMUM_RESULT_SIZE,
  /**
   * Query specification has error, validation failed
   */
  VALIDATION_ERROR ,
  /* 
   * Query execution canceled due to timeout
   */
  TIMEOUT
  
  ;
  
  /**
   * Wraps the code in a new context on each call; nothing is cached or shared between exceptions.
   */
  public static WatsonMessageContext createMessageContext(EQLSMessageCode messageCode)
  {
    return new WatsonMessageContext(messageCode);
  }

}
