/*
 * The tokens of the weather-data JDBC driver's SQL subset. Their order gives the token types that
 * the parser entities name ('*' 3, ',' 4, '.' 5, '"' 6, '\'' 7, '(' 9, ')' 10, AS 14, AND 18, OR 19, NOT 20, BETWEEN 21, IN 22, '=' 30 to '<=' 35).
 */
lexer grammar TWCSQLLexer;

options { caseInsensitive = true; }

SELECT : 'SELECT' ;
FROM : 'FROM' ;
STAR : '*' ;
COMMA : ',' ;
DOT : '.' ;
DOUBLE_QUOTE : '"' ;
SINGLE_QUOTE : '\'' ;
SEMI : ';' ;
LPAREN : '(' ;
RPAREN : ')' ;
WHERE : 'WHERE' ;
INNER : 'INNER' ;
JOIN : 'JOIN' ;
AS : 'AS' ;
ON : 'ON' ;
IS : 'IS' ;
NULL : 'NULL' ;
AND : 'AND' ;
OR : 'OR' ;
NOT : 'NOT' ;
BETWEEN : 'BETWEEN' ;
IN : 'IN' ;
DATE : 'DATE' ;
CURRENT_DATE : 'CURRENT_DATE' ;
ADDYEARS : 'ADDYEARS' ;
ADDMONTHS : 'ADDMONTHS' ;
ADDDAYS : 'ADDDAYS' ;
INTEGER_LITERAL : '-'? DIGIT+ ;
FIXED_POINT_LITERAL : '-'? DIGIT* '.' DIGIT+ ;
EQUAL : '=' ;
NE : '<>' ;
GT : '>' ;
GTE : '>=' ;
LT : '<' ;
LTE : '<=' ;
DATE_LITERAL : DIGIT DIGIT DIGIT DIGIT '-' DIGIT DIGIT '-' DIGIT DIGIT ;
STRING_LITERAL : '\'' ( ~'\'' | '\'\'' )* '\'' ;
REGULAR_IDENTIFIER : [A-Z_] [A-Z_0-9]* ;
DELIMITED_IDENTIFIER : '"' ( ~'"' | '""' )* '"' ;
WS : [ \t\r\n]+ -> skip ;

fragment DIGIT : [0-9] ;
