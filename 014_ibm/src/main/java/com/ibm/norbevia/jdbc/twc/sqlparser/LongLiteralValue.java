/*
 * Holds an integer literal whose text is parsed once into a long. Only its Builder, handed out by
 * the factory, can create one. Equivalence and ordering use that long, and ordering against any
 * other kind of literal throws.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import org.antlr.v4.runtime.tree.ParseTree;

/**
 * An integer literal, typed INTEGER.
 */
public class LongLiteralValue extends AbstractLiteralValue implements TWCMessageKeys {

  private final long value;

  private LongLiteralValue(final String literal, final ParseTree ctx) {
    super(literal, Column.Datatype.INTEGER, ctx);
    // Long.parseLong throws NumberFormatException for text outside the long range, such as
    // "9223372036854775808", so build() fails rather than truncating.
    this.value = Long.parseLong(literal);
  }

  @Override
  public boolean isEquivalent(final Entity literal) {
    // Equivalence compares the parsed numbers, so literals written "007" and "7" are equivalent.
    return literal instanceof LongLiteralValue && this.value == ((LongLiteralValue) literal).getLongValue();
  }

  @Override
  public int compareTo(final LiteralValue o) {
    if (o instanceof LongLiteralValue) {
      // Compares numerically, so 9 sorts before 10 even though the string "9" would sort after
      // "10".
      return Long.compare(getLongValue(), ((LongLiteralValue) o).getLongValue());
    }
    throw new IllegalArgumentException(TWCMessageUtil.getMessage("0067", o));
  }

  long getLongValue() {
    return this.value;
  }

  static class Builder {
    private String literalValue;
    private ParseTree context;

    Builder setLiteralValue(final String literal) {
      this.literalValue = literal;
      return this;
    }

    Builder setContext(final ParseTree ctx) {
      this.context = ctx;
      return this;
    }

    LongLiteralValue build() {
      return new LongLiteralValue(this.literalValue, this.context);
    }
  }
}
