package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import org.antlr.v4.runtime.tree.ParseTree;

/**
 * Entity representing a literal DOUBLE value.
 * <p>
 * This class is immutable, so clients of this class are free to perform defensive copying and assume that its state will never change.
 *
 */
public class DoubleLiteralValue extends AbstractLiteralValue implements TWCMessageKeys {

  /**
   * Represents precision of {@link Double} equality comparison.
   */
  static final double EQUALITY_THRESHOLD = Math.pow(10, -9);

  /**
   * Actual DOUBLE value parsed from the literal.
   */
  private final double value;

  /**
   * A private constructor to enforce the use of Builder.
   *
   * @param literal - literal value to be parsed and represented as {@code double}
   * @param ctx - parsing context associated with this expression.
   */
  private DoubleLiteralValue(final String literal, final ParseTree ctx) {
    super(literal, Column.Datatype.FLOAT, ctx);
    // Double.parseDouble throws NumberFormatException on malformed text and NullPointerException
    // on null. Text such as "1e400" yields infinity rather than failing.
    this.value = Double.parseDouble(literal);
  }

  @Override
  public boolean isEquivalent(final Entity literal) {
    if (literal instanceof DoubleLiteralValue) {
      // Values within 1e-9 of each other count as equivalent, for example 0.1+0.2 and 0.3. Because
      // of this tolerance, equivalence is not transitive.
      return Math.abs(this.value - ((DoubleLiteralValue) literal).getDoubleValue()) <= EQUALITY_THRESHOLD;
    }

    return false;
  }

  @Override
  public int compareTo(final LiteralValue o) {
    if (o instanceof DoubleLiteralValue) {
      final DoubleLiteralValue literal = (DoubleLiteralValue) o;

      final double v1 = getDoubleValue();
      final double v2 = literal.getDoubleValue();

      // Double.compare uses exact ordering, so two values that are equivalent under the threshold
      // can still compare as non-zero.
      return Double.compare(v1, v2);
    }
    throw new IllegalArgumentException(TWCMessageUtil.getMessage("0067", o));
  }

  double getDoubleValue() {
    return this.value;
  }

  /**
   * Builder for {@link DoubleLiteralValue}.
   *
   */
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

    DoubleLiteralValue build() {
      return new DoubleLiteralValue(this.literalValue, this.context);
    }
  }
}
