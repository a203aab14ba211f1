/*
 * Defines a listener that does nothing for every parse event of the TWCSQLParser tree, so
 * subclasses need override only the callbacks they care about. A ParseTreeWalker drives it: on
 * reaching a rule node it calls enterEveryRule and then the matching enterX method, visits the
 * children in order, and then calls the matching exitX method followed by exitEveryRule. Token
 * leaves reach visitTerminal and error leaves reach visitErrorNode. The class holds no state, so
 * one instance can be reused across walks, and any subclass state is its own to reset.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser.generated;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Each override here has an empty body, which makes every callback optional: a subclass that
 * ignores a node type passes through it silently, and the walker still descends into that node's
 * children.
 */
public class TWCSQLParserBaseListener implements TWCSQLParserListener {
	/**
	 * enter fires before any child of the node is walked and exit fires after all of them, so a
	 * subclass that builds a result from a node's children should read those results in the exit
	 * method, not the enter method.
	 */
	@Override public void enterCte(TWCSQLParser.CteContext ctx) { }
	@Override public void exitCte(TWCSQLParser.CteContext ctx) { }
	@Override public void enterTables_expression(TWCSQLParser.Tables_expressionContext ctx) { }
	@Override public void exitTables_expression(TWCSQLParser.Tables_expressionContext ctx) { }
	/**
	 * Cross-product and inner-join terms have separate context classes, so a node raises only its
	 * own pair. Overriding one of these pairs leaves nodes of the other kind unhandled.
	 */
	@Override public void enterCrossProductJoinTerm(TWCSQLParser.CrossProductJoinTermContext ctx) { }
	@Override public void exitCrossProductJoinTerm(TWCSQLParser.CrossProductJoinTermContext ctx) { }
	@Override public void enterInnerJoinTerm(TWCSQLParser.InnerJoinTermContext ctx) { }
	@Override public void exitInnerJoinTerm(TWCSQLParser.InnerJoinTermContext ctx) { }
	@Override public void enterInner_join_term(TWCSQLParser.Inner_join_termContext ctx) { }
	@Override public void exitInner_join_term(TWCSQLParser.Inner_join_termContext ctx) { }
	/**
	 * For a condition list, the plural pair wraps the enter and exit calls of each contained
	 * condition, so per-list setup belongs in enter and per-list finishing in exit.
	 */
	@Override public void enterInner_join_filter_conditions(TWCSQLParser.Inner_join_filter_conditionsContext ctx) { }
	@Override public void exitInner_join_filter_conditions(TWCSQLParser.Inner_join_filter_conditionsContext ctx) { }
	@Override public void enterInner_join_filter_condition(TWCSQLParser.Inner_join_filter_conditionContext ctx) { }
	@Override public void exitInner_join_filter_condition(TWCSQLParser.Inner_join_filter_conditionContext ctx) { }
	@Override public void enterFilters_expression(TWCSQLParser.Filters_expressionContext ctx) { }
	@Override public void exitFilters_expression(TWCSQLParser.Filters_expressionContext ctx) { }
	/**
	 * Filter expressions nest, so these callbacks recur inside one another. A subclass that keeps
	 * the current expression in a field needs a stack, pushing in enter and popping in exit, or an
	 * inner node will overwrite the outer one's value.
	 */
	@Override public void enterFilterExpression(TWCSQLParser.FilterExpressionContext ctx) { }
	@Override public void exitFilterExpression(TWCSQLParser.FilterExpressionContext ctx) { }
	@Override public void enterNegatedFilterExpression(TWCSQLParser.NegatedFilterExpressionContext ctx) { }
	@Override public void exitNegatedFilterExpression(TWCSQLParser.NegatedFilterExpressionContext ctx) { }
	@Override public void enterNestedFilterExpression(TWCSQLParser.NestedFilterExpressionContext ctx) { }
	@Override public void exitNestedFilterExpression(TWCSQLParser.NestedFilterExpressionContext ctx) { }
	@Override public void enterFilterBetweenExpression(TWCSQLParser.FilterBetweenExpressionContext ctx) { }
	@Override public void exitFilterBetweenExpression(TWCSQLParser.FilterBetweenExpressionContext ctx) { }
	@Override public void enterFilterInExpression(TWCSQLParser.FilterInExpressionContext ctx) { }
	@Override public void exitFilterInExpression(TWCSQLParser.FilterInExpressionContext ctx) { }
	/**
	 * These two unary comparison pairs take different context classes, so handling one of them
	 * does not cover nodes of the other.
	 */
	@Override public void enterFilterPredicateUnaryComparisonExpression(TWCSQLParser.FilterPredicateUnaryComparisonExpressionContext ctx) { }
	@Override public void exitFilterPredicateUnaryComparisonExpression(TWCSQLParser.FilterPredicateUnaryComparisonExpressionContext ctx) { }
	@Override public void enterPredicateFilterUnaryComparisonExpression(TWCSQLParser.PredicateFilterUnaryComparisonExpressionContext ctx) { }
	@Override public void exitPredicateFilterUnaryComparisonExpression(TWCSQLParser.PredicateFilterUnaryComparisonExpressionContext ctx) { }
	/**
	 * The null and not-null tests arrive through separate pairs, so a subclass that translates one
	 * and not the other drops the missing kind without any error.
	 */
	@Override public void enterFilterIsNullExpression(TWCSQLParser.FilterIsNullExpressionContext ctx) { }
	@Override public void exitFilterIsNullExpression(TWCSQLParser.FilterIsNullExpressionContext ctx) { }
	@Override public void enterFilterIsNotNullExpression(TWCSQLParser.FilterIsNotNullExpressionContext ctx) { }
	@Override public void exitFilterIsNotNullExpression(TWCSQLParser.FilterIsNotNullExpressionContext ctx) { }
	@Override public void enterFilterBinaryExpression(TWCSQLParser.FilterBinaryExpressionContext ctx) { }
	@Override public void exitFilterBinaryExpression(TWCSQLParser.FilterBinaryExpressionContext ctx) { }
	/**
	 * The star form and the listed column expressions reach different callbacks; a column
	 * collector that overrides only the expression pair sees nothing for a star.
	 */
	@Override public void enterColumnStarIdentifier(TWCSQLParser.ColumnStarIdentifierContext ctx) { }
	@Override public void exitColumnStarIdentifier(TWCSQLParser.ColumnStarIdentifierContext ctx) { }
	@Override public void enterColumnExpressions(TWCSQLParser.ColumnExpressionsContext ctx) { }
	@Override public void exitColumnExpressions(TWCSQLParser.ColumnExpressionsContext ctx) { }
	@Override public void enterColumnExpression(TWCSQLParser.ColumnExpressionContext ctx) { }
	@Override public void exitColumnExpression(TWCSQLParser.ColumnExpressionContext ctx) { }
	@Override public void enterColumnLiteral(TWCSQLParser.ColumnLiteralContext ctx) { }
	@Override public void exitColumnLiteral(TWCSQLParser.ColumnLiteralContext ctx) { }
	/**
	 * Catalog-qualified, schema-qualified and bare table names each have their own context class.
	 * A subclass must override all three to see every table reference.
	 */
	@Override public void enterCatalogSchemaTableIdentifier(TWCSQLParser.CatalogSchemaTableIdentifierContext ctx) { }
	@Override public void exitCatalogSchemaTableIdentifier(TWCSQLParser.CatalogSchemaTableIdentifierContext ctx) { }
	@Override public void enterSchemaTableIdentifier(TWCSQLParser.SchemaTableIdentifierContext ctx) { }
	@Override public void exitSchemaTableIdentifier(TWCSQLParser.SchemaTableIdentifierContext ctx) { }
	@Override public void enterTableIdentifier(TWCSQLParser.TableIdentifierContext ctx) { }
	@Override public void exitTableIdentifier(TWCSQLParser.TableIdentifierContext ctx) { }
	@Override public void enterInner_join_identifier(TWCSQLParser.Inner_join_identifierContext ctx) { }
	@Override public void exitInner_join_identifier(TWCSQLParser.Inner_join_identifierContext ctx) { }
	/**
	 * The filter identifiers mirror the table identifiers: the schema, table and bare forms each
	 * fire a separate pair.
	 */
	@Override public void enterSchemaTableFilterIdentifier(TWCSQLParser.SchemaTableFilterIdentifierContext ctx) { }
	@Override public void exitSchemaTableFilterIdentifier(TWCSQLParser.SchemaTableFilterIdentifierContext ctx) { }
	@Override public void enterTableFilterIdentifier(TWCSQLParser.TableFilterIdentifierContext ctx) { }
	@Override public void exitTableFilterIdentifier(TWCSQLParser.TableFilterIdentifierContext ctx) { }
	@Override public void enterFilterIdentifier(TWCSQLParser.FilterIdentifierContext ctx) { }
	@Override public void exitFilterIdentifier(TWCSQLParser.FilterIdentifierContext ctx) { }
	/**
	 * A column reference raises exactly one of these three pairs, depending on how many qualifiers
	 * precede it.
	 */
	@Override public void enterSchemaTableColumnIdentifier(TWCSQLParser.SchemaTableColumnIdentifierContext ctx) { }
	@Override public void exitSchemaTableColumnIdentifier(TWCSQLParser.SchemaTableColumnIdentifierContext ctx) { }
	@Override public void enterTableColumnIdentifier(TWCSQLParser.TableColumnIdentifierContext ctx) { }
	@Override public void exitTableColumnIdentifier(TWCSQLParser.TableColumnIdentifierContext ctx) { }
	@Override public void enterColumnIdentifier(TWCSQLParser.ColumnIdentifierContext ctx) { }
	@Override public void exitColumnIdentifier(TWCSQLParser.ColumnIdentifierContext ctx) { }
	@Override public void enterCatalog_identifier(TWCSQLParser.Catalog_identifierContext ctx) { }
	@Override public void exitCatalog_identifier(TWCSQLParser.Catalog_identifierContext ctx) { }
	@Override public void enterSchema_identifier(TWCSQLParser.Schema_identifierContext ctx) { }
	@Override public void exitSchema_identifier(TWCSQLParser.Schema_identifierContext ctx) { }
	/**
	 * Alias nodes fire their own pairs, so a listener can record an alias after the identifier it
	 * belongs to has already been handled.
	 */
	@Override public void enterTable_alias(TWCSQLParser.Table_aliasContext ctx) { }
	@Override public void exitTable_alias(TWCSQLParser.Table_aliasContext ctx) { }
	@Override public void enterColumn_alias(TWCSQLParser.Column_aliasContext ctx) { }
	@Override public void exitColumn_alias(TWCSQLParser.Column_aliasContext ctx) { }
	/**
	 * Regular and delimited identifiers are separate contexts, so code that extracts names must
	 * override both pairs.
	 */
	@Override public void enterRegularIdentifier(TWCSQLParser.RegularIdentifierContext ctx) { }
	@Override public void exitRegularIdentifier(TWCSQLParser.RegularIdentifierContext ctx) { }
	@Override public void enterDelimitedIdentifier(TWCSQLParser.DelimitedIdentifierContext ctx) { }
	@Override public void exitDelimitedIdentifier(TWCSQLParser.DelimitedIdentifierContext ctx) { }
	/**
	 * The add-years, add-months and add-days pairs are separate from the literal predicate, so
	 * date arithmetic is seen only by overriding them.
	 */
	@Override public void enterLiteralPredicate(TWCSQLParser.LiteralPredicateContext ctx) { }
	@Override public void exitLiteralPredicate(TWCSQLParser.LiteralPredicateContext ctx) { }
	@Override public void enterAddYearsPredicate(TWCSQLParser.AddYearsPredicateContext ctx) { }
	@Override public void exitAddYearsPredicate(TWCSQLParser.AddYearsPredicateContext ctx) { }
	@Override public void enterAddMonthsPredicate(TWCSQLParser.AddMonthsPredicateContext ctx) { }
	@Override public void exitAddMonthsPredicate(TWCSQLParser.AddMonthsPredicateContext ctx) { }
	@Override public void enterAddDaysPredicate(TWCSQLParser.AddDaysPredicateContext ctx) { }
	@Override public void exitAddDaysPredicate(TWCSQLParser.AddDaysPredicateContext ctx) { }
	/**
	 * Each literal kind has its own context class, and its value must be read from ctx inside the
	 * override. These defaults read nothing.
	 */
	@Override public void enterIntegerLiteral(TWCSQLParser.IntegerLiteralContext ctx) { }
	@Override public void exitIntegerLiteral(TWCSQLParser.IntegerLiteralContext ctx) { }
	@Override public void enterFixedPointLiteral(TWCSQLParser.FixedPointLiteralContext ctx) { }
	@Override public void exitFixedPointLiteral(TWCSQLParser.FixedPointLiteralContext ctx) { }
	@Override public void enterStringLiteral(TWCSQLParser.StringLiteralContext ctx) { }
	@Override public void exitStringLiteral(TWCSQLParser.StringLiteralContext ctx) { }
	/**
	 * Date, date-string and current-date literals are three distinct pairs, so one handler does
	 * not cover the others.
	 */
	@Override public void enterDateLiteral(TWCSQLParser.DateLiteralContext ctx) { }
	@Override public void exitDateLiteral(TWCSQLParser.DateLiteralContext ctx) { }
	@Override public void enterDateStringLiteral(TWCSQLParser.DateStringLiteralContext ctx) { }
	@Override public void exitDateStringLiteral(TWCSQLParser.DateStringLiteralContext ctx) { }
	@Override public void enterCurrentDateLiteral(TWCSQLParser.CurrentDateLiteralContext ctx) { }
	@Override public void exitCurrentDateLiteral(TWCSQLParser.CurrentDateLiteralContext ctx) { }
	/**
	 * Operator nodes are visited as children of the expression that holds them, so their callbacks
	 * fire between that expression's enter and exit.
	 */
	@Override public void enterAndOperator(TWCSQLParser.AndOperatorContext ctx) { }
	@Override public void exitAndOperator(TWCSQLParser.AndOperatorContext ctx) { }
	@Override public void enterOrOperator(TWCSQLParser.OrOperatorContext ctx) { }
	@Override public void exitOrOperator(TWCSQLParser.OrOperatorContext ctx) { }
	/**
	 * Each comparison operator has its own pair; a translator that maps operators needs an
	 * override for every one of the six.
	 */
	@Override public void enterEqualOperator(TWCSQLParser.EqualOperatorContext ctx) { }
	@Override public void exitEqualOperator(TWCSQLParser.EqualOperatorContext ctx) { }
	@Override public void enterNotEqualOperator(TWCSQLParser.NotEqualOperatorContext ctx) { }
	@Override public void exitNotEqualOperator(TWCSQLParser.NotEqualOperatorContext ctx) { }
	@Override public void enterGtOperator(TWCSQLParser.GtOperatorContext ctx) { }
	@Override public void exitGtOperator(TWCSQLParser.GtOperatorContext ctx) { }
	@Override public void enterGteOperator(TWCSQLParser.GteOperatorContext ctx) { }
	@Override public void exitGteOperator(TWCSQLParser.GteOperatorContext ctx) { }
	@Override public void enterLtOperator(TWCSQLParser.LtOperatorContext ctx) { }
	@Override public void exitLtOperator(TWCSQLParser.LtOperatorContext ctx) { }
	@Override public void enterLteOperator(TWCSQLParser.LteOperatorContext ctx) { }
	@Override public void exitLteOperator(TWCSQLParser.LteOperatorContext ctx) { }

	/**
	 * The walker calls this before the rule-specific enter method of every rule node, so
	 * overriding it sees every rule in the tree regardless of its type.
	 */
	@Override public void enterEveryRule(ParserRuleContext ctx) { }
	/**
	 * Called after the rule-specific exit method, which makes it the last callback for each rule
	 * node.
	 */
	@Override public void exitEveryRule(ParserRuleContext ctx) { }
	/**
	 * Receives each token leaf of the tree in order. Error leaves come through visitErrorNode
	 * instead of this method.
	 */
	@Override public void visitTerminal(TerminalNode node) { }
	/**
	 * Left empty, so a tree that holds error nodes after parser recovery is walked without any
	 * signal of them.
	 */
	@Override public void visitErrorNode(ErrorNode node) { }
}
