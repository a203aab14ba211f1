/*
 * Comparison filter of a property name, an operator and a literal, reporting filter type 1; it is
 * built for both property-first and literal-first comparisons.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

class SearchFilterRelationalExpressionImpl implements SearchFilterRelationExpression
{
    private final static String SINGLE_SPACE = " ";

    private final String operator;
    private final String propertyName;
    private final Literal literal;

    SearchFilterRelationalExpressionImpl(String theOperator, String thePropertyName, Literal theLiteral)
    {
        operator = theOperator;
        propertyName = thePropertyName;
        literal = theLiteral;
    }

    @Override
    public String getConstraint()
    {
        // Delegates to the literal; SearchExpressionImpl's parseLiteral always creates one before
        // this object is built.
        return literal.getConstraint();
    }

    @Override
    public String getOperator()
    {
        return operator;
    }

    @Override
    public String getPropertyName()
    {
        return propertyName;
    }

    @Override
    public int getSearchFilterType()
    {
        return 1;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        // Always prints property first, for example userName = followed by the literal's text,
        // whichever order the comparison was written in.
        buffer.append(propertyName);
        buffer.append(SINGLE_SPACE + operator + SINGLE_SPACE);
        buffer.append(literal);
        return buffer.toString();
    }

}
