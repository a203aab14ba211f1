package com.ibm.neo.dataimport.storage;

/**
 * Represents the type of the join.
 */
public enum EJoinType {
  /**
   * Represents (SQL) INNER JOIN.
   */
  INNER_JOIN,

  /**
   * Represents (SQL) LEFT JOIN.
   */
  LEFT_JOIN,

  /**
   * Represents (SQL) RIGHT JOIN.
   */
  RIGHT_JOIN,

  /**
   * Represents (SQL) FULL OUTER JOIN.
   */
  FULL_OUTER_JOIN
}
