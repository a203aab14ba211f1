package com.norbevia.cclcfgapi;

/**
 * Reads single values of the startup configuration (cogstartup.xml and its factory defaults)
 * into a caller's buffer.
 */
public class CCLStartupConfiguration
{
    /**
     * A configuration of its own rather than the shared one, so it reads cogstartup.xml apart from
     * getInstance().
     */
    private final ICCLConfiguration m_config = CCLConfigurationFactory.createConfiguration();

    /**
     * Replaces the buffer's content with the value of the parameter.
     *
     * @return false, with the buffer left empty, when the value cannot be read.
     */
    public boolean getValue(String name, boolean decrypt, StringBuffer value)
    {
        // Cleared first so that a failed read leaves the buffer empty rather than holding an
        // earlier value.
        value.setLength(0);
        try
        {
            value.append(m_config.getValue(name, decrypt));
            return true;
        }
        catch (CCLConfigurationException e)
        {
            return false;
        }
    }
}
