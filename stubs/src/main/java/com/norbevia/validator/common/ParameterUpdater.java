// Stand-in for the request validator (CAF) API: ParameterUpdater, a list of parameters to verify.
package com.norbevia.validator.common;

import com.norbevia.validator.api.IParameter;
import com.norbevia.validator.api.IParameterUpdater;

import java.util.ArrayList;
import java.util.List;

public class ParameterUpdater implements IParameterUpdater
{
    private final List<IParameter> m_parameters = new ArrayList<IParameter>();

    private int m_next;

    public void add(final String name, final String[] values)
    {
        m_parameters.add(new IParameter()
        {
            public String name()
            {
                return name;
            }

            public String[] values()
            {
                return values;
            }
        });
    }

    public boolean hasNext()
    {
        return m_next < m_parameters.size();
    }

    public IParameter next()
    {
        return m_parameters.get(m_next++);
    }
}
