// Stand-in for the configuration tool's ICnfgTest: the test of a configuration section, which gives the tool its tasks.
package com.norbevia.crconfig;

import com.norbevia.cclcfgapi.ICCLConfiguration;

public interface ICnfgTest
{
    public boolean initialize(ICCLConfiguration config, ICnfgFeedback feedback);

    /** The tasks that test the configuration node at the path (such as "security"), or null. */
    public ICnfgTask[] getTasks(String parameterPath, ICnfgFeedback feedback);

    public void terminate(ICnfgFeedback feedback);

    /** The last error that getTasks reported. */
    public String getErrorMessage();
}
