package com.ibm.norbevia.jdbc.twc.sqlparser;

/**
 * An error about the statement as a whole (missing or invalid global column values), given as is.
 */
class PlainErrorEntity extends AbstractErrorEntity {

  PlainErrorEntity(final String msg) {
    // The message goes out unchanged, with no line or position added.
    super(msg);
  }
}
