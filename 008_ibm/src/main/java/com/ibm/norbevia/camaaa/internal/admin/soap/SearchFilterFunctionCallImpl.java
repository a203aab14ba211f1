/*
 * Base function-call filter holding only the function name; it reports filter type 2 and no
 * parameters, and subclasses override getParameters.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

class SearchFilterFunctionCallImpl implements SearchFilterFunctionCall
{
    private final String functionName;

    protected SearchFilterFunctionCallImpl(String theFunctionName)
    {
        functionName = theFunctionName;
    }

    @Override
    public String getFunctionName()
    {
        return functionName;
    }

    @Override
    public String[] getParameters()
    {
        return null;
    }

    @Override
    public int getSearchFilterType()
    {
        return 2;
    }

}
