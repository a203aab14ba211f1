// Stand-in for the dispatcher SDK's fault detail: the exceptions that a fault carries.
package com.norbevia.pogo.pdk.common;

import java.util.ArrayList;
import java.util.List;

public class BodyFaultDetail
{
    private final List<BodyFaultException> m_exceptions = new ArrayList<BodyFaultException>();

    public BodyFaultException createAndAddException()
    {
        BodyFaultException e = new BodyFaultException();
        m_exceptions.add(e);
        return e;
    }

    public List<BodyFaultException> getExceptions()
    {
        return m_exceptions;
    }
}
