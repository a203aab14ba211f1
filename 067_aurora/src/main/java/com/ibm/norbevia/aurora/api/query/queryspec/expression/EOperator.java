package com.ibm.norbevia.aurora.api.query.queryspec.expression;

/**
 * NEGATE and NOT take one operand; the others combine two or more.
 */
public enum EOperator {

	NEGATE, // Perform negation
	PLUS, // Add
	MINUS, // Subtract
	MULTIPLY, // Multiply
	DIVIDE, // Divide
	EQUALS, // Test equality
	NOT_EQUALS, // Test inequality
	LESS_THAN, // Test less than
	GREATER_THAN, // Test greater than
	LESS_THAN_OR_EQUAL, // Test less than or equal
	GREATER_THAN_OR_EQUAL, // Test greater than or equal
	IN, // Test whether in a list
	OR, // logical or
	AND, // logical and
	BETWEEN, // Test whether between


	/**
	 * Return TRUE when the first argument matches to the second argument 
	 */
	LIKE,				// Test whether a string matches a pattern

	CONCAT,

	NOT,                // Logical NOT
	CONTAINS
}
