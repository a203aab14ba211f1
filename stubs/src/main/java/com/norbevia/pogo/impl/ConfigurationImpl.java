// Stand-in for the dispatcher's configuration: the install's configuration values and the dispatcher's own list of services.
package com.norbevia.pogo.impl;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.p2plb.model.NodeID;
import com.norbevia.pogo.config.DispatcherList;
import com.norbevia.pogo.config.DispatcherListElement;
import com.norbevia.pogo.config.DispatcherListService;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.Service;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ConfigurationImpl implements Configuration
{
    private final ICCLConfiguration m_config;

    private final PogoEngineImpl m_engine;

    public ConfigurationImpl(ICCLConfiguration config, PogoEngineImpl engine)
    {
        m_config = config;
        m_engine = engine;
    }

    public String getValue(String name)
    {
        try
        {
            return m_config.getValue(name, true);
        }
        catch (CCLConfigurationException e)
        {
            return null;
        }
    }

    public ICCLConfiguration getICCLConfiguration()
    {
        return m_config;
    }

    /** This dispatcher alone: its node, its URL (internalDispatcher) and its running services. */
    public Object getDispatcherList()
    {
        DispatcherList list = new DispatcherList();
        String url = getValue("internalDispatcher");
        DispatcherListElement self = new DispatcherListElement(NodeID.getSelf().getGuid(), url, "1", url, "", "weightedRoundRobin");
        for (Service s : m_engine.getServices())
        {
            if (s.isRunning())
                self.addService(new DispatcherListService(s.getName(), null));
        }
        list.add(self);
        return list;
    }

    /**
     * The running state of the dispatcher's services whose names contain the given name, as the
     * content manager reports it: queryResult/item[@type]/runningState/value.
     */
    public Element getCmResponse(String name)
    {
        Element result = DocumentHelper.createElement("queryResult");
        for (Service s : m_engine.getServices())
        {
            if (name == null || s.getName().contains(name))
            {
                Element item = result.addElement("item");
                item.addAttribute("type", s.getName());
                item.addElement("runningState").addElement("value").setText(s.isRunning() ? "running" : "stopped");
            }
        }
        return result;
    }
}
