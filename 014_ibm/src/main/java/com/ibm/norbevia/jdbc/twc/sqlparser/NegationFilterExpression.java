/*
 * Wraps one filter expression under NOT and takes part in two visitor passes. The evaluator
 * receives this node and decides the result itself, while the identifier-values pass gets nothing
 * back from it. Equivalence recurses into the wrapped expression. The text form is the NOT
 * keyword, a space, then the wrapped expression's own text.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.antlr.v4.runtime.tree.ParseTree;
import java.util.Objects;

/**
 * NOT applied to a filter expression. It constrains no identifier's values (a negated range is
 * not turned into request parameters); the evaluator inverts the negated expression.
 */
public class NegationFilterExpression extends AbstractFilterExpression implements TWCMessageKeys {

  private final FilterExpression filterExpression;

  private NegationFilterExpression(final FilterExpression expression, final ParseTree ctx) {
    super(LogicalOperator.NOT, ctx);
    // A Builder whose expression was never set fails here with a NullPointerException carrying the
    // message, at build() time rather than later during evaluation.
    Objects.requireNonNull(expression, TWCMessageUtil.getMessage("0007", "filterExpression"));
    this.filterExpression = expression;
  }

  FilterExpression getFilterExpression() {
    return this.filterExpression;
  }

  @Override
  public FilterExpressionType getFilterExpressionType() {
    return FilterExpressionType.NEGATION;
  }

  @Override
  public boolean isEquivalent(final Entity entity) {
    return entity instanceof NegationFilterExpression
        && this.filterExpression.isEquivalent(((NegationFilterExpression) entity).getFilterExpression());
  }

  @Override
  public FilterIdentifierValuesResolver accept(final FilterIdentifierValuesResolver visitor) {
    // The visitor is still null-checked, but this method returns null rather than the visitor, so
    // a negated subtree yields no identifier values.
    Objects.requireNonNull(visitor, TWCMessageUtil.getMessage("0007", "visitor"));
    return null;
  }

  @Override
  public boolean accept(final FilterConditionEvaluator evaluator) {
    // Double dispatch: the evaluator's visit overload for NegationFilterExpression decides how the
    // negation is computed.
    return evaluator.visit(this);
  }

  @Override
  public String toString() {
    // Relies on the wrapped expression's toString, so nested negations print as NOT NOT followed
    // by the inner text.
    return NOT_STR + " " + this.filterExpression;
  }

  static class Builder {
    private FilterExpression filterExpression;
    private ParseTree context;

    Builder setFilterExpression(final FilterExpression expression) {
      this.filterExpression = expression;
      return this;
    }

    Builder setContext(final ParseTree ctx) {
      this.context = ctx;
      return this;
    }

    NegationFilterExpression build() {
      return new NegationFilterExpression(this.filterExpression, this.context);
    }
  }
}
