// Stand-in for the dispatcher SDK's configuration: the install's configuration values as the dispatcher hands them to handlers.
package com.norbevia.pogo.pdk;

import com.norbevia.cclcfgapi.ICCLConfiguration;

import org.dom4j.Element;

public interface Configuration
{
    /** The value of a configuration parameter, or null when it is not set. */
    public String getValue(String name);

    public ICCLConfiguration getICCLConfiguration();

    /** The dispatchers of the installation (com.norbevia.pogo.config.DispatcherList). */
    public Object getDispatcherList();

    /** The content manager's answer that the dispatcher keeps under that name, or null. */
    public Element getCmResponse(String name);
}
