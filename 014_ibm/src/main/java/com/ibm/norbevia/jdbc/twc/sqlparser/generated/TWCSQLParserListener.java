/*
 * Declares the callbacks that a TWCSQLParser tree walk raises: one enter and one exit method for
 * each parse-tree context class. Because the interface extends ParseTreeListener, an implementor
 * must also provide enterEveryRule, exitEveryRule, visitTerminal and visitErrorNode. Implementing
 * it directly forces every method to be written. Extending TWCSQLParserBaseListener supplies empty
 * defaults instead.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser.generated;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Each method takes the context object for its node, and an implementation reads that node's
 * children and tokens through it. Any change to a signature here must be matched in
 * TWCSQLParserBaseListener and in every class that implements this interface directly.
 */
public interface TWCSQLParserListener extends ParseTreeListener {
	/**
	 * Under ParseTreeWalker, the enter call precedes the walk of the node's children and the exit
	 * call follows it, so at exit time every descendant has already been both entered and exited.
	 */
	void enterCte(TWCSQLParser.CteContext ctx);
	void exitCte(TWCSQLParser.CteContext ctx);
	void enterTables_expression(TWCSQLParser.Tables_expressionContext ctx);
	void exitTables_expression(TWCSQLParser.Tables_expressionContext ctx);
	/**
	 * The join term has two context classes, cross product and inner join, and a node raises only
	 * the pair matching its own class.
	 */
	void enterCrossProductJoinTerm(TWCSQLParser.CrossProductJoinTermContext ctx);
	void exitCrossProductJoinTerm(TWCSQLParser.CrossProductJoinTermContext ctx);
	void enterInnerJoinTerm(TWCSQLParser.InnerJoinTermContext ctx);
	void exitInnerJoinTerm(TWCSQLParser.InnerJoinTermContext ctx);
	void enterInner_join_term(TWCSQLParser.Inner_join_termContext ctx);
	void exitInner_join_term(TWCSQLParser.Inner_join_termContext ctx);
	void enterInner_join_filter_conditions(TWCSQLParser.Inner_join_filter_conditionsContext ctx);
	void exitInner_join_filter_conditions(TWCSQLParser.Inner_join_filter_conditionsContext ctx);
	void enterInner_join_filter_condition(TWCSQLParser.Inner_join_filter_conditionContext ctx);
	void exitInner_join_filter_condition(TWCSQLParser.Inner_join_filter_conditionContext ctx);
	/**
	 * Filter nodes can nest, so these methods may be called again before the outer exit. An
	 * implementor that keeps the current filter in a field needs a stack.
	 */
	void enterFilters_expression(TWCSQLParser.Filters_expressionContext ctx);
	void exitFilters_expression(TWCSQLParser.Filters_expressionContext ctx);
	void enterFilterExpression(TWCSQLParser.FilterExpressionContext ctx);
	void exitFilterExpression(TWCSQLParser.FilterExpressionContext ctx);
	void enterNegatedFilterExpression(TWCSQLParser.NegatedFilterExpressionContext ctx);
	void exitNegatedFilterExpression(TWCSQLParser.NegatedFilterExpressionContext ctx);
	void enterNestedFilterExpression(TWCSQLParser.NestedFilterExpressionContext ctx);
	void exitNestedFilterExpression(TWCSQLParser.NestedFilterExpressionContext ctx);
	/**
	 * Between, in, comparison, null and not-null filters each have their own context type, so
	 * handling filters fully requires an implementation for each.
	 */
	void enterFilterBetweenExpression(TWCSQLParser.FilterBetweenExpressionContext ctx);
	void exitFilterBetweenExpression(TWCSQLParser.FilterBetweenExpressionContext ctx);
	void enterFilterInExpression(TWCSQLParser.FilterInExpressionContext ctx);
	void exitFilterInExpression(TWCSQLParser.FilterInExpressionContext ctx);
	void enterFilterPredicateUnaryComparisonExpression(TWCSQLParser.FilterPredicateUnaryComparisonExpressionContext ctx);
	void exitFilterPredicateUnaryComparisonExpression(TWCSQLParser.FilterPredicateUnaryComparisonExpressionContext ctx);
	void enterPredicateFilterUnaryComparisonExpression(TWCSQLParser.PredicateFilterUnaryComparisonExpressionContext ctx);
	void exitPredicateFilterUnaryComparisonExpression(TWCSQLParser.PredicateFilterUnaryComparisonExpressionContext ctx);
	void enterFilterIsNullExpression(TWCSQLParser.FilterIsNullExpressionContext ctx);
	void exitFilterIsNullExpression(TWCSQLParser.FilterIsNullExpressionContext ctx);
	void enterFilterIsNotNullExpression(TWCSQLParser.FilterIsNotNullExpressionContext ctx);
	void exitFilterIsNotNullExpression(TWCSQLParser.FilterIsNotNullExpressionContext ctx);
	void enterFilterBinaryExpression(TWCSQLParser.FilterBinaryExpressionContext ctx);
	void exitFilterBinaryExpression(TWCSQLParser.FilterBinaryExpressionContext ctx);
	/**
	 * The star and expression forms of the column list are separate callbacks, and a column
	 * collector must handle both.
	 */
	void enterColumnStarIdentifier(TWCSQLParser.ColumnStarIdentifierContext ctx);
	void exitColumnStarIdentifier(TWCSQLParser.ColumnStarIdentifierContext ctx);
	void enterColumnExpressions(TWCSQLParser.ColumnExpressionsContext ctx);
	void exitColumnExpressions(TWCSQLParser.ColumnExpressionsContext ctx);
	void enterColumnExpression(TWCSQLParser.ColumnExpressionContext ctx);
	void exitColumnExpression(TWCSQLParser.ColumnExpressionContext ctx);
	void enterColumnLiteral(TWCSQLParser.ColumnLiteralContext ctx);
	void exitColumnLiteral(TWCSQLParser.ColumnLiteralContext ctx);
	/**
	 * A table reference arrives through one of three identifier forms that differ in
	 * qualification. These methods do not share a context type.
	 */
	void enterCatalogSchemaTableIdentifier(TWCSQLParser.CatalogSchemaTableIdentifierContext ctx);
	void exitCatalogSchemaTableIdentifier(TWCSQLParser.CatalogSchemaTableIdentifierContext ctx);
	void enterSchemaTableIdentifier(TWCSQLParser.SchemaTableIdentifierContext ctx);
	void exitSchemaTableIdentifier(TWCSQLParser.SchemaTableIdentifierContext ctx);
	void enterTableIdentifier(TWCSQLParser.TableIdentifierContext ctx);
	void exitTableIdentifier(TWCSQLParser.TableIdentifierContext ctx);
	void enterInner_join_identifier(TWCSQLParser.Inner_join_identifierContext ctx);
	void exitInner_join_identifier(TWCSQLParser.Inner_join_identifierContext ctx);
	void enterSchemaTableFilterIdentifier(TWCSQLParser.SchemaTableFilterIdentifierContext ctx);
	void exitSchemaTableFilterIdentifier(TWCSQLParser.SchemaTableFilterIdentifierContext ctx);
	void enterTableFilterIdentifier(TWCSQLParser.TableFilterIdentifierContext ctx);
	void exitTableFilterIdentifier(TWCSQLParser.TableFilterIdentifierContext ctx);
	void enterFilterIdentifier(TWCSQLParser.FilterIdentifierContext ctx);
	void exitFilterIdentifier(TWCSQLParser.FilterIdentifierContext ctx);
	/**
	 * The column identifier forms work like the table forms: the schema-qualified, table-qualified
	 * and bare columns each raise their own pair.
	 */
	void enterSchemaTableColumnIdentifier(TWCSQLParser.SchemaTableColumnIdentifierContext ctx);
	void exitSchemaTableColumnIdentifier(TWCSQLParser.SchemaTableColumnIdentifierContext ctx);
	void enterTableColumnIdentifier(TWCSQLParser.TableColumnIdentifierContext ctx);
	void exitTableColumnIdentifier(TWCSQLParser.TableColumnIdentifierContext ctx);
	void enterColumnIdentifier(TWCSQLParser.ColumnIdentifierContext ctx);
	void exitColumnIdentifier(TWCSQLParser.ColumnIdentifierContext ctx);
	void enterCatalog_identifier(TWCSQLParser.Catalog_identifierContext ctx);
	void exitCatalog_identifier(TWCSQLParser.Catalog_identifierContext ctx);
	void enterSchema_identifier(TWCSQLParser.Schema_identifierContext ctx);
	void exitSchema_identifier(TWCSQLParser.Schema_identifierContext ctx);
	void enterTable_alias(TWCSQLParser.Table_aliasContext ctx);
	void exitTable_alias(TWCSQLParser.Table_aliasContext ctx);
	void enterColumn_alias(TWCSQLParser.Column_aliasContext ctx);
	void exitColumn_alias(TWCSQLParser.Column_aliasContext ctx);
	/**
	 * A name is either regular or delimited, and each form has its own context type, so code that
	 * reads names must cover both.
	 */
	void enterRegularIdentifier(TWCSQLParser.RegularIdentifierContext ctx);
	void exitRegularIdentifier(TWCSQLParser.RegularIdentifierContext ctx);
	void enterDelimitedIdentifier(TWCSQLParser.DelimitedIdentifierContext ctx);
	void exitDelimitedIdentifier(TWCSQLParser.DelimitedIdentifierContext ctx);
	/**
	 * The three date arithmetic predicates are separate from the plain literal predicate, each
	 * with its own pair.
	 */
	void enterLiteralPredicate(TWCSQLParser.LiteralPredicateContext ctx);
	void exitLiteralPredicate(TWCSQLParser.LiteralPredicateContext ctx);
	void enterAddYearsPredicate(TWCSQLParser.AddYearsPredicateContext ctx);
	void exitAddYearsPredicate(TWCSQLParser.AddYearsPredicateContext ctx);
	void enterAddMonthsPredicate(TWCSQLParser.AddMonthsPredicateContext ctx);
	void exitAddMonthsPredicate(TWCSQLParser.AddMonthsPredicateContext ctx);
	void enterAddDaysPredicate(TWCSQLParser.AddDaysPredicateContext ctx);
	void exitAddDaysPredicate(TWCSQLParser.AddDaysPredicateContext ctx);
	/**
	 * Six literal kinds are declared, each with its own context type from which the value must be
	 * read.
	 */
	void enterIntegerLiteral(TWCSQLParser.IntegerLiteralContext ctx);
	void exitIntegerLiteral(TWCSQLParser.IntegerLiteralContext ctx);
	void enterFixedPointLiteral(TWCSQLParser.FixedPointLiteralContext ctx);
	void exitFixedPointLiteral(TWCSQLParser.FixedPointLiteralContext ctx);
	void enterStringLiteral(TWCSQLParser.StringLiteralContext ctx);
	void exitStringLiteral(TWCSQLParser.StringLiteralContext ctx);
	void enterDateLiteral(TWCSQLParser.DateLiteralContext ctx);
	void exitDateLiteral(TWCSQLParser.DateLiteralContext ctx);
	void enterDateStringLiteral(TWCSQLParser.DateStringLiteralContext ctx);
	void exitDateStringLiteral(TWCSQLParser.DateStringLiteralContext ctx);
	void enterCurrentDateLiteral(TWCSQLParser.CurrentDateLiteralContext ctx);
	void exitCurrentDateLiteral(TWCSQLParser.CurrentDateLiteralContext ctx);
	/**
	 * The logical operators raise their own enter and exit calls, nested inside the callbacks of
	 * the expression that contains them.
	 */
	void enterAndOperator(TWCSQLParser.AndOperatorContext ctx);
	void exitAndOperator(TWCSQLParser.AndOperatorContext ctx);
	void enterOrOperator(TWCSQLParser.OrOperatorContext ctx);
	void exitOrOperator(TWCSQLParser.OrOperatorContext ctx);
	/**
	 * There are six comparison operator pairs, one per operator. An operator with no handler
	 * produces no output from an implementor that relies on these callbacks.
	 */
	void enterEqualOperator(TWCSQLParser.EqualOperatorContext ctx);
	void exitEqualOperator(TWCSQLParser.EqualOperatorContext ctx);
	void enterNotEqualOperator(TWCSQLParser.NotEqualOperatorContext ctx);
	void exitNotEqualOperator(TWCSQLParser.NotEqualOperatorContext ctx);
	void enterGtOperator(TWCSQLParser.GtOperatorContext ctx);
	void exitGtOperator(TWCSQLParser.GtOperatorContext ctx);
	void enterGteOperator(TWCSQLParser.GteOperatorContext ctx);
	void exitGteOperator(TWCSQLParser.GteOperatorContext ctx);
	void enterLtOperator(TWCSQLParser.LtOperatorContext ctx);
	void exitLtOperator(TWCSQLParser.LtOperatorContext ctx);
	/**
	 * The less-than-or-equal pair is the last callback declared. A new context type added to the
	 * parser needs a matching pair here and in the base listener.
	 */
	void enterLteOperator(TWCSQLParser.LteOperatorContext ctx);
	void exitLteOperator(TWCSQLParser.LteOperatorContext ctx);
}
