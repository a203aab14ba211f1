/*
 * Holds an 'and' or 'or' node over child filters, as built by
 * SearchExpressionImpl.parseSearchFilter and parseValueBetweenBrackets, and reports filter type 3.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

class SearchFilterConditionalExpressionImpl implements SearchFilterConditionalExpression
{
    private final static String SINGLE_SPACE = " ";
    private final static String BRACKETS = "][";
    private final static String AND_OPERATOR = "and";

    private final String operator;
    private final SearchFilter[] filters;

    SearchFilterConditionalExpressionImpl(String theOperator, SearchFilter[] theSearchFilters)
    {
        // Trimmed so the getOperator().equals("or") check in parseSearchFilter matches an operator
        // image with surrounding spaces.
        operator = theOperator.trim();
        filters = theSearchFilters;
    }

    @Override
    public SearchFilter[] getFilters()
    {
        // Returns the internal array, which parseSearchFilter rewrites in place when regrouping.
        return filters;
    }

    @Override
    public String getOperator()
    {
        return operator;
    }

    public int getSearchFilterType()
    {
        return 3;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        if (filters.length > 0)
        {
            int i = 0;
            do
            {
                // Example: an 'or' node over a and b prints a or b, while an 'and' node prints
                // a][b; an empty array prints an empty string.
                buffer.append(filters[i++]);

                if (i < filters.length)
                {
                    if (operator.compareToIgnoreCase(AND_OPERATOR) == 0)
                    {
                        // ands are written as consecutive bracketed filters
                        buffer.append(BRACKETS);
                    }
                    else
                    {
                        buffer.append(SINGLE_SPACE + operator + SINGLE_SPACE);
                    }
                }
            }
            while (i < filters.length);
        }

        return buffer.toString();
    }

}
