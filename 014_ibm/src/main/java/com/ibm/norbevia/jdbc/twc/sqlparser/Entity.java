package com.ibm.norbevia.jdbc.twc.sqlparser;

import org.antlr.v4.runtime.tree.ParseTree;

/**
 * Common interface for entity representing a filter expression.
 *
 */
interface Entity {

  /**
   * Checks whether provided entity is equivalent to this entity. That is, if both entities represent exactly the same entity composed/created/built using the same components.
   *
   * @param thatEntity - entity to check against.
   * @return true if both entities are equivalent, false otherwise.
   */
  boolean isEquivalent(final Entity thatEntity);

  /**
   * Gets the parsing context associated with this entity.
   *
   * @return Parsing context associated with this entity.
   */
  ParseTree getContext();
}
