/*
 * Formats a syntax error message. It starts with the line, column and parser message. When the
 * line number falls inside the statement, it adds that source line and a row of carets under the
 * offending token.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import org.antlr.v4.runtime.Token;

/**
 * A statement the parser cannot read: the parser's message with its line and position, and the
 * statement's line with a caret under the offending token.
 */
class SyntaxErrorEntity extends AbstractErrorEntity {

  SyntaxErrorEntity(final String sql, final Object offendingSymbol, final int line, final int charPositionInLine,
      final String msg) {
    super(format(sql, offendingSymbol, line, charPositionInLine, msg));
  }

  private static String format(final String sql, final Object offendingSymbol, final int line,
      final int charPositionInLine, final String msg) {
    StringBuilder sb = new StringBuilder(String.format("Syntax error at line %d:%d - %s", line, charPositionInLine, msg));
    // The -1 limit keeps trailing empty strings, so a line number that points at an empty last
    // line still finds an array entry.
    String[] lines = sql.split(EOL_REGEX, -1);
    // A line number of 0 or one past the end leaves the message with the header only.
    if (line >= 1 && line <= lines.length) {
      String sqlLine = lines[line - 1];
      sb.append(System.lineSeparator()).append(sqlLine).append(System.lineSeparator());
      for (int i = 0; i < charPositionInLine && i < sqlLine.length(); i++) {
        // Tabs are copied so the caret lines up under tab-indented text; every other character
        // becomes a space.
        sb.append(sqlLine.charAt(i) == '\t' ? '\t' : ' ');
      }
      int length = 1;
      if (offendingSymbol instanceof Token) {
        Token token = (Token) offendingSymbol;
        if (token.getStopIndex() >= token.getStartIndex()) {
          // A token spanning indexes 10 to 14 gets 5 carets. A symbol that is not a Token, or a
          // token whose stop comes before its start, gets one caret.
          length = token.getStopIndex() - token.getStartIndex() + 1;
        }
      }
      for (int i = 0; i < length; i++) {
        sb.append('^');
      }
    }
    return sb.toString();
  }
}
