package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.antlr.v4.runtime.tree.ParseTree;

import java.util.Objects;

/**
 * Entity representing a conjunction expressions that is considered to connect two (or more) other expressions (unary/binary/negation/complex) with a logical "AND".
 * <p>
 * This class is immutable, so clients of this class are free to perform defensive copying and assume that its state will never change.
 *
 */
public class ConjunctionFilterExpression extends AbstractFilterExpression implements TWCMessageKeys {

  /**
   * Private constructor to enforce the use of Builder.
   *
   * @param ctx - parsing context associated with this expression.
   */
  private ConjunctionFilterExpression(final ParseTree ctx) {
    // A conjunction only stands between operands of a ComplexFilterExpression; its AND operator is
    // what ComplexFilterExpression checks at odd positions.
    super(LogicalOperator.AND, ctx);
  }

  @Override
  public FilterExpressionType getFilterExpressionType() {
    return FilterExpressionType.CONJUNCTION;
  }

  @Override
  public boolean isEquivalent(final Entity entity) {
    // All conjunctions are equivalent to each other, since they carry no state beyond the
    // operator.
    return entity instanceof ConjunctionFilterExpression;
  }

  @Override
  public FilterIdentifierValuesResolver accept(final FilterIdentifierValuesResolver visitor) {
    // Null is returned because an operator constrains no identifier. ComplexFilterExpression
    // counts this as non-matching and reads the operator type itself.
    Objects.requireNonNull(visitor, TWCMessageUtil.getMessage("0007", "visitor"));
    return null;
  }

  @Override
  public String toString() {
    return AND_STR;
  }

  /**
   * Builder for {@link ConjunctionFilterExpression}
   *
   */
  static class Builder {

    private ParseTree context;

    Builder setContext(final ParseTree ctx) {
      this.context = ctx;
      return this;
    }

    ConjunctionFilterExpression build() {
      return new ConjunctionFilterExpression(this.context);
    }
  }
}
