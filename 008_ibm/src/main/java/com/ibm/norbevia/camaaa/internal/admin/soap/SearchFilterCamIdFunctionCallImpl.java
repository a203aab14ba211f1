/*
 * Function-call filter with a fixed array of string parameters, built by SearchExpressionImpl for
 * CAMID values and CAMID-style calls, and printed back in call syntax.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

class SearchFilterCamIdFunctionCallImpl extends SearchFilterFunctionCallImpl
{
    /**
     * Stored as given; parseCAMID puts null in the second slot when the CAMID has no object ID.
     */
    private final String[] parameters;

    SearchFilterCamIdFunctionCallImpl(String theFunctionName, String[] theParameters)
    {
        super(theFunctionName);
        parameters = theParameters;
    }

    @Override
    public String[] getParameters()
    {
        return parameters;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(super.getFunctionName());
        buffer.append("(");
        if (parameters != null && parameters.length > 0)
        {
            int i = 0;
            do
            {
                // Every parameter is wrapped in double quotes except null, "~" and "~~"; name
                // CAMID with {"ns", null} prints CAMID("ns", null), and a null or empty array
                // prints CAMID().
                boolean enclosedParam = (parameters[i] != null && !parameters[i].equals("~") && !parameters[i].equals("~~")) ? true
                        : false;
                if (enclosedParam)
                {
                    buffer.append('"');
                }
                buffer.append(parameters[i++]);
                if (enclosedParam)
                {
                    buffer.append('"');
                }

                if (i < parameters.length)
                {
                    buffer.append(", ");
                }
            }
            while (i < parameters.length);
        }
        buffer.append(")");

        return buffer.toString();
    }
}
