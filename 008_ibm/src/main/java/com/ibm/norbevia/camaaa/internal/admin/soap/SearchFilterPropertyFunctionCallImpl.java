/*
 * Function-call filter over one property name and one literal, as produced by
 * SearchExpressionImpl.parsePropertyFunction, whose argument parsing always yields both.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

class SearchFilterPropertyFunctionCallImpl extends SearchFilterFunctionCallImpl
{
    private final String propertyName;
    private final Literal literal;

    SearchFilterPropertyFunctionCallImpl(String theFunctionName, String thePropertyName, Literal theLiteral)
    {
        super(theFunctionName);
        propertyName = thePropertyName;
        literal = theLiteral;
    }

    @Override
    public String[] getParameters()
    {
        // The property name comes first, then the literal's constraint text; the literal must be
        // non-null for this call.
        return new String[]
        { propertyName, literal.getConstraint() };
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.getFunctionName());
        buffer.append("(");
        buffer.append(propertyName);
        buffer.append(", ");
        buffer.append(literal);
        buffer.append(")");

        return buffer.toString();
    }
}
