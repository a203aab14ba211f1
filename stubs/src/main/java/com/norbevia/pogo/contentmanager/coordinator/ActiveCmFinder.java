// Stand-in for the dispatcher SDK's content manager client: ActiveCmFinder, which names the active content manager.
package com.norbevia.pogo.contentmanager.coordinator;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;

import org.dom4j.Element;

public class ActiveCmFinder
{
    /** The URL of the first configured content manager (contentManagers), or null. */
    public String findActiveCM()
    {
        try
        {
            Element cms = CCLConfigurationFactory.getInstance().getValueElement("contentManagers", false);
            if (cms == null)
                return null;
            for (Object o : cms.elements())
            {
                String t = ((Element) o).getTextTrim();
                if (t.length() > 0)
                    return t;
            }
            return cms.getTextTrim().length() > 0 ? cms.getTextTrim() : null;
        }
        catch (CCLConfigurationException e)
        {
            return null;
        }
    }
}
