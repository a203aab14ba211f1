/*
 * Holds a string literal typed VARCHAR. Equivalence and ordering both use its text, and ordering
 * throws against any other kind of literal. toString wraps the text in single quotes. Only its
 * Builder creates one.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import org.antlr.v4.runtime.tree.ParseTree;

/**
 * A string literal (its quotes already stripped), typed VARCHAR; shown in single quotes.
 */
public class StringLiteralValue extends AbstractLiteralValue implements TWCMessageKeys {

  private StringLiteralValue(final String literal, final ParseTree ctx) {
    super(literal, Column.Datatype.VARCHAR, ctx);
  }

  @Override
  public boolean isEquivalent(final Entity literal) {
    // Text equality is exact, so 'Abc' and 'abc' are not equivalent.
    return literal instanceof StringLiteralValue
        && getLiteralValue().equals(((StringLiteralValue) literal).getLiteralValue());
  }

  @Override
  public int compareTo(final LiteralValue o) {
    if (o instanceof StringLiteralValue) {
      // String.compareTo orders by UTF-16 code unit and is case-sensitive, so "B" sorts before "a"
      // and "10" sorts before "9".
      return getLiteralValue().compareTo(o.getLiteralValue());
    }
    throw new IllegalArgumentException(TWCMessageUtil.getMessage("0067", o));
  }

  @Override
  public String toString() {
    // The text is placed between the quote constants exactly as stored.
    return SINGLE_QUOTE_STR + getLiteralValue() + SINGLE_QUOTE_STR;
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

    StringLiteralValue build() {
      return new StringLiteralValue(this.literalValue, this.context);
    }
  }
}
