// Stand-in for the job scheduler common SDK (jsmcommon): InstanceUtil, this dispatcher instance.
package com.norbevia.jsmcommon.serverinst;

import com.norbevia.p2plb.model.NodeID;

public class InstanceUtil
{
    /** The node id (guid) of the dispatcher that this process runs. */
    public static String getLocalDispatcherNodeIDGuid()
    {
        return NodeID.getSelf().getGuid();
    }
}
