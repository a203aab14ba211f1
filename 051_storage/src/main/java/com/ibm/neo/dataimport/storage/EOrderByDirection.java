package com.ibm.neo.dataimport.storage;

/**
 * Represents the direction of ORDER BY clause, which is composed with column name such as "NAME ASC".
 * 
 */
public enum EOrderByDirection {

  /**
   * No direction is specified, so it follows database default ordering.
   */
  DEFAULT,

  /**
   * The "ASC" is direction.
   */
  ASCENDING,

  /**
   * The "DESC" is direction.
   */
  DESCENDING
}
