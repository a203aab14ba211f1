package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.antlr.v4.runtime.tree.ParseTree;

import java.util.Objects;

/**
 * Entity representing a disjunction expressions that is considered to connect two (or more) other expressions (unary/binary/negation/complex) with a logical "OR".
 * <p>
 * This class is immutable, so clients of this class are free to perform defensive copying and assume that its state will never change.
 *
 */
public class DisjunctionFilterExpression extends AbstractFilterExpression implements TWCMessageKeys {

  /**
   * Private constructor to enforce the use of Builder.
   *
   * @param ctx - parsing context associated with this expression.
   */
  private DisjunctionFilterExpression(final ParseTree ctx) {
    // A disjunction only stands between operands of a ComplexFilterExpression; its OR operator
    // makes ComplexFilterExpression merge (union) the neighbouring intervals.
    super(LogicalOperator.OR, ctx);
  }

  @Override
  public FilterExpressionType getFilterExpressionType() {
    return FilterExpressionType.DISJUNCTION;
  }

  @Override
  public boolean isEquivalent(final Entity entity) {
    // All disjunctions are equivalent to each other, since they carry no state beyond the
    // operator.
    return entity instanceof DisjunctionFilterExpression;
  }

  @Override
  public FilterIdentifierValuesResolver accept(final FilterIdentifierValuesResolver visitor) {
    // Null is returned because an operator constrains no identifier. ComplexFilterExpression
    // counts it as non-matching and uses the operator type from previous.
    Objects.requireNonNull(visitor, TWCMessageUtil.getMessage("0007", "visitor"));
    return null;
  }

  @Override
  public String toString() {
    return OR_STR;
  }

  /**
   * Builder for {@link DisjunctionFilterExpression}
   *
   */
  static class Builder {

    private ParseTree context;

    Builder setContext(final ParseTree ctx) {
      this.context = ctx;
      return this;
    }

    DisjunctionFilterExpression build() {
      return new DisjunctionFilterExpression(this.context);
    }
  }
}
