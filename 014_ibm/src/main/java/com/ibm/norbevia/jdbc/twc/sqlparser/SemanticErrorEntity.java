package com.ibm.norbevia.jdbc.twc.sqlparser;

import org.antlr.v4.runtime.Token;

/**
 * A statement that parses but does not fit the metadata (unknown table, wrong literal type ...):
 * the message with the line and position of the offending part and its text.
 */
class SemanticErrorEntity extends AbstractErrorEntity {

  SemanticErrorEntity(final String sql, final Token start, final Token stop, final String msg) {
    super(format(sql, start, stop, msg));
  }

  private static String format(final String sql, final Token start, final Token stop, final String msg) {
    // Without a start token there is no position to report, so only the message is given.
    if (null == start) {
      return String.format("Semantic error: %s", msg);
    }
    String text = msg;
    // The text is quoted only when the stop token ends at or after the start and inside sql. For
    // example, start index 7 and stop index 11 quote the five characters sql[7..11].
    if (null != stop && stop.getStopIndex() >= start.getStartIndex() && stop.getStopIndex() < sql.length()) {
      text = msg + " [" + sql.substring(start.getStartIndex(), stop.getStopIndex() + 1) + "]";
    }
    return String.format("Semantic error at line %d:%d - %s", start.getLine(), start.getCharPositionInLine(), text);
  }
}
