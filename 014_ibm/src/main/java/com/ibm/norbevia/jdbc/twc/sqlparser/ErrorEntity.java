package com.ibm.norbevia.jdbc.twc.sqlparser;

/**
 * Common interface for the SQL Parser visitors that implement this interface should return specific error message and store it in the implementation object in case provided
 * statement cannot be parsed.
 *
 */
@FunctionalInterface
interface ErrorEntity {

  /**
   * Gets fully formatted (and collected) error messages representing whatever went wrong with the provided statement.
   *
   * @return Fully formatted error messages representing whatever went wrong with the provided statement.
   */
  String getFormattedErrorMessage();
}
