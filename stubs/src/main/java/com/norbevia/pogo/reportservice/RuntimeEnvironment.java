// Stand-in for the dispatcher SDK's report-server process management: the environment in which a service's processes start.
package com.norbevia.pogo.reportservice;

/** A replacement "from%to" is applied to the process's PATH-like settings (from is replaced by to). */
public class RuntimeEnvironment
{
    private String m_replacement;

    public void setEnvironmentReplacement(String replacement)
    {
        m_replacement = replacement;
    }

    public String getEnvironmentReplacement()
    {
        return m_replacement;
    }

    /** The value with the replacement applied. */
    public String apply(String value)
    {
        if (m_replacement == null || value == null || m_replacement.indexOf('%') < 0)
            return value;
        String[] fromTo = m_replacement.split("%", 2);
        return value.replace(fromTo[0], fromTo[1]);
    }
}
