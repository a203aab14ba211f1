/*
 * Represents the NULL literal. It passes every datatype check, is equivalent to any other
 * NullLiteralValue, and compares as equal only with NULL literals, throwing for any other kind.
 * Its Builder takes only a parse context.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import org.antlr.v4.runtime.tree.ParseTree;

/**
 * The NULL literal (IS NULL, IS NOT NULL, a NULL date argument), typed NULL and compatible with
 * every datatype.
 */
public class NullLiteralValue extends AbstractLiteralValue implements TWCMessageKeys {

  /**
   * Passed to the base class as the literal text, so getLiteralValue returns this word.
   */
  static final String NULL_STR = "NULL";

  private NullLiteralValue(final ParseTree ctx) {
    super(NULL_STR, Column.Datatype.NULL, ctx);
  }

  @Override
  public boolean isDataTypeCompatible(final Column.Datatype providedDataType) {
    // Accepting every datatype lets NULL stand wherever a column of any type is expected.
    return true;
  }

  @Override
  public boolean isNullLiteralValue() {
    return true;
  }

  @Override
  public boolean isEquivalent(final Entity literal) {
    return literal instanceof NullLiteralValue;
  }

  @Override
  public int compareTo(final LiteralValue o) {
    if (o instanceof NullLiteralValue) {
      return 0;
    }
    throw new IllegalArgumentException(TWCMessageUtil.getMessage("0067", o));
  }

  static class Builder {
    private ParseTree context;

    Builder setContext(final ParseTree ctx) {
      this.context = ctx;
      return this;
    }

    NullLiteralValue build() {
      return new NullLiteralValue(this.context);
    }
  }
}
