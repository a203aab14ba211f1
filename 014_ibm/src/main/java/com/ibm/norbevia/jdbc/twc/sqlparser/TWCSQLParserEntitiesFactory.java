/*
 * Gathers in one place a static method for each parser entity, each returning a new, empty Builder
 * of that entity's type. The caller sets the fields and then calls build. Each call creates a
 * fresh builder, so builders share no state between entities. The class is final with a private
 * constructor, so it is used only through these static methods.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

/**
 * Hands out a fresh builder for each parser entity the listener creates.
 */
final class TWCSQLParserEntitiesFactory {

  /**
   * Private so that no instance is ever made.
   */
  private TWCSQLParserEntitiesFactory() {
  }

  static BinaryFilterExpression.Builder binaryFilterExpressionFactory() {
    return new BinaryFilterExpression.Builder();
  }

  static ColumnIdentifierEntity.Builder columnIdentifierFactory() {
    return new ColumnIdentifierEntity.Builder();
  }

  static ColumnStarIdentifierEntity.Builder columnStarIdentifierFactory() {
    return new ColumnStarIdentifierEntity.Builder();
  }

  static ComplexFilterExpression.Builder complexFilterExpressionFactory() {
    return new ComplexFilterExpression.Builder();
  }

  static ConjunctionFilterExpression.Builder conjunctionFilterExpressionFactory() {
    return new ConjunctionFilterExpression.Builder();
  }

  static DateLiteralValue.Builder dateLiteralFactory() {
    return new DateLiteralValue.Builder();
  }

  static DisjunctionFilterExpression.Builder disjunctionFilterExpressionFactory() {
    return new DisjunctionFilterExpression.Builder();
  }

  static DoubleLiteralValue.Builder doubleLiteralFactory() {
    return new DoubleLiteralValue.Builder();
  }

  static FilterIdentifierEntity.Builder filterIdentifierFactory() {
    return new FilterIdentifierEntity.Builder();
  }

  /**
   * Its build() parses the literal text, so bad digits fail at build time rather than when the
   * builder is created.
   */
  static LongLiteralValue.Builder longLiteralFactory() {
    return new LongLiteralValue.Builder();
  }

  /**
   * Its build() throws a NullPointerException unless an expression was set first.
   */
  static NegationFilterExpression.Builder negationFilterExpressionFactory() {
    return new NegationFilterExpression.Builder();
  }

  /**
   * This builder carries only a parse context, because the NULL literal's text is fixed.
   */
  static NullLiteralValue.Builder nullLiteralFactory() {
    return new NullLiteralValue.Builder();
  }

  static StringLiteralValue.Builder stringLiteralFactory() {
    return new StringLiteralValue.Builder();
  }

  static TableIdentifierEntity.Builder tableIdentifierFactory() {
    return new TableIdentifierEntity.Builder();
  }

  static UnaryFilterExpression.Builder unaryFilterExpressionFactory() {
    return new UnaryFilterExpression.Builder();
  }
}
