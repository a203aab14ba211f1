/*
 * A filter comparing a named property with a constraint string using a relational operator; the
 * constants hold the six operator spellings, from "<" through "!=".
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

public interface SearchFilterRelationExpression extends SearchFilter {
   static final String LESS_THAN_OPERATOR = "<";
   static final String LESS_THAN_OR_EQUAL_OPERATOR = "<=";
   static final String GREATER_THAN = ">";
   static final String GREATER_THAN_OR_EQUAL_OPERATOR = ">=";
   static final String EQUAL_TO_OPERATOR = "=";
   static final String NOT_EQUAL_TO_OPERATOR = "!=";

   String getConstraint();
   String getOperator();
   String getPropertyName();
}
