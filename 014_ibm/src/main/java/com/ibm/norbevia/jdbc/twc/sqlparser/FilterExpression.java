/*
 * Defines the node contract for parsed filter expressions and the operator sets those nodes use.
 * Each node reports its operator, arity and kind, and accepts either a
 * FilterIdentifierValuesResolver or a FilterConditionEvaluator; the evaluator overload returns the
 * Boolean result for the current row. Operators carry a token type number from the generated
 * TWCSQLLexer. They read their symbolic and literal names from that lexer's vocabulary when the
 * enum is first loaded, so the numbers must match the lexer's token types.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.sqlparser.generated.TWCSQLLexer;

interface FilterExpression extends Entity {

    public Operator getFilterOperator();
    public boolean isUnary();
    public FilterExpressionType getFilterExpressionType();
    public FilterIdentifierValuesResolver accept(FilterIdentifierValuesResolver visitor);
    public boolean accept(FilterConditionEvaluator visitor);

    /**
     * Logical connectors; the literal name is filled from the symbolic name, so both getters
     * return the same text.
     */
    public static enum LogicalOperator implements Operator {
        AND(18, 
            TWCSQLLexer.VOCABULARY.getSymbolicName(18), 
            TWCSQLLexer.VOCABULARY.getSymbolicName(18)), 
        OR(19, 
            TWCSQLLexer.VOCABULARY.getSymbolicName(19), 
           TWCSQLLexer.VOCABULARY.getSymbolicName(19)), 
        NOT(20, 
            TWCSQLLexer.VOCABULARY.getSymbolicName(20), 
            TWCSQLLexer.VOCABULARY.getSymbolicName(20));

        private final int type;
        private final String symbolicName;
        private final String literalName;

        private LogicalOperator(int typeId, String symbol, String literal) {
            type = typeId;
            symbolicName = symbol;
            literalName = literal;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public String getSymbolicName() {
            return symbolicName;
        }

        @Override
        public String getLiteralName() {
            return literalName;
        }
    }

    /**
     * Comparison operators. BETWEEN and IN take their literal name from the symbolic name; the
     * others take the lexer's literal name.
     */
    public static enum ComparisonOperator implements Operator {
        EQUAL(30, 
            TWCSQLLexer.VOCABULARY.getSymbolicName(30), 
            TWCSQLLexer.VOCABULARY.getLiteralName(30)), 
        NE(31, 
            TWCSQLLexer.VOCABULARY.getSymbolicName(31), 
            TWCSQLLexer.VOCABULARY.getLiteralName(31)), 
        GT(32, 
            TWCSQLLexer.VOCABULARY.getSymbolicName(32), 
            TWCSQLLexer.VOCABULARY.getLiteralName(32)),
        GTE(33, 
            TWCSQLLexer.VOCABULARY.getSymbolicName(33), 
            TWCSQLLexer.VOCABULARY.getLiteralName(33)),
        LT(34, 
            TWCSQLLexer.VOCABULARY.getSymbolicName(34), 
            TWCSQLLexer.VOCABULARY.getLiteralName(34)),
        LTE(35, 
            TWCSQLLexer.VOCABULARY.getSymbolicName(35), 
            TWCSQLLexer.VOCABULARY.getLiteralName(35)),
        BETWEEN(21, 
            TWCSQLLexer.VOCABULARY.getSymbolicName(21), 
            TWCSQLLexer.VOCABULARY.getSymbolicName(21)),
        IN(22, 
            TWCSQLLexer.VOCABULARY.getSymbolicName(22), 
            TWCSQLLexer.VOCABULARY.getSymbolicName(22));

        private final int type;
        private final String symbolicName;
        private final String literalName;

        private ComparisonOperator(int typeId, String symbol, String literal) {
            type = typeId;
            symbolicName = symbol;
            // ANTLR vocabulary literal names are wrapped in single quotes; the quotes are stripped
            // so messages show the bare operator, e.g. 'xy' becomes xy.
            if (literal.startsWith("'") && literal.endsWith("'")) {
                literalName = literal.substring(1, literal.length() -1 );
            } else {
                literalName = literal;
            }
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public String getSymbolicName() {
            return symbolicName;
        }

        @Override
        public String getLiteralName() {
            return literalName;
        }
    }

    /**
     * Shared by both operator enums so any node can expose its operator through getFilterOperator;
     * the evaluator casts it to ComparisonOperator for leaf nodes.
     */
    public interface Operator {
        public int getType();
        public String getSymbolicName();
        public String getLiteralName();
    }

    public static enum FilterExpressionType {
        UNARY,
        BINARY,
        CONJUNCTION,
        DISJUNCTION,
        NEGATION,
        COMPLEX
    }
}
