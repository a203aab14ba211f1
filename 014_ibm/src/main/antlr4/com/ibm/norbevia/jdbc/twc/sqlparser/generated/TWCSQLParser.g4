/*
 * The parser of the SQL subset of the weather-data JDBC driver, rebuilt from the rules and labelled alternatives
 * that TWCSQLParserListener names. The child positions that TWCSQLParserListenerImpl reads are fixed by
 * the alternatives below; the token types by TWCSQLLexer.g4.
 */
parser grammar TWCSQLParser;

options { tokenVocab = TWCSQLLexer; }

cte
    : SELECT columns_expression FROM tables_expression ( WHERE filters_expression )? SEMI? EOF
    ;

tables_expression
    : table_identifier join_term*
    ;

join_term
    : COMMA table_identifier                                         # CrossProductJoinTerm
    | inner_join_term                                                # InnerJoinTerm
    ;

inner_join_term
    : INNER? JOIN table_identifier ON inner_join_filter_conditions
    ;

inner_join_filter_conditions
    : inner_join_filter_condition ( AND inner_join_filter_condition )*
    ;

inner_join_filter_condition
    : inner_join_identifier EQUAL inner_join_identifier
    ;

filters_expression
    : filter_expression ( logical_operator filter_expression )*
    ;

filter_expression
    : filter_condition                                               # FilterExpression
    | NOT filter_expression                                          # NegatedFilterExpression
    | LPAREN filters_expression RPAREN                               # NestedFilterExpression
    ;

filter_condition
    : filter_identifier BETWEEN predicate AND predicate               # FilterBetweenExpression
    | filter_identifier IN LPAREN predicate ( COMMA predicate )* RPAREN # FilterInExpression
    | filter_identifier comparison_operator predicate                # FilterPredicateUnaryComparisonExpression
    | predicate comparison_operator filter_identifier                # PredicateFilterUnaryComparisonExpression
    | filter_identifier IS NULL                                      # FilterIsNullExpression
    | filter_identifier IS NOT NULL                                  # FilterIsNotNullExpression
    | filter_identifier comparison_operator filter_identifier        # FilterBinaryExpression
    ;

columns_expression
    : STAR                                                           # ColumnStarIdentifier
    | column_expression ( COMMA column_expression )*                 # ColumnExpressions
    ;

column_expression
    : column_identifier                                              # ColumnExpression
    | predicate ( AS column_alias )?                                 # ColumnLiteral
    ;

table_identifier
    : catalog_identifier DOT schema_identifier DOT identifier table_alias? # CatalogSchemaTableIdentifier
    | schema_identifier DOT identifier table_alias?                  # SchemaTableIdentifier
    | identifier table_alias?                                        # TableIdentifier
    ;

inner_join_identifier
    : table_alias DOT identifier
    ;

filter_identifier
    : schema_identifier DOT table_alias DOT identifier               # SchemaTableFilterIdentifier
    | table_alias DOT identifier                                     # TableFilterIdentifier
    | identifier                                                     # FilterIdentifier
    ;

column_identifier
    : schema_identifier DOT table_alias DOT identifier ( AS column_alias )? # SchemaTableColumnIdentifier
    | table_alias DOT identifier ( AS column_alias )?                # TableColumnIdentifier
    | identifier ( AS column_alias )?                                # ColumnIdentifier
    ;

catalog_identifier
    : identifier
    ;

schema_identifier
    : identifier
    ;

table_alias
    : identifier
    ;

column_alias
    : identifier
    ;

identifier
    : ( REGULAR_IDENTIFIER | DATE )                                  # RegularIdentifier
    | DELIMITED_IDENTIFIER                                           # DelimitedIdentifier
    ;

predicate
    : literal                                                        # LiteralPredicate
    | ADDYEARS LPAREN ( predicate | NULL ) COMMA predicate RPAREN    # AddYearsPredicate
    | ADDMONTHS LPAREN ( predicate | NULL ) COMMA predicate RPAREN   # AddMonthsPredicate
    | ADDDAYS LPAREN ( predicate | NULL ) COMMA predicate RPAREN     # AddDaysPredicate
    ;

literal
    : INTEGER_LITERAL                                                # IntegerLiteral
    | FIXED_POINT_LITERAL                                            # FixedPointLiteral
    | STRING_LITERAL                                                 # StringLiteral
    | DATE_LITERAL                                                   # DateLiteral
    | DATE STRING_LITERAL                                            # DateStringLiteral
    | CURRENT_DATE                                                   # CurrentDateLiteral
    ;

logical_operator
    : AND                                                            # AndOperator
    | OR                                                             # OrOperator
    ;

comparison_operator
    : EQUAL                                                          # EqualOperator
    | NE                                                             # NotEqualOperator
    | GT                                                             # GtOperator
    | GTE                                                            # GteOperator
    | LT                                                             # LtOperator
    | LTE                                                            # LteOperator
    ;
